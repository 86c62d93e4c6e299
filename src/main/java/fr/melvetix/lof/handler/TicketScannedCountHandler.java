/*
 * Steps through a set of scanned tickets and shows the current position in a TextView. inc stops
 * at nbTickets, and dec stops at 1 as long as the counter started at 1 or more. The constructor
 * does not clamp counterInitialValue.
 */
package fr.melvetix.lof.handler;

import android.widget.TextView;

public class TicketScannedCountHandler extends ACountHandler {

    private int nbTickets;
    private TextView tvCounter;


    public TicketScannedCountHandler(int nbTickets, TextView tvCounter, int counterInitialValue) {
        this.nbTickets = nbTickets;
        this.tvCounter = tvCounter;
        mCounter = counterInitialValue;

        tvCounter.setText(String.valueOf(mCounter));
    }

    @Override
    public synchronized void inc() {
        this.mCounter++;
        if (this.mCounter > this.nbTickets) {
            this.mCounter = this.nbTickets;
        }
        this.tvCounter.setText(String.valueOf(this.mCounter));
    }

    @Override
    public synchronized void dec() {
        this.mCounter--;

        if (this.mCounter > 0) {
            this.tvCounter.setText(String.valueOf(this.mCounter));
        } else {
            // the counter never goes below 1
            if (this.mCounter <= 0) {
                // Example: at 1, dec gives 0, which is raised back to 1. A counter that starts at
                // 0 drops to -1 and comes back to 0.
                this.mCounter++;
            }
            this.tvCounter.setText(String.valueOf(this.mCounter));
        }
    }
}
