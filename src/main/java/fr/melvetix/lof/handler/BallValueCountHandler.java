/*
 * Drives the up/down counter used to pick one ball number, shows the value in a TextView and
 * enables the OK button only when that value is not already among the listed balls. The
 * constructor splits the space-separated ball list once. initHandler must then set the starting
 * value before inc and dec are used. Each inc or dec clamps the counter to 1..50, formats it with
 * Utils.formatBallNumber and compares that text against the stored entries.
 */
package fr.melvetix.lof.handler;

import android.widget.Button;
import android.widget.TextView;

import fr.melvetix.lof.utils.Utils;

/**
 * Handler for compteur in BallValue
 */
public class BallValueCountHandler extends ACountHandler {

    private int ballValue;
    private String formattedBallNumber;


    private TextView tvCount;
    private Button btnOk;
    private String[] balls;

    public BallValueCountHandler(TextView tvCount, Button btnOk, String balls) {
        this.tvCount = tvCount;
        this.btnOk = btnOk;
        // Splits on single spaces, so each entry is one ball exactly as written in the source
        // string.
        this.balls = balls.split(" ");
    }

    public void initHandler(int ballValue) {
        this.mCounter = ballValue;
        checkIfButtonOkEnable(ballValue);
        this.tvCount.setText(Utils.formatBallNumber(this.mCounter));
    }

    /**
     * Can only disable the button. If the start value equals a listed ball, compared as ints, OK
     * is switched off; otherwise the button keeps its current state. Every entry must parse as an
     * int, or Integer.parseInt throws NumberFormatException.
     */
    private void checkIfButtonOkEnable(int mCounterAtInit) {
        for (int i = 0; i < balls.length; i++) {
            int currentBallValue = Integer.parseInt(balls[i]);
            if (mCounterAtInit == currentBallValue) {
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
        // Example: at 50, inc gives 51, which is pulled back to 50, and the uniqueness check still
        // runs.
        if (this.mCounter > 50) {
            this.mCounter = 50;
        }

        formattedBallNumber = Utils.formatBallNumber(this.mCounter);

        if (isNewBallValueUnique(formattedBallNumber)) {
            btnOk.setEnabled(true);
        }else {
            btnOk.setEnabled(false);
        }
        this.tvCount.setText(formattedBallNumber);
    }

    @Override
    public synchronized void dec() {
        this.mCounter--;

        if (this.mCounter < 1) {
            this.mCounter = 1;
        }

        formattedBallNumber = Utils.formatBallNumber(this.mCounter);

        if (isNewBallValueUnique(formattedBallNumber)) {
            btnOk.setEnabled(true);
        }else {
            btnOk.setEnabled(false);
        }

        this.tvCount.setText(formattedBallNumber);
    }

    /**
     * ballValue is separate from the counter; inc and dec never write it.
     */
    public int getBallValue() {
        return ballValue;
    }

    public void setBallValue(int ballValue) {
        this.ballValue = ballValue;
    }

    /**
     * Compares text, not numbers, so an entry matches only if it is written exactly as
     * Utils.formatBallNumber produces it.
     */
    private boolean isNewBallValueUnique(String ballValue) {
        for (int i = 0; i < balls.length; i++) {
            String currentBallValue = balls[i];
            if (currentBallValue.equals(ballValue)) {
                return false;
            }
        }
        return true;
    }
}
