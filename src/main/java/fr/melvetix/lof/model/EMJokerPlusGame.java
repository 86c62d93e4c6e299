package fr.melvetix.lof.model;

/**
 * Bean and its related methods for the Euro Millions Joker Plus Game
 */
public class EMJokerPlusGame {
    private int id;
    private boolean gamePlayed;
    /**
     * Held as a string, so any formatting such as leading zeros is kept as given.
     */
    private String number;
    private int betValue;
    /**
     * Starts false; the other fields start at their Java defaults, 0, false and null.
     */
    private boolean optionPlusOrLessOne = false;
    /**
     * Keeps the number from before an edit so the change can be compared or undone by the caller.
     */
    private String oldNumber; // For edit functionality
    /**
     * Kept separate from number so a scanned value does not replace the entered one.
     */
    private String numberScanned; // For ticket scan

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(final int id) {
        this.id = id;
    }

    /**
     * @return the gamePlayed
     */
    public boolean isGamePlayed() {
        return gamePlayed;
    }

    /**
     * @param gamePlayed the gamePlayed to set
     */
    public void setGamePlayed(final boolean gamePlayed) {
        this.gamePlayed = gamePlayed;
    }

    /**
     * @return the number
     */
    public String getNumber() {
        return number;
    }

    /**
     * @param number the number to set
     */
    public void setNumber(final String number) {
        this.number = number;
    }

    /**
     * @return the betValue
     */
    public int getBetValue() {
        return betValue;
    }

    /**
     * @param betValue the betValue to set
     */
    public void setBetValue(final int betValue) {
        this.betValue = betValue;
    }

    /**
     * @return the optionPlusOrLessOne
     */
    public boolean isOptionPlusOrLessOne() {
        return optionPlusOrLessOne;
    }

    /**
     * @param optionPlusOrLessOne the optionPlusOrLessOne to set
     */
    public void setOptionPlusOrLessOne(final boolean optionPlusOrLessOne) {
        this.optionPlusOrLessOne = optionPlusOrLessOne;
    }

    /**
     * @return the oldNumber
     */
    public String getOldNumber() {
        return oldNumber;
    }

    /**
     * @param oldNumber the oldNumber to set
     */
    public void setOldNumber(final String oldNumber) {
        this.oldNumber = oldNumber;
    }

    /**
     * @return the numberScanned
     */
    public String getNumberScanned() {
        return numberScanned;
    }

    /**
     * @param numberScanned the numberScanned to set
     */
    public void setNumberScanned(final String numberScanned) {
        this.numberScanned = numberScanned;
    }
}
