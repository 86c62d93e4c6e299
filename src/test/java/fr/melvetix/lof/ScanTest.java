/*
 * Drives the scan screen, CaptureActivity, with a real OCR engine under Robolectric. The static
 * helpers, also used by ScanTicketTest and ManageTicketsTest, go in order: install the language
 * data on the host, open the screen from the grid count screen, wait for the engine and fetch the
 * camera through reflection, then render text into NV21 preview frames and feed them through the
 * camera's preview callback. waitFor carries each step that depends on background work by idling
 * the main looper until a condition holds. Tests then check what the screen shows, what
 * EMTicketManager holds and what text-to-speech last spoke.
 */
package fr.melvetix.lof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import fr.melvetix.lof.cam.CameraManager;
import fr.melvetix.lof.manager.EMTicketManager;
import fr.melvetix.lof.manager.TtsManager;

/** The scan screen, from the grid count to the draw date read by the OCR engine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR-w800dp-h480dp")
public class ScanTest {

    /**
     * Polls the condition. While it is false, the loop fails with "timed out" once 60 s have
     * passed, idles the main looper so results posted from background threads are delivered, and
     * sleeps 50 ms so that work can go on. A condition already true returns at once.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The host's part: storage mounted, with or without the French language data. */
    static void installLanguageData(boolean withData) throws Exception {
        // Storage is reported as mounted. The tessdata folder is created under the app's external
        // files directory, with MEDIA_MOUNTED passed as the type argument. With withData false the
        // folder exists but stays empty, which is what the error dialog test relies on.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File tessdata = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.MEDIA_MOUNTED), "tessdata");
        tessdata.mkdirs();
        if (withData) {
            // Copies the host's installed French data, overwriting any earlier copy; if the host
            // lacks the file, Files.copy throws and the test fails here.
            Files.copy(new File("/usr/share/tesseract-ocr/5/tessdata/fra.traineddata").toPath(),
                    new File(tessdata, "fra.traineddata").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Opens the scan screen from the grid count screen, as the app does. */
    static CaptureActivity openScanScreen(int grids) {
        // The count starts at 1, so grids - 1 clicks reach grids, which the manager assertion
        // confirms.
        ChooseGridsNbActivity choose = Robolectric.buildActivity(ChooseGridsNbActivity.class).setup().get();
        for (int i = 1; i < grids; i++) {
            choose.findViewById(R.id.inc_button).performClick();
        }
        choose.findViewById(R.id.buttonScan).performClick();
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(grids, EMTicketManager.getInstance().findGridCountToScan());
        // The CaptureActivity is built from the intent the scan button started, so it receives the
        // same extras.
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, next);
        return controller.setup().get();
    }

    /** The host creates the preview surface once the engine is up. */
    static Camera startCamera(CaptureActivity activity) throws Exception {
        // Waits until the engine exists and reports a successful start, then reads CameraManager's
        // private "camera" field, which holds the Camera the preview callbacks are invoked on.
        waitFor(() -> activity.getBaseApi() != null && activity.initOcrResult);
        activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.scanner_preview_view)).getHolder());
        Field f = CameraManager.class.getDeclaredField("camera");
        f.setAccessible(true);
        return (Camera) f.get(activity.getCameraManager());
    }

    /** An NV21 preview frame whose luminance shows the lines in the framing rectangle. */
    static byte[] frame(CaptureActivity activity, Camera camera, String... lines) {
        // The image covers only the framing rectangle: white ground, black text. The font size is
        // min(40, height / (lines + 1)) and baselines sit at (i + 1.2) * size * 1.3. With a height
        // of 200 and three lines, 200 / 4 = 50 is capped to 40, giving baselines at 62, 114 and
        // 166.
        Camera.Size size = camera.getParameters().getPreviewSize();
        Rect rect = activity.getCameraManager().getFramingRectInPreview();
        BufferedImage image = new BufferedImage(rect.width(), rect.height(), BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, rect.width(), rect.height());
        g.setColor(Color.BLACK);
        int fontSize = Math.min(40, rect.height() / (lines.length + 1));
        g.setFont(new Font("DejaVu Sans", Font.PLAIN, fontSize));
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 20, (int) ((i + 1.2) * fontSize * 1.3));
        }
        g.dispose();
        // NV21 holds width * height luma bytes followed by half as many interleaved chroma bytes;
        // for 640x480 that is 307200 + 153600 = 460800. Luma is filled white and chroma with 128,
        // the neutral value, so only the drawn text carries contrast.
        byte[] data = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(data, (byte) 0xff);
        java.util.Arrays.fill(data, size.width * size.height, data.length, (byte) 128);
        // Writes each gray sample into the luma plane at row rect.top + y and column rect.left +
        // x. The rectangle must fit inside the preview size, or the index runs past the plane.
        for (int y = 0; y < rect.height(); y++) {
            for (int x = 0; x < rect.width(); x++) {
                data[(rect.top + y) * size.width + rect.left + x] = (byte) (image.getRaster().getSample(x, y, 0));
            }
        }
        return data;
    }

    /** The camera keeps sending the frame until the screen shows what was read. */
    static void read(CaptureActivity activity, Camera camera, BooleanSupplier shown, String... lines) throws InterruptedException {
        // The frame is built once, and every poll sends it again, so decoding sees it whenever it
        // is ready for a frame; polling stops as soon as the expected result is shown.
        byte[] frame = frame(activity, camera, lines);
        waitFor(() -> {
            shadowOf(camera).invokePreviewCallback(frame);
            return shown.getAsBoolean();
        });
    }

    static void speakThroughStartScreenEngine() {
        // Creates a TextToSpeech with a listener that does nothing and hands it to the TtsManager
        // singleton with the default preferences. ShadowTextToSpeech then records each spoken text
        // for the assertions.
        TextToSpeech tts = new TextToSpeech(RuntimeEnvironment.getApplication(), status -> { });
        TtsManager.getInstance().init(tts, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void drawDateIsReadFromTheCameraShownSpokenAndStored() throws Exception {
        installLanguageData(true);
        speakThroughStartScreenEngine();
        CaptureActivity activity = openScanScreen(2);
        Camera camera = startCamera(activity);
        // A date in dd/MM/yyyy form, as ScanTicketTest parses it; the frame shows the weekday in
        // capitals before it.
        String date = AnalyserTest.lastTuesday(0);

        TextView shown = (TextView) activity.findViewById(R.id.tv_res_three);
        read(activity, camera, () -> shown.getText().length() > 0, "MARDI " + date);

        // The screen and the stored draw date show the weekday in lowercase, and the raw draw date
        // keeps only the dd/MM/yyyy part.
        assertEquals("mardi " + date, shown.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_view).getVisibility());
        assertEquals("mardi " + date, EMTicketManager.getInstance().retrieveDrawDate());
        assertEquals(date, EMTicketManager.getInstance().retrieveRawDrawDate());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Only the first two characters of the date, the day, have to appear in the spoken text.
        assertTrue(shadowOf(tts).getLastSpokenText().contains(date.substring(0, 2)));

        activity.findViewById(R.id.btn_bottom_left).performClick(); // validate: on to the grids
        assertEquals(View.GONE, activity.findViewById(R.id.result_view).getVisibility());
        // Validating the date hides the result view and speaks the fixed confirmation sentence.
        assertEquals("Date enregistrée. Prête à analyser les grilles.", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void gridCountGrowsWhileItsButtonIsHeldAndStopsAtZero() throws Exception {
        ChooseGridsNbActivity choose = Robolectric.buildActivity(ChooseGridsNbActivity.class).setup().get();
        TextView count = (TextView) choose.findViewById(R.id.text);
        View inc = choose.findViewById(R.id.inc_button);
        // A press with no release makes the count repeat upward until it reads "4 grilles", three
        // steps from 1; the cancel event ends the repeat.
        inc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        waitFor(() -> count.getText().toString().equals("4 grilles"));
        inc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        View dec = choose.findViewById(R.id.dec_button);
        dec.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0)); // a second release
        // Six decrements from four go past zero, yet the count stays at "Aucune grille" and the
        // scan button is disabled, so the count stops at zero.
        for (int i = 0; i < 6; i++) {
            dec.performClick();
        }
        assertEquals("Aucune grille", count.getText().toString());
        assertTrue(!choose.findViewById(R.id.buttonScan).isEnabled());
        choose.findViewById(R.id.buttonBack).performClick();
        assertTrue(choose.isFinishing());
    }

    @Test
    public void missingLanguageDataEndsInTheErrorDialog() throws Exception {
        // With an empty tessdata folder, starting the engine ends in an AlertDialog titled
        // "Erreur"; its positive button finishes the activity once the looper has run.
        installLanguageData(false);
        CaptureActivity activity = openScanScreen(1);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Erreur", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
