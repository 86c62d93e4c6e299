/*
 * Collects the outcome of one grid: its ball and star entries in the order they were added, the
 * winning amount as text, a rank-info counter object and flags for realism and winning. Every
 * field starts at a neutral value and callers fill it in through the add and set methods; nothing
 * here computes the rank or the amount.
 */
package fr.melvetix.lof.model.result;

import java.util.ArrayList;
import java.util.List;

public class EMGridResults {


    private int id;
    private List<EMBallResults> ballResults;
    private List<EMStarResults> starResults;
    private String winningAmout;
    private boolean isRankRealistic;
    private EMGridRankInfos gridRankInfos;
    private boolean isWinningGrid;


    public EMGridResults( int gridId ) {
        this.id = gridId;
        // Capacities 5 and 2 are only starting sizes; addBall and addStar never check them, so
        // further entries are kept.
        this.ballResults = new ArrayList<EMBallResults>( 5 );
        this.starResults = new ArrayList<EMStarResults>( 2 );
        this.winningAmout = "0";
        this.isRankRealistic = true;
        // A fresh EMGridRankInfos has zero winning balls and stars, so its counters can be
        // incremented right away.
        this.gridRankInfos = new EMGridRankInfos();
        this.isWinningGrid = false;
    }


    public int getId() {
        return this.id;
    }


    public void addBall( EMBallResults ballResults ) {
        this.ballResults.add( ballResults );
    }


    public void addStar( EMStarResults starResults ) {
        this.starResults.add( starResults );
    }


    public List<EMBallResults> getBallResults() {
        return ballResults;
    }


    /**
     * Replaces the list reference, so later addBall calls append to the caller's list.
     */
    public void setBallResults( List<EMBallResults> ballResults ) {
        this.ballResults = ballResults;
    }


    public List<EMStarResults> getStarResults() {
        return starResults;
    }


    public void setStarResults( List<EMStarResults> starResults ) {
        this.starResults = starResults;
    }


    public String getWinningAmout() {
        return winningAmout;
    }


    public void setWinningAmout( String winningAmout ) {
        this.winningAmout = winningAmout;
    }


    public boolean isRankRealistic() {
        return isRankRealistic;
    }


    public void setRankRealistic( boolean isRankRealistic ) {
        this.isRankRealistic = isRankRealistic;
    }


    public EMGridRankInfos getGridRankInfos() {
        return gridRankInfos;
    }


    public void setGridRankInfos( EMGridRankInfos gridRankInfos ) {
        this.gridRankInfos = gridRankInfos;
    }


    public boolean isWinningGrid() {
        return isWinningGrid;
    }


    public void setWinningGrid( boolean isWinningGrid ) {
        this.isWinningGrid = isWinningGrid;
    }


}
