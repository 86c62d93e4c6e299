/*
 * Robolectric tests of the winnings screen. open fills the EMTicketManager singleton with one grid
 * for a draw date and builds WinningsActivity with that date in the rdd extra. shown waits until
 * the bottom toolbar is visible before any result view is read. Each test first calls
 * StartTest.pointProvidersAtServer, so the data comes from the shared results server or from a
 * port where nothing listens. The dates pick the case: the latest draw, the one before, an older
 * one served by the page provider, or a future one. Reflection reaches the activity's private
 * sound manager to check that the jingle plays.
 */
package fr.melvetix.lof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

import fr.melvetix.lof.manager.EMTicketManager;
import fr.melvetix.lof.manager.sound.DrawResultSoundManager;
import fr.melvetix.lof.model.EMGrid;
import fr.melvetix.lof.model.EMJokerPlus;

/** The winnings screen for a ticket's draw date, from both providers of the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class WinningsTest {

    private static WinningsActivity open(String rawDate, String balls, String stars) {
        // the device's media player knows the app's sounds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        EMTicketManager tm = EMTicketManager.getInstance();
        // One grid is counted and exactly one is added, followed by an empty Joker+.
        tm.initGridCountToScan(1);
        tm.addDrawDateToTicket("x " + rawDate, rawDate, true);
        tm.addGridToTicket(new EMGrid("Grille 1", balls, stars));
        tm.storeJokerPlus(new EMJokerPlus());
        tm.saveTicketScannedTimestamp();
        // The screen gets the raw draw date through the rdd extra, the same key that the refresh
        // test reads back.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WinningsActivity.class).putExtra("rdd", rawDate);
        WinningsActivity w = Robolectric.buildActivity(WinningsActivity.class, intent).setup().get();
        return w;
    }

    private static String text(WinningsActivity w, int id) {
        // No-break spaces from French number formatting become plain spaces, so amounts compare as
        // "15 €".
        return ((TextView) w.findViewById(id)).getText().toString().replaceAll("[\u00a0\u202f]", " ");
    }

    private static WinningsActivity shown(WinningsActivity w) throws InterruptedException {
        ScanTest.waitFor(() -> w.findViewById(R.id.tl_bottom_tb).getVisibility() == View.VISIBLE);
        return w;
    }

    @Test
    public void winningTicketOnTheLatestDrawShowsItsAmount() throws Exception {
        StartTest.pointProvidersAtServer(true);
        // A 3+1 grid is rank 9, and 15 € is that rank's amount on the served draw.
        WinningsActivity w = shown(open("15/12/2026", "05 12 23 01 02", "03 04")); // 3+1: rank 9
        assertEquals(View.VISIBLE, w.findViewById(R.id.rl_conn_ok).getVisibility());
        assertEquals(w.getString(R.string.em_lbl_congrats), text(w, R.id.tv_lbl_win_title));
        assertEquals("15 €", text(w, R.id.tv_lbl_win_amount));
        assertEquals(View.GONE, w.findViewById(R.id.ll_jp_uknown).getVisibility());
        // the winning jingle plays
        Field sounds = WinningsActivity.class.getDeclaredField("drawResultSoundManager");
        sounds.setAccessible(true);
        Field player = DrawResultSoundManager.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        assertTrue(((MediaPlayer) player.get(sounds.get(w))).isPlaying());
    }

    @Test
    public void losingTicketOnTheDrawBefore() throws Exception {
        StartTest.pointProvidersAtServer(true);
        WinningsActivity w = shown(open("11/12/2026", "05 12 23 34 45", "03 11"));
        assertEquals(w.getString(R.string.em_lbl_sorry), text(w, R.id.tv_lbl_win_title));
        // A losing grid hides the amount label rather than showing zero.
        assertEquals(View.GONE, w.findViewById(R.id.tv_lbl_win_amount).getVisibility());

        w.findViewById(R.id.dialogButtonManageTickets).performClick();
        assertEquals(w.getString(R.string.lbl_free_version_unavailable),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        w.findViewById(R.id.btn_bottom_left).performClick(); // refresh
        // Refresh reopens the screen for the same date and finishes the current one.
        assertEquals("11/12/2026", shadowOf(w).getNextStartedActivity().getStringExtra("rdd"));
        assertTrue(w.isFinishing());

        WinningsActivity other = shown(open("11/12/2026", "05 12 23 34 45", "03 11"));
        other.findViewById(R.id.btn_bottom_right).performClick(); // quit, once confirmed
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // On this screen, a confirmed quit finishes the activity, while the start screen moves its
        // task to the back.
        assertTrue(other.isFinishing());
    }

    @Test
    public void olderDrawComesFromTheWebPageWithoutJokerPlus() throws Exception {
        StartTest.pointProvidersAtServer(true);
        // 08/12 is older than both draws of the JSON provider, so by this test's name it is read
        // from the web page provider, which has no Joker+ data. That is why the unknown Joker+
        // panel shows.
        WinningsActivity w = shown(open("08/12/2026", "03 14 22 36 41", "05 08")); // 5+2
        assertEquals(w.getString(R.string.em_lbl_congrats), text(w, R.id.tv_lbl_win_title));
        assertEquals("18 000 000 €", text(w, R.id.tv_lbl_win_amount));
        assertEquals(View.VISIBLE, w.findViewById(R.id.ll_jp_uknown).getVisibility());
    }

    @Test
    public void drawAfterTheLatestIsAFutureDraw() throws Exception {
        StartTest.pointProvidersAtServer(true);
        WinningsActivity w = shown(open("18/12/2026", "05 12 23 34 45", "03 11"));
        assertEquals(View.VISIBLE, w.findViewById(R.id.rl_no_conn).getVisibility());
        // A date after the latest draw uses the no-connection panel with its own future-draw
        // label.
        assertEquals(w.getString(R.string.em_res_ko_3_a), text(w, R.id.tv_lbl_no_conn_1));
    }

    @Test
    public void withoutServerTheNoConnectionLabelsShow() throws Exception {
        StartTest.pointProvidersAtServer(false);
        WinningsActivity w = shown(open("15/12/2026", "05 12 23 34 45", "03 11"));
        assertEquals(View.VISIBLE, w.findViewById(R.id.rl_no_conn).getVisibility());
        // With nothing listening on the port, the first no-connection label differs from the one
        // for a future draw.
        assertEquals(w.getString(R.string.em_res_ko_1_a), text(w, R.id.tv_lbl_no_conn_1));
    }
}
