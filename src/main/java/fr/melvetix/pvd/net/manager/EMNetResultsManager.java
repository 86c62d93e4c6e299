/*
 * Fetches a results page with jsoup for one draw date and reads Euro Millions draw details from
 * its HTML. The base URL is built once in the private constructor. The URL_PROPERTY system
 * property can replace it. The caller appends a date segment, such as one from formatForLink.
 * After findJSoupDocument returns a Document, the find methods read it: balls and stars from a
 * centred table, the Joker+ number from a paragraph, and per-rank winnings from blue_table tables,
 * storing them into a WDraw. The single shared instance keeps the latest Connection in a field
 * that each fetch overwrites.
 */
package fr.melvetix.pvd.net.manager;

import fr.melvetix.pvd.common.IPvdConstants;
import fr.melvetix.pvd.fdj.util.Tools;
import fr.melvetix.pvd.net.model.WDraw;

import java.io.IOException;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Singleton class that parses a results website and returns results of a given
 * Euro Millions draw
 */
public class EMNetResultsManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and the base URL is
     * built exactly once.
     */
    private static EMNetResultsManager instance = new EMNetResultsManager();

    /**
     * Reassigned on every findJSoupDocument call, so only the connection of the latest fetch is
     * kept.
     */
    private Connection conn;

    /**
     * Holds the default base URL. buildUrlDrawResultResolution fills it during construction, and
     * after that it is only read.
     */
    private StringBuilder sbUrlHelper;

    /**
     * Singleton class constructor
     */
    private EMNetResultsManager() {
        // Must exist before buildUrlDrawResultResolution appends to it.
        sbUrlHelper = new StringBuilder();
        buildUrlDrawResultResolution();
    }

    /**
     * Name of the system property whose value, when set, is used as the base instead of the built
     * URL.
     */
    public static final String URL_PROPERTY = "fr.melvetix.pvd.net.url";

    public static EMNetResultsManager getInstance() {
        return instance;
    }

    /**
     * The date segment is appended with no separator, so the base has to end exactly where the
     * date part of the path begins. conn.get sends an HTTP GET and parses the response body.
     * Network failures and error statuses are thrown as IOException.
     */
    public Document findJSoupDocument(final String drawDateValue)
            throws IOException {
        // A setting may point the provider at another address, such as a results server of this machine.
        final StringBuilder sb = new StringBuilder(System.getProperty(URL_PROPERTY, sbUrlHelper.toString()));
        sb.append(drawDateValue);
        conn = Jsoup.connect(sb.toString());
        return conn.get();
    }

    public void findDrawBallsAndStarsValues(final Document document,
            final WDraw currentDraw) {
        // findDrawTableNode returns null only when the page has no table at all. When tables exist
        // but none matches, it returns the last one, so parsing goes on with that table.
        final Element elt = findDrawTableNode(document);
        if (elt == null) {
            throw new IllegalStateException(
                    ">[findDrawBallsAndStarsValues] elt null");
        }
        final Elements eltTds = elt.getElementsByTag("td");
        if (eltTds.size() > 0) {
            // Each cell must hold a span, otherwise get(0) throws. Cells 0 to 4 become balls,
            // zero-padded by formatBallForNet, and later cells become stars with their text
            // unchanged. For example, 7 cells give 5 balls and 2 stars.
            for (int j = 0; j < eltTds.size(); j++) {
                final Element currentSpan = eltTds.get(j).getElementsByTag(
                        "span").get(0);
                if (j <= 4) {
                    currentDraw.addBall(Tools.formatBallForNet(currentSpan
                            .ownText()));
                } else {
                    currentDraw.addStar(currentSpan.ownText());
                }
            }
        }
    }

    /**
     * Returns the first table with border "0" and style exactly "text-align:center;". When none
     * matches, currentTable still refers to the last table checked, so that table is returned. The
     * result is null only when the document has no tables.
     */
    private Element findDrawTableNode(final Document document) {
        Element currentTable = null;
        final Elements eltsTables = document.getElementsByTag("table");
        if (eltsTables.size() > 0) {
            for (int i = 0; i < eltsTables.size(); i++) {
                currentTable = eltsTables.get(i);
                if (currentTable.hasAttr("border")
                        && currentTable.attr("border").equals("0")
                        && currentTable.attr("style").equals(
                                "text-align:center;")) {
                    return currentTable;
                }
            }
        }
        return currentTable;
    }

    /**
     * Uses the first paragraph whose own text contains "Joker+ : " and returns characters 9 to 17.
     * When the 9-character label starts the text, those are the 9 characters right after it. A
     * matching paragraph shorter than 18 characters throws. When no paragraph matches, an empty
     * string is returned.
     */
    public String findJokerPlusNumberValue(final Document document) {
        String jokerPlusNumber = StringUtils.EMPTY;
        final Elements eltsP = document.getElementsByTag("p");
        if (eltsP.size() > 0) {
            for (int i = 0; i < eltsP.size(); i++) {
                final Element currentP = eltsP.get(i);
                if (StringUtils.contains(currentP.ownText(), "Joker+ : ")) {
                    if (currentP.ownText() == null
                            || currentP.ownText().length() < 18) {
                        throw new IllegalStateException(
                                ">[findJokerPlusNumberValue] joker plus number not parsable!");
                    }
                    jokerPlusNumber = StringUtils.substring(
                            currentP.ownText(), 9, 18);
                    break;
                }
            }
        }
        return jokerPlusNumber;
    }
    
    /**
     * Reads every table whose class is exactly "blue_table", each of its rows and each cell. A
     * cell whose own text contains "€" is stripped by formatAmountFromNet and stored as the
     * winning for the next rank. Each table and cell is also printed to standard output. After the
     * scan, it throws if currentDraw.areWinningSolved() returns false.
     */
    public void findDrawWinningsNodes(final Document document, final WDraw currentDraw) throws IllegalStateException {
        Elements eltTables = document.getElementsByTag("table");
        if (eltTables == null) {
            throw new IllegalStateException(">[findDrawWinningsNodes] eltTables null!");
        }
        if (eltTables.size() > 0) {
            // Declared outside the table loop, so ranks keep counting across all blue tables in
            // document order and don't start again at 1 for each table.
            int cptRank = 1;
            for (int j = 0; j < eltTables.size(); j++) {
                Element currentTable = eltTables.get(j);
                if (currentTable.hasAttr("class") &&
                        currentTable.attr("class").equals("blue_table")) {
                    System.out.println(">blue_table...");
                    final Elements eltTrs = currentTable.getElementsByTag("tr");
                    if (eltTrs.size() > 0) {
                        for (int i = 0; i < eltTrs.size(); i++) {
                            final Elements eltTds = eltTrs.get(i)
                                    .getElementsByTag("td");
                            for (int k = 0; k < eltTds.size(); k++) {
                                final Element currentTd = eltTds.get(k);
                                System.out.println(">currentTd: " + currentTd.toString());
                                if (StringUtils.contains(currentTd.ownText(), "€")) {
                                    currentDraw.addWinning(
                                            Tools.formatAmountFromNet(currentTd.ownText()),
                                            cptRank);
                                    cptRank++;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (!currentDraw.areWinningSolved()) {
            throw new IllegalStateException(">[findDrawWinningsNodes] draw winnings missing or rank(s) not solved!");
        }
    }

    /**
     * Format date from date picker to base-url format
     * 
     * @param y
     * @param m
     * @param d
     * @return
     */
    public String formatForLink(final int y, final int m, final int d) {
        // Builds a hyphenated French slug of weekday, day number, accent-free month name and year.
        // Day 1 is written "1er". The month must be one-based: y=2014, m=4, d=1 gives
        // "mardi-1er-avril-2014", and y=2014, m=2, d=12 gives "mercredi-12-fevrier-2014". The
        // zero-padded string is used only to parse the date. The slug holds the day unpadded.
        final StringBuilder sbRes = new StringBuilder();
        final String format = "dd/MM/yyyy";
        String strD = String.valueOf(d);
        String strM = String.valueOf(m);
        final StringBuilder sbHelper = new StringBuilder();
        if (d < 10) {
            strD = "0" + strD;
        }
        sbHelper.append(strD);
        sbHelper.append("/");
        if (m < 10) {
            strM = "0" + strM;
        }
        sbHelper.append(strM);
        sbHelper.append("/").append(y);
        final DateTimeFormatter fmt = DateTimeFormat.forPattern(format);
        final Locale frFR = Locale.FRENCH;
        fmt.withLocale(frFR);
        final DateTime date = fmt.parseDateTime(sbHelper.toString());
        final String strDayOfDate = date.dayOfWeek().getAsText(frFR);
        sbRes.append(strDayOfDate).append("-");
        if (d == 1) {
            sbRes.append("1er").append("-");
        } else {
            sbRes.append(d).append("-");
        }
        final String strMonth = date.monthOfYear().getAsText(Locale.FRENCH);
        formatMonth(strMonth);
        // stripAccents removes the accents here, so "février" becomes "fevrier" in the slug.
        sbRes.append(StringUtils.stripAccents(strMonth)).append("-");
        sbRes.append(y);

        return sbRes.toString();
    }

    /**
     * Maps "février", "août" and "décembre" to their unaccented spelling and returns any other
     * name unchanged.
     */
    private String formatMonth(final String m) {
        String s = m;
        if (m.equals("février")) {
            s = "fevrier";
        } else if (m.equals("août")) {
            s = "aout";
        } else if (m.equals("décembre")) {
            s = "decembre";
        }
        return s;
    }

    public String formatFromLink(final String dateFromLink) {
        return StringUtils.EMPTY;
    }

    /**
     * Appends characters picked by index from IPvdConstants.CHARS to form the default base URL.
     * The order of the appends makes up the address, so changing any index or the contents of
     * CHARS changes the page requested. It runs once from the constructor, and running it again
     * would append a second copy to sbUrlHelper.
     */
    private void buildUrlDrawResultResolution() {
        sbUrlHelper.append(IPvdConstants.CHARS[7]);
        sbUrlHelper.append(IPvdConstants.CHARS[19]);
        sbUrlHelper.append(IPvdConstants.CHARS[19]);
        sbUrlHelper.append(IPvdConstants.CHARS[15]);
        sbUrlHelper.append(IPvdConstants.CHARS[35]);
        sbUrlHelper.append(IPvdConstants.CHARS[29]);
        sbUrlHelper.append(IPvdConstants.CHARS[29]);
        sbUrlHelper.append(IPvdConstants.CHARS[22]);
        sbUrlHelper.append(IPvdConstants.CHARS[22]);
        sbUrlHelper.append(IPvdConstants.CHARS[22]);
        sbUrlHelper.append(IPvdConstants.CHARS[37]);
        sbUrlHelper.append(IPvdConstants.CHARS[19]);
        sbUrlHelper.append(IPvdConstants.CHARS[8]);
        sbUrlHelper.append(IPvdConstants.CHARS[17]);
        sbUrlHelper.append(IPvdConstants.CHARS[0]);
        sbUrlHelper.append(IPvdConstants.CHARS[6]);
        sbUrlHelper.append(IPvdConstants.CHARS[4]);
        sbUrlHelper.append(IPvdConstants.CHARS[28]);
        sbUrlHelper.append(IPvdConstants.CHARS[4]);
        sbUrlHelper.append(IPvdConstants.CHARS[20]);
        sbUrlHelper.append(IPvdConstants.CHARS[17]);
        sbUrlHelper.append(IPvdConstants.CHARS[14]);
        sbUrlHelper.append(IPvdConstants.CHARS[12]);
        sbUrlHelper.append(IPvdConstants.CHARS[8]);
        sbUrlHelper.append(IPvdConstants.CHARS[11]);
        sbUrlHelper.append(IPvdConstants.CHARS[11]);
        sbUrlHelper.append(IPvdConstants.CHARS[8]);
        sbUrlHelper.append(IPvdConstants.CHARS[14]);
        sbUrlHelper.append(IPvdConstants.CHARS[13]);
        sbUrlHelper.append(IPvdConstants.CHARS[18]);
        sbUrlHelper.append(IPvdConstants.CHARS[37]);
        sbUrlHelper.append(IPvdConstants.CHARS[13]);
        sbUrlHelper.append(IPvdConstants.CHARS[4]);
        sbUrlHelper.append(IPvdConstants.CHARS[19]);
        sbUrlHelper.append(IPvdConstants.CHARS[29]);
        sbUrlHelper.append(IPvdConstants.CHARS[19]);
        sbUrlHelper.append(IPvdConstants.CHARS[8]);
        sbUrlHelper.append(IPvdConstants.CHARS[17]);
        sbUrlHelper.append(IPvdConstants.CHARS[0]);
        sbUrlHelper.append(IPvdConstants.CHARS[6]);
        sbUrlHelper.append(IPvdConstants.CHARS[4]);
        sbUrlHelper.append(IPvdConstants.CHARS[18]);
        sbUrlHelper.append(IPvdConstants.CHARS[29]);
        sbUrlHelper.append(IPvdConstants.CHARS[17]);
        sbUrlHelper.append(IPvdConstants.CHARS[4]);
        sbUrlHelper.append(IPvdConstants.CHARS[18]);
        sbUrlHelper.append(IPvdConstants.CHARS[20]);
        sbUrlHelper.append(IPvdConstants.CHARS[11]);
        sbUrlHelper.append(IPvdConstants.CHARS[19]);
        sbUrlHelper.append(IPvdConstants.CHARS[0]);
        sbUrlHelper.append(IPvdConstants.CHARS[19]);
        sbUrlHelper.append(IPvdConstants.CHARS[28]);
        sbUrlHelper.append(IPvdConstants.CHARS[19]);
        sbUrlHelper.append(IPvdConstants.CHARS[8]);
        sbUrlHelper.append(IPvdConstants.CHARS[17]);
        sbUrlHelper.append(IPvdConstants.CHARS[0]);
        sbUrlHelper.append(IPvdConstants.CHARS[6]);
        sbUrlHelper.append(IPvdConstants.CHARS[4]);
        sbUrlHelper.append(IPvdConstants.CHARS[28]);
        sbUrlHelper.append(IPvdConstants.CHARS[4]);
        sbUrlHelper.append(IPvdConstants.CHARS[20]);
        sbUrlHelper.append(IPvdConstants.CHARS[17]);
        sbUrlHelper.append(IPvdConstants.CHARS[14]);
        sbUrlHelper.append(IPvdConstants.CHARS[12]);
        sbUrlHelper.append(IPvdConstants.CHARS[8]);
        sbUrlHelper.append(IPvdConstants.CHARS[11]);
        sbUrlHelper.append(IPvdConstants.CHARS[11]);
        sbUrlHelper.append(IPvdConstants.CHARS[8]);
        sbUrlHelper.append(IPvdConstants.CHARS[14]);
        sbUrlHelper.append(IPvdConstants.CHARS[13]);
        sbUrlHelper.append(IPvdConstants.CHARS[18]);
        sbUrlHelper.append(IPvdConstants.CHARS[28]);
    }
}
