package fr.melvetix.pvd.common.manager;

import fr.melvetix.lof.utils.DateUtils;
import fr.melvetix.pvd.common.IDrawDateResultCode;
import fr.melvetix.pvd.common.model.EMCommonDraw;
import fr.melvetix.pvd.fdj.model.em.Draw;
import fr.melvetix.pvd.fdj.model.em.RankInfo;
import fr.melvetix.pvd.net.model.WBall;
import fr.melvetix.pvd.net.model.WDraw;
import fr.melvetix.pvd.net.model.WStar;
import fr.melvetix.pvd.net.model.WWinning;

import java.util.Iterator;
import java.util.List;

/**
 * Eagerly built singleton that turns either source model into one EMCommonDraw.
 */
public class EMCommonDrawManager {

	private static EMCommonDrawManager instance;

	static {
		instance = new EMCommonDrawManager();
	}

	public static EMCommonDrawManager getInstance() {
		return instance;
	}

	private EMCommonDrawManager() {

	}

	/**
	 * Used for FDJ.
	 * Convert the <em>Draw[]</em> objects, keeping the one matching the draw date.
	 * Return an <em>EMCommonDraw</em> object for genericity.
	 * @param drawDate
	 * @param twoMostRecentDraws
	 */
	public EMCommonDraw feedDrawFromFdj(String drawDate, Draw[] twoMostRecentDraws) {
		printTwoMostRecentDrawsDate(twoMostRecentDraws);

		// convert Draw[]
		EMCommonDraw emCommonDraw = new EMCommonDraw();
		// Stays the default if no draw matches and none is pending, including for an empty array.
		emCommonDraw.setResultCode(IDrawDateResultCode.DD_WINNINGS_UNAVAILABLE);
		// find Draw which match the drawDate
		Draw currentFdjDraw;
		for (int i = 0; i < twoMostRecentDraws.length; i++) {
			currentFdjDraw = twoMostRecentDraws[i];
			// The first matching draw wins and stops the loop, so a later draw never overwrites
			// the data.
			if (DateUtils.areDatesMatching(currentFdjDraw.getDate(), drawDate)) {
				emCommonDraw.setDrawDate(drawDate);
				// retrieve datas
				feedDataForFdj(emCommonDraw, currentFdjDraw);
				// set result code
				emCommonDraw.setResultCode(IDrawDateResultCode.DD_OK);
				break;
			}
			// Checked only after a non-matching draw; a pending result stops the search with
			// DD_FUTURE.
			boolean isDrawResultPending = DateUtils.mustWaitNextDraw(currentFdjDraw.getDate(), drawDate);
			if (isDrawResultPending) {
				emCommonDraw.setResultCode(IDrawDateResultCode.DD_FUTURE);
				break;
			}
		}
		return emCommonDraw;
	}

	/**
	 * Used for FDJ.
	 * @param emCommonDraw
	 * @param currentFdjDraw
	 */
	private void feedDataForFdj(EMCommonDraw emCommonDraw, Draw currentFdjDraw) {
		// balls
		int[] balls = currentFdjDraw.getRawData().getBowls();// TODO catch specific exception?
		// stars
		int[] stars = currentFdjDraw.getRawData().getStars();// TODO catch specific exception?
		// add draw result to dedicated objects
		for (int i = 0; i < balls.length; i++) {
			// Stored as text; addBall strips "-" characters before keeping the value.
			emCommonDraw.addBall(String.valueOf(balls[i]));
		}
		for (int i = 0; i < stars.length; i++) {
			emCommonDraw.addStar(String.valueOf(stars[i]));
		}
		// jokerplus
		if (!currentFdjDraw.getJokerPlusNumber().equals("")) {
			// An empty joker plus number leaves the field null rather than empty.
			emCommonDraw.addJokerPlusNumberValue(currentFdjDraw.getJokerPlusNumber());
		}
		// rank infos
		RankInfo[] rankInfos = currentFdjDraw.getRankInfos().getInfos();// TODO catch specific exception?
		RankInfo currentRankInfo;
		for (int i = 0; i < rankInfos.length; i++) {
			currentRankInfo = rankInfos[i];
			// Winnings are added in the order the source gives, which findWinningGridValueById
			// depends on.
			emCommonDraw.addWinning(currentRankInfo.getAmount(), currentRankInfo.getRank());
		}

	}

	/**
	 * Used for the net model.
	 * Convert the <em>WDraw</em> object if it matches the draw date.
	 * Return an <em>EMCommonDraw</em> object for genericity.
	 * @param drawDate
	 * @param wDraw
	 */
	public EMCommonDraw feedDrawFromNet(String drawDate, WDraw wDraw) {
		// convert WDraw
		EMCommonDraw emCommonDraw = new EMCommonDraw();
		// Default returned when the single draw neither matches nor is pending.
		emCommonDraw.setResultCode(IDrawDateResultCode.DD_WINNINGS_UNAVAILABLE);
		// find WDraw which match the drawDate
		if (DateUtils.areDatesMatching(wDraw.getDrawDate(), drawDate)) {
			emCommonDraw.setDrawDate(drawDate);
			// retrieve datas
			feedDataForNet(emCommonDraw, wDraw);
			// set result code
			emCommonDraw.setResultCode(IDrawDateResultCode.DD_OK);
		}
		// Unlike the FDJ path this check also runs after a match, so a pending result overrides
		// DD_OK with DD_FUTURE.
		boolean isDrawResultPending = DateUtils.mustWaitNextDraw(wDraw.getDrawDate(), drawDate);
		if (isDrawResultPending) {
			emCommonDraw.setResultCode(IDrawDateResultCode.DD_FUTURE);
		}
		return emCommonDraw;
	}

	/**
	 * Used for the net model.
	 * @param emCommonDraw
	 * @param wDraw
	 */
	private void feedDataForNet(EMCommonDraw emCommonDraw, WDraw wDraw) {
		// balls
		List<WBall> balls = wDraw.getBalls();
		// Ball values are kept as given apart from "-" removal in addBall.
		for (Iterator<WBall> iterator = balls.iterator(); iterator.hasNext();) {
			WBall currentWBall = iterator.next();
			emCommonDraw.addBall(currentWBall.getValue());
		}
		// stars
		List<WStar> stars = wDraw.getStars();// TODO catch specific exception?
		for (Iterator<WStar> iterator = stars.iterator(); iterator.hasNext();) {
			WStar currentWStar = iterator.next();
			emCommonDraw.addStar(currentWStar.getValue());
		}
		// jokerplus
		if (!wDraw.getJokerPlusNumber().equals("")) {
			// An empty joker plus number leaves the field null.
			emCommonDraw.addJokerPlusNumberValue(wDraw.getJokerPlusNumber());
		}
		// winnings
		List<WWinning> wWinnings = wDraw.getWinnings();// TODO catch specific exception?
		for (Iterator<WWinning> iterator = wWinnings.iterator(); iterator.hasNext();) {
			WWinning currentWWinning = iterator.next();
			// Order is preserved so index lookups match the source list.
			emCommonDraw.addWinning(currentWWinning.getAmount(), currentWWinning.getRank());
		}
	}
	
	/**
	 * Print draw date informations for debugging.
	 * @param twoMostRecentDraws
	 */
	private void printTwoMostRecentDrawsDate(Draw[] twoMostRecentDraws) {
		for (int i = 0; i < twoMostRecentDraws.length; i++) {
			System.out.println(">[draw date " + i + "]: " + twoMostRecentDraws[i].getDate());
		}
	}
	
}
