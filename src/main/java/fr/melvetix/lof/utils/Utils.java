package fr.melvetix.lof.utils;

import fr.melvetix.lof.model.EMGrid;
import fr.melvetix.lof.model.EMJokerPlus;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * A bunch of useful methods.
 *
 */
public class Utils {

    public static String buildGridSolvedMessage(String grid){
        StringBuilder sb = new StringBuilder(grid);
        sb.append(" ");
        sb.append("résolue.");
        return sb.toString();
    }

    public static String buildScanDrawDate(){
        StringBuilder sb = new StringBuilder("Prête à analyser la date du tirage.");
        return sb.toString();
    }

    public static String buildDrawDateSolvedMessage(String drawDate){
        StringBuilder sb = new StringBuilder("Tirage du ");
        sb.append(drawDate);
        return sb.toString();
    }

    /**
     * Build the message that will be displayed at the end of the processing, to restitute the entire solving.
     * @param gridCountToScan
     * @return
     */
    public static String buildTicketCompletedMessage(int gridCountToScan){
        StringBuilder sb = null;
        if(gridCountToScan==1){
            sb = new StringBuilder("La grille de votre ticket a bien été scannée.");
        } else {
            sb = new StringBuilder("Les ");
            sb.append(gridCountToScan);
            sb.append(" grilles de votre ticket ont bien été scannées.");
        }
        return sb.toString();
    }

    public static String buildReadyToScanJokerPlusNumber(int gameId){
        return "Prête à analyser le numéro joker pour le jeu " + gameId;
    }

    /**
     * Build the message that will be displayed if user want to scan more grids than the original number.
     * @param gridCountToScan
     * @return
     */
    public static String buildGridOutOfBoundMessage(int gridCountToScan){
        return "Vous ne pouvez pas scanner plus de " + gridCountToScan + " grilles sur ce ticket!";
    }

    /**
     * Build the message the will be diplayed if user try to add an existing grid.
     *
     * @param grid
     * @return
     */
    public static String buildGridAlreadyAddedMessage(String grid){
        return "La " + grid + " existe déjà!";
    }

    public static long findCurrentTimeInMillis(){
        return new Date().getTime();
    }

    public static String formatGridNumber(int nb){
        StringBuilder sb = new StringBuilder();
        if(nb==1){
            sb.append(nb).append(" grille");
        } else if(nb>0) {
            // 3 gives "3 grilles"; negative counts return an empty string.
            sb.append(nb).append(" grilles");
        } else if(nb==0) {
            sb.append("Aucune grille");
        }
        return sb.toString();
    }

    /**
     * Format a ball number to fit the app rules. Numbers below 10 get a leading zero to stay consistent with
     * two digit numbers, so they are formatted as "01", "02", and so on...
     *
     * @param rawBallNumber a int number.
     * @return a formatted String, ready to be printed.
     */
    public static String formatBallNumber(int rawBallNumber){
        StringBuilder sb = new StringBuilder();
        if(rawBallNumber==0){
            // Zero is handled on its own so it prints "00"; negatives fall through and print
            // unpadded, for example "-3".
            sb.append("00");
        } else {
            if(rawBallNumber > 0 && rawBallNumber < 10){
                sb.append("0").append(rawBallNumber);
            } else {
                sb.append(rawBallNumber);
            }
        }
        return sb.toString();
    }

    /**
     * Format a star number to fit the app rules. Numbers below 10 get a leading zero to stay consistent with
     * two digit numbers, so they are formatted as "01", "02", and so on...
     *
     * @param rawStarNumber a int number.
     * @return a formatted String, ready to be printed.
     */
    public static String formatStarNumber(int rawStarNumber){
        StringBuilder sb = new StringBuilder();
        if(rawStarNumber==0){
            // Same padding rules as formatBallNumber: 0 gives "00", 1-9 gain a leading zero,
            // negatives are unpadded.
            sb.append("00");
        } else {
            if(rawStarNumber > 0 && rawStarNumber < 10){
                sb.append("0").append(rawStarNumber);
            } else {
                sb.append(rawStarNumber);
            }
        }
        return sb.toString();
    }

