/*
 * Holds the optional JokerPlus part of a ticket as two separate games, each stored as a number
 * string, an integer bet value and an integer option code. Values are set only through one of the
 * two constructors and read back through getters, so an instance does not change after creation.
 * The reading constructor takes the row id. The saving constructor leaves id at the int default of
 * 0.
 */
package fr.melvetix.lof.db.dto;

/**
 * Class that represent a PCS (Jokerplus) associated to a ticket (optional)
 *
 */
public class EMDTOJokerPLus {
    /**
     * Row identifier, which stays 0 for objects built with the saving constructor.
     */
    private int id;
    private String tid; //ticket id
    /**
     * Kept as a String rather than an int, so leading zeros in the played number are kept as
     * given.
     */
    private String gameOneNumber;
    private int gameOneBetValue;
    private int gameOneOptionPlayed;

    private String gameTwoNumber;
    private int gameTwoBetValue;
    private int gameTwoOptionPlayed;


    //Constructor for DB reading
    public EMDTOJokerPLus(int id, String tid, String gameOneNumber, int gameOneBetValue, int gameOneOptionPlayed, String gameTwoNumber, int gameTwoBetValue, int gameTwoOptionPlayed) {
        this.id = id;
        this.tid = tid;
        this.gameOneNumber = gameOneNumber;
        this.gameOneBetValue = gameOneBetValue;
        this.gameOneOptionPlayed = gameOneOptionPlayed;
        this.gameTwoNumber = gameTwoNumber;
        this.gameTwoBetValue = gameTwoBetValue;
        this.gameTwoOptionPlayed = gameTwoOptionPlayed;
    }

    //Constructor for DB saving
    public EMDTOJokerPLus(String tid, String gameOneNumber, int gameOneBetValue, int gameOneOptionPlayed, String gameTwoNumber, int gameTwoBetValue, int gameTwoOptionPlayed) {
        this.tid = tid;
        this.gameOneNumber = gameOneNumber;
        this.gameOneBetValue = gameOneBetValue;
        this.gameOneOptionPlayed = gameOneOptionPlayed;
        this.gameTwoNumber = gameTwoNumber;
        this.gameTwoBetValue = gameTwoBetValue;
        this.gameTwoOptionPlayed = gameTwoOptionPlayed;
    }

    //----------------//
    //---GETTERS------//
    //----------------//
    public String getTid() {
        return tid;
    }

    public String getGameOneNumber() {
        return gameOneNumber;
    }

    public int getGameOneBetValue() {
        return gameOneBetValue;
    }

    public int getGameOneOptionPlayed() {
        return gameOneOptionPlayed;
    }

    public String getGameTwoNumber() {
        return gameTwoNumber;
    }

    public int getGameTwoBetValue() {
        return gameTwoBetValue;
    }

    public int getGameTwoOptionPlayed() {
        return gameTwoOptionPlayed;
    }

    public int getId() {
        return id;
    }
}
