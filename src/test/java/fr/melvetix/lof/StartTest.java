/*
 * Robolectric tests of the licence dialog on the launcher and of the start screen, run once with a
 * reachable results server and once with a port where nothing listens. pointProvidersAtServer must
 * run before an activity is built, because it sets the two system properties named by the provider
 * managers. The static server it creates is reused by later calls, including those from
 * WinningsTest. The screen tests wait for the bottom toolbar to become visible through
 * ScanTest.waitFor before they read the draw views. shows compares an ImageView's bitmap with one
 * drawn again by BitmapUtils.
 */
package fr.melvetix.lof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import fr.melvetix.lof.manager.TtsManager;
import fr.melvetix.lof.utils.BitmapUtils;
import fr.melvetix.pvd.fdj.manager.EMFdjUrlEncryptorManager;
import fr.melvetix.pvd.net.manager.EMNetResultsManager;
import results.ResultsServer;

/** The licence gate and the start screen with the latest draw. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class StartTest {

    /**
     * Created on the first call with true and not closed here, so every later call in the same JVM
     * reuses its port and its draws file.
     */
    private static ResultsServer server;

    /** Points both providers at this machine's results stand-in, or at a port where nothing listens. */
    static void pointProvidersAtServer(boolean listening) throws IOException {
        int port;
        if (listening) {
            if (server == null) {
                // Port 0 makes the server take any free port, and port() reports which one it got.
                server = new ResultsServer(0, "stubs/results/draws.txt");
            }
            port = server.port();
        } else {
            // Binding port 0 and closing the socket at once yields a port that was free a moment
            // ago. The URLs below then point at it with nothing listening, so connections fail.
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
        }
        // Both providers share one host and port and differ only by path, /json and /page/, so a
        // single server answers both.
        System.setProperty(EMFdjUrlEncryptorManager.URL_PROPERTY, "http://127.0.0.1:" + port + "/json");
        System.setProperty(EMNetResultsManager.URL_PROPERTY, "http://127.0.0.1:" + port + "/page/");
    }

    /** Whether the view shows the picture with that number drawn on it. */
    static boolean shows(View view, int picture, String number) {
        // Bitmap.sameAs compares dimensions, config and pixels. The size 16 and the flag true must
        // therefore match how the screen drew the ball, or shows returns false. The casts on the
        // next line throw if the view is not an ImageView holding a BitmapDrawable.
        Bitmap expected = BitmapUtils.drawTextToBitmap(view.getContext().getApplicationContext(), picture, number, 16, true);
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().sameAs(expected);
    }

    @Test
    public void launcherRefusesTheLicenceAndOffersToBuyOrExit() {
        // setup runs the activity through create, start and resume. The licence dialog is then the
        // latest dialog created.
        LvlActivity lvl = Robolectric.buildActivity(LvlActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Licence", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click only posts work. Idling the main looper runs it, so the started intent and the
        // finishing state can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(lvl).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().endsWith("id=fr.melvetix.lof"));
        assertTrue(lvl.isFinishing());

        // A fresh launcher is needed for the negative button, and getLatestDialog now returns this
        // second launcher's dialog.
        LvlActivity other = Robolectric.buildActivity(LvlActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());
        // Exiting starts nothing, so no store intent is queued.
        assertEquals(null, shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void startScreenShowsTheLatestDrawFromTheProvider() throws Exception {
        pointProvidersAtServer(true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // first launch: what's new, then the speech engine check (the latest comes first here)
        Intent check = shadowOf(start).getNextStartedActivity();
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
        Intent help = shadowOf(start).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // The help screen is told which page to open through the requested_page_key extra.
        assertEquals("whatsnew.html", help.getStringExtra("requested_page_key"));

        // The bottom toolbar showing is the signal that loading has ended. Before that, the
        // connection panels can still be in their initial state.
        ScanTest.waitFor(() -> start.findViewById(R.id.tl_bottom_tb).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, start.findViewById(R.id.rl_conn_ok).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.rl_no_conn).getVisibility());
        // Upper-casing makes the check independent of how the date label is capitalised.
        assertEquals("MARDI 15 DÉCEMBRE 2026", ((TextView) start.findViewById(R.id.tv_lbl_conn_ok)).getText().toString().toUpperCase());
        assertTrue(shows(start.findViewById(R.id.iv_up_res_ball_1), R.drawable.stock_draw_sphere_red_48, "5"));
        assertTrue(shows(start.findViewById(R.id.iv_up_res_ball_5), R.drawable.stock_draw_sphere_red_48, "45"));
        assertTrue(shows(start.findViewById(R.id.iv_up_res_star_2), R.drawable.grid_star_on, "11"));

        // Tapping the details label shows the prize table, in which the Joker+ number and the rank
        // amounts are checked.
        start.findViewById(R.id.tv_lbl_draw_details).performClick();
        assertEquals(View.VISIBLE, start.findViewById(R.id.svJpb).getVisibility());
        assertEquals("1 234 567", ((TextView) start.findViewById(R.id.tv_val_joker_plus)).getText().toString());
        // French number formatting may separate thousands with U+00A0 or U+202F depending on the
        // platform data. Both are turned into plain spaces so the comparison holds either way.
        assertEquals("15 000 000 €", ((TextView) start.findViewById(R.id.tv_w_d_1)).getText().toString().replaceAll("[\u00a0\u202f]", " "));
        assertEquals("4 €", ((TextView) start.findViewById(R.id.tv_w_d_13)).getText().toString());

        // text-to-speech with French: scanning is offered
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRENCH);
        // The check intent is answered with RESULT_OK. The test then takes the last TextToSpeech
        // instance and fires its init listener by hand with SUCCESS.
        shadowOf(start).receiveResult(check, Activity.RESULT_OK, new Intent());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(start.findViewById(R.id.dialogButtonScanTicket).isEnabled());
        start.findViewById(R.id.dialogButtonScanTicket).performClick();
        assertEquals(ChooseGridsNbActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        start.findViewById(R.id.dialogButtonMyWinnings).performClick();
        assertEquals(start.getString(R.string.lbl_free_version_unavailable),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void startScreenWithoutConnectionShowsItsPanel() throws Exception {
        pointProvidersAtServer(false);
        // The controller is kept so the screen can be destroyed later in the test.
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity start = controller.get();
        ScanTest.waitFor(() -> start.findViewById(R.id.tl_bottom_tb).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, start.findViewById(R.id.rl_no_conn).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.rl_conn_ok).getVisibility());

        // text-to-speech without French: scanning is not offered, and nothing is spoken
        ScanTest.speakThroughStartScreenEngine();
        // As in the test above, the first intent taken back is the speech data check, and it is
        // answered here. French was not registered, so after init the scan button must stay
        // disabled.
        shadowOf(start).receiveResult(shadowOf(start).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertFalse(start.findViewById(R.id.dialogButtonScanTicket).isEnabled());
        // commit writes synchronously, so the voice-help preference is set before speakOut runs.
        PreferenceManager.getDefaultSharedPreferences(start).edit().putBoolean("preferences_help_voice", true).commit();
        TtsManager.getInstance().speakOut("Bonjour");

        start.findViewById(R.id.btn_bottom_left).performClick(); // restart: the screen opens again
        // Restarting queues a new StartActivity and finishes this one, checked on the next line.
        assertEquals(StartActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
        // destroy runs onDestroy. The assertion after it expects that no dialog created during the
        // test is still showing.
        controller.destroy(); // the ad countdown ends with the screen
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        StartActivity other = Robolectric.buildActivity(StartActivity.class).setup().get();
        other.findViewById(R.id.btn_bottom_right).performClick(); // quit, once confirmed
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming quit sends the task to the back instead of finishing, unlike the winnings
        // screen.
        assertTrue(shadowOf(other).isTaskMovedToBack());
    }
}
