/*
 * Model tests of grid ranks, the ticket total and Joker+ amounts. They use JSON draws built as
 * strings by draw and parsed by EmJSon, so no server is involved. The first two parsed draws go to
 * EMCommonDrawManager.feedDrawFromFdj, which returns the draw for a date or a negative result
 * code. The EMTicketManager singleton is filled with grids and a Joker+ before
 * EMWinningsComputeManager computes the ticket result from that draw. Joker+ games are also
 * checked on their own, through the line analyser and then the rank manager.
 */
package fr.melvetix.lof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import fr.melvetix.lof.analyser.EMJokerPlusLineResultsAnalyser;
import fr.melvetix.lof.manager.EMJokerPlusRankManager;
import fr.melvetix.lof.manager.EMTicketManager;
import fr.melvetix.lof.manager.EMWinningsComputeManager;
import fr.melvetix.lof.model.EMGrid;
import fr.melvetix.lof.model.EMJokerPlus;
import fr.melvetix.lof.model.result.EMJokerPlusDigitsResult;
import fr.melvetix.lof.model.result.EMWinningsForTicket;
import fr.melvetix.pvd.common.manager.EMCommonDrawManager;
import fr.melvetix.pvd.common.model.EMCommonDraw;
import fr.melvetix.pvd.fdj.model.em.Draw;
import fr.melvetix.pvd.fdj.model.em.EMResults;
import fr.melvetix.pvd.fdj.parser.EmJSon;

