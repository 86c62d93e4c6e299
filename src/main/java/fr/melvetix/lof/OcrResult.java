/*
 * Holds one frame's outcome as passed from the decode thread to the activity in a single message:
 * the cropped greyscale image, the text, the confidence of each word and the mean confidence, and
 * the image size.
 */
package fr.melvetix.lof;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

/** What the OCR engine read in one preview frame, with the frame's image. */
final class OcrResult {

    private final Bitmap bitmap;
    private final String text;
    private final int[] wordConfidences;
    private final int meanConfidence;
    /**
     * Width and height of the bitmap, which the decoder takes from the bitmap itself.
     */
    private final Point bitmapDimensions;
    /** The engine stand-in gives no layout boxes: every kind of box is this list. */
    private final List<Rect> boundingBoxes;

    OcrResult(Bitmap bitmap, String text, int[] wordConfidences, int meanConfidence, Point bitmapDimensions,
            List<Rect> boundingBoxes) {
        this.bitmap = bitmap;
        this.text = text;
        this.wordConfidences = wordConfidences;
        this.meanConfidence = meanConfidence;
        this.bitmapDimensions = bitmapDimensions;
        this.boundingBoxes = boundingBoxes;
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    String getText() {
        return text;
    }

    /**
     * Returns the array itself, not a copy, so changing it changes this result.
     */
    int[] getWordConfidences() {
        return wordConfidences;
    }

    int getMeanConfidence() {
        return meanConfidence;
    }

    Point getBitmapDimensions() {
        return bitmapDimensions;
    }

    /**
     * All five box getters return the same list, so a change made through one of them shows
     * through every other.
     */
    List<Rect> getRegionBoundingBoxes() {
        return boundingBoxes;
    }

    List<Rect> getTextlineBoundingBoxes() {
        return boundingBoxes;
    }

    List<Rect> getStripBoundingBoxes() {
        return boundingBoxes;
    }

    List<Rect> getWordBoundingBoxes() {
        return boundingBoxes;
    }

    List<Rect> getCharacterBoundingBoxes() {
        return boundingBoxes;
    }

}
