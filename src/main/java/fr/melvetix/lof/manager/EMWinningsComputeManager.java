/*
 * Scores a scanned EuroMillions ticket against a draw and returns an EMWinningsForTicket. For each
 * grid it marks which balls and stars match the drawn ones, turns the match counts into a rank and
 * an amount, and adds up the grid amounts. It then evaluates the ticket's two optional Joker+
 * games and adds their total. Ticket data is read from the EMTicketManager singleton, so a ticket
 * must be scanned there before buildEMWinningsResultsForTicket runs. The Joker+ digit results of
 * the last evaluated games stay in instance fields between calls.
 */
package fr.melvetix.lof.manager;

import fr.melvetix.lof.analyser.EMJokerPlusLineResultsAnalyser;
import fr.melvetix.lof.model.EMGrid;
import fr.melvetix.lof.model.EMJokerPlus;
import fr.melvetix.lof.model.result.EMBallResults;
import fr.melvetix.lof.model.result.EMGridResults;
import fr.melvetix.lof.model.result.EMJokerPlusDigitsResult;
import fr.melvetix.lof.model.result.EMJokerPlusResult;
import fr.melvetix.lof.model.result.EMStarResults;
import fr.melvetix.lof.model.result.EMWinningsForTicket;
import fr.melvetix.lof.utils.IConstants;
import fr.melvetix.pvd.common.manager.EMRankManager;
import fr.melvetix.pvd.common.model.EMCommonBall;
import fr.melvetix.pvd.common.model.EMCommonDraw;
import fr.melvetix.pvd.common.model.EMCommonStar;
import fr.melvetix.pvd.fdj.util.Tools;

import java.util.Iterator;

/**
 * Manager in charge for win amounts computation.
 */
public class EMWinningsComputeManager {

	/**
	 * Created eagerly, so every getInstance call returns this one shared object and its Joker+
	 * fields.
	 */
	private static EMWinningsComputeManager instance = new EMWinningsComputeManager();
	/**
	 * Last Joker+ digit result for game one; it is replaced only when game one is played and the
	 * draw number is known, otherwise the value from an earlier ticket stays.
	 */
	EMJokerPlusDigitsResult currentEmJokerPlusDigitsResultGameOne;
	EMJokerPlusDigitsResult currentEmJokerPlusDigitsResultGameTwo;

	private EMWinningsComputeManager() {
	}

	public static EMWinningsComputeManager getInstance() {
		return instance;
	}

