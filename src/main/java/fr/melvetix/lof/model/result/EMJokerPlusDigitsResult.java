package fr.melvetix.lof.model.result;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to analyse the numbers associated to
 * the JokerPlus game where the player can combinate from up
 * to 7 digits.
 *
 */
public class EMJokerPlusDigitsResult {

    /**
     * The winning digits ranks computed from digits combination.
     */
    private int[] finalWinningDigitsRanks;

    /**
     * The numbers of the JPlus game as a List of Integers to help
     * for the combination staff.
     */
    private List<Integer> rawJokerPlusNumber;

    /**
     * The players games line raw analysis.
     */
    private EMJPLineAnalysed rawLine;

    /**
     * The players games line analysis using the
     * JokerPlus option if available.
     */
    private EMJPLineAnalysed withOptionLine;

    /**
     * The JokerPlus numbers results obtained by modifying one
     * time the position of 1 digit in the player's line
     * by incrementing it.
     */
    private List<List<Integer>> combinationsNumbersPlusOne;

    /**
     * The JokerPlus numbers results obtained by modifying one
     * time the position of 1 digit in the player's line
     * by decrementing it.
     */
    private List<List<Integer>> combinationsNumbersMinusOne;

    /**
     * The combinations calculated by applying all matching
     * JokerPlus possibilities between the combinations
     * numbers and the player's line.
     */
    private List<EMJPLineAnalysed> combinationsLines;

    private String gameAmount;


    /**
     * The digits are copied into an Integer list here, so later changes to the caller's array do
     * not affect it. A null array throws NullPointerException.
     */
    public EMJokerPlusDigitsResult( int[] numbers ) {
        super();
        // rawLine, withOptionLine and finalWinningDigitsRanks are left null until set, so readers
        // must check for null before use.
        toIntegerList( numbers );
        this.combinationsNumbersPlusOne = new ArrayList<List<Integer>>();
        this.combinationsNumbersMinusOne = new ArrayList<List<Integer>>();
        this.combinationsLines = new ArrayList<EMJPLineAnalysed>();
        // "0" stands for no amount won, as in the other result classes.
        this.gameAmount = "0";
    }


    /*
     * Converts the raw numbers array into a List of
     * Integers.
     */
    private void toIntegerList( int[] numbers ) {

        // The list keeps the input order and length with no range check, so an empty array gives
        // an empty list and digits outside 0 to 9 are kept as they are.
        this.rawJokerPlusNumber = new ArrayList<Integer>( numbers.length );

        for( int i = 0; i < numbers.length; i++ ) {

            int currentDigit = numbers[i];

            this.rawJokerPlusNumber.add( Integer.valueOf( currentDigit ) );
        }
    }


    public int[] getFinalWinningDigitsRanks() {
        return finalWinningDigitsRanks;
    }


    public void setFinalWinningDigitsRanks( int[] finalWinningDigitsRanks ) {
        this.finalWinningDigitsRanks = finalWinningDigitsRanks;
    }


    public EMJPLineAnalysed getWithOptionLine() {
        return withOptionLine;
    }


    public void setWithOptionLine( EMJPLineAnalysed withOptionLine ) {
        this.withOptionLine = withOptionLine;
    }


    public List<Integer> getRawJokerPlusNumber() {
        return rawJokerPlusNumber;
    }


    public void setRawJokerPlusNumber( List<Integer> rawJokerPlusNumber ) {
        this.rawJokerPlusNumber = rawJokerPlusNumber;
    }


    public List<List<Integer>> getCombinationsNumbersPlusOne() {
        return combinationsNumbersPlusOne;
    }


    public void setCombinationsNumbersPlusOne(
            List<List<Integer>> combinationsNumbersPlusOne ) {
        this.combinationsNumbersPlusOne = combinationsNumbersPlusOne;
    }


    public List<List<Integer>> getCombinationsNumbersMinusOne() {
        return combinationsNumbersMinusOne;
    }


    public void setCombinationsNumbersMinusOne(
            List<List<Integer>> combinationsNumbersMinusOne ) {
        this.combinationsNumbersMinusOne = combinationsNumbersMinusOne;
    }


    public EMJPLineAnalysed getRawLine() {
        return rawLine;
    }


    public void setRawLine( EMJPLineAnalysed rawLine ) {
        this.rawLine = rawLine;
    }


    public List<EMJPLineAnalysed> getCombinationsLines() {
        return combinationsLines;
    }


    public void setCombinationsLines(
            List<EMJPLineAnalysed> combinationsLines ) {
        this.combinationsLines = combinationsLines;
    }


    public String getGameAmount() {
        return gameAmount;
    }


    public void setGameAmount( String gameAmount ) {
        this.gameAmount = gameAmount;
    }

}
