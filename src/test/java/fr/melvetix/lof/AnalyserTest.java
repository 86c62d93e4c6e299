/*
 * Robolectric tests that feed OCR-like strings to the ticket analysers: draw date, grid and Joker+
 * number, plus the ticket manager's grid count. The analyser is a singleton that keeps what it has
 * found across calls, so setUp resets it before each test. Dates are built relative to today, so
 * they stay inside or outside the checkable window whenever the tests run.
 */
package fr.melvetix.lof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ImageView;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.melvetix.lof.analyser.EMTicketAnalyser;
import fr.melvetix.lof.manager.EMTicketManager;
import fr.melvetix.lof.model.DrawDateResult;
import fr.melvetix.lof.model.EMGrid;
import fr.melvetix.lof.ui.UIManager;

/** The OCR text analysers: draw date, grid and Joker+ number. */
@RunWith(RobolectricTestRunner.class)
public class AnalyserTest {

    private final EMTicketAnalyser analyser = EMTicketAnalyser.getInstance();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The UI singleton gets throwaway views made on the test application before any analyser
        // is called.
        UIManager.getInstance().initUiHandler(new ImageView(app), new ImageView(app), new ImageView(app),
                new TextView(app), new TextView(app), new TextView(app), new TextView(app),
                new ImageView(app), new ImageView(app), new ImageView(app),
                new TextView(app), new TextView(app), new TextView(app), new TextView(app));
        // These resets clear whatever earlier tests left in the shared analyser.
        analyser.resetDrawDateAnalyser();
        analyser.resetGridAnalyser(false);
        analyser.resetJokerPlusNumberAnalyser();
    }

    /**
     * Goes back weeksBack weeks, then one day at a time to a Tuesday, formatted dd/MM/yyyy; on a
     * Thursday with weeksBack 1 that is seven days back and then two more, while a Tuesday start
     * stays where it is.
     */
    static String lastTuesday(int weeksBack) {
        DateTime d = new DateTime().minusWeeks(weeksBack);
        while (d.getDayOfWeek() != DateTimeConstants.TUESDAY) {
            d = d.minusDays(1);
        }
        return d.toString("dd/MM/yyyy");
    }

    @Test
    public void drawDateIsAcceptedOnlyOnItsRealWeekdayAndKeptUntilReset() {
        String date = lastTuesday(0);
        // All four are rejected: the wrong weekday, a lowercase day name, a trailing newline, and
        // an impossible 31 February.
        assertNull(analyser.analyseDrawDate("VENDREDI " + date).getDrawDateResult());
        assertNull(analyser.analyseDrawDate("mardi " + date).getDrawDateResult());
        assertNull(analyser.analyseDrawDate("MARDI " + date + "\n").getDrawDateResult());
        assertNull(analyser.analyseDrawDate("MARDI 31/02/2026").getDrawDateResult());

        DrawDateResult result = analyser.analyseDrawDate("MARDI " + date);
        // The accepted result puts the day name in lower case.
        assertEquals("mardi " + date, result.getDrawDateResult());
        assertTrue(result.isWinningsCheckable());
        // kept: another date is ignored until the analyser is reset
        assertEquals("mardi " + date, analyser.analyseDrawDate("MARDI " + lastTuesday(1)).getDrawDateResult());
    }

    @Test
    public void drawDateOlderThanNinetyDaysIsNotCheckable() {
        // Twenty weeks back is 140 days, beyond the ninety days in the test name, so the date is
        // read but is not checkable.
        DrawDateResult result = analyser.analyseDrawDate("MARDI " + lastTuesday(20));
        assertEquals("mardi " + lastTuesday(20), result.getDrawDateResult());
        assertFalse(result.isWinningsCheckable());
    }

    @Test
    public void gridFieldsCombineAcrossFramesWithOReadAsZero() {
        // No single frame gives a grid, but their parts add up: grid id 2 comes from the second
        // frame, the numbers from the first two, and the stars from the third, where the O in 1O
        // is read as a zero.
        assertNull(analyser.analyseGrid("Grille 1\nN° : 05 12 23 34 45"));
        assertNull(analyser.analyseGrid("Grille 2\nN° : 05 12 23 34 45\nrien"));
        EMGrid grid = analyser.analyseGrid("bruit\nbruit\nETOILES 1O 02");
        assertEquals(2, grid.getGridId());
        assertEquals("05 12 23 34 45", grid.getGridNumbers());
        assertEquals("10 02", grid.getGridChanceNumbers());

        analyser.resetGridAnalyser(false);
        // After a reset, frames with 51 among the numbers and 12 among the stars, or with a + in
        // place of a digit, give no grid.
        assertNull(analyser.analyseGrid("Grille 1\nN° : 05 12 23 34 51\n03 12"));
        assertNull(analyser.analyseGrid("Grille 1\nN° : 05 12 +3 34 45\n03 11"));
    }

    @Test
    public void ticketTakesNoGridPastItsCount() {
        EMTicketManager tm = EMTicketManager.getInstance();
        // For a ticket of one grid, the first grid completes the ticket, and a second grid gets
        // state id 3 and is not counted.
        tm.initGridCountToScan(1);
        assertTrue(tm.isEMTicketCompleted(new EMGrid("Grille 1", "05 12 23 34 45", "03 11")).isTicketCompleted());
        assertEquals(3, tm.isEMTicketCompleted(new EMGrid("Grille 2", "01 02 03 04 05", "06 07")).getGridStateId());
        assertEquals(1, tm.findGridCountScanned());
    }

    @Test
    public void jokerPlusNumberTakesTheLastMatchingLineOfAtMostThree() {
        // More than three matching lines, or a number missing a digit, give nothing; among up to
        // three matching lines the last one is returned.
        assertNull(analyser.analyseJokerPlusNumberGame("1 234 567\n2 345 678\n3 456 789\n4 567 890"));
        assertNull(analyser.analyseJokerPlusNumberGame("1 234 56"));
        assertEquals("2 345 678", analyser.analyseJokerPlusNumberGame("1 234 567\n2 345 678\nfin"));
        // Reset before the next case, where a leading letter stays part of the returned number.
        analyser.resetJokerPlusNumberAnalyser();
        assertEquals("N 1 234 567", analyser.analyseJokerPlusNumberGame("N 1 234 567"));
    }
}
