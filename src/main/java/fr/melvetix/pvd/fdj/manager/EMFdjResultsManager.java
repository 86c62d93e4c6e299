package fr.melvetix.pvd.fdj.manager;

import fr.melvetix.pvd.fdj.comparator.RankInfosComparator;
import fr.melvetix.pvd.fdj.model.em.Draw;
import fr.melvetix.pvd.fdj.model.em.EMResults;
import fr.melvetix.pvd.fdj.util.Tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Process-wide singleton that caches the first results passed in; later results are ignored while
 * the cache is set.
 */
public final class EMFdjResultsManager {
	private static EMFdjResultsManager instance = new EMFdjResultsManager();
	private EMResults emResults;
	private String lastDrawDate;

	private EMFdjResultsManager() {
		super();
	}

	/**
	 * This function returns the two most recent draws from the cached results.
	 * 
	 * @param emResultsParam : Results used to fill the cache if it is still empty.
	 * @return The two most recent draws.
	 */
	public Draw[] findTwoMostRecentDraws(EMResults emResultsParam) {
		// Only the first non-null results fill the cache; callers passing newer results get the
		// cached draws instead.
		if (emResults == null) {
			emResults = emResultsParam;
		}
		// Retreive all most recent draw informatins from the cache (two last draws)
		Draw[] ressources = new Draw[2];
		// Needs at least two draws in the cache, otherwise this throws
		// ArrayIndexOutOfBoundsException.
		ressources[0] = this.emResults.getDraws()[0];
		ressources[1] = this.emResults.getDraws()[1];

		return ressources;
	}
	
	/**
	 * Any failure while fetching or reading is printed and swallowed, so callers get a partial or
	 * empty string rather than an exception.
	 */
	public String getPage(String pageUrl) throws ClientProtocolException,
			IOException {
		BufferedReader readerAdn = null;
		StringBuilder sb = new StringBuilder("");
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet();
			URI uri = new URI(pageUrl);
			request.setURI(uri);
			HttpResponse response = client.execute(request);
		
			InputStream retour = response.getEntity().getContent();
			// The page is decoded as ISO8859-15 whatever charset the response declares.
			readerAdn = new BufferedReader(new InputStreamReader(retour, "ISO8859-15"));
			String ligneCodeHTML = readerAdn.readLine();
			// Lecture de la page de code HTML
			while (ligneCodeHTML != null) {
				sb.append(ligneCodeHTML);
				// Each line gets a newline appended, so the result ends with "\n" whenever at
				// least one line was read.
				sb.append("\n");
				ligneCodeHTML = readerAdn.readLine();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (readerAdn != null) {
				try {
					readerAdn.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			
		}
		return sb.toString();
	}

	/**
	 * This function retreives the raw winnings amount of a rank for the draw at the given index of the cached results.
	 * 
	 * @param drawId
	 *            : Index of the draw in the cached results.
	 * @param rankIndex
	 *            : Index of the rank in the draw's rank infos.
	 * @return The raw winnings amount of the rank.
	 */
	public String findWinningsForRankByDrawId(int drawId, int rankIndex) {
		// Retrieve the desired draw information.
		Draw d = emResults.getDraws()[drawId];
		
		// Both indexes are used unchecked; the draw must have rank infos or this throws
		// NullPointerException.
		return d.getRankInfos().getInfos()[rankIndex].getAmount();
	}

	/**
	 * This function retreives the winnings amount of a rank for the given draw, formatted to the cents level.
	 * 
	 * @param draw
	 *            : The draw.
	 * @param rankIndex
	 *            : Index of the rank in the draw's rank infos.
	 * @return The formatted winnings amount of the rank.
	 */
	public String findWinningsForRank(Draw draw, int rankIndex) {
		return Tools.formatAmountToCentsLevel(draw.getRankInfos().getInfos()[rankIndex].getAmount());
	}

	/**
	 * This function resolves the most recent draw results, with its rank infos sorted by rank.
	 * 
	 * @param emResultsParam : Results used to fill the cache if it is still empty.
	 * @return The most recent draw results.
	 */
	public Draw findLastDrawResults(EMResults emResultsParam) {
		if (emResults == null) {
			emResults = emResultsParam;
		}
		return retreiveMostRecentDraw();
	}

	/**
	 * Sorts the rank infos of draw 0 in place, so later index lookups on that draw see rank order
	 * instead of parse order.
	 */
	private Draw retreiveMostRecentDraw() {
		sortRankInfosForDrawId(0);
		return emResults.getDraws()[0];
	}
	
	public boolean isDeeperResolutionNeeded(String drawInfo) {
		// Short-circuit order matters: the null checks must pass before the date comparison
		// dereferences the draws.
		return emResults == null || emResults.getDraws()[0] == null || emResults.getDraws()[1] == null || !isWinningFullyComparable(drawInfo);
	}

	private boolean isWinningFullyComparable(String drawInfo) {
		boolean ret;
		// Takes the second space-separated token as the date, so "X 12/05/2020" yields
		// "12/05/2020"; input without a space throws ArrayIndexOutOfBoundsException.
		String lastWinningDate = drawInfo.split(" ")[1];
		ret = lastWinningDate.equals(emResults.getDraws()[0].getDate()) || lastWinningDate.equals(emResults.getDraws()[1].getDate());
		return ret;
	}

	private void sortRankInfosForDrawId(int drawId) {
		// Arrays.asList is backed by the array, so sorting the list reorders the stored rank infos
		// array itself.
		Collections.sort(Arrays.asList(emResults.getDraws()[drawId].getRankInfos().getInfos()), new RankInfosComparator());
	}

	public static EMFdjResultsManager getInstance() {
		return instance;
	}

	/**
	 * Never assigned here, so this returns null.
	 */
	public String getLastDrawDate() {
		return lastDrawDate;
	}
}