	/**
	 * Method in charge for scan results computation
	 * 
	 * @param emCommonDraw
	 *            contains common draw items
	 * @return the results of the scanned ticket
	 */
	public EMWinningsForTicket buildEMWinningsResultsForTicket(EMCommonDraw emCommonDraw) {
		// The scanned grid count sizes the result before any grid is added.
		final int nbGridToAnalyse = EMTicketManager.getInstance().findGridCountScanned();
		final EMWinningsForTicket currentWinningsForTicket = new EMWinningsForTicket(nbGridToAnalyse);
		currentWinningsForTicket.setScannedTimestamp(EMTicketManager.getInstance().retrieveScannedTimestamp());
		currentWinningsForTicket.setDrawDate(EMTicketManager.getInstance().retrieveDrawDate());
		// Drawn balls and stars are parsed once and reused for every grid.
		final int[] balls = findBallsValue(emCommonDraw);
		final int[] stars = findStarsValue(emCommonDraw);
		// Walks the ticket's grids by their map keys, so grids are analysed in that map's
		// iteration order.
		final Iterator<Integer> itEMGrids = EMTicketManager.getInstance().getEmTicket().getGrids().keySet().iterator();
		int totalTicketWinnings = 0;
		while (itEMGrids.hasNext()) {
			final int gridId = itEMGrids.next();
			final EMGrid currentGrid = EMTicketManager.getInstance().getEmTicket().getGrids().get(gridId);
			final EMGridResults currentEmGridResult = new EMGridResults(currentGrid.getGridId());

			final int[] currentGridBallsValues = findBallsValue(currentGrid.getGridNumbers());
			// Each grid ball is searched linearly among the drawn balls; the break stops at the
			// first match, so a ball counts at most once. Example: grid 3 12 25 40 48 against draw
			// 12 18 25 33 48 marks 12, 25 and 48, giving three winning balls.
			for (int j = 0; j < currentGridBallsValues.length; j++) {
				int currentGridBallValue = currentGridBallsValues[j];
				// Ball positions are 1-based.
				final EMBallResults currentEmBallResult = new EMBallResults(j + 1, String.valueOf(currentGridBallValue));
				for (int k = 0; k < balls.length; k++) {
					final int currentBallValue = balls[k];
					if (currentBallValue == currentGridBallValue) {
						currentEmBallResult.setWinningBall(true);
						currentEmGridResult.getGridRankInfos().incrementNbWinningBalls();
						break;
					}
				}
				currentEmGridResult.addBall(currentEmBallResult);
			}

			// Stars use the same matching as balls, against the two drawn stars.
			final int[] currentGridStarsValues = findStarsValue(currentGrid.getGridChanceNumbers());
			for (int l = 0; l < currentGridStarsValues.length; l++) {
				int currentGridStarValue = currentGridStarsValues[l];
				final EMStarResults currentEmStarResult = new EMStarResults(l + 1, String.valueOf(currentGridStarValue));
				for (int m = 0; m < stars.length; m++) {
					final int currentStarValue = stars[m];
					if (currentStarValue == currentGridStarValue) {
						currentEmStarResult.setWinningStar(true);
						currentEmGridResult.getGridRankInfos().incrementNbWinningStars();
						break;
					}
				}
				currentEmGridResult.addStar(currentEmStarResult);
			}
			// Must follow both loops because the rank is read from the winning ball and star
			// counts they accumulate.
			computeAmountForGrid(emCommonDraw, currentEmGridResult);
			if (!currentEmGridResult.getWinningAmout().equals(IConstants.NO_WINNERS)) {
				// Grid amounts are integer strings here; they are summed as ints and formatted
				// only once the whole ticket is totalled.
				totalTicketWinnings = totalTicketWinnings + Integer.parseInt(currentEmGridResult.getWinningAmout());
			}
			currentWinningsForTicket.addGrid(currentEmGridResult);

		}
		final EMJokerPlusResult currentEmJokerPlusResult = new EMJokerPlusResult();
		// Sets the played and draw-known flags that the next condition checks, so it has to run
		// first.
		feedJokerPlusGamesData(emCommonDraw, EMTicketManager.getInstance().getEmTicket().getEmJokerPlus(), currentEmJokerPlusResult);
		if (currentEmJokerPlusResult.isGamePlayed() && currentEmJokerPlusResult.isDrawNumberKnown()) {
			computeWinningsForJokerPlus(emCommonDraw, currentEmJokerPlusResult);
		}
		currentWinningsForTicket.setJokerPlusResult(currentEmJokerPlusResult);
		// A Joker+ total other than "0" is parsed and added to the grid sum.
		if (!currentWinningsForTicket.getJokerPlusResult().getTotalAmount().equals("0")) {
			totalTicketWinnings = totalTicketWinnings + Integer.parseInt(currentWinningsForTicket.getJokerPlusResult().getTotalAmount());
		}
		currentWinningsForTicket.setTotalWinningsAmount(Tools.formatAmountToCentsLevel(String.valueOf(totalTicketWinnings)));
		// The ticket is marked winning only when the combined total is above zero.
		if (totalTicketWinnings > 0) {
			currentWinningsForTicket.setWinning(true);
		}
		return currentWinningsForTicket;
	}

