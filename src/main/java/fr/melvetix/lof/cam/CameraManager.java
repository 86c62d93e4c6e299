package fr.melvetix.lof.cam;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Opens the camera on the preview surface, keeps the framing rectangle the ticket is read in,
 * focuses after a delay and hands one preview frame at a time to a handler.
 */
public final class CameraManager {

    private static final int MIN_FRAME_WIDTH = 50;
    private static final int MIN_FRAME_HEIGHT = 20;

    private final Context context;
    private final Handler focusHandler = new Handler();
    private Camera camera;
    private Point screenResolution;
    private Point cameraResolution;
    private Rect framingRect;
    private boolean previewing;
    private Handler previewHandler;
    private int previewMessage;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera cam) {
            // One frame for each request: the handler is dropped once it has been given one.
            Handler h = previewHandler;
            if (h != null && cameraResolution != null) {
                h.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data).sendToTarget();
                previewHandler = null;
            }
        }
    };

    private final Runnable autoFocus = new Runnable() {
        @Override
        public void run() {
            if (camera != null && previewing) {
                try {
                    camera.autoFocus(null);
                } catch (RuntimeException e) {
                    // focusing is a help, not a need
                }
            }
        }
    };

    public CameraManager(Context context) {
        this.context = context;
    }

    /** Opens the camera and shows its preview on the holder's surface. */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No camera");
            }
        }
        camera.setPreviewDisplay(holder);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        Camera.Parameters parameters = camera.getParameters();
        cameraResolution = new Point(screenResolution);
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null && !sizes.isEmpty()) {
            // the supported size nearest to the screen
            Camera.Size best = sizes.get(0);
            for (Camera.Size size : sizes) {
                if (Math.abs(size.width - screenResolution.x) + Math.abs(size.height - screenResolution.y)
                        < Math.abs(best.width - screenResolution.x) + Math.abs(best.height - screenResolution.y)) {
                    best = size;
                }
            }
            cameraResolution = new Point(best.width, best.height);
        }
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        camera.setParameters(parameters);
        camera.startPreview();
        previewing = true;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            focusHandler.removeCallbacks(autoFocus);
            camera.stopPreview();
            camera.release();
            camera = null;
            previewing = false;
            previewHandler = null;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
        previewHandler = null;
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /** The next preview frame goes to the handler as message what, with its width and height. */
    public synchronized void requestOcrDecode(Handler handler, int what) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = what;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public synchronized void requestAutoFocus(long delay) {
        focusHandler.removeCallbacks(autoFocus);
        focusHandler.postDelayed(autoFocus, delay);
    }

    /** The rectangle of the screen, centred, in which the ticket's text is read. */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            if (screenResolution == null) {
                return null;
            }
            int width = screenResolution.x * 4 / 5;
            int height = screenResolution.y * 2 / 5;
            int left = (screenResolution.x - width) / 2;
            int top = (screenResolution.y - height) / 2;
            framingRect = new Rect(left, top, left + width, top + height);
        }
        return framingRect;
    }

    /** The framing rectangle in the coordinates of the preview frames. */
    public synchronized Rect getFramingRectInPreview() {
        Rect rect = getFramingRect();
        if (rect == null || cameraResolution == null) {
            return null;
        }
        return new Rect(rect.left * cameraResolution.x / screenResolution.x,
                rect.top * cameraResolution.y / screenResolution.y,
                rect.right * cameraResolution.x / screenResolution.x,
                rect.bottom * cameraResolution.y / screenResolution.y);
    }

    /** Grows or shrinks the framing rectangle around its centre, within the screen. */
    public synchronized void adjustFramingRect(int deltaWidth, int deltaHeight) {
        Rect rect = getFramingRect();
        int width = Math.min(screenResolution.x, Math.max(MIN_FRAME_WIDTH, rect.width() + deltaWidth));
        int height = Math.min(screenResolution.y, Math.max(MIN_FRAME_HEIGHT, rect.height() + deltaHeight));
        int left = (screenResolution.x - width) / 2;
        int top = (screenResolution.y - height) / 2;
        framingRect = new Rect(left, top, left + width, top + height);
    }
}
