package fr.melvetix.lof;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.googlecode.tesseract.android.TessBaseAPI;

import java.util.ArrayList;

/**
 * Runs on the decode thread: crops a preview frame's luminance to the framing rectangle, has the
 * OCR engine read it and posts the result back to the activity's handler.
 */
final class DecodeHandler extends Handler {

    /** One frame at a time: set while a frame is read, cleared once its result is handled. */
    private static boolean isDecodePending;

    private final CaptureActivity activity;

    DecodeHandler(CaptureActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    static void resetDecodeState() {
        isDecodePending = false;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.ocr_continuous_decode) {
            if (!isDecodePending) {
                isDecodePending = true;
                ocrContinuousDecode((byte[]) message.obj, message.arg1, message.arg2);
            }
        } else if (message.what == R.id.quit) {
            Looper.myLooper().quit();
        }
    }

    private void ocrContinuousDecode(byte[] data, int width, int height) {
        Handler handler = activity.getHandler();
        if (handler == null) {
            return;
        }
        Rect rect = activity.getCameraManager().getFramingRectInPreview();
        TessBaseAPI baseApi = activity.getBaseApi();
        String text = null;
        Bitmap bitmap = null;
        int[] wordConfidences = null;
        int meanConfidence = 0;
        try {
            bitmap = renderCroppedGreyscaleBitmap(data, width, rect);
            baseApi.setImage(bitmap);
            text = baseApi.getUTF8Text();
            wordConfidences = baseApi.wordConfidences();
            meanConfidence = baseApi.meanConfidence();
        } catch (RuntimeException e) {
            text = null;
        }
        if (text == null || text.isEmpty() || meanConfidence < CaptureActivity.MINIMUM_MEAN_CONFIDENCE) {
            handler.obtainMessage(R.id.ocr_continuous_decode_failed, new OcrResultFailure()).sendToTarget();
        } else {
            OcrResult result = new OcrResult(bitmap, text, wordConfidences, meanConfidence,
                    new Point(bitmap.getWidth(), bitmap.getHeight()), new ArrayList<Rect>());
            handler.obtainMessage(R.id.ocr_continuous_decode_succeeded, result).sendToTarget();
        }
    }

    /** The frame's luminance plane (NV21: width x height bytes first) inside rect, as grey pixels. */
    private static Bitmap renderCroppedGreyscaleBitmap(byte[] data, int width, Rect rect) {
        int w = rect.width(), h = rect.height();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = (rect.top + y) * width + rect.left;
            for (int x = 0; x < w; x++) {
                int grey = data[offset + x] & 0xff;
                pixels[y * w + x] = 0xff000000 | (grey * 0x00010101);
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
