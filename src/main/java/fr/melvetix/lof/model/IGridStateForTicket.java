package fr.melvetix.lof.model;

/**
 * Constants used to categorize the different grid state for a ticket.
 * This is the result that we will have after trying to add a grid to a ticket.
 */
public interface IGridStateForTicket {
    int GRID_STATE_ADDED = 0;
    int GRID_STATE_ALREADY_EXISTS = 1;
    /**
     * The value 2 is not used, so callers should compare against the names rather than by range.
     */
    int GRID_STATE_TICKET_OUT_OF_BOUND = 3;
}
