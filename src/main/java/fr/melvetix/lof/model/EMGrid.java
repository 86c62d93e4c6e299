package fr.melvetix.lof.model;

import org.apache.commons.lang3.StringUtils;

/**
 * Bean and its related methods for the Euro Millions ticket grid
 */
public class EMGrid {

    /**
     * Only the label, numbers and chance numbers are set by the constructor; the old and scanned
     * values stay null until their setters run.
     */
    private String gridIdLabel;
    private int gridId;
    private String gridNumbers;
    private String gridChanceNumbers;
    // Used for editing functionnality
    private String gridOldNumbers;
    private String gridOldChanceNumbers;
    /**
     * Scanned values are held apart from gridNumbers, so a scan can be compared against the grid
     * without overwriting it.
     */
    private String gridScannedNumbers;
    private String gridScannedChanceNumbers;

    /**
     * @param gridIdLabel
     * @param gridNumbers
     * @param gridChanceNumbers
     */
    public EMGrid(final String gridIdLabel, final String gridNumbers, final String gridChanceNumbers) {
        super();
        this.gridIdLabel = gridIdLabel;
        // Must run after gridIdLabel is assigned, since it parses the id from that label.
        buildGridId();
        this.gridNumbers = gridNumbers;
        this.gridChanceNumbers = gridChanceNumbers;
    }

    /**
     *
     * Creates a new grid identifier unique id on the ticket
     */
    private void buildGridId() {
        // Takes everything after the first seven characters as the numeric id, so a label of
        // "ABCDEFG12" gives 12. A label of seven characters or fewer yields an empty string, and
        // any non-digit tail throws NumberFormatException.
        this.gridId = Integer.valueOf(StringUtils.substring(gridIdLabel, 7, gridIdLabel.length()));
    }

    /**
     * @return the gridIdLabel
     */
    public String getGridIdLabel() {
        return gridIdLabel;
    }

    /**
     * @return the gridId
     */
    public int getGridId() {
        return gridId;
    }

    /**
     * @return the gridNumbers
     */
    public String getGridNumbers() {
        return gridNumbers;
    }

    /**
     * @return the gridChanceNumbers
     */
    public String getGridChanceNumbers() {
        return gridChanceNumbers;
    }

    /**
     * @param gridNumbers the gridNumbers to set
     */
    public void setGridNumbers(final String gridNumbers) {
        this.gridNumbers = gridNumbers;
    }

    /**
     * @param gridChanceNumbers the gridChanceNumbers to set
     */
    public void setGridChanceNumbers(final String gridChanceNumbers) {
        this.gridChanceNumbers = gridChanceNumbers;
    }

    /**
     * @return the gridOldNumbers
     */
    public String getGridOldNumbers() {
        return gridOldNumbers;
    }

    /**
     * @param gridOldNumbers the gridOldNumbers to set
     */
    public void setGridOldNumbers(final String gridOldNumbers) {
        this.gridOldNumbers = gridOldNumbers;
    }

    /**
     * @return the gridOldChanceNumbers
     */
    public String getGridOldChanceNumbers() {
        return gridOldChanceNumbers;
    }

    /**
     * @param gridOldChanceNumbers the gridOldChanceNumbers to set
     */
    public void setGridOldChanceNumbers(final String gridOldChanceNumbers) {
        this.gridOldChanceNumbers = gridOldChanceNumbers;
    }

    /**
     * @return the gridScannedNumbers
     */
    public String getGridScannedNumbers() {
        return gridScannedNumbers;
    }

    /**
     * @param gridScannedNumbers the gridScannedNumbers to set
     */
    public void setGridScannedNumbers(final String gridScannedNumbers) {
        this.gridScannedNumbers = gridScannedNumbers;
    }

    /**
     * @return the gridScannedChanceNumbers
     */
    public String getGridScannedChanceNumbers() {
        return gridScannedChanceNumbers;
    }

    /**
     * @param gridScannedChanceNumbers the gridScannedChanceNumbers to set
     */
    public void setGridScannedChanceNumbers(final String gridScannedChanceNumbers) {
        this.gridScannedChanceNumbers = gridScannedChanceNumbers;
    }
}
