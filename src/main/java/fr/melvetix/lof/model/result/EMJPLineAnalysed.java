/*
 * Holds the analysis of one line of digits read from two sides: how many digits match counting
 * from the start and from the end, and the amount each side yields, as text.
 */
package fr.melvetix.lof.model.result;

public class EMJPLineAnalysed {

    private int nbWinningDigitsFromStart;
    private int nbWinningDigitsFromEnd;

    private String winningAmountFromStart;
    private String winningAmountFromEnd;


    /**
     * Both counts start at 0 and both amounts at "0", so a line not yet analysed reads as matching
     * nothing and winning nothing.
     */
    public EMJPLineAnalysed() {
        super();
        this.nbWinningDigitsFromStart = 0;
        this.nbWinningDigitsFromEnd = 0;
        this.winningAmountFromStart = "0";
        this.winningAmountFromEnd = "0";
    }


    public int getNbWinningDigitsFromStart() {
        return nbWinningDigitsFromStart;
    }


    /**
     * No range check is made: any int, including a negative one, is stored as given.
     */
    public void setNbWinningDigitsFromStart( int nbWinningDigitsFromStart ) {
        this.nbWinningDigitsFromStart = nbWinningDigitsFromStart;
    }


    public int getNbWinningDigitsFromEnd() {
        return nbWinningDigitsFromEnd;
    }


    public void setNbWinningDigitsFromEnd( int nbWinningDigitsFromEnd ) {
        this.nbWinningDigitsFromEnd = nbWinningDigitsFromEnd;
    }


    public String getWinningAmountFromStart() {
        return winningAmountFromStart;
    }


    public void setWinningAmountFromStart( String winningAmountFromStart ) {
        this.winningAmountFromStart = winningAmountFromStart;
    }


    public String getWinningAmountFromEnd() {
        return winningAmountFromEnd;
    }


    public void setWinningAmountFromEnd( String winningAmountFromEnd ) {
        this.winningAmountFromEnd = winningAmountFromEnd;
    }


}
