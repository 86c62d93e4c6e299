/*
 * Keeps one ticket of scanned grids plus optional Joker+ games for the whole process, through an
 * eagerly created singleton. initGridCountToScan must run first: it creates the ticket, and nearly
 * every other method dereferences it, so they throw NullPointerException before that call. Each
 * scanned grid goes through isEMTicketCompleted, which classifies it as added, duplicate or beyond
 * the declared count, and speakOutGridStateForTicket turns that state into spoken feedback. Edits
 * to balls, stars and Joker+ digits first copy the current value into an "old" field, so restore
 * methods can write it back into the ticket or save methods can commit the new value.
 */
package fr.melvetix.lof.manager;

import android.widget.CheckBox;
import android.widget.RadioButton;

import fr.melvetix.lof.model.EMGrid;
import fr.melvetix.lof.model.EMJokerPlus;
import fr.melvetix.lof.model.EMJokerPlusGame;
import fr.melvetix.lof.model.EMTicket;
import fr.melvetix.lof.model.GridStateResult;
import fr.melvetix.lof.model.IGridStateForTicket;
import fr.melvetix.lof.utils.Printer;
import fr.melvetix.lof.utils.Utils;

import java.util.Date;

public class EMTicketManager {

    /**
     * Built at class load, so getInstance never returns null.
     */
    private static EMTicketManager instance = new EMTicketManager();

    /**
     * One result object shared by every completion check: each call mutates and returns this same
     * instance, so a caller keeping an earlier result will see it change.
     */
    private GridStateResult currentGridStateForTicket;

    /**
     * Null until initGridCountToScan, which replaces it and drops any earlier grids, draw date and
     * Joker+ data.
     */
    private EMTicket emTicket;

    private EMTicketManager() {

        this.currentGridStateForTicket = new GridStateResult();

    }

    public static synchronized EMTicketManager getInstance() {

        return instance;

    }

    public String retrieveDrawDate() {
        return emTicket.getDrawDate();
    }

    public void saveTicketScannedTimestamp() {
        this.emTicket.setScannedTimestamp(new Date().getTime());
    }

    public void saveTicketScannedTimestamp(long timestamp) {
        this.emTicket.setScannedTimestamp(timestamp);
    }

    public long retrieveScannedTimestamp() {
        return emTicket.getScannedTimestamp();
    }

    public String retrieveRawDrawDate() {

        return emTicket.getRawDrawDate();
    }

    public void initGridCountToScan(int gridCount) {

        // The declared grid count is the limit that checkEmTicketCompletion compares the number of
        // held grids against.
        this.emTicket = new EMTicket(Utils.findCurrentTimeInMillis());
        this.emTicket.setNbEmGrids(gridCount);

    }

    public boolean isTicketWinningsCheckable() {
        return this.emTicket.isTicketDateWinningsCheckable();
    }

    public void changeTicketWinningsCheckableState(boolean newState) {
        this.emTicket.setTicketDateWinningsCheckable(newState);
    }

    /**
     * A grid that was never edited has null old values and therefore counts as unmodified.
     */
    public boolean isGridModified(EMGrid grid) {

        return isGridNumbersModified(grid) || isGridChanceNumbersModified(grid);

    }

    public boolean isGridNumbersModified(EMGrid grid) {

        // Old numbers are only set by updateEmGridWithNewBallValue, so null means no edit. The
        // comparison is exact on strings, so "05" and "5" differ.
        return grid.getGridOldNumbers() != null && !grid.getGridOldNumbers().equals(grid.getGridNumbers());

    }

    public boolean isGridChanceNumbersModified(EMGrid grid) {

        return grid.getGridOldChanceNumbers() != null && !grid.getGridOldChanceNumbers().equals(grid.getGridChanceNumbers());

    }

    public boolean isJokerPlusNumberModified(EMJokerPlusGame jokerPlusGame) {

        return jokerPlusGame.getOldNumber() != null && !jokerPlusGame.getOldNumber().equals(jokerPlusGame.getNumber());

    }

    public boolean isGridAllNumbersModifiedButEqual(EMGrid grid) {

        // True when the current values match the scanned originals, so edits have returned the
        // grid to what was scanned.
        return grid.getGridNumbers().equals(grid.getGridScannedNumbers()) && grid.getGridChanceNumbers().equals(grid.getGridScannedChanceNumbers());
    }

    /**
     * The returned object is the shared currentGridStateForTicket field, not a fresh copy.
     */
    public GridStateResult isEMTicketCompleted(EMGrid grid) {

        return checkEmTicketCompletion(grid);

    }

    public int findGridCountToScan() {

        return this.emTicket.getNbEmGrids();

    }

