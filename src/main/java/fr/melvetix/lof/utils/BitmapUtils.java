package fr.melvetix.lof.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/** Pictures drawn from the app's own images: numbered balls and stars, corrected scans. */
public final class BitmapUtils {

    private static final int DEFAULT_TEXT_SIZE = 16;

    private BitmapUtils() {
    }

    /** The picture with the number written in its centre. */
    public static Bitmap drawTextToBitmap(Context context, int resId, String text) {
        return drawTextToBitmap(context, resId, text, DEFAULT_TEXT_SIZE, true);
    }

    /** As above, with the text size in dp; bold for a selected value, plain otherwise. */
    public static Bitmap drawTextToBitmap(Context context, int resId, String text, int textSize, boolean bold) {
        float scale = context.getResources().getDisplayMetrics().density;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize * scale);
        paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        float x = (bitmap.getWidth() - bounds.width()) / 2f - bounds.left;
        float y = (bitmap.getHeight() + bounds.height()) / 2f - bounds.bottom;
        canvas.drawText(text, x, y, paint);
        return bitmap;
    }

    /** The scanned image framed in orange: a value on it was corrected by hand. No scan, no image. */
    public static Bitmap decorateOutdatedScanResult(Bitmap scan) {
        if (scan == null) {
            return null;
        }
        Bitmap bitmap = scan.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(240, 140, 20));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(4, bitmap.getWidth() / 40));
        canvas.drawRect(0, 0, bitmap.getWidth() - 1, bitmap.getHeight() - 1, paint);
        return bitmap;
    }
}
