/*
 * Two winner counts for one rank, read from the "eu" and "fr" fields; both stay zero by default.
 */
package fr.melvetix.pvd.fdj.model.em;

public class WinnersInfos {
	private int nbEuWinners;
	private int nbFrWinners;

	public int getNbEuWinners() {
		return nbEuWinners;
	}

	public void setNbEuWinners(int nbEuWinners) {
		this.nbEuWinners = nbEuWinners;
	}

	public int getNbFrWinners() {
		return nbFrWinners;
	}

	public void setNbFrWinners(int nbFrWinners) {
		this.nbFrWinners = nbFrWinners;
	}
}