    public int findGridCountScanned() {

        return this.emTicket.findCurrentNbGrids();

    }

    /**
     * There are three outcomes. With 2 grids declared and 2 held, the result is OUT_OF_BOUND and
     * nothing is added. With 1 held and the grid accepted, it is ADDED, and completion follows
     * isTicketCovered. When addEMGridToTicketIfNeeded refuses the grid, it is ALREADY_EXISTS.
     */
    private GridStateResult checkEmTicketCompletion(EMGrid currentGrid) {

        GridStateResult result;

        // The over-count check runs before any add, so once the ticket holds the declared number
        // of grids, no further grid is added.
        if (emTicket.findCurrentNbGrids() >= emTicket.getNbEmGrids()) {

            this.currentGridStateForTicket.setTicketCompleted(false);
            this.currentGridStateForTicket.setGridStateId(IGridStateForTicket.GRID_STATE_TICKET_OUT_OF_BOUND);

            result = this.currentGridStateForTicket;

        } else if (emTicket.addEMGridToTicketIfNeeded(currentGrid)) {

            // Details are printed only for a grid that was actually added.
            Printer.printEuroMillionGridDetails(currentGrid);

            if (emTicket.isTicketCovered()) {

                this.currentGridStateForTicket.setTicketCompleted(true);
                this.currentGridStateForTicket.setGridStateId(IGridStateForTicket.GRID_STATE_ADDED);
                result = this.currentGridStateForTicket;

            } else {

                this.currentGridStateForTicket.setTicketCompleted(false);
                this.currentGridStateForTicket.setGridStateId(IGridStateForTicket.GRID_STATE_ADDED);
                result = this.currentGridStateForTicket;

            }

        } else {

            this.currentGridStateForTicket.setTicketCompleted(false);
            this.currentGridStateForTicket.setGridStateId(IGridStateForTicket.GRID_STATE_ALREADY_EXISTS);

            result = this.currentGridStateForTicket;

        }

        return result;

    }

    public void addDrawDateToTicket(String drawDate, String rawDrawDate, boolean isWinningsCheckable) {

        this.emTicket.setDrawDate(drawDate);
        this.emTicket.setRawDrawDate(rawDrawDate);
        this.emTicket.setTicketDateWinningsCheckable(isWinningsCheckable);

    }

    public EMGrid findGridById(int gridId) {

        return emTicket.findGridFromId(gridId);
    }

    public void addGridToTicket(EMGrid grid) {

        // Inserts straight into the ticket's grids by id, so the count and duplicate checks of
        // checkEmTicketCompletion do not apply here.
        this.emTicket.getGrids().put(grid.getGridId(), grid);
    }

    public int findCurrentNbGrids() {

        return this.emTicket.findCurrentNbGrids();
    }

    public void removeGridById(int gridId) {

        emTicket.removeGridById(gridId);
        // After a removal the ticket is marked as not covered, so coverage is decided again when a
        // later grid is added.
        emTicket.setTicketCovered(false);
    }

    /**
     * Replaces one of five space-separated ball numbers, using a 1-based ball id. Example: "03 12
     * 25 33 48", id 2, value "7" gives "03 07 25 33 48". Values 1 to 9 get a leading zero, and
     * others such as "10" or "0" are kept as given. A non-numeric value throws
     * NumberFormatException, and an id outside 1..5 throws ArrayIndexOutOfBoundsException.
     */
    public void updateEmGridWithNewBallValue(EMGrid currentGrid, int currentEdittedBallId, String updatedBallValue) {

        String[] ballsObtained = currentGrid.getGridNumbers().split(" ");

        // Records the pre-edit string so isGridNumbersModified and restoreEmGridNumbers can
        // compare against it or revert to it.
        currentGrid.setGridOldNumbers(currentGrid.getGridNumbers());

        if (Integer.valueOf(updatedBallValue) > 0 && Integer.valueOf(updatedBallValue) < 10) {
            ballsObtained[currentEdittedBallId - 1] = "0" + updatedBallValue;
        } else {
            ballsObtained[currentEdittedBallId - 1] = updatedBallValue;
        }

        StringBuilder sbBallsUpdated = new StringBuilder(ballsObtained[0]);
        // Only the first five entries are rejoined, so the stored string always has exactly five
        // numbers.
        sbBallsUpdated.append(" ").append(ballsObtained[1]).append(" ").append(ballsObtained[2]).append(" ").append(ballsObtained[3]).append(" ").append(ballsObtained[4]);

        currentGrid.setGridNumbers(sbBallsUpdated.toString());

    }

