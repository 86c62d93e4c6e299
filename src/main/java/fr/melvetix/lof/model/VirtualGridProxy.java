package fr.melvetix.lof.model;

/**
 * Holds a grid id with its numbers and chance numbers
 */
public class VirtualGridProxy {

    /**
     * A plain immutable holder: it has no setters and does no parsing of the id, the numbers or
     * the chance numbers.
     */
    private int gridId;
    private String gridNumbers;
    private String gridChanceNumbers;

    public VirtualGridProxy(final int gridId,
            final String gridNumbers, final String gridChanceNumbers) {
        this.gridId = gridId;
        this.gridNumbers = gridNumbers;
        this.gridChanceNumbers = gridChanceNumbers;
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
}
