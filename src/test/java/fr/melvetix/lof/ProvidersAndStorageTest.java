/*
 * Checks EMNetResultsManager's page parsing on HTML built in memory, its date-to-link formatting,
 * and EMTicketDAO's store, query, rebuild and delete cycle on the Robolectric application's
 * database. No network is used: page builds only the markup the parser searches. The storage test
 * writes two tickets, one with grids and a played Joker+ game and one with neither, and follows
 * them through every DAO call.
 */
package fr.melvetix.lof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import fr.melvetix.lof.db.dao.EMTicketDAO;
import fr.melvetix.lof.db.dto.EMDTOTicket;
import fr.melvetix.lof.model.EMGrid;
import fr.melvetix.lof.model.EMJokerPlus;
import fr.melvetix.lof.model.EMTicket;
import fr.melvetix.pvd.net.manager.EMNetResultsManager;
import fr.melvetix.pvd.net.model.WDraw;

/** The web page provider's parser and slug, and the ticket storage. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersAndStorageTest {

    /**
     * Builds a page with a centred table whose seven spans hold five balls then two stars, a
     * paragraph with the Joker+ number, and a blue_table with nbAmounts rows. Row 0 holds "15 000
     * 000,00 €" and row i after it holds (13 - i) euros, so with 13 rows the last is "1,00 €". The
     * parser strips spaces, the comma and the currency sign: "15 000 000,00 €" gives "1500000000"
     * and "1,00 €" gives "100".
     */
    static String page(int nbAmounts) {
        StringBuilder sb = new StringBuilder("<html><body><table border=\"0\" style=\"text-align:center;\"><tr>");
        for (String v : new String[] {"5", "12", "23", "34", "45", "3", "11"}) {
            sb.append("<td><span>").append(v).append("</span></td>");
        }
        sb.append("</tr></table><p>Joker+ : 1 234 567</p><table class=\"blue_table\">");
        for (int i = 0; i < nbAmounts; i++) {
            sb.append("<tr><td>rang</td><td>").append(i == 0 ? "15 000 000,00 €" : (13 - i) + ",00 €").append("</td></tr>");
        }
        return sb.append("</table></body></html>").toString();
    }

    @Test
    public void webPageGivesBallsStarsJokerPlusAndThirteenAmounts() {
        EMNetResultsManager net = EMNetResultsManager.getInstance();
        Document doc = Jsoup.parse(page(13));
        WDraw draw = new WDraw();
        net.findDrawBallsAndStarsValues(doc, draw);
        // Ball "5" comes back as "05", padded to two digits, and only the first five values count
        // as balls.
        assertEquals("05", draw.getBalls().get(0).getValue());
        assertEquals(5, draw.getBalls().size());
        assertEquals("11", draw.getStars().get(1).getValue());
        // The Joker+ number keeps its inner spaces as written on the page.
        assertEquals("1 234 567", net.findJokerPlusNumberValue(doc));
        net.findDrawWinningsNodes(doc, draw);
        assertEquals("1500000000", draw.getWinnings().get(0).getAmount());
        assertEquals("100", draw.getWinnings().get(12).getAmount());

        // With twelve rows the parser throws IllegalStateException; fail runs only if it returns
        // normally.
        try {
            net.findDrawWinningsNodes(Jsoup.parse(page(12)), new WDraw());
            fail("twelve amounts are not a whole draw");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void dateSlugUsesFrenchNamesWithoutAccentsAndFirstOfMonth() {
        EMNetResultsManager net = EMNetResultsManager.getInstance();
        // Weekday and month are written in French without accents, the day as a plain number
        // except the 1st, written "1er", all joined by hyphens.
        assertEquals("mardi-15-decembre-2026", net.formatForLink(2026, 12, 15));
        assertEquals("vendredi-1er-aout-2014", net.formatForLink(2014, 8, 1));
        assertEquals("mardi-3-fevrier-2026", net.formatForLink(2026, 2, 3));
    }

    @Test
    public void ticketsAreStoredWithGridsAndJokerPlusThenDeleted() {
        EMTicketDAO dao = new EMTicketDAO(RuntimeEnvironment.getApplication());
        EMTicket ticket = new EMTicket(1000L);
        ticket.setDrawDate("mardi 15/12/2026");
        ticket.setNbEmGrids(2);
        ticket.addGridToTicket(new EMGrid("Grille 1", "05 12 23 34 45", "03 11"));
        ticket.addGridToTicket(new EMGrid("Grille 2", "01 02 03 04 05", "01 02"));
        EMJokerPlus jp = new EMJokerPlus();
        jp.getGameTwo().setGamePlayed(true);
        jp.getGameTwo().setNumber("1234567");
        jp.getGameTwo().setBetValue(2);
        jp.getGameTwo().setOptionPlusOrLessOne(true);
        ticket.setEmJokerPlus(jp);
        // The first ticket has two grids and game two played with the plus-or-minus-one option.
        // The second has no grids and an EMJokerPlus with no game played.
        dao.storeEmTicket(ticket);
        EMTicket other = new EMTicket(2000L);
        other.setDrawDate("vendredi 11/12/2026");
        other.setEmJokerPlus(new EMJokerPlus());
        dao.storeEmTicket(other);

        // Ticket 1000, stored first, comes back first, with its id as a string and its grids in
        // the order they were added. The ticket whose Joker+ has no game played reads back with a
        // null Joker+.
        List<EMDTOTicket> all = dao.findAllTickets();
        assertEquals(2, all.size());
        EMDTOTicket first = all.get(0);
        assertEquals("1000", first.getTicketId());
        assertEquals(2, first.getGrids().size());
        assertEquals("01 02 03 04 05", first.getGrids().get(1).getBalls());
        assertEquals("1234567", first.getJokerPLus().getGameTwoNumber());
        assertNull(all.get(1).getJokerPLus());
        // The lookup matches the stored date string in full, weekday included.
        List<EMDTOTicket> ofTheDraw = dao.fetchTicketsByDrawDate("vendredi 11/12/2026");
        assertEquals(1, ofTheDraw.size());
        assertEquals("2000", ofTheDraw.get(0).getTicketId());

        // Rebuilding the model from the DTO keeps the date with its weekday and game two's option
        // flag.
        EMTicket rebuilt = dao.buildEmTicketFromDtoTicket(first);
        assertEquals("mardi 15/12/2026", rebuilt.getDrawDate());
        assertTrue(rebuilt.getEmJokerPlus().getGameTwo().isOptionPlusOrLessOne());

        // Deletion takes the id as a string and removes only that ticket.
        dao.deleteTicketById("1000");
        all = dao.findAllTickets();
        assertEquals(1, all.size());
        assertEquals("2000", all.get(0).getTicketId());
    }
}
