/*
 * Keeps one JokerPlus digit in a counter clamped to 0..9 and shows it as plain text in a TextView.
 * initHandler sets the start value without clamping, so a value outside 0..9 is shown as given
 * until the next inc or dec pulls it into range.
 */
package fr.melvetix.lof.handler;

import android.widget.TextView;

/**
 * Handler for compteur of a JokerPlus digit (0 to 9)
 */

public class JokerPlusNumberValueCountHandler extends ACountHandler {

    private int jokerPlusNumberValue;


    private TextView tvCount;

    public JokerPlusNumberValueCountHandler(TextView tvCount) {
        this.tvCount = tvCount;
    }

    public void initHandler(int jokerPlusNumberValue) {
        this.mCounter = jokerPlusNumberValue;
        this.tvCount.setText(String.valueOf(mCounter));
    }

    /**
     * Does not refresh the TextView.
     */
    public void resetCounter() {
        this.mCounter = 0;
    }

    @Override
    public synchronized void inc() {
        this.mCounter++;
        if (this.mCounter > 9) {
            this.mCounter = 9;
        }

        this.tvCount.setText(String.valueOf(mCounter));
    }

    @Override
    public synchronized void dec() {
        this.mCounter--;

        if (this.mCounter < 0) {
            this.mCounter = 0;
        }

        this.tvCount.setText(String.valueOf(mCounter));
    }

    /**
     * Separate from the counter; inc and dec never update it.
     */
    public int getJokerPlusNumberValue() {
        return jokerPlusNumberValue;
    }

    public void setJokerPlusNumberValue(int jokerPlusNumberValue) {
        this.jokerPlusNumberValue = jokerPlusNumberValue;
    }
}