/** Grid ranks, the ticket's total and the Joker+ ranks, from a JSON provider document. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class WinningsRulesTest {

    /**
     * balls needs at least five and stars at least two space-separated values, or indexing throws.
     * They are inserted unquoted as JSON numbers, so pass them without leading zeros, for example
     * "5 12 23 34 45".
     */
    static String draw(String date, String balls, String stars, String joker) {
        String[] b = balls.split(" "), s = stars.split(" ");
        StringBuilder rg = new StringBuilder();
        // Rank amounts 1 to 13, in order, shared by every draw built here. Rank 1 is 1500000000
        // and rank 9 is 1500, the values the grid results are checked against.
        String[] gn = {"1500000000", "32100000", "5000000", "300000", "20000", "10000", "9000",
                "2500", "1500", "1300", "1000", "800", "400"};
        for (int i = 0; i < 13; i++) {
            // Produces "1":{"gn":"1500000000"},"2":{...} and so on, with a comma before every
            // entry but the first.
            rg.append(i == 0 ? "" : ",").append('"').append(i + 1).append("\":{\"gn\":\"").append(gn[i]).append("\"}");
        }
        return "{\"dhtir_ts\":1,\"dhtir\":\"" + date + "\",\"dfor\":2,\"jokerplus\":\"" + joker + "\",\"data\":{"
                + "\"num\":{\"n1\":" + b[0] + ",\"n2\":" + b[1] + ",\"n3\":" + b[2] + ",\"n4\":" + b[3] + ",\"n5\":" + b[4] + "},"
                + "\"cplm\":{\"e1\":" + s[0] + ",\"e2\":" + s[1] + "},\"rg\":{" + rg + "}}}";
    }

    @Test
    public void ticketTotalAddsGridRanksAndJokerPlusFromTheJsonDraw() {
        EMResults results = EmJSon.getInstance().parseString("[" + draw("15/12/2026", "5 12 23 34 45", "3 11", "1234567")
                + "," + draw("11/12/2026", "1 2 3 4 5", "1 2", "7654321") + "]");
        // Only these two draws are given, newest first, and the date picks between them.
        Draw[] two = {results.getDraws()[0], results.getDraws()[1]};
        EMCommonDraw common = EMCommonDrawManager.getInstance().feedDrawFromFdj("15/12/2026", two);

        EMTicketManager tm = EMTicketManager.getInstance();
        // The count is three, matching the three grids added below.
        tm.initGridCountToScan(3);
        tm.addDrawDateToTicket("mardi 15/12/2026", "15/12/2026", true);
        tm.addGridToTicket(new EMGrid("Grille 1", "05 12 23 34 45", "03 11")); // 5+2: rank 1
        tm.addGridToTicket(new EMGrid("Grille 2", "05 12 23 01 02", "03 04")); // 3+1: rank 9
        tm.addGridToTicket(new EMGrid("Grille 3", "05 01 02 04 06", "07 08")); // 1+0: nothing
        EMJokerPlus jp = new EMJokerPlus();
        jp.getGameOne().setGamePlayed(true);
        jp.getGameOne().setNumber("1234000"); // four digits from the left
        jp.getGameOne().setBetValue(1);
        tm.storeJokerPlus(jp);

        EMWinningsForTicket w = EMWinningsComputeManager.getInstance().buildEMWinningsResultsForTicket(common);
        assertTrue(w.isWinning());
        assertEquals("1500000000", w.getGridResults().get(0).getWinningAmout());
        assertEquals("1500", w.getGridResults().get(1).getWinningAmout());
        assertFalse(w.getGridResults().get(2).isWinningGrid());
        assertEquals("50000", w.getJokerPlusResult().getTotalAmount());
        // Sum in cents: 1500000000 + 1500 + 50000 = 1500051500, shown as 15 000 515 € once the
        // no-break spaces are normalised.
        assertEquals("15 000 515 €", w.getTotalWinningsAmount().replaceAll("[\u00a0\u202f]", " "));
    }

    @Test
    public void drawAfterTheLatestIsFutureAndAnOlderOneUnavailable() {
        EMResults results = EmJSon.getInstance().parseString("[" + draw("15/12/2026", "5 12 23 34 45", "3 11", "1234567")
                + "," + draw("11/12/2026", "1 2 3 4 5", "1 2", "7654321") + "]");
        Draw[] two = {results.getDraws()[0], results.getDraws()[1]};
        // 18/12 is after the newest draw and gives -1. 08/12 is older than both given draws and
        // gives -2. 11/12 matches the second draw, whose first ball is 1.
        assertEquals(-1, EMCommonDrawManager.getInstance().feedDrawFromFdj("18/12/2026", two).getResultCode());
        assertEquals(-2, EMCommonDrawManager.getInstance().feedDrawFromFdj("08/12/2026", two).getResultCode());
        assertEquals("1", EMCommonDrawManager.getInstance().feedDrawFromFdj("11/12/2026", two).getBalls().get(0).getValue());
        // fewer than two draws: still a result code
        assertEquals(-2, EMCommonDrawManager.getInstance().feedDrawFromFdj("08/12/2026", new Draw[] {two[1]}).getResultCode());
        // a draw without ranks takes none of the previous draw's
        String older = draw("11/12/2026", "1 2 3 4 5", "1 2", "7654321");
        // The substring cuts the older record just before ,"rg", and "}}" closes data and the
        // record again. The second draw therefore has no rank table, and the parser must leave it
        // null rather than reuse the first draw's.
        results = EmJSon.getInstance().parseString("[" + draw("15/12/2026", "5 12 23 34 45", "3 11", "1234567")
                + "," + older.substring(0, older.indexOf(",\"rg\"")) + "}}]");
        assertNull(results.getDraws()[1].getRankInfos());
    }

    /**
     * Analyses the game against the winning number 1234567 with the given bet and option.
     * computeAmount then writes the amount into the same result object, which is read back.
     */
    private String jokerAmount(String game, int bet, boolean option) {
        EMJokerPlusDigitsResult r = EMJokerPlusLineResultsAnalyser.getInstance()
                .buildAndAnalyseDigitsResult(game, String.valueOf(bet), option, "1234567");
        EMJokerPlusRankManager.getInstance().computeAmount(r, bet, option);
        return r.getGameAmount();
    }

    @Test
    public void jokerPlusRanksWithAndWithoutThePlusOrMinusOneOption() {
        // All seven digits at bet 1 give 25000000. Lines below show the bet multiplying the
        // amount, for example 3000000 at bet 1 becoming 6000000 at bet 2 with the option.
        assertEquals("25000000", jokerAmount("1234567", 1, false));
        assertEquals("2500000", jokerAmount("1234568", 1, false)); // six from the left
        assertEquals("3000000", jokerAmount("1234568", 1, true)); // last digit -1: all seven
        assertEquals("6000000", jokerAmount("1234568", 2, true));
        assertEquals("120000", jokerAmount("1234499", 2, true)); // five from the left with the fifth -1: twice the bet 1 amount
        assertEquals("5000", jokerAmount("9999567", 1, false)); // three from the right + none from the left
        assertEquals("0", jokerAmount("9999999", 1, false));
    }
}
