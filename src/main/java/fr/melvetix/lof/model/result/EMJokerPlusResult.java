/*
 * Gathers the Joker Plus outcome of a ticket over two games: each game's number, per-digit
 * results, played and option flags, bet value and winning amount, plus a total. Amounts are kept
 * as decimal strings in which exactly "0" means no win. computeTotalAmount reads the two game
 * amounts, so both must be set before it is called. Callers set the remaining fields; none of them
 * is derived from another here.
 */
package fr.melvetix.lof.model.result;

public class EMJokerPlusResult {


    /**
     * Both game numbers, like the two digit-result arrays below, stay null until their setters
     * run, since the constructor leaves them alone.
     */
    private String gameOneNumber;
    private String gameTwoNumber;

    private int[] winningDigitsGameOneResults;
    private int[] winningDigitsGameTwoResults;

    private boolean drawNumberKnown;

    /**
     * gamePlayed : true when the player has at least
     * one game with the JP.
     */
    private boolean gamePlayed;
    /**
     * gamePlayed is set on its own; nothing here derives it from gameOnePlayed or gameTwoPlayed.
     */
    private boolean gameOnePlayed;
    private boolean gameTwoPlayed;

    private String gameOneAmount;
    private String gameTwoAmount;

    private String totalAmount;

    /**
     * Bet values are plain ints starting at 0, and computeTotalAmount does not use them.
     */
    private int gameOneBetValue;
    private int gameTwoBetValue;

    private boolean gameOneOptionPlayed;
    private boolean gameTwoOptionPlayed;


    public EMJokerPlusResult() {
        super();
        // drawNumberKnown alone starts true; every other flag starts false.
        this.drawNumberKnown = true;
        this.gamePlayed = false;
        this.gameOnePlayed = false;
        this.gameTwoPlayed = false;
        this.gameOneAmount = "0";
        this.gameTwoAmount = "0";
        this.totalAmount = "0";
        this.gameOneBetValue = 0;
        this.gameTwoBetValue = 0;
        this.gameOneOptionPlayed = false;
        this.gameTwoOptionPlayed = false;
    }


    public int[] getWinningDigitsGameTwoResults() {
        return winningDigitsGameTwoResults;
    }


    public void setWinningDigitsGameTwoResults(
                                               int[] winningDigitsGameTwoResults ) {
        this.winningDigitsGameTwoResults = winningDigitsGameTwoResults;
    }


    public int[] getWinningDigitsGameOneResults() {
        return winningDigitsGameOneResults;
    }


    public void setWinningDigitsGameOneResults(
                                               int[] winningDigitsGameOneResults ) {
        this.winningDigitsGameOneResults = winningDigitsGameOneResults;
    }


    /**
     * Builds totalAmount by parsing the game amounts with Integer.valueOf and adding them,
     * skipping any game whose amount is exactly "0". Example: "5" and "20" give "25"; "0" and "20"
     * give "20". When both are "0", totalAmount keeps whatever it already held. A non-numeric
     * amount throws NumberFormatException only when parsing happens, and a null amount throws
     * NullPointerException at equals.
     */
    public void computeTotalAmount() {

        if( !this.gameOneAmount.equals( "0" ) ) {
            this.totalAmount = this.gameOneAmount;
        }

        if( !this.gameTwoAmount.equals( "0" ) ) {
            // totalAmount is non-zero here either because game one was just copied in or because
            // of an earlier value; in both cases game two is added to it.
            if( !this.totalAmount.equals( "0" ) ) {
                this.totalAmount = String.valueOf( Integer
                        .valueOf( this.totalAmount )
                        + Integer.valueOf( this.gameTwoAmount ) );
            } else {
                this.totalAmount = this.gameTwoAmount;
            }
        }
    }


    public boolean isGameOneOptionPlayed() {
        return gameOneOptionPlayed;
    }


    public void setGameOneOptionPlayed( boolean gameOneOptionPlayed ) {
        this.gameOneOptionPlayed = gameOneOptionPlayed;
    }


    public boolean isGameTwoOptionPlayed() {
        return gameTwoOptionPlayed;
    }


    public void setGameTwoOptionPlayed( boolean gameTwoOptionPlayed ) {
        this.gameTwoOptionPlayed = gameTwoOptionPlayed;
    }


    public int getGameOneBetValue() {
        return gameOneBetValue;
    }


    public void setGameOneBetValue( int gameOneBetValue ) {
        this.gameOneBetValue = gameOneBetValue;
    }


    public int getGameTwoBetValue() {
        return gameTwoBetValue;
    }


    public void setGameTwoBetValue( int gameTwoBetValue ) {
        this.gameTwoBetValue = gameTwoBetValue;
    }


    public String getGameOneNumber() {
        return gameOneNumber;
    }


    public void setGameOneNumber( String gameOneNumber ) {
        this.gameOneNumber = gameOneNumber;
    }


    public String getGameTwoNumber() {
        return gameTwoNumber;
    }


    public void setGameTwoNumber( String gameTwoNumber ) {
        this.gameTwoNumber = gameTwoNumber;
    }


    public String getTotalAmount() {
        return totalAmount;
    }


    public void setTotalAmount( String totalAmount ) {
        this.totalAmount = totalAmount;
    }


    public boolean isDrawNumberKnown() {
        return drawNumberKnown;
    }


    public void setDrawNumberKnown( boolean drawNumberKnown ) {
        this.drawNumberKnown = drawNumberKnown;
    }


    public boolean isGameOnePlayed() {
        return gameOnePlayed;
    }


    public void setGameOnePlayed( boolean gameOnePlayed ) {
        this.gameOnePlayed = gameOnePlayed;
    }


    public boolean isGameTwoPlayed() {
        return gameTwoPlayed;
    }


    public void setGameTwoPlayed( boolean gameTwoPlayed ) {
        this.gameTwoPlayed = gameTwoPlayed;
    }


    public boolean isGamePlayed() {
        return gamePlayed;
    }


    public void setGamePlayed( boolean gamePlayed ) {
        this.gamePlayed = gamePlayed;
    }


    public String getGameOneAmount() {
        return gameOneAmount;
    }


    public void setGameOneAmount( String gameOneAmount ) {
        this.gameOneAmount = gameOneAmount;
    }


    public String getGameTwoAmount() {
        return gameTwoAmount;
    }


    public void setGameTwoAmount( String gameTwoAmount ) {
        this.gameTwoAmount = gameTwoAmount;
    }

}
