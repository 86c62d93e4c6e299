/*
 * Fixed-size draw array whose slots stay null until the parser fills them.
 */
package fr.melvetix.pvd.fdj.model.em;

public class EMResults {
	private Draw[] draws;

	public EMResults(int length) {
		this.draws = new Draw[length];
	}

	public Draw[] getDraws() {
		return draws;
	}

}
