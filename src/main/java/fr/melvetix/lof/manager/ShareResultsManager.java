/*
 * Builds the French plain-text message used to share a ticket's result. It lists the draw date and
 * drawn numbers, then either a no-win notice or the total won. Each grid follows with its amount,
 * or "perdu!", and its played balls and stars. It ends with the scan date and a footer naming the
 * app. The text comes only from the given EMWinningsForTicket and EMCommonDraw; no state is kept
 * between calls.
 */
package fr.melvetix.lof.manager;

import fr.melvetix.lof.model.result.EMBallResults;
import fr.melvetix.lof.model.result.EMGridResults;
import fr.melvetix.lof.model.result.EMStarResults;
import fr.melvetix.lof.model.result.EMWinningsForTicket;
import fr.melvetix.lof.utils.DateUtils;
import fr.melvetix.pvd.common.model.EMCommonBall;
import fr.melvetix.pvd.common.model.EMCommonDraw;
import fr.melvetix.pvd.common.model.EMCommonStar;
import fr.melvetix.pvd.fdj.util.Tools;

import java.util.Iterator;

public class ShareResultsManager {

	/**
	 * Created eagerly; getInstance always returns this object.
	 */
	private static ShareResultsManager instance = new ShareResultsManager();

	/**
	 * Private constructor
	 */
	private ShareResultsManager() {

	}

	/**
	 * Get instance
	 * 
	 * @return ShareResultsManager
	 */
	public static ShareResultsManager getInstance() {
		return instance;
	}

	/**
	 * Method in charge of building the body for sharing
	 * 
	 * @param emWinningsForTicket
	 * @param emCommonDraw
	 * @return String
	 */
	public String buildResultBodyToShare(EMWinningsForTicket emWinningsForTicket, EMCommonDraw emCommonDraw) {
		StringBuilder sb = new StringBuilder("");
		sb.append("Résultats du tirage du ");
		sb.append(emCommonDraw.getDrawDate());
		sb.append("\n");

		// Called on the passed draw before its balls and stars are read, so the shared text lists
		// them in the order this call leaves.
		emCommonDraw.sortResultItemsForDisplay();
		Iterator<EMCommonBall> iterator = emCommonDraw.getBalls().iterator();
		while (iterator.hasNext()) {
			EMCommonBall currentDrawBall = iterator.next();
			sb.append(currentDrawBall.getValue());
			// A separator is added only when another item follows, so there is no trailing " - ".
			// For example, balls 4, 9 and 21 become "4 - 9 - 21".
			if (iterator.hasNext()) {
				sb.append(" - ");
			}
		}
		sb.append(" | ");
		Iterator<EMCommonStar> starIterator = emCommonDraw.getStars().iterator();
		while (starIterator.hasNext()) {
			EMCommonStar currentDrawStar = starIterator.next();
			sb.append(currentDrawStar.getValue());
			if (starIterator.hasNext()) {
				sb.append(" - ");
			}
		}
		sb.append("\n");
		sb.append("\n");
		sb.append("Grilles et rapports : ");

		// Only a total equal to the string "0" gives the no-win notice; any other value is printed
		// as it is.
		if (emWinningsForTicket.getTotalWinningsAmount().equals("0")) {
			sb.append("\n");
			sb.append("Désolé, aucune grille gagnante pour ce ticket!");
		} else {
			sb.append("\n");
			sb.append("Félicitations!!! votre ticket vous a rapporté : ");
			sb.append(emWinningsForTicket.getTotalWinningsAmount());
		}
		sb.append("\n");
		sb.append("\n");
		Iterator<EMGridResults> gridIterator = emWinningsForTicket.getGridResults().iterator();
		while (gridIterator.hasNext()) {
			EMGridResults currentGridResult = gridIterator.next();
			sb.append("- Grille ");
			sb.append(currentGridResult.getId());
			sb.append(" : ");
			// A grid amount of "0" prints "perdu!"; any other amount is passed through
			// Tools.formatAmountToCentsLevel before printing.
			if (currentGridResult.getWinningAmout().equals("0")) {
				sb.append("perdu!");
			} else {
				sb.append(Tools.formatAmountToCentsLevel(currentGridResult.getWinningAmout()));
			}

			sb.append("\n");
			Iterator<EMBallResults> ballIterator = currentGridResult.getBallResults().iterator();
			while (ballIterator.hasNext()) {
				EMBallResults currentBallResult = ballIterator.next();
				sb.append(currentBallResult.getBallValue());
				if (ballIterator.hasNext()) {
					sb.append(" - ");
				}
			}
			sb.append(" | ");
			Iterator<EMStarResults> starResultIterator = currentGridResult.getStarResults().iterator();
			while (starResultIterator.hasNext()) {
				EMStarResults currentEmStarResult = starResultIterator.next();
				sb.append(currentEmStarResult.getStarValue());
				if (starResultIterator.hasNext()) {
					sb.append(" - ");
				}
			}
			sb.append("\n");
			sb.append("\n");
		}
		sb.append("Ticket scanné le  : ");
		// The scan timestamp is in milliseconds and is converted to a readable date by DateUtils.
		sb.append(DateUtils.formatDateFromMillis(emWinningsForTicket.getScannedTimestamp()));
		sb.append("\n");
		sb.append("\n");
		sb.append("\n");
		sb.append("L'analyse de ce ticket a été réalisée et vous a été envoyée par un contact utilisant l'application \"EUROMILLIONS SCANNER FR - Free\" disponible sur le market Google Play!");
		sb.append("\n");
		return sb.toString();
	}

}
