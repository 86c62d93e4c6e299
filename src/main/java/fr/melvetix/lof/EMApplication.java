/*
 * Holds process-wide state for the app. It keeps one ticket DAO, created with the application
 * context at startup, through which tickets are stored. It also keeps a ticket manager index
 * string that starts at "1" and that any component can read or replace.
 */
package fr.melvetix.lof;

import android.app.Application;

import fr.melvetix.lof.db.dao.EMTicketDAO;
import fr.melvetix.lof.model.EMTicket;

public class EMApplication extends Application {

	private EMTicketDAO emTicketDAO;
	private String ticketManagerIndex;
	
	@Override
    public void onCreate() {
        super.onCreate();
        emTicketDAO = new EMTicketDAO(this);
        ticketManagerIndex = "1";
    }
     
	@Override
    public void onTerminate() {
        super.onTerminate();
    }
	

    public void storeEmTicket(EMTicket emTicket) {
        emTicketDAO.storeEmTicket(emTicket);
    }

    public EMTicketDAO getEmTicketDAO() {
        return emTicketDAO;
    }
    
    public String getTicketManagerIndex() {
        return ticketManagerIndex;
    }

    public void setTicketManagerIndex(String ticketManagerIndex) {
        this.ticketManagerIndex = ticketManagerIndex;
    }
}
