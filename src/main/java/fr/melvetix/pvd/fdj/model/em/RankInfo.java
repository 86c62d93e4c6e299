/*
 * One prize rank: its number, its prize amount kept as text, and its winner counts.
 */
package fr.melvetix.pvd.fdj.model.em;

public class RankInfo {
	private String amount;
	/**
	 * Starts as a zero-count instance, so it is non-null unless a caller sets null.
	 */
	private WinnersInfos winnersInfos = new WinnersInfos();
	private int rank;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public WinnersInfos getWinnersInfos() {
		return winnersInfos;
	}

	public void setWinnersInfos(WinnersInfos winnersInfos) {
		this.winnersInfos = winnersInfos;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}
}