    /**
     * @param currentSolvedGridCount the current number of grids we solved.
     * @param totalSolvedGridCount the total number of grids solved.
     *
     * @return the scanned grid message. It is Easy to display it into the mid screen.
     *
     * @throws java.lang.IllegalStateException
     */
    public static String buildScannedGridCountMessage(int currentSolvedGridCount, int totalSolvedGridCount) throws IllegalStateException {
        StringBuilder sb = new StringBuilder();
        // Nothing inside this block throws IllegalStateException, so the catch never runs.
        try {
            int diff = totalSolvedGridCount - currentSolvedGridCount;
            if(diff == 0){
                if(totalSolvedGridCount==1){
                    sb.append("Grille résolue");
                } else {
                    sb.append(totalSolvedGridCount).append(" ").append("grilles résolues");
                }
            } else {
                // Reached while some grids are still pending, for example 2 of 5 gives "2/5
                // grilles résolues".
                if(totalSolvedGridCount==1){
                    sb.append(currentSolvedGridCount).append("/").append(totalSolvedGridCount).append(" ").append("grille résolue");
                } else {
                    sb.append(currentSolvedGridCount).append("/").append(totalSolvedGridCount).append(" ").append("grilles résolues");
                }
            }
        } catch(IllegalStateException e){
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Build the grid modification dialog title
     * @param grid the grid to print
     * @return the compete Euromillion grid with all ball arranged on a single String
     */
    public static String buildScanResultForGridModifyDialogTitle(EMGrid grid){
        StringBuilder sb = new StringBuilder();
        // We print a summary of what we found in the grid.
        sb.append("Grille ").append(grid.getGridId()).append(" : ").append(grid.getGridNumbers()).append(" | ").append(grid.getGridChanceNumbers());
        return sb.toString();
    }

    /**
     * Build the result of a ball scanning, in the ball edition dialog. This will be the title of the dialog. Depending
     * of the what we found, the title will have to be printed different. We print a ball having a digit number below 10
     * with a zero in front of it:
     * For example:
     * Boule 1 (scannée) : 01
     *
     * @param numBall the number of the scanned ball.
     * @param value the value scanned.
     *
     * @return the well formatted title. For example, "Boule 1 (scannée) : 23"
     */
    public static String buildScanResultBallTitle(int numBall, int value){

        StringBuilder sb = new StringBuilder(IConstants.BALL_LABEL);
        sb.append(" ");
        sb.append(numBall);
        sb.append(" (scannée) : ");
        if(value>=10){
            sb.append(value);
        } else {
            // Negative values also take this branch, so -1 prints "0-1".
            sb.append("0");
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * Build the result of a joker plus number scanning, in the number edition dialog. This will be the title of the dialog.
     *
     * @param num the type of scanned num.
     * @param value the whole scanned joker plus number.
     *
     * @return the well formatted title. For example, "Boule JOKER PLUS 1 (scannée) : 1022207"
     */
    public static String buildScanResultJokerPlusNumberTitle(int num, int value){
        return IConstants.JOKER_PLUS_BALL_LABEL + " " + num + " (scannée) : " + value;
    }


    /**
     * Build the result of a star scanning, in the ball edition dialog. This will be the title of the dialog. Depending
     * of the what we found, the title will have to be printed different. We print a star having a digit number below 10
     * with a zero in front of it:
     * For example:
     * Etoile 1 (scannée) : 01
     *
     * @param numStar the number of the scanned star.
     * @param value the value scanned.
     *
     * @return the well formatted title. For example, "Etoile 1 (scannée) : 11"
     */
    public static String buildScanResultStarTitle(int numStar, int value){

        StringBuilder sb = new StringBuilder(IConstants.STAR_LABEL);
        sb.append(" ");
        sb.append(numStar);
        sb.append(" (scannée) : ");
        if(value>=10){
            sb.append(value);
        } else {
            sb.append("0");
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     *
     * The standard modification title of the JOKER PLUS NUMBER dialog.
     *
     * @param gameId
     * @param emJokerPlus
     * @return
     */
    public static String buildJokerPlusNumberModificationTitle(int gameId, EMJokerPlus emJokerPlus){
        return "JEU " + gameId + " : numéro JOKER PLUS modifié : " + decorateJokerPlusNumber(gameId == 2 ? emJokerPlus.getGameTwo().getNumber() : emJokerPlus.getGameOne().getNumber());
    }

    /**
     * Return a realigned number displayed like this : 1 100 037. Example:
     *
     * 1023685 -> 1 023 685
     * @param jpn
     * @return
     */
    public static String decorateJokerPlusNumber(String jpn){
        StringBuilder sb = new StringBuilder();
        char[] chars = jpn.toCharArray();
        // Spaces go after indexes 0 and 3, which fits 7 digits: 1023685 gives "1 023 685". Other
        // lengths still get the same two spaces.
        for (int i = 0; i < chars.length; i++) {
            char c = jpn.charAt(i);
            sb.append(c);
            // we append a space at index 0 and 3.
            if(i == 0 || i==3){
                sb.append(" ");
            }
        }
        return sb.toString();

    }

    /**
     * Extract individual digits from number, ignoring spaces. Example: 7 840 736 -> 7 8 4 0 7 3 6, and returned as array.
     * @param jpNumber
     * @return
     */
    public static int[] jokerPlusNumberAsIntArray(String jpNumber){
        String s = StringUtils.remove(jpNumber, " ");
        // Fixed at seven digits; a longer string throws ArrayIndexOutOfBoundsException, a shorter
        // one leaves trailing zeros, and a non-digit gives -1.
        int[] nums = new int[7];
        for(int i = 0; i < s.length(); i++){
            nums[i] = Character.digit(s.charAt(i), 10);
        }
        return nums;
    }
}