	/**
	 * Compute win amounts for JOKER +
	 * 
	 * @param commonDraw
	 * @param emJokerPlusResult
	 */
	private void computeWinningsForJokerPlus(EMCommonDraw commonDraw, EMJokerPlusResult emJokerPlusResult) {
		// For each played game the analyser compares the game number with the draw's Joker+ number
		// and the option flag, then the rank manager sets that result's amount. Both amounts must
		// be stored before computeTotalAmount combines them.
		if (emJokerPlusResult.isDrawNumberKnown()) {
			if (emJokerPlusResult.isGameOnePlayed()) {
				currentEmJokerPlusDigitsResultGameOne = EMJokerPlusLineResultsAnalyser.getInstance().buildAndAnalyseDigitsResult(
						emJokerPlusResult.getGameOneNumber(), String.valueOf(emJokerPlusResult.getGameOneBetValue()),
						emJokerPlusResult.isGameOneOptionPlayed(), commonDraw.getJokerPlusNumber());
				EMJokerPlusRankManager.getInstance().computeAmount(currentEmJokerPlusDigitsResultGameOne,
						emJokerPlusResult.getGameOneBetValue(), emJokerPlusResult.isGameOneOptionPlayed());

				emJokerPlusResult.setGameOneAmount(currentEmJokerPlusDigitsResultGameOne.getGameAmount());
				emJokerPlusResult.setWinningDigitsGameOneResults(currentEmJokerPlusDigitsResultGameOne.getFinalWinningDigitsRanks());
			}
			if (emJokerPlusResult.isGameTwoPlayed()) {
				currentEmJokerPlusDigitsResultGameTwo = EMJokerPlusLineResultsAnalyser.getInstance().buildAndAnalyseDigitsResult(
						emJokerPlusResult.getGameTwoNumber(), String.valueOf(emJokerPlusResult.getGameTwoBetValue()),
						emJokerPlusResult.isGameTwoOptionPlayed(), commonDraw.getJokerPlusNumber());
				EMJokerPlusRankManager.getInstance().computeAmount(currentEmJokerPlusDigitsResultGameTwo,
						emJokerPlusResult.getGameTwoBetValue(), emJokerPlusResult.isGameTwoOptionPlayed());

				emJokerPlusResult.setGameTwoAmount(currentEmJokerPlusDigitsResultGameTwo.getGameAmount());
				emJokerPlusResult.setWinningDigitsGameTwoResults(currentEmJokerPlusDigitsResultGameTwo.getFinalWinningDigitsRanks());
			}
			emJokerPlusResult.computeTotalAmount();
		}
	}

	/**
	 * Build JOKER + games objects (games one and two)
	 * 
	 * @param commonDraw
	 * @param emJokerPlus
	 * @param emJokerPlusResult
	 */
	private void feedJokerPlusGamesData(EMCommonDraw commonDraw, EMJokerPlus emJokerPlus, EMJokerPlusResult emJokerPlusResult) {
		// The game counts as played when either game has a number, whether or not the draw number
		// is known.
		if (emJokerPlus.getGameOne().getNumber() != null || emJokerPlus.getGameTwo().getNumber() != null) {
			emJokerPlusResult.setGamePlayed(true);
		}
		// A null or empty Joker+ draw number marks the draw number unknown and leaves the per-game
		// flags and values unset.
		if ((commonDraw.getJokerPlusNumber() == null || commonDraw.getJokerPlusNumber().equals(""))) {
			emJokerPlusResult.setDrawNumberKnown(false);
		} else {
			// Each game's number, bet value and plus-or-minus-one option are copied only when its
			// number is present.
			if ((emJokerPlus.getGameOne().getNumber() != null)) {
				emJokerPlusResult.setGameOnePlayed(true);
				emJokerPlusResult.setGameOneNumber(emJokerPlus.getGameOne().getNumber());
				emJokerPlusResult.setGameOneBetValue(emJokerPlus.getGameOne().getBetValue());
				emJokerPlusResult.setGameOneOptionPlayed(emJokerPlus.getGameOne().isOptionPlusOrLessOne());
			} else {
				emJokerPlusResult.setGameOnePlayed(false);
			}
			if ((emJokerPlus.getGameTwo().getNumber() != null)) {
				emJokerPlusResult.setGameTwoPlayed(true);
				emJokerPlusResult.setGameTwoNumber(emJokerPlus.getGameTwo().getNumber());
				emJokerPlusResult.setGameTwoBetValue(emJokerPlus.getGameTwo().getBetValue());
				emJokerPlusResult.setGameTwoOptionPlayed(emJokerPlus.getGameTwo().isOptionPlusOrLessOne());
			} else {
				emJokerPlusResult.setGameTwoPlayed(false);
			}
		}
	}

