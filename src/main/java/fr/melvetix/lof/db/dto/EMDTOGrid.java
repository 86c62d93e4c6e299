package fr.melvetix.lof.db.dto;

/**
 * Class that represent a grid associated to a ticket
 *
 */

public class EMDTOGrid {
    /**
     * Zero when built by the save constructor, since that constructor never assigns it.
     */
    private int id;
    private String ticketId;
    /**
     * Space-separated numbers, as the count handlers split this text on single spaces.
     */
    private String balls;
    private String stars;


    //Constructor for retrieve grid from DB
    public EMDTOGrid(int id, String ticketId, String balls, String stars) {
        this.id = id;
        this.ticketId = ticketId;
        this.balls = balls;
        this.stars = stars;
    }

    //Constructor for DB save
    public EMDTOGrid(String ticketId, String balls, String stars) {
        this.ticketId = ticketId;
        this.balls = balls;
        this.stars = stars;
    }


    //----------------//
    //---GETTERS------//
    //----------------//
    public int getId() {
        return id;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getBalls() {
        return balls;
    }

    public String getStars() {
        return stars;
    }
}
