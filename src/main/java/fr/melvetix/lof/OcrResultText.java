/*
 * Carries only the recognised text to ScannerView; the constructor accepts the confidences, the
 * size and the box lists but keeps none of them.
 */
package fr.melvetix.lof;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

/** The recognised text that the scanner view draws over the preview. */
final class OcrResultText {

    private final String text;

    OcrResultText(String text, int[] wordConfidences, int meanConfidence, Point bitmapDimensions,
            List<Rect> regionBoundingBoxes, List<Rect> textlineBoundingBoxes, List<Rect> stripBoundingBoxes,
            List<Rect> wordBoundingBoxes, List<Rect> characterBoundingBoxes) {
        this.text = text;
    }

    String getText() {
        return text;
    }
}
