package fr.melvetix.lof.model;

import java.util.Map;
import java.util.TreeMap;

/**
 * Bean and its related methods for a Euro Millions ticket and its state
 */
public class EMTicket {

    private long id;
    private String drawDate;
    private String rawDrawDate;
    private Map<Integer, EMGrid> grids;
    /**
     * Stays null until setEmJokerPlus is called; updateJokerPlusNumber throws NullPointerException
     * before then for ids 1 and 2.
     */
    private EMJokerPlus emJokerPlus;
    /**
     * Zero until set, which means a first added grid never marks the ticket covered while it stays
     * unset.
     */
    private int nbEmGrids;
    private boolean isTicketCovered;
    private boolean isTicketDateWinningsCheckable;
    private long scannedTimestamp;

    public EMTicket(final long EMTicketId) {
        this.id = EMTicketId;
        // A TreeMap keeps grids ordered by grid id when iterated.
        this.grids = new TreeMap<Integer, EMGrid>();
        this.isTicketCovered = false;
    }

    /**
     * Add an emGrid to the ticket only if not already present
     * @param emGrid
     * @return true if the grid has been added, false otherwise
     */
    public boolean addEMGridToTicketIfNeeded(final EMGrid emGrid) {
        boolean isGridAddedToTicket = true;
        // Duplicates are keyed by the id parsed from the grid label, not by the numbers.
        if (grids.containsKey(emGrid.getGridId())) {
            isGridAddedToTicket = false;
        } else {
            grids.put(emGrid.getGridId(), emGrid);
            // Covered is set only on the exact add that reaches nbEmGrids, and is never cleared
            // here, not even by removeGridById.
            if (grids.size() == nbEmGrids) {
                setTicketCovered(true);
            }
        }
        return isGridAddedToTicket;
    }

    /**
     * Add an emGrid to the ticket without checking whether the grid is already present
     * @param emGrid
     */
    public void addGridToTicket(final EMGrid emGrid) {
        // Replaces any grid with the same id and never updates the covered flag.
        grids.put(emGrid.getGridId(), emGrid);
    }

    /**
     * @return the current ticket's nb of grids
     */
    public int findCurrentNbGrids() {
        return grids.size();
    }

    /**
     *
     * @param gridId
     * @param newGridNumbers
     */
    public void updateGridNumbers(final int gridId, final String newGridNumbers) {
        // Throws NullPointerException when no grid has this id.
        grids.get(gridId).setGridNumbers(newGridNumbers);
    }

    /**
     *
     * @param gridId
     * @param twoNewChanceNumbers
     */
    public void updateGridChanceNumbers(final int gridId, final String twoNewChanceNumbers) {
        // Throws NullPointerException when no grid has this id.
        grids.get(gridId).setGridChanceNumbers(twoNewChanceNumbers);
    }

    /**
     * Removes a grid from a ticket
     * @param gridId
     */
    public void removeGridById(final int gridId) {
        grids.remove(gridId);
    }

    /**
     * Finds a grid by its id
     * @param gridId
     * @return emGrid according to its id
     */
    public EMGrid findGridFromId(final int gridId) {
        return grids.get(gridId);
    }

    /**
     * Update the joker plus number of the given joker plus game
     * @param twoNewJokerPlusNumber
     * @param emJokerPlusGameId
     */
    public void updateJokerPlusNumber(final String twoNewJokerPlusNumber, final int emJokerPlusGameId) {
        // Only game ids 1 and 2 are mapped; any other id is ignored silently.
        switch (emJokerPlusGameId) {
        case 1:
            emJokerPlus.getGameOne().setNumber(twoNewJokerPlusNumber);
            break;
        case 2:
            emJokerPlus.getGameTwo().setNumber(twoNewJokerPlusNumber);
            break;
        default:
            break;
        }
    }

    /**
     * @return the isTicketCovered
     */
    public boolean isTicketCovered() {
        return isTicketCovered;
    }

    /**
     * @param isTicketCovered the isTicketCovered to set
     */
    public void setTicketCovered(final boolean isTicketCovered) {
        this.isTicketCovered = isTicketCovered;
    }

    /**
     * @return the drawDate
     */
    public String getDrawDate() {
        return drawDate;
    }

    /**
     * @param drawDate the drawDate to set
     */
    public void setDrawDate(final String drawDate) {
        this.drawDate = drawDate;
    }

    /**
     * @return the nbEmGrids
     */
    public int getNbEmGrids() {
        return nbEmGrids;
    }

    /**
     * @param nbEmGrids the nbEmGrids to set
     */
    public void setNbEmGrids(final int nbEmGrids) {
        this.nbEmGrids = nbEmGrids;
    }

    /**
     * @return the id
     */
    public long getId() {
        return id;
    }

    /**
     * @return the emJokerPlus
     */
    public EMJokerPlus getEmJokerPlus() {
        return emJokerPlus;
    }

    /**
     * @param emJokerPlus the emJokerPlus to set
     */
    public void setEmJokerPlus(final EMJokerPlus emJokerPlus) {
        this.emJokerPlus = emJokerPlus;
    }

    /**
     * @return the isTicketDateWinningsCheckable
     */
    public boolean isTicketDateWinningsCheckable() {
        return isTicketDateWinningsCheckable;
    }

    /**
     * @param isTicketDateWinningsCheckable the isTicketDateWinningsCheckable to set
     */
    public void setTicketDateWinningsCheckable(final boolean isTicketDateWinningsCheckable) {
        this.isTicketDateWinningsCheckable = isTicketDateWinningsCheckable;
    }

    /**
     * @return the rawDrawDate
     */
    public String getRawDrawDate() {
        return rawDrawDate;
    }

    /**
     * @param rawDrawDate the rawDrawDate to set
     */
    public void setRawDrawDate(final String rawDrawDate) {
        this.rawDrawDate = rawDrawDate;
    }

    /**
     * @return the grids
     */
    public Map<Integer, EMGrid> getGrids() {
        // Returns the live map, so changes made by callers skip the covered check.
        return grids;
    }

    /**
     * @return the scannedTimestamp
     */
    public long getScannedTimestamp() {
        return scannedTimestamp;
    }

    /**
     * @param scannedTimestamp the scannedTimestamp to set
     */
    public void setScannedTimestamp(final long scannedTimestamp) {
        this.scannedTimestamp = scannedTimestamp;
    }
}
