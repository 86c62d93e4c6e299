package fr.melvetix.lof.model;

/**
 * Bean and its related methods for the Euro Millions Joker Plus
 */
public class EMJokerPlus {

    /**
     * Both games are created up front, so the getters never return null unless a setter is passed
     * null.
     */
    private EMJokerPlusGame gameOne;
    private EMJokerPlusGame gameTwo;

    /**
     * Default constructor
     */
    public EMJokerPlus() {
        super();
        gameOne = new EMJokerPlusGame();
        gameTwo = new EMJokerPlusGame();
    }

    /**
     * @return the gameOne
     */
    public EMJokerPlusGame getGameOne() {
        return gameOne;
    }

    /**
     * @param gameOne the gameOne to set
     */
    public void setGameOne(final EMJokerPlusGame gameOne) {
        this.gameOne = gameOne;
    }

    /**
     * @return the gameTwo
     */
    public EMJokerPlusGame getGameTwo() {
        return gameTwo;
    }

    /**
     * @param gameTwo the gameTwo to set
     */
    public void setGameTwo(final EMJokerPlusGame gameTwo) {
        this.gameTwo = gameTwo;
    }
}
