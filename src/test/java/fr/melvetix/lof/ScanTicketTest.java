/*
 * Reads a whole two-grid ticket through the camera: the date, each grid, the Joker+ bet dialog and
 * the Joker+ number, each recognised by the OCR engine from frames rendered by the ScanTest
 * helpers. Each result is confirmed with the bottom-left button or changed first through the
 * bottom-center correction dialogs. Finishing the ticket stores it through EMTicketDAO and starts
 * WinningsActivity with the raw date. The other tests cover the duplicate-grid alert, the back key
 * and date reset, resizing the framing rectangle, the virtual ticket toggle, abandoning the ticket
 * and the settings menu.
 */
package fr.melvetix.lof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;

import fr.melvetix.lof.db.dao.EMTicketDAO;
import fr.melvetix.lof.db.dto.EMDTOTicket;
import fr.melvetix.lof.manager.EMTicketManager;

/** A whole ticket read through the camera, its corrections, and the scan screen's settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR-w800dp-h480dp")
public class ScanTicketTest {

    /**
     * Last Tuesday in dd/MM/yyyy form; readDate shows it on the frame as "MARDI " followed by this
     * value.
     */
    private final String date = AnalyserTest.lastTuesday(0);
    private CaptureActivity activity;
    private Camera camera;

    @Before
    public void openScanScreen() throws Exception {
        ScanTest.installLanguageData(true);
        ScanTest.speakThroughStartScreenEngine();
        activity = ScanTest.openScanScreen(2);
        camera = ScanTest.startCamera(activity);
    }

    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Confirms the result on screen; idling lets the work the screen posts afterwards run before
     * the next step.
     */
    private void validate() {
        activity.findViewById(R.id.btn_bottom_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the newest dialog. Nested ball, star and digit dialogs replace it as the newest, so
     * a caller keeps this reference to press the outer dialog's OK later.
     */
    private Dialog correct() {
        activity.findViewById(R.id.btn_bottom_center).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Done once the date line is no longer empty.
     */
    private void readDate() throws Exception {
        ScanTest.read(activity, camera, () -> shown(R.id.tv_res_three).length() > 0, "MARDI " + date);
    }

    /**
     * Renders the three lines a grid shows on paper and waits until the heading "Grille " plus the
     * id is displayed.
     */
    private void readGrid(String id, String numbers, String stars) throws Exception {
        ScanTest.read(activity, camera, () -> shown(R.id.tv_res_one).equals("Grille " + id),
                "Grille " + id, "N° : " + numbers, stars);
    }

    /** The Joker+ bet dialog: one game played, with 1 €; the 2 € box can't leave it without a bet. */
    private void betOn(String game) {
        // The radio button marks the chosen game as played. Afterwards the summary shows OUI for
        // that game and NON for the other, with 1€ as the bet, and validating moves on to reading
        // the Joker+ number.
        Dialog bet = ShadowDialog.getLatestDialog();
        ((RadioButton) bet.findViewById(game.equals("One") ? R.id.rbYesGameOne : R.id.rbYesGameTwo)).setChecked(true);
        CheckBox one = (CheckBox) bet.findViewById(game.equals("One") ? R.id.cbOneEuroGameOne : R.id.cbOneEuroGameTwo);
        CheckBox two = (CheckBox) bet.findViewById(game.equals("One") ? R.id.cbTwoEuroGameOne : R.id.cbTwoEuroGameTwo);
        assertTrue(one.isChecked());
        two.setChecked(true);
        assertFalse(one.isChecked());
        two.setChecked(false);
        assertTrue(one.isChecked());
        bet.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals(game.equals("One") ? "OUI" : "NON", shown(R.id.tv_jp_go_val_res));
        assertEquals(game.equals("One") ? "NON" : "OUI", shown(R.id.tv_jp_gt_val_res));
        assertEquals("1€", shown(game.equals("One") ? R.id.tv_jp_go_bvv_res : R.id.tv_jp_gt_bvv_res));
        validate();
    }

    /**
     * Every test stores at most one ticket, so anything other than exactly one row fails here.
     */
    private EMDTOTicket storedTicket() {
        List<EMDTOTicket> all = new EMTicketDAO(RuntimeEnvironment.getApplication()).findAllTickets();
        assertEquals(1, all.size());
        return all.get(0);
    }

    @Test
    public void twoGridTicketWithOneJokerPlusGameIsStoredAndItsWinningsOpen() throws Exception {
        // Steps run date, grid 1, grid 2, bet, then number; after the first grid the status reads
        // 1 of 2 grids resolved.
        readDate();
        validate();
        readGrid("1", "05 12 23 34 45", "03 11");
        assertEquals("1/2 grilles résolues", shown(R.id.status_ticket_grids_completion_status));
        validate();
        readGrid("2", "01 02 03 04 05", "06 07");
        validate();
        betOn("One");
        // The number is recognised and shown with spaces, "1 234 567", but stored as "1234567".
        ScanTest.read(activity, camera, () -> shown(R.id.tv_res_three).equals("1 234 567"), "1 234 567");
        validate();
        assertEquals("JEU 1 : OUI", shown(R.id.tvCurrentStatus1));
        assertEquals("JEU 2 : NON", shown(R.id.tvCurrentStatus2));

        EMDTOTicket stored = storedTicket();
        assertEquals("mardi " + date, stored.getDrawDate());
        assertEquals(2, stored.getGrids().size());
        assertEquals("05 12 23 34 45", stored.getGrids().get(0).getBalls());
        assertEquals("06 07", stored.getGrids().get(1).getStars());
        assertEquals("1234567", stored.getJokerPLus().getGameOneNumber());
        assertEquals(1, stored.getJokerPLus().getGameOneBetValue());
        // The unplayed game's number is stored as the empty string, not as null.
        assertEquals("", stored.getJokerPLus().getGameTwoNumber());
        // After the last validation the screen starts WinningsActivity with the raw date and
        // finishes itself.
        Intent winnings = shadowOf(activity).getNextStartedActivity();
        assertEquals(WinningsActivity.class.getName(), winnings.getComponent().getClassName());
        assertEquals(date, winnings.getStringExtra("rdd"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void correctionsOfDateBallStarAndJokerPlusDigitReachTheTicket() throws Exception {
        readDate();
        // The Friday four days before the parsed Tuesday, for example Tuesday 15/12/2026 gives
        // Friday 11/12/2026.
        DateTime friday = DateTimeFormat.forPattern("dd/MM/yyyy").parseDateTime(date).minusDays(4);
        // first a date past 90 days, kept once confirmed: winnings not checkable
        Dialog dateDialog = correct();
        // Twenty weeks back is 140 days; the date dialog's OK raises a confirmation, and its
        // positive button keeps the date while winnings stop being checkable.
        DateTime old = friday.minusWeeks(20);
        ((DatePicker) dateDialog.findViewById(R.id.datePicker1)).updateDate(old.getYear(), old.getMonthOfYear() - 1, old.getDayOfMonth());
        dateDialog.findViewById(R.id.dialogButtonOK).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(EMTicketManager.getInstance().isTicketWinningsCheckable());
        // A second correction to the recent Friday enables OK, shows "vendredi" with the date, and
        // makes winnings checkable again, so each correction recomputes the flag.
        dateDialog = correct();
        ((DatePicker) dateDialog.findViewById(R.id.datePicker1))
                .updateDate(friday.getYear(), friday.getMonthOfYear() - 1, friday.getDayOfMonth());
        assertTrue(dateDialog.findViewById(R.id.dialogButtonOK).isEnabled());
        dateDialog.findViewById(R.id.dialogButtonOK).performClick();
        String corrected = "vendredi " + friday.toString("dd/MM/yyyy");
        assertEquals(corrected, shown(R.id.tv_res_three));
        validate();
        assertEquals(corrected, EMTicketManager.getInstance().retrieveDrawDate());
        assertEquals(friday.toString("dd/MM/yyyy"), EMTicketManager.getInstance().retrieveRawDrawDate());
        assertTrue(EMTicketManager.getInstance().isTicketWinningsCheckable());

        readGrid("1", "05 12 23 34 45", "03 11");
        // The grid dialog stays open while the ball and star dialogs open over it. Each up or down
        // press steps a value by one, and the grid dialog's OK writes the result to the screen and
        // to EMTicketManager.
        Dialog gridDialog = correct();
        gridDialog.findViewById(R.id.iv_scan_res_ball_5).performClick(); // 45 -> 46
        Dialog ballDialog = ShadowDialog.getLatestDialog();
        ballDialog.findViewById(R.id.iv_modif_up).performClick();
        ballDialog.findViewById(R.id.dialogButtonOK).performClick();
        gridDialog.findViewById(R.id.iv_scan_res_star_1).performClick(); // 03 -> 02
        Dialog starDialog = ShadowDialog.getLatestDialog();
        starDialog.findViewById(R.id.iv_modif_down).performClick();
        starDialog.findViewById(R.id.dialogButtonOK).performClick();
        gridDialog.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals("05 12 23 34 46", shown(R.id.tv_res_two));
        assertEquals("05 12 23 34 46", EMTicketManager.getInstance().findGridById(1).getGridNumbers());
        assertEquals("02 11", EMTicketManager.getInstance().findGridById(1).getGridChanceNumbers());
        validate();
        readGrid("2", "01 02 03 04 05", "06 07");
        validate();
        betOn("Two");

        ScanTest.read(activity, camera, () -> shown(R.id.tv_res_three).equals("1 234 567"), "1 234 567");
        Dialog numberDialog = correct();
        numberDialog.findViewById(R.id.iv_scan_res_jp_d_7).performClick(); // game two: 7 -> 8
        Dialog digitDialog = ShadowDialog.getLatestDialog();
        digitDialog.findViewById(R.id.iv_modif_up).performClick();
        digitDialog.findViewById(R.id.dialogButtonOK).performClick();
        // The number dialog's title changes to show the new number as soon as the digit dialog is
        // confirmed, before the number dialog's own OK is pressed.
        assertEquals("JEU 2 : numéro JOKER PLUS modifié : 1 234 568", shadowOf(numberDialog).getTitle().toString());
        numberDialog.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals("1 234 568", shown(R.id.tv_res_three));
        validate();

        // The stored row carries every correction, and the winnings intent's "rdd" holds the
        // corrected raw date.
        EMDTOTicket stored = storedTicket();
        assertEquals(corrected, stored.getDrawDate());
        assertEquals("05 12 23 34 46", stored.getGrids().get(0).getBalls());
        assertEquals("02 11", stored.getGrids().get(0).getStars());
        assertEquals("1234568", stored.getJokerPLus().getGameTwoNumber());
        assertEquals(friday.toString("dd/MM/yyyy"), shadowOf(activity).getNextStartedActivity().getStringExtra("rdd"));
    }

    @Test
    public void aGridAlreadyOnTheTicketRaisesItsAlert() throws Exception {
        readDate();
        validate();
        readGrid("1", "05 12 23 34 45", "03 11");
        // while a result is shown, decoding is paused: other frames change nothing
        byte[] other = ScanTest.frame(activity, camera, "Grille 2", "N° : 01 02 03 04 05", "06 07");
        // Ten frames of a different grid, 100 ms apart with the looper idled after each, leave
        // "Grille 1" on screen and raise no duplicate alert.
        for (int i = 0; i < 10; i++) {
            shadowOf(camera).invokePreviewCallback(other);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Grille 1", shown(R.id.tv_res_one));
        // String.valueOf turns a null message into "null", so contains cannot throw.
        assertFalse(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("existe"));
        // the recognised text's context menu copies it
        activity.onContextItemSelected(new RoboMenuItem(android.view.Menu.FIRST));
        // The context item with id Menu.FIRST copies the grid's numbers, not the "Grille 1"
        // heading.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("05 12 23 34 45", clipboard.getText().toString());
        validate();
        // After grid 1 is confirmed, reading it again raises the "already exists" alert, and the
        // scanned count stays at 1.
        ScanTest.read(activity, camera, () -> "La grille 1 existe déjà!".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())),
                "Grille 1", "N° : 05 12 23 34 45", "03 11");
        assertEquals(1, EMTicketManager.getInstance().findGridCountScanned());
    }

    @Test
    public void backKeyResetResizeVirtualTicketAndAbandon() throws Exception {
        readDate();
        // The back key while a result is shown hides it and returns to scanning; the activity does
        // not finish.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, activity.findViewById(R.id.result_view).getVisibility()); // back to scanning

        validate(); // nothing shown: the date step is reset
        assertEquals("Date réinitialisée.", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // Copied before the drags so the starting width is kept. Dragging from the right edge 20
        // px outward widens the rectangle by 40, twice the drag.
        Rect frame = new Rect(activity.getCameraManager().getFramingRect());
        View viewfinder = activity.findViewById(R.id.scanner_result_view);
        for (int x : new int[] {frame.right, frame.right + 20}) {
            viewfinder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, frame.centerY(), 0));
        }
        assertEquals(frame.width() + 40, activity.getCameraManager().getFramingRect().width());

        // The virtual ticket starts hidden, and its controller button shows it.
        View virtualTicket = activity.findViewById(R.id.scan_top_right_scroll_view_analysis);
        assertEquals(View.GONE, virtualTicket.getVisibility());
        activity.findViewById(R.id.scan_top_right_view_vt_controller_btn).performClick();
        assertEquals(View.VISIBLE, virtualTicket.getVisibility());

        // The bottom-right button asks for confirmation before abandoning; the positive answer
        // finishes the screen.
        activity.findViewById(R.id.btn_bottom_right).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsDialogSavesVoiceAndBeep() {
        // The item with id Menu.FIRST opens the settings dialog, whose OK saves both boxes and
        // closes it. The getBoolean defaults are the opposite of the expected values, so a missing
        // key cannot pass.
        activity.onOptionsItemSelected(new RoboMenuItem(android.view.Menu.FIRST));
        Dialog settings = ShadowDialog.getLatestDialog();
        ((CheckBox) settings.findViewById(R.id.cb_sound)).setChecked(false);
        ((CheckBox) settings.findViewById(R.id.cb_voice)).setChecked(true);
        settings.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(settings.isShowing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preferences_play_beep", true));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preferences_help_voice", false));

        // The item with id Menu.FIRST + 1 starts the help screen on page "about.html".
        activity.onOptionsItemSelected(new RoboMenuItem(android.view.Menu.FIRST + 1));
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals("about.html", about.getStringExtra("requested_page_key"));
    }
}
