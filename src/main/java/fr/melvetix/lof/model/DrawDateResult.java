package fr.melvetix.lof.model;

/**
 * Bean and its related methods for the draw date result
 */
public class DrawDateResult {

    /**
     * Kept as a string, with no parsing or format check here.
     */
    private String drawDateResult;
    private boolean winningsCheckable;

    /**
     * @param drawDateResult
     * @param winningsCheckable
     */
    public DrawDateResult(final String drawDateResult, final boolean winningsCheckable) {
        this.drawDateResult = drawDateResult;
        this.winningsCheckable = winningsCheckable;
    }

    /**
     * Leaves drawDateResult null and winningsCheckable false until the setters are called.
     */
    public DrawDateResult() {
        super();
    }

    /**
     * @return the drawDateResult
     */
    public String getDrawDateResult() {
        return drawDateResult;
    }

    /**
     * @param drawDateResult the drawDateResult to set
     */
    public void setDrawDateResult(final String drawDateResult) {
        this.drawDateResult = drawDateResult;
    }

    /**
     * @return the winningsCheckable
     */
    public boolean isWinningsCheckable() {
        return winningsCheckable;
    }

    /**
     * @param winningsCheckable the winningsCheckable to set
     */
    public void setWinningsCheckable(final boolean winningsCheckable) {
        this.winningsCheckable = winningsCheckable;
    }
}
