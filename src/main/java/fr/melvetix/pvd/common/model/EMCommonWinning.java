package fr.melvetix.pvd.common.model;

/**
 * Amount and rank according to drawn balls and stars.
 * It's used for drawing result from both <em>Draw</em> and <em>WDraw</em> objects.
 */
public class EMCommonWinning {

	/**
	 * Kept as the source text, not parsed into a number.
	 */
	private String amount;
	/**
	 * Starts at 1 for the top rank, one above EMRankManager ranks.
	 */
	private int rank;
	
	public EMCommonWinning(String rankAmount, int rank) {
		this.amount = rankAmount;
		this.rank = rank;
	}

	public String getAmount() {
		return amount;
	}

	public int getRank() {
		return rank;
	}
	
}
