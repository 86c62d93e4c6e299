/*
 * Draws over the camera preview, from the camera manager's framing rectangle: a dimmed mask
 * outside the rectangle, a thin border with thicker corner marks, and the lines of the last result
 * text inside it. Nothing is drawn until setCameraManager has been called and the manager knows
 * the screen size. drawViewfinder, addResultText and removeResultText only change what is shown
 * and ask for a redraw.
 */
package fr.melvetix.lof;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import fr.melvetix.lof.cam.CameraManager;

/**
 * Drawn over the camera preview: the framing rectangle the ticket is read in, the dimmed rest of
 * the screen, and the text last recognised.
 */
public final class ScannerView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maskColor;
    private final int frameColor;
    private final int cornerColor;
    private final int textColor;
    private CameraManager cameraManager;
    private OcrResultText resultText;

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskColor = context.getResources().getColor(R.color.viewfinder_mask);
        frameColor = context.getResources().getColor(R.color.viewfinder_frame);
        cornerColor = context.getResources().getColor(R.color.viewfinder_corners);
        textColor = context.getResources().getColor(R.color.result_text);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // getFramingRect returns null until the camera driver has been opened, so the view stays
        // empty until then.
        Rect frame = cameraManager == null ? null : cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        // The mask is four bands, top, left, right and bottom; the right and bottom bands start
        // one pixel past frame.right and frame.bottom.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(frameColor);
        canvas.drawRect(frame, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(cornerColor);
        // Each corner gets a horizontal bar and a vertical bar 4 px thick, reaching c = 15 px
        // along the edge and 2 px outside it; for example the top-left horizontal bar spans x from
        // left-2 to left+15 and y from top-2 to top+2.
        int c = 15;
        canvas.drawRect(frame.left - 2, frame.top - 2, frame.left + c, frame.top + 2, paint);
        canvas.drawRect(frame.left - 2, frame.top - 2, frame.left + 2, frame.top + c, paint);
        canvas.drawRect(frame.right - c, frame.top - 2, frame.right + 2, frame.top + 2, paint);
        canvas.drawRect(frame.right - 2, frame.top - 2, frame.right + 2, frame.top + c, paint);
        canvas.drawRect(frame.left - 2, frame.bottom - 2, frame.left + c, frame.bottom + 2, paint);
        canvas.drawRect(frame.left - 2, frame.bottom - c, frame.left + 2, frame.bottom + 2, paint);
        canvas.drawRect(frame.right - c, frame.bottom - 2, frame.right + 2, frame.bottom + 2, paint);
        canvas.drawRect(frame.right - 2, frame.bottom - c, frame.right + 2, frame.bottom + 2, paint);

        if (resultText != null) {
            // the lines read, from the top of the frame
            paint.setColor(textColor);
            // The text size is one eighth of the frame height, never below 12: a 400 px frame
            // gives 50, and a 64 px frame gives 12 instead of 8.
            paint.setTextSize(Math.max(12, frame.height() / 8));
            // The first baseline lies one text size below the frame top, and each following line
            // is 1.2 text sizes lower; nothing clips the text to the frame.
            float y = frame.top + paint.getTextSize();
            for (String line : resultText.getText().split("\n")) {
                canvas.drawText(line, frame.left + 4, y, paint);
                y += paint.getTextSize() * 1.2f;
            }
        }
    }

    /**
     * Only asks for a redraw, which picks up any change to the framing rectangle in the camera
     * manager.
     */
    public void drawViewfinder() {
        invalidate();
    }

    public void addResultText(OcrResultText text) {
        resultText = text;
        invalidate();
    }

    public void removeResultText() {
        resultText = null;
        invalidate();
    }
}
