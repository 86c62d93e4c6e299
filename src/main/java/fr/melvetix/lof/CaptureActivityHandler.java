/*
 * Drives the scan screen from the main thread. The constructor starts a decode thread with its own
 * handler and starts the camera preview; in continuous mode it at once asks the camera for one
 * frame to go to that thread. Each result posted back here clears the decode handler's one-frame
 * flag and, while continuous, reaches the activity before the next frame is requested, so frames
 * are read one at a time. stop() and resetState() pause and resume this loop, and
 * quitSynchronously() ends it.
 */
package fr.melvetix.lof;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import fr.melvetix.lof.cam.CameraManager;

/**
 * Main-thread handler of the scan screen: creating it starts the preview and, in continuous mode,
 * the decoding of one frame after another on the decode thread, whose results come back here.
 */
final class CaptureActivityHandler extends Handler {

    /**
     * PREVIEW waits for the camera key; CONTINUOUS reads frame after frame; CONTINUOUS_PAUSED
     * holds while a result is shown; DONE starts nothing more.
     */
    private enum State {
        PREVIEW, CONTINUOUS, CONTINUOUS_PAUSED, DONE
    }

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final DecodeHandler decodeHandler;
    private State state;

    CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager, boolean isContinuousModeActive) {
        // Bound to the main looper, so results sent from the decode thread are handled on the UI
        // thread.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new DecodeHandler(activity, decodeThread.getLooper());
        cameraManager.startPreview();
        if (isContinuousModeActive) {
            state = State.CONTINUOUS;
            restartOcrPreviewAndDecode();
        } else {
            state = State.PREVIEW;
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            if (state != State.DONE) {
                restartOcrPreviewAndDecode();
            }
        } else if (message.what == R.id.ocr_continuous_decode_succeeded) {
            // Cleared first so that the decode handler accepts the next frame request.
            DecodeHandler.resetDecodeState();
            if (state == State.CONTINUOUS) {
                activity.handleOcrContinuousDecode((OcrResult) message.obj);
                // Checked again because a call to stop() while the activity handles the result
                // sets CONTINUOUS_PAUSED, and then no new frame must be requested.
                if (state == State.CONTINUOUS) {
                    restartOcrPreviewAndDecode();
                }
            }
        } else if (message.what == R.id.ocr_continuous_decode_failed) {
            DecodeHandler.resetDecodeState();
            if (state == State.CONTINUOUS) {
                activity.handleOcrContinuousDecode((OcrResultFailure) message.obj);
                restartOcrPreviewAndDecode();
            }
        }
    }

    /** Pauses continuous decoding while a result is shown. */
    void stop() {
        state = State.CONTINUOUS_PAUSED;
        removeMessages(R.id.ocr_continuous_decode_succeeded);
        removeMessages(R.id.ocr_continuous_decode_failed);
        // Also drops a frame request already queued on the decode thread but not yet started.
        decodeHandler.removeMessages(R.id.ocr_continuous_decode);
    }

    /** Goes back to continuous decoding. */
    void resetState() {
        if (state == State.CONTINUOUS_PAUSED) {
            state = State.CONTINUOUS;
            restartOcrPreviewAndDecode();
        }
    }

    /** One frame is decoded when the camera key is pressed outside continuous mode. */
    void hardwareShutterButtonClick() {
        if (state == State.PREVIEW) {
            cameraManager.requestOcrDecode(decodeHandler, R.id.ocr_continuous_decode);
        }
    }

    void quitSynchronously() {
        // Set first so that a restart_preview message still queued is ignored.
        state = State.DONE;
        cameraManager.stopPreview();
        decodeHandler.sendEmptyMessage(R.id.quit);
        try {
            // Waits at most 500 ms for the decode thread to handle quit; on interruption the
            // thread's interrupt flag is restored.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Results that the decode thread posted before it ended are thrown away.
        removeMessages(R.id.ocr_continuous_decode_succeeded);
        removeMessages(R.id.ocr_continuous_decode_failed);
    }

    private void restartOcrPreviewAndDecode() {
        // requestOcrDecode does nothing unless the preview is running, so the preview is started
        // first; startPreview does nothing when it already runs.
        cameraManager.startPreview();
        cameraManager.requestOcrDecode(decodeHandler, R.id.ocr_continuous_decode);
        activity.drawViewfinder();
    }
}
