/*
 * Drives the up/down counter used to pick one star number, shows the value in a TextView and
 * enables the OK button only when that value is not already among the listed stars. The
 * constructor splits the space-separated star list once. initHandler must then set the starting
 * value before inc and dec are used. Each inc or dec clamps the counter to 1..11, formats it with
 * Utils.formatStarNumber and compares that text against the stored entries.
 */
package fr.melvetix.lof.handler;

import android.widget.Button;
import android.widget.TextView;

import fr.melvetix.lof.utils.Utils;

/**
 * Handler for compteur in StarValue
 */

public class StarValueCountHandler extends ACountHandler {

    private int starValue;
    private String formattedStarNumber;


    private TextView tvCount;
    private Button btnOk;
    private String[] stars;

    public StarValueCountHandler(TextView tvCount, Button btnOk, String stars) {
        this.tvCount = tvCount;
        this.btnOk = btnOk;
        // Splits on single spaces, so each entry is one star exactly as written in the source
        // string.
        this.stars = stars.split(" ");
    }

    public void initHandler(int starValue) {
        this.mCounter = starValue;
        checkIfButtonOkEnable(starValue);
        this.tvCount.setText(Utils.formatStarNumber(this.mCounter));
    }

    /**
     * Can only disable the button. If the start value equals a listed star, compared as ints, OK
     * is switched off; otherwise the button keeps its current state. Every entry must parse as an
     * int, or Integer.parseInt throws NumberFormatException.
     */
    private void checkIfButtonOkEnable(int mCounterAtInit) {
        for (int i = 0; i < stars.length; i++) {
            int currentStarValue = Integer.parseInt(stars[i]);
            if (mCounterAtInit == currentStarValue) {
                btnOk.setEnabled(false);
            }
        }
    }

    /**
     * Sets the counter to 0, which is below the 1 that dec clamps to, and does not refresh the
     * display.
     */
    public void resetCounter() {
        this.mCounter = 0;
    }

    @Override
    public synchronized void inc() {
        this.mCounter++;
        // Example: at 11, inc gives 12, which is pulled back to 11.
        if (this.mCounter > 11) {
            this.mCounter = 11;
        }

        formattedStarNumber = Utils.formatStarNumber(this.mCounter);

        if (isNewStarValueUnique(formattedStarNumber)) {
            btnOk.setEnabled(true);
        }else {
            btnOk.setEnabled(false);
        }

        this.tvCount.setText(formattedStarNumber);
    }

    @Override
    public synchronized void dec() {
        this.mCounter--;

        if (this.mCounter < 1) {
            this.mCounter = 1;
        }

        formattedStarNumber = Utils.formatStarNumber(this.mCounter);

        if (isNewStarValueUnique(formattedStarNumber)) {
            btnOk.setEnabled(true);
        }else {
            btnOk.setEnabled(false);
        }

        this.tvCount.setText(formattedStarNumber);
    }

    /**
     * starValue is separate from the counter; inc and dec never write it.
     */
    public int getStarValue() {
        return starValue;
    }

    public void setStarValue(int starValue) {
        this.starValue = starValue;
    }

    /**
     * Compares text, not numbers, so an entry matches only if it is written exactly as
     * Utils.formatStarNumber produces it.
     */
    private boolean isNewStarValueUnique(String starValue) {
        for (int i = 0; i < stars.length; i++) {
            String currentStarValue = stars[i];
            if (currentStarValue.equals(starValue)) {
                return false;
            }
        }
        return true;
    }

}
