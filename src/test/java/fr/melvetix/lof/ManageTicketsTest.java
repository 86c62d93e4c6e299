/*
 * Drives the stored-ticket screen under a French locale: tickets are written through the
 * application's store method, the activity is built and clicked through, and results are read back
 * from visible TextViews, from row counts in the app's SQLite tables and from the intents the
 * activity starts. The texts and rows helpers turn the view tree and the database into values the
 * assertions can check. The winnings test also reads back what the screen loaded into the
 * EMTicketManager singleton. The last test works on the virtual ticket manager alone, on a bare
 * LinearLayout, to check that it replaces grid views and hides Joker+ rows.
 */
package fr.melvetix.lof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import fr.melvetix.lof.manager.EMRawVirtualTicketManager;
import fr.melvetix.lof.manager.EMTicketManager;
import fr.melvetix.lof.model.EMGrid;
import fr.melvetix.lof.model.EMJokerPlus;
import fr.melvetix.lof.model.EMTicket;
import fr.melvetix.lof.tests.DatePickerActivity;
import fr.melvetix.lof.ui.VirtualGamesLayout;
import fr.melvetix.lof.ui.VirtualGridLayout;

/** The stored tickets screen, and the screens that only open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class ManageTicketsTest {

    /** Stores a ticket as the scan screen does on completion. */
    private static void store(long id, String drawDate, String balls) {
        // Each stored ticket has one grid with stars "03 11" and a Joker+ whose game one is played
        // with bet value 2; the first test reads that 2 back after loading the ticket for its
        // winnings.
        EMTicket ticket = new EMTicket(id);
        ticket.setDrawDate(drawDate);
        ticket.setNbEmGrids(1);
        ticket.addGridToTicket(new EMGrid("Grille 1", balls, "03 11"));
        EMJokerPlus jp = new EMJokerPlus();
        jp.getGameOne().setGamePlayed(true);
        jp.getGameOne().setNumber("1234567");
        jp.getGameOne().setBetValue(2);
        ticket.setEmJokerPlus(jp);
        ((EMApplication) RuntimeEnvironment.getApplication()).storeEmTicket(ticket);
    }

    /**
     * Walks the view tree depth first. A TextView adds its text plus one space, a ViewGroup adds
     * what its children give, and any other view adds the empty string. Assertions then search
     * this text with contains, so the layout's nesting order does not matter.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /**
     * Counts the rows of the named table in the database file "dataEmfr2", opened through the
     * application context with mode 0. The delete step uses it to see that the ticket's grid and
     * Joker+ rows went with it.
     */
    private static long rows(String table) {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("dataEmfr2", 0, null);
        return DatabaseUtils.queryNumEntries(db, table);
    }

    @Test
    public void browseStoredTicketsDeleteOneAndCheckTheWinningsOfAnother() {
        // Two tickets with distinct ids and dates, so the counter reads position 1 of 2 total.
        store(1000L, "vendredi 11/12/2026", "01 07 19 28 50");
        store(2000L, "mardi 15/12/2026", "05 12 23 34 45");
        ManageMyTicketsActivity mmt = Robolectric.buildActivity(ManageMyTicketsActivity.class).setup().get();
        View ticket = mmt.findViewById(R.id.virtual_tiket_analysis);
        assertEquals("1", ((TextView) mmt.findViewById(R.id.tv_nb_tickets)).getText().toString());
        assertEquals("2", ((TextView) mmt.findViewById(R.id.tv_nb_all_tickets)).getText().toString());
        assertTrue(texts(ticket), texts(ticket).contains("15/12/2026")); // the newest first

        // Two increments from position 1 end at 2, not at 3 or back at 1, and two decrements from
        // 2 end at 1, so the position is held between 1 and the ticket count at both ends.
        mmt.findViewById(R.id.inc_ticket_button).performClick();
        mmt.findViewById(R.id.inc_ticket_button).performClick();
        assertEquals("2", ((TextView) mmt.findViewById(R.id.tv_nb_tickets)).getText().toString());
        assertTrue(texts(ticket).contains("11/12/2026"));
        mmt.findViewById(R.id.dec_ticket_button).performClick();
        mmt.findViewById(R.id.dec_ticket_button).performClick();
        assertEquals("1", ((TextView) mmt.findViewById(R.id.tv_nb_tickets)).getText().toString());

        // The ticket at position 1, dated 15/12/2026, is the one deleted, since the reopened
        // screen shows 11/12/2026. Idling the main looper lets work posted after the confirmation
        // run before the tables are counted; each table keeps the other ticket's single row.
        mmt.findViewById(R.id.btn_ticket_del).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows("tickets"));
        assertEquals(1, rows("grids"));
        assertEquals(1, rows("joker_plus"));
        // After a deletion the screen starts a new copy of itself, and the test builds that copy
        // from the same intent, so any extras it carries reach the new instance.
        Intent reopened = shadowOf(mmt).getNextStartedActivity();
        assertEquals(ManageMyTicketsActivity.class.getName(), reopened.getComponent().getClassName());

        ManageMyTicketsActivity again = Robolectric.buildActivity(ManageMyTicketsActivity.class, reopened).setup().get();
        assertTrue(texts(again.findViewById(R.id.virtual_tiket_analysis)).contains("11/12/2026"));
        // Checking winnings loads the shown ticket into EMTicketManager and passes its date
        // without the weekday as extra "rdd"; grid id 1 and bet value 2 come from what store
        // wrote.
        again.findViewById(R.id.btn_ticket_check_winnings).performClick();
        Intent winnings = shadowOf(again).getNextStartedActivity();
        assertEquals(WinningsActivity.class.getName(), winnings.getComponent().getClassName());
        assertEquals("11/12/2026", winnings.getStringExtra("rdd"));
        assertEquals("01 07 19 28 50", EMTicketManager.getInstance().findGridById(1).getGridNumbers());
        assertEquals(2, EMTicketManager.getInstance().getEmTicket().getEmJokerPlus().getGameOne().getBetValue());
    }

    @Test
    public void withoutTicketsTheEmptyPanelShowsAndQuitGoesToTheStartScreen() {
        // With nothing stored, the no-ticket panel is visible and the ticket panel is GONE.
        ManageMyTicketsActivity mmt = Robolectric.buildActivity(ManageMyTicketsActivity.class).setup().get();
        assertEquals(View.VISIBLE, mmt.findViewById(R.id.rl_no_ticket).getVisibility());
        assertEquals(View.GONE, mmt.findViewById(R.id.rl_ticket_ok).getVisibility());
        mmt.findViewById(R.id.quitManageTickets).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(mmt).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void remainingScreensOpen() {
        // This screen shows a progress dialog while it works. waitFor idles the main looper until
        // the dialog closes, and its InterruptedException is rethrown as an AssertionError because
        // the test method declares no checked exceptions.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WinningsForTicketActivity.class).putExtra("rdd", "15/12/2026");
        WinningsForTicketActivity w = Robolectric.buildActivity(WinningsForTicketActivity.class, intent).setup().get();
        try {
            ScanTest.waitFor(() -> !w.mProgressDialog.isShowing());
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        DatePickerActivity picker = Robolectric.buildActivity(DatePickerActivity.class).setup().get();
        assertTrue(picker.findViewById(R.id.datePicker1) != null);

        Intent about = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class).putExtra("requested_page_key", "about.html");
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, about).setup().get();
        assertEquals("file:///android_asset/about.html", shadowOf((WebView) help.findViewById(R.id.help_contents)).getLastLoadedUrl());
        help.findViewById(R.id.done_button).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void virtualTicketUpdatesTheShownGridAndHidesAnOptionNoLongerPlayed() {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        android.widget.LinearLayout ticket = new android.widget.LinearLayout(ctx);
        EMRawVirtualTicketManager manager = new EMRawVirtualTicketManager(ctx, new android.widget.ScrollView(ctx), ticket, 3);
        manager.updateGrid(new EMGrid("Grille 2", "05 12 23 34 45", "03 11"));
        manager.updateGrid(new EMGrid("Grille 3", "05 12 23 34 45", "03 11"));
        manager.smartGridSort(); // an empty slot now comes before grid 2
        // Grid 2 is updated again after the sort moved it. The count below must find one grid-2
        // view, so the update replaces the existing view instead of adding a second one.
        manager.updateGrid(new EMGrid("Grille 2", "01 02 03 04 05", "06 07"));
        int shown = 0;
        VirtualGamesLayout games = null;
        // Counts VirtualGridLayout children whose grid id is 2 and keeps the last
        // VirtualGamesLayout seen; games stays null if there is none, and the visibility checks
        // below would then throw.
        for (int i = 0; i < ticket.getChildCount(); i++) {
            View child = ticket.getChildAt(i);
            shown += child instanceof VirtualGridLayout && ((VirtualGridLayout) child).getGridId() == 2 ? 1 : 0;
            games = child instanceof VirtualGamesLayout ? (VirtualGamesLayout) child : games;
        }
        assertEquals(1, shown);

        EMJokerPlus jp = new EMJokerPlus();
        jp.getGameOne().setGamePlayed(true);
        jp.getGameOne().setNumber("1234567");
        jp.getGameOne().setOptionPlusOrLessOne(true);
        // The same EMJokerPlus is sent twice: with the plus-or-minus-one option set, TrOnePM is
        // VISIBLE, and after clearing it, GONE, so updateJokerPlus also hides rows and does not
        // only show them.
        manager.updateJokerPlus(jp);
        assertEquals(View.VISIBLE, games.getTrOnePM().getVisibility());
        jp.getGameOne().setOptionPlusOrLessOne(false);
        manager.updateJokerPlus(jp);
        assertEquals(View.GONE, games.getTrOnePM().getVisibility());
    }
}
