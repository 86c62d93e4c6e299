package fr.melvetix.lof.model.result;

/**
 * This class last the information about the winning amount
 * for a player needed to check all the possibilities
 * with the Joker Plus Option activated.
 *
 */
public class EMJokerPlusWinningsDetail {

	/**
	 * The winning digits as a list of 2 integers only.
	 */
	private int[] winningDigits;

	/**
	 * The winning amount associated to the combination calculated.
	 */
	private int winningAmount;

	/**
	 * Starts with a zeroed two-element digits array and amount 0, so an unset detail reads as no
	 * win.
	 */
	public EMJokerPlusWinningsDetail() {
		super();
		this.winningDigits = new int[2];
		this.winningAmount = 0;
	}

	public int[] getWinningDigits() {
		return winningDigits;
	}

	public void setWinningDigits( int[] winningDigits ) {
		this.winningDigits = winningDigits;
	}

	public int getWinningAmount() {
		return winningAmount;
	}

	public void setWinningAmount( int winningAmount ) {
		this.winningAmount = winningAmount;
	}
}
