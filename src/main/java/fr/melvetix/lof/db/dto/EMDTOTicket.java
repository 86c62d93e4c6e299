/*
 * Groups a ticket's identifier and draw date with its grids and its optional JokerPlus entry. The
 * constructor sets only id, ticketId and drawDate. grids and jokerPLus stay null until setGrids
 * and setJokerPLus are called, so callers must handle null when a ticket has no JokerPlus or its
 * grids were not loaded.
 */
package fr.melvetix.lof.db.dto;

import java.util.List;

/**
 * Class that represent a Ticket (basket)
 *
 */
public class EMDTOTicket {
    private List<EMDTOGrid> grids;
    private EMDTOJokerPLus jokerPLus;

    private String winningAmount;

    private int id;
    private String ticketId;
    private String drawDate;

    //Constructor for DB reading
    public EMDTOTicket(int id, String ticketId, String drawDate) {
        this.id = id;
        this.ticketId = ticketId;
        this.drawDate = drawDate;
    }

    //----------------//
    //---GETTERS------//
    //----------------//
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getDrawDate() {
        return drawDate;
    }

    public List<EMDTOGrid> getGrids() {
        return grids;
    }

    /**
     * Stores the list reference as given, so later changes to that list show through getGrids.
     */
    public void setGrids(List<EMDTOGrid> grids) {
        this.grids = grids;
    }

    public EMDTOJokerPLus getJokerPLus() {
        return jokerPLus;
    }

    public void setJokerPLus(EMDTOJokerPLus jokerPLus) {
        this.jokerPLus = jokerPLus;
    }

    public String getWinningAmount() {
        return winningAmount;
    }
}
