/*
 * Rank entries in an array sized up front; slots stay null until filled.
 */
package fr.melvetix.pvd.fdj.model.em;

public class RankInfos {
	private RankInfo[] infos;

	public RankInfos(int length) {
		this.infos = new RankInfo[length];
	}

	public RankInfo[] getInfos() {
		return infos;
	}

	public void setInfos(RankInfo[] infos) {
		this.infos = infos;
	}

}
