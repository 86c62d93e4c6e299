/*
 * Turns one grid's id, main numbers and star numbers into a framed, multi-line block of text, each
 * part read through its getter. The Toast variant then shows that block on screen for the long
 * duration, using the Context it is given.
 */
package fr.melvetix.lof.utils;

import android.content.Context;
import android.widget.Toast;

import fr.melvetix.lof.model.EMGrid;

/**
 * Debugging helpers to print grid informations.
 *
 */
public class Printer {

    public static synchronized void printEuroMillionGridDetails(EMGrid emg){
        StringBuilder sb = new StringBuilder("-------Euro Million Grid details-------:\n");
        sb.append(emg.getGridId());
        sb.append("\n");
        sb.append(emg.getGridNumbers());
        sb.append("\n");
        sb.append(emg.getGridChanceNumbers());
        sb.append("\n");
        sb.append("------------------------");
        sb.append("\n");
    }

    /**
     * Print Euromillion Grid details.
     *
     * @param ctx
     * @param emg
     */
    public static void printEuroMillionGridDetailsAsToast(Context ctx, EMGrid emg){
        StringBuilder sb = new StringBuilder("-------Euro Million Grid details-------:\n");
        sb.append(emg.getGridId());
        sb.append("\n");
        sb.append(emg.getGridNumbers());
        sb.append("\n");
        sb.append(emg.getGridChanceNumbers());
        sb.append("\n");
        sb.append("------------------------");
        sb.append("\n");
        // Toast.makeText needs a Context and is normally called on a thread with a Looper, such as
        // the main thread.
        Toast.makeText(ctx, sb.toString(), Toast.LENGTH_LONG).show();
    }
}