    /**
     * Same scheme as the ball update, but for two stars. Example: "02 11", id 1, value "5" gives
     * "05 11".
     */
    public void updateEmGridWithNewStarValue(EMGrid currentGrid, int currentEdittedStarId, String updatedStarValue) {

        String[] starssObtained = currentGrid.getGridChanceNumbers().split(" ");

        currentGrid.setGridOldChanceNumbers(currentGrid.getGridChanceNumbers());

        if (Integer.valueOf(updatedStarValue) > 0 && Integer.valueOf(updatedStarValue) < 10) {
            starssObtained[currentEdittedStarId - 1] = "0" + updatedStarValue;
        } else {
            starssObtained[currentEdittedStarId - 1] = updatedStarValue;
        }

        StringBuilder sbStarsUpdated = new StringBuilder(starssObtained[0]);
        sbStarsUpdated.append(" ").append(starssObtained[1]);

        currentGrid.setGridChanceNumbers(sbStarsUpdated.toString());

    }

    /**
     * Writes the pre-edit numbers into the ticket's stored grid with the same id. With no edit
     * recorded, the current numbers are written instead, so the stored grid still matches this
     * object.
     */
    public void restoreEmGridNumbers(EMGrid g) {

        if (g.getGridOldNumbers() != null) {
            this.emTicket.updateGridNumbers(g.getGridId(), g.getGridOldNumbers());


        } else {

            this.emTicket.updateGridNumbers(g.getGridId(), g.getGridNumbers());
        }

    }

    public void restoreEmGridChanceNumbers(EMGrid g) {

        if (g.getGridOldChanceNumbers() != null) {

            this.emTicket.updateGridChanceNumbers(g.getGridId(), g.getGridOldChanceNumbers());
        } else {
            this.emTicket.updateGridChanceNumbers(g.getGridId(), g.getGridChanceNumbers());
        }

    }

    /**
     * Commits the edited numbers into the ticket's stored grid with the same id.
     */
    public void saveEmGridNumbers(EMGrid g) {

        this.emTicket.updateGridNumbers(g.getGridId(), g.getGridNumbers());

    }

    public void saveEmGridChanceNumbers(EMGrid g) {

        this.emTicket.updateGridChanceNumbers(g.getGridId(), g.getGridChanceNumbers());

    }

    /**
     * Reuses the given Joker+ or creates a new one, but always replaces both game objects, so any
     * number or old number held on the previous games is lost. A game counts as played unless its
     * "no" button is checked. If both amount boxes are checked, the two-euro value wins because it
     * is applied last.
     */
    public EMJokerPlus buildOrUpdateJokerPlus(EMJokerPlus jokerPlus, RadioButton yesRbGame1, RadioButton noRbGame1, CheckBox cbOneEuroGame1, CheckBox cbTwoEuroGame1, CheckBox cbPMGame1, RadioButton yesRbGame2, RadioButton noRbGame2, CheckBox cbOneEuroGame2, CheckBox cbTwoEuroGame2, CheckBox cbPMGame2) {


        if (jokerPlus == null) {

            jokerPlus = new EMJokerPlus();
        }
        EMJokerPlusGame gameOne = new EMJokerPlusGame();

        if (noRbGame1.isChecked()) {

            gameOne.setGamePlayed(false);
        } else {

            gameOne.setGamePlayed(true);

            if (cbOneEuroGame1.isChecked()) {
                gameOne.setBetValue(1);
            }
            if (cbTwoEuroGame1.isChecked()) {
                gameOne.setBetValue(2);
            }
            if (cbPMGame1.isChecked()) {
                gameOne.setOptionPlusOrLessOne(true);
            }
        }

        jokerPlus.setGameOne(gameOne);

        EMJokerPlusGame gameTwo = new EMJokerPlusGame();

        if (noRbGame2.isChecked()) {
            gameTwo.setGamePlayed(false);
        } else {

            gameTwo.setGamePlayed(true);
            if (cbOneEuroGame2.isChecked()) {
                gameTwo.setBetValue(1);
            }
            if (cbTwoEuroGame2.isChecked()) {
                gameTwo.setBetValue(2);
            }
            if (cbPMGame2.isChecked()) {
                gameTwo.setOptionPlusOrLessOne(true);
            }
        }

        jokerPlus.setGameTwo(gameTwo);

        return jokerPlus;
    }

