package fr.melvetix.lof.model.result;

/*
 * Class to store informations about a Grid valid rank for
 * the EuroMillions games.
 * It is used to store the rankId and the number of winning balls
 * and stars for this grid.
 */
public class EMGridRankInfos {

    private int rankId;

    private int nbWinningBalls = 0;

    private int nbWinningStars = 0;

    private int[] rankCombinationId = new int[2];



    /**
     * Returns the same two-element array on every call, filled with {balls, stars}, e.g. {3, 1}
     * for three balls and one star. Callers that keep the result see it change on later calls.
     */
    public int[] findCombinationIdForRank() {

        rankCombinationId[0] = this.nbWinningBalls;
        rankCombinationId[1] = this.nbWinningStars;

        return this.rankCombinationId;
    }



    /**
     * Counters start at zero and only go up, so an object must not be reused for another grid
     * without a fresh instance.
     */
    public void incrementNbWinningBalls() {
        this.nbWinningBalls++;
    }



    public void incrementNbWinningStars() {
        this.nbWinningStars++;
    }



    public int getRankId() {
        return rankId;
    }


    public void setRankId( int rankId ) {
        this.rankId = rankId;
    }


    public int getNbWinningBalls() {
        return nbWinningBalls;
    }


    public int getNbWinningStars() {
        return nbWinningStars;
    }
}
