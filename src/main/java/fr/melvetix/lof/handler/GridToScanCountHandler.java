/*
 * Runs the counter for how many grids the user wants to scan, updating a label and enabling or
 * disabling the scan and back buttons. The constructor moves the inherited counter up one step and
 * writes the literal text "1 grille" instead of a value from Utils.formatGridNumber. inc has no
 * upper limit, while dec keeps the counter at 0 or above.
 */
package fr.melvetix.lof.handler;

import android.widget.TextView;

import fr.melvetix.lof.utils.Utils;

/**
 * Handler for compteur in the scan grid mode
 */
public class GridToScanCountHandler extends ACountHandler {

    private TextView tvCount;
    private TextView btnScan;
    private TextView btnBack;


    public GridToScanCountHandler(TextView tvCount, TextView btnScan, TextView btnBack) {
        this.tvCount = tvCount;
        this.btnScan = btnScan;
        this.btnBack = btnBack;
        this.mCounter++;
        this.tvCount.setText("1 grille");
    }


    @Override
    public synchronized void inc() {
        this.mCounter++;
        if (this.mCounter >= 1) {
            this.tvCount.setText(Utils.formatGridNumber(mCounter));
            btnScan.setEnabled(true); // permet d'activer le bouton scan quand on arrive à 1
        }else {
            btnScan.setEnabled(false);
        }

    }

    @Override
    public synchronized void dec() {
        this.mCounter--;
        if (this.mCounter > 0) {
            this.tvCount.setText(Utils.formatGridNumber(mCounter));
            btnBack.setEnabled(true);
            // Scan stays off when Utils.formatGridNumber returns an empty label for this count.
            if (this.tvCount.getText().equals("")) { // si le compteur n'affiche rien on ne peut pas scanner
                btnScan.setEnabled(false);
            }else {
                btnScan.setEnabled(true);
            }
        } else {
            // Example: at 0, dec gives -1, which is raised back to 0, and scan is disabled.
            if (this.mCounter < 0) {
                this.mCounter++;
            }
            btnScan.setEnabled(false);
            this.tvCount.setText(Utils.formatGridNumber(mCounter));
        }
    }
}