    /**
     * Overwrites one character, at a 1-based position, in the chosen game's number; only the first
     * character of updatedNumberValue is used. Example: "1234567", position 3, "9" gives
     * "1294567". A game id other than 1 or 2 changes nothing.
     */
    public void updateJokerPlusWithNewNumberValue(EMJokerPlus jokerPlus, int currentGameId, int currentEdittedNumberId, String updatedNumberValue) {

        StringBuilder sbNewNumber;
        switch (currentGameId) {

            case 1:

                // Saves the previous number first, so isJokerPlusNumberModified and
                // restoreJokerPlusNumber can use it.
                jokerPlus.getGameOne().setOldNumber(jokerPlus.getGameOne().getNumber());

                sbNewNumber = new StringBuilder(jokerPlus.getGameOne().getNumber());

                sbNewNumber.setCharAt(currentEdittedNumberId - 1, updatedNumberValue.charAt(0));

                jokerPlus.getGameOne().setNumber(sbNewNumber.toString());

                break;
            case 2:

                jokerPlus.getGameTwo().setOldNumber(jokerPlus.getGameTwo().getNumber());

                sbNewNumber = new StringBuilder(jokerPlus.getGameTwo().getNumber());

                sbNewNumber.setCharAt(currentEdittedNumberId - 1, updatedNumberValue.charAt(0));

                jokerPlus.getGameTwo().setNumber(sbNewNumber.toString());
                break;


        }


    }

    /**
     * Mirrors restoreEmGridNumbers for a Joker+ game. It falls back to the current number when no
     * edit was recorded, and ids other than 1 or 2 do nothing.
     */
    public void restoreJokerPlusNumber(EMJokerPlus jp, int gameId) {

        switch (gameId) {

            case 1:

                if (jp.getGameOne().getOldNumber() != null) {

                    this.emTicket.updateJokerPlusNumber(jp.getGameOne().getOldNumber(), gameId);
                } else {

                    this.emTicket.updateJokerPlusNumber(jp.getGameOne().getNumber(), gameId);
                }
                break;
            case 2:

                if (jp.getGameTwo().getOldNumber() != null) {

                    this.emTicket.updateJokerPlusNumber(jp.getGameTwo().getOldNumber(), gameId);
                } else {

                    this.emTicket.updateJokerPlusNumber(jp.getGameTwo().getNumber(), gameId);
                }

                break;
        }

    }

    /**
     * Works on the ticket's stored Joker+, not on a passed object, so storeJokerPlus must have
     * been called. Old is set to "" rather than null, so afterwards isJokerPlusNumberModified
     * reports a change for any non-empty number.
     */
    public void resetJokerPlusNumberForGameid(int currentGameId) {

        switch (currentGameId) {

            case 1 :

                this.emTicket.getEmJokerPlus().getGameOne().setNumber("");
                this.emTicket.getEmJokerPlus().getGameOne().setOldNumber("");

                break;
            case 2 :

                this.emTicket.getEmJokerPlus().getGameTwo().setNumber("");
                this.emTicket.getEmJokerPlus().getGameTwo().setOldNumber("");

                break;
        }
    }

    public void saveJokerPlusNumber(String savedJokerPlusNumber, int gameId) {

        this.emTicket.updateJokerPlusNumber(savedJokerPlusNumber, gameId);

    }

    public boolean isJokerPlusNumberModifiedButEqual(EMJokerPlusGame emJokerPlusGame) {

        // True when the edited number is back to the scanned value.
        return emJokerPlusGame.getNumber().equals(emJokerPlusGame.getNumberScanned());

    }

    public void storeJokerPlus(EMJokerPlus jokerPlus) {

        this.emTicket.setEmJokerPlus(jokerPlus);
    }

    /**
     * Unknown state ids are silent. The out-of-bound message is built from the declared grid
     * count, not from the grid's label.
     */
    public void speakOutGridStateForTicket(int gridStateForTicket, EMGrid currentGrid) {

        switch (gridStateForTicket) {

            case IGridStateForTicket.GRID_STATE_ADDED:

                TtsManager.getInstance().speakOut(Utils.buildGridSolvedMessage(currentGrid.getGridIdLabel()));

                break;
            case IGridStateForTicket.GRID_STATE_ALREADY_EXISTS:

                TtsManager.getInstance().speakOut(Utils.buildGridAlreadyAddedMessage(currentGrid.getGridIdLabel()));

                break;
            case IGridStateForTicket.GRID_STATE_TICKET_OUT_OF_BOUND:

                TtsManager.getInstance().speakOut(Utils.buildGridOutOfBoundMessage(this.emTicket.getNbEmGrids()));

                break;
            default:
                break;
        }

    }

    /**
     * Returns the live ticket, the same reference as getEmTicket, so changes made by callers alter
     * this manager's state.
     */
    public EMTicket retrieveCurrentTicket() {

        return this.emTicket;

    }

    public EMTicket getEmTicket() {
        return emTicket;
    }
}