	/**
	 * Compute result of a grid
	 * 
	 * @param emCommonDraw
	 * @param currentEMGridResult
	 */
	private void computeAmountForGrid(EMCommonDraw emCommonDraw, EMGridResults currentEMGridResult) {
		// The rank comes from the numbers of matched balls and stars. A result of -1 means that
		// combination has no prize, so the amount stays "0" and the grid is not flagged as
		// winning.
		final int rank = EMRankManager.getInstance().findRankForWinningItems(
				currentEMGridResult.getGridRankInfos().getNbWinningBalls(), currentEMGridResult.getGridRankInfos().getNbWinningStars());
		String currentGridAmount = "0";
		if (rank != -1) {
			// The amount for the rank is taken from the draw's prize table.
			currentGridAmount = emCommonDraw.findAmountForRank(rank);
			currentEMGridResult.setWinningGrid(true);
		}
		currentEMGridResult.setWinningAmout(currentGridAmount);
	}

	/**
	 * 
	 * @param strBalls
	 *            String containing balls
	 * @return an int array containing balls values
	 */
	private int[] findBallsValue(String strBalls) {
		// Splits on single spaces into a five-slot array. With fewer than five tokens the trailing
		// slots stay 0, and a non-numeric token throws NumberFormatException.
		final int[] tab = new int[5];
		final String[] strTab = strBalls.split(" ");
		for (int i = 0; i < strTab.length; i++) {
			tab[i] = Integer.valueOf(strTab[i]);
		}
		return tab;
	}

	/**
	 * 
	 * @param strStars
	 *            String containing stars
	 * @return an int array containing stars values
	 */
	private int[] findStarsValue(String strStars) {
		// Same parsing as for balls but into two slots for the stars.
		final int[] tab = new int[2];
		final String[] strTab = strStars.split(" ");
		for (int i = 0; i < strTab.length; i++) {
			tab[i] = Integer.valueOf(strTab[i]);
		}
		return tab;
	}

	/**
	 * 
	 * @param emCommonDraw
	 * @return an int array containing draw balls
	 */
	private int[] findBallsValue(EMCommonDraw emCommonDraw) {
		// Copies the draw's ball values in iteration order into five slots, so the draw is
		// expected to hold at most five balls.
		final int[] tab = new int[5];
		int cpt = 0;
		Iterator<EMCommonBall> iterator = emCommonDraw.getBalls().iterator();
		while (iterator.hasNext()) {
			final EMCommonBall currentBall = iterator.next();
			tab[cpt] = Integer.parseInt(currentBall.getValue());
			cpt++;
		}
		return tab;
	}

	/**
	 * 
	 * @param emCommonDraw
	 * @return an int array containing draw stars
	 */
	private int[] findStarsValue(EMCommonDraw emCommonDraw) {
		// Copies the draw's star values in iteration order into two slots.
		final int[] tab = new int[2];
		int cpt = 0;
		Iterator<EMCommonStar> iterator = emCommonDraw.getStars().iterator();
		while (iterator.hasNext()) {
			final EMCommonStar currentStar = iterator.next();
			tab[cpt] = Integer.parseInt(currentStar.getValue());
			cpt++;
		}
		return tab;
	}
}
