package fr.melvetix.pvd.common.manager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EMRankManager {

	/**
	 * Built eagerly at class load, so the table is filled before any lookup.
	 */
	private static EMRankManager instance = new EMRankManager();
	/**
	 * Array keys use identity equality, so get only works with the exact stored array; lookups
	 * must scan the keys.
	 */
	private Map<int[], Integer> mapRanksForWinningItems;
	/**
	 * Only a capacity hint; initRanks stores 13 entries.
	 */
	private static final int NB_RANKS = 12;

	public static EMRankManager getInstance() {
		return instance;
	}

	private EMRankManager() {
		mapRanksForWinningItems = new HashMap<int[], Integer>(NB_RANKS);
		initRanks();
	}

	/**
	 * key is the number of winning balls and stars, value is the rank.
	 * 
	 * @param nbWinningBalls
	 * @param nbWinningStars
	 */
	public int findRankForWinningItems(int nbWinningBalls, int nbWinningStars) {
		// Returned when no pair matches, e.g. 1 ball and 1 star.
		int rank = -1;
		Iterator<int[]> iter = mapRanksForWinningItems.keySet().iterator();
		int[] keys = null;
		while (iter.hasNext()) {
			keys = iter.next();
			// Each key holds {balls, stars}; values from 0 to 12 give 13 ranks.
			if (keys[0] == nbWinningBalls && keys[1] == nbWinningStars) {
				// Same array instance as stored, so this get succeeds.
				rank = mapRanksForWinningItems.get(keys);
				break;
			}
		}
		return rank;
	}

	/**
	 * Init map with ranks.
	 * key is the number of winning balls and stars, value is the rank.
	 */
	private void initRanks() {
		// Rank 0 is the best combination; 2 balls and 2 stars ranks above 3 balls and 1 star.
		mapRanksForWinningItems.put(new int[] { 5, 2 }, 0);
		mapRanksForWinningItems.put(new int[] { 5, 1 }, 1);
		mapRanksForWinningItems.put(new int[] { 5, 0 }, 2);
		mapRanksForWinningItems.put(new int[] { 4, 2 }, 3);
		mapRanksForWinningItems.put(new int[] { 4, 1 }, 4);
		mapRanksForWinningItems.put(new int[] { 4, 0 }, 5);
		mapRanksForWinningItems.put(new int[] { 3, 2 }, 6);
		mapRanksForWinningItems.put(new int[] { 2, 2 }, 7);
		mapRanksForWinningItems.put(new int[] { 3, 1 }, 8);
		mapRanksForWinningItems.put(new int[] { 3, 0 }, 9);
		mapRanksForWinningItems.put(new int[] { 1, 2 }, 10);
		mapRanksForWinningItems.put(new int[] { 2, 1 }, 11);
		mapRanksForWinningItems.put(new int[] { 2, 0 }, 12);
	}

}
