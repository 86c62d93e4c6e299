package fr.melvetix.lof;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import fr.melvetix.lof.manager.EMTicketManager;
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
        tm.initGridCountToScan(1);
        tm.addDrawDateToTicket("x " + rawDate, rawDate, true);
        tm.addGridToTicket(new EMGrid("Grille 1", balls, stars));
        tm.storeJokerPlus(new EMJokerPlus());
        tm.saveTicketScannedTimestamp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WinningsActivity.class).putExtra("rdd", rawDate);
        WinningsActivity w = Robolectric.buildActivity(WinningsActivity.class, intent).setup().get();
        return w;
    }

    private static String text(WinningsActivity w, int id) {
        return ((TextView) w.findViewById(id)).getText().toString().replaceAll("[\u00a0\u202f]", " ");
    }

    private static WinningsActivity shown(WinningsActivity w) throws InterruptedException {
        ScanTest.waitFor(() -> w.findViewById(R.id.tl_bottom_tb).getVisibility() == View.VISIBLE);
        return w;
    }

    @Test
    public void winningTicketOnTheLatestDrawShowsItsAmount() throws Exception {
        StartTest.pointProvidersAtServer(true);
        WinningsActivity w = shown(open("15/12/2026", "05 12 23 01 02", "03 04")); // 3+1: rank 9
        assertEquals(View.VISIBLE, w.findViewById(R.id.rl_conn_ok).getVisibility());
        assertEquals(w.getString(R.string.em_lbl_congrats), text(w, R.id.tv_lbl_win_title));
        assertEquals("15 €", text(w, R.id.tv_lbl_win_amount));
        assertEquals(View.GONE, w.findViewById(R.id.ll_jp_uknown).getVisibility());
    }

    @Test
    public void losingTicketOnTheDrawBefore() throws Exception {
        StartTest.pointProvidersAtServer(true);
        WinningsActivity w = shown(open("11/12/2026", "05 12 23 34 45", "03 11"));
        assertEquals(w.getString(R.string.em_lbl_sorry), text(w, R.id.tv_lbl_win_title));
        assertEquals(View.GONE, w.findViewById(R.id.tv_lbl_win_amount).getVisibility());
    }

    @Test
    public void olderDrawComesFromTheWebPageWithoutJokerPlus() throws Exception {
        StartTest.pointProvidersAtServer(true);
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
        assertEquals(w.getString(R.string.em_res_ko_3_a), text(w, R.id.tv_lbl_no_conn_1));
    }

    @Test
    public void withoutServerTheNoConnectionLabelsShow() throws Exception {
        StartTest.pointProvidersAtServer(false);
        WinningsActivity w = shown(open("15/12/2026", "05 12 23 34 45", "03 11"));
        assertEquals(View.VISIBLE, w.findViewById(R.id.rl_no_conn).getVisibility());
        assertEquals(w.getString(R.string.em_res_ko_1_a), text(w, R.id.tv_lbl_no_conn_1));
    }
}
