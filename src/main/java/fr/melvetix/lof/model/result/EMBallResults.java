/*
 * Holds one ball of a grid: its position, its value as text and a winning flag that starts false
 * until a caller sets it.
 */
package fr.melvetix.lof.model.result;

public class EMBallResults {


    private int order;
    /**
     * The value has no setter, so it stays as given to the constructor.
     */
    private String ballValue;
    private boolean isWinningBall;


    public EMBallResults( int order, String value ) {
        this.order = order;
        this.ballValue = value;
        this.isWinningBall = false;
    }


    public int getOrder() {
        return order;
    }


    public void setOrder( int order ) {
        this.order = order;
    }


    public boolean isWinningBall() {
        return isWinningBall;
    }


    public void setWinningBall( boolean isWinningBall ) {
        this.isWinningBall = isWinningBall;
    }


    public String getBallValue() {
        return ballValue;
    }


}
