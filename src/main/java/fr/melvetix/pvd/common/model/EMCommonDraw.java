/*
 * Holds one draw's result: balls and stars stored as strings with dashes stripped, an optional
 * joker plus number, winnings paired with ranks, a result code and a draw date. Callers fill it
 * through the add methods, then call sortResultItemsForDisplay to order balls and stars
 * numerically with the two comparators kept as fields. Winnings can be read back either by list
 * position or by rank.
 */
package fr.melvetix.pvd.common.model;

import fr.melvetix.pvd.common.comparator.GridBallsComparator;
import fr.melvetix.pvd.common.comparator.GridStarsComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Store result retrieved from both <em>Draw[]</em> and <em>WDraw</em> objects.
 */
public class EMCommonDraw {

	private List<EMCommonBall> balls;
	private List<EMCommonStar> stars;
	private String jokerPlusNumber;
	private List<EMCommonWinning> winnings;
	private GridBallsComparator gridBallsComparator;
	private GridStarsComparator gridStarsComparator;
	/**
	 * Holds an IDrawDateResultCode value; it stays 0, equal to DD_INITIALIZED, until setResultCode
	 * is called.
	 */
	private int resultCode;
	private String drawDate;

	public EMCommonDraw() {
		balls = new ArrayList<EMCommonBall>(5);
		stars = new ArrayList<EMCommonStar>(2);
		winnings = new ArrayList<EMCommonWinning>(13);
		gridBallsComparator = new GridBallsComparator();
		gridStarsComparator = new GridStarsComparator();
	}

	public void sortResultItemsForDisplay() {
		Collections.sort(balls, gridBallsComparator);
		Collections.sort(stars, gridStarsComparator);
	}

	public void addBall(String ball) {
		// Every "-" is removed, so "-7" becomes "7", which GridBallsComparator can then parse as a
		// number.
		balls.add(new EMCommonBall(StringUtils.remove(ball, "-")));
	}

	public void addStar(String star) {
		stars.add(new EMCommonStar(StringUtils.remove(star, "-")));
	}

	public void addJokerPlusNumberValue(String value) {
		this.jokerPlusNumber = value;
	}

	public void addWinning(String winningAmount, int rank) {
		winnings.add(new EMCommonWinning(winningAmount, rank));
	}
	
	public String findWinningGridValueById(int id) {
		// id is a position in insertion order, not a rank; an id outside the list throws
		// IndexOutOfBoundsException.
		return winnings.get(id).getAmount();
	}
	
	public boolean areWinningSolved() {
		// True only once exactly 13 winnings have been added, matching the capacity reserved in
		// the constructor.
		return winnings.size() == 13;
	}

	/**
	 * Find winnings gain according to the rank provided.
	 * First rank, e.g. 0, is in position 1 on our table.
	 * First table element (0 index) is the rank on index[1].
	 * @param rank
	 */
	public String findAmountForRank(int rank) {
		String amount = "-1";
		// Stored ranks are counted from one, so a rank of 0 is looked up as 1; when nothing
		// matches, "-1" is returned.
		rank = rank + 1;
		for (Iterator<EMCommonWinning> iterator = winnings.iterator(); iterator.hasNext();) {
			EMCommonWinning currentEmCommonWinning = iterator.next();
			if (currentEmCommonWinning.getRank() == rank) {
				amount = currentEmCommonWinning.getAmount();
				break;
			}
		}
		return amount;
	}

	public List<EMCommonBall> getBalls() {
		return balls;
	}

	public List<EMCommonStar> getStars() {
		return stars;
	}

	public String getJokerPlusNumber() {
		return jokerPlusNumber;
	}

	public List<EMCommonWinning> getWinnings() {
		return winnings;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getDrawDate() {
		return drawDate;
	}

	public void setDrawDate(String drawDate) {
		this.drawDate = drawDate;
	}
	
}
