/*
 * Gathers the results of one scanned ticket: its grid results, Joker Plus result, draw date, scan
 * timestamp, winning flag and total amount as text. Grids are added one by one, can be counted by
 * their own winning flags, and can be reordered in place with GridResultAmoutComparator. The
 * ticket's winning flag and total are set by callers, not derived here from the grids.
 */
package fr.melvetix.lof.model.result;

import fr.melvetix.lof.comparator.GridResultAmoutComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class EMWinningsForTicket {

	private String drawDate;
    private EMJokerPlusResult jokerPlusResult;
    private long scannedTimestamp;
    private boolean isWinning = false;
    private List<EMGridResults> gridResults;
    private String totalWinningsAmount;
    private GridResultAmoutComparator gridResultAmountComparator;


    /**
     * nbGrids is only the list's starting capacity, so addGrid accepts more; jokerPlusResult,
     * drawDate and the timestamp stay null or 0 until set.
     */
    public EMWinningsForTicket( int nbGrids ) {
        super();
		this.gridResults = new ArrayList<EMGridResults>( nbGrids );
        this.totalWinningsAmount = "0";
        this.gridResultAmountComparator = new GridResultAmoutComparator();
	}


    /**
     * Method to find the total amount of winning grids
     * for this winningTicket.
     * @return the amount of winning grids as an int.
     */
    public int findNbWinningGrids() {

        // Counts only grids whose isWinningGrid flag is true; an empty list gives 0, and the
        // ticket's own isWinning flag is not consulted.
        int cptWinningGrids = 0;

        for( Iterator<EMGridResults> iterator = this.gridResults.iterator(); iterator
                .hasNext(); ) {

            EMGridResults currentEmGridResult = iterator.next();

            if( currentEmGridResult.isWinningGrid() ) {
                cptWinningGrids++;
            }
        }

        return cptWinningGrids;
    }


    public EMJokerPlusResult getJokerPlusResult() {
        return jokerPlusResult;
    }


    public void setJokerPlusResult( EMJokerPlusResult jokerPlusResult ) {
        this.jokerPlusResult = jokerPlusResult;
    }


    public void sortGridResultsByWinningAmount() {

        // Sorts the shared list in place, so any list obtained earlier from getGridResults or
        // passed to setGridResults sees the new order.
        Collections.sort( this.gridResults, this.gridResultAmountComparator );
    }


    public void addGrid( EMGridResults emGridResults ) {
		this.gridResults.add( emGridResults );
	}


	public boolean isWinning() {
		return isWinning;
	}


	public void setWinning( boolean isWinning ) {
		this.isWinning = isWinning;
	}


	public String getDrawDate() {
		return drawDate;
	}


	public void setDrawDate( String drawDate ) {
		this.drawDate = drawDate;
	}


	public List<EMGridResults> getGridResults() {
		return gridResults;
	}


	public void setGridResults( List<EMGridResults> gridResults ) {
		this.gridResults = gridResults;
	}


	public String getTotalWinningsAmount() {
		return totalWinningsAmount;
	}


	public void setTotalWinningsAmount( String totalWinningsAmount ) {
		this.totalWinningsAmount = totalWinningsAmount;
	}


    public long getScannedTimestamp() {
        return scannedTimestamp;
    }


    public void setScannedTimestamp( long scannedTimestamp ) {
        this.scannedTimestamp = scannedTimestamp;
    }

}
