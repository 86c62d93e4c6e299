package fr.melvetix.lof.model;

/**
 * Bean for the result of adding a grid to a ticket
 */
public class GridStateResult {

    private boolean ticketCompleted;
    private int gridStateId;

    /**
     * Only the two fields are held; no grid state is validated here.
     */
    public boolean isTicketCompleted() {
        return ticketCompleted;
    }

    public int getGridStateId() {
        return gridStateId;
    }

    public void setTicketCompleted(final boolean ticketCompleted) {
        this.ticketCompleted = ticketCompleted;
    }

    /**
     * Expected to be one of the IGridStateForTicket constants, though any int is accepted.
     */
    public void setGridStateId(final int gridStateId) {
        this.gridStateId = gridStateId;
    }
}
