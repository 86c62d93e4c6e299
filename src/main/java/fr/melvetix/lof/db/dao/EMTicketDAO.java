/*
 * Saves scanned lottery tickets to the database and reads them back, using three adapters: one for
 * tickets, one for grids and one for joker plus data. storeEmTicket turns an EMTicket into DTOs
 * and passes them to the private createTicket. That writes the ticket row, then one grid row per
 * grid, then an optional joker plus row, all keyed by the same ticket id string. findAllTickets
 * and fetchTicketsByDrawDate read ticket rows and attach each ticket's grids and joker plus DTO.
 * buildEmTicketFromDtoTicket rebuilds an EMTicket by feeding the shared EMTicketManager singleton.
 * Every database access opens its adapter just before and closes it just after, so no connection
 * stays open between calls.
 */
package fr.melvetix.lof.db.dao;

import android.content.Context;
import android.database.Cursor;

import fr.melvetix.lof.db.EMGridDbAdapter;
import fr.melvetix.lof.db.EMJokerPlusDbAdapter;
import fr.melvetix.lof.db.EMTicketDbAdapter;
import fr.melvetix.lof.db.dto.EMDTOGrid;
import fr.melvetix.lof.db.dto.EMDTOJokerPLus;
import fr.melvetix.lof.db.dto.EMDTOTicket;
import fr.melvetix.lof.manager.EMTicketManager;
import fr.melvetix.lof.model.EMGrid;
import fr.melvetix.lof.model.EMJokerPlus;
import fr.melvetix.lof.model.EMJokerPlusGame;
import fr.melvetix.lof.model.EMTicket;
import fr.melvetix.lof.utils.DateUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EMTicketDAO {
	
	/**
	 * Each adapter is opened and closed inside a single method call; these fields only keep the
	 * adapter objects between calls.
	 */
	private EMTicketDbAdapter emTicketDbAdapter;
	private EMGridDbAdapter emGridDbAdapter;
	private EMJokerPlusDbAdapter emJokerPlusDbAdapter;
	
	
	/**
	 * The three adapters are built from the same Context; nothing is opened here.
	 */
	public EMTicketDAO(Context ctx) {
		emTicketDbAdapter = new EMTicketDbAdapter(ctx);
		emGridDbAdapter = new EMGridDbAdapter(ctx);
		emJokerPlusDbAdapter = new EMJokerPlusDbAdapter(ctx);
	}
	
	
	/**
	 * Every row written for this ticket uses String.valueOf(ticket.getId()) as its key. Grids are
	 * visited in the key-set order of the grids map. The map keys themselves are not stored, so
	 * grid names are rebuilt from position on reload.
	 */
	public void storeEmTicket(EMTicket ticket) {
		// Step 1 : ticket
		String tid = String.valueOf(ticket.getId());
		String drawDate = ticket.getDrawDate();
		
		// Step 2 : grids
		List<EMDTOGrid> dtoGrids = new ArrayList<EMDTOGrid>(ticket.getNbEmGrids());
		EMGrid currentGrid;
		int currentGridId;
		String balls, stars;
		EMDTOGrid currentDTOGrid;
		for (Iterator<Integer> it = ticket.getGrids().keySet().iterator(); it.hasNext();) {
			currentGridId = it.next().intValue();
			currentGrid = ticket.getGrids().get(currentGridId);
			balls = currentGrid.getGridNumbers();
			stars = currentGrid.getGridChanceNumbers();
			currentDTOGrid = new EMDTOGrid(tid, balls, stars);
			dtoGrids.add(currentDTOGrid);
		}
		
		// Step 3 : joker plus
		EMDTOJokerPLus dtoJokerPLus = null;
		// A joker plus DTO is built only when at least one game was played; otherwise dtoJokerPLus
		// stays null and no joker plus row is written. An unplayed game is stored with an empty
		// number, bet 0 and option 0. For example, playing only game two gives ("", 0, 0, g2Num,
		// bet, 1 or 0). That empty number is what buildEmTicketFromDtoTicket tests to mark a game
		// as not played.
		if(ticket.getEmJokerPlus().getGameOne().isGamePlayed() || ticket.getEmJokerPlus().getGameTwo().isGamePlayed()) {
			String g1Num = "", g2Num = "";
			int g1BetValue = 0, g1OptionPlayed = 0, g2BetValue = 0, g2OptionPlayed = 0;
			if(ticket.getEmJokerPlus().getGameOne().isGamePlayed()) {
				g1Num = ticket.getEmJokerPlus().getGameOne().getNumber();
				g1BetValue = ticket.getEmJokerPlus().getGameOne().getBetValue();
				// The boolean option is stored as the int 1 for true and 0 for false.
				if(ticket.getEmJokerPlus().getGameOne().isOptionPlusOrLessOne())
					g1OptionPlayed = 1;
				else g1OptionPlayed = 0;
			}
			if(ticket.getEmJokerPlus().getGameTwo().isGamePlayed()) {
				g2Num = ticket.getEmJokerPlus().getGameTwo().getNumber();
				g2BetValue = ticket.getEmJokerPlus().getGameTwo().getBetValue();
				if(ticket.getEmJokerPlus().getGameTwo().isOptionPlusOrLessOne())
					g2OptionPlayed = 1;
				else g2OptionPlayed = 0;
			}
			dtoJokerPLus = new EMDTOJokerPLus(tid, g1Num, g1BetValue, g1OptionPlayed, g2Num, g2BetValue, g2OptionPlayed);
		}
		
		// Step 4 : store
		createTicket(tid, drawDate, dtoGrids, dtoJokerPLus);
	}
	
	
	public EMTicket findEmTicketByTimestamp(String timestamp) {
		return null;
	}
	
	
	/**
	 * Reads every ticket row, then runs one grid query and one joker plus query per ticket, so n
	 * tickets cost 1 + 2n queries. Columns are read by position: the ticket as (int, string,
	 * string) and a grid as (int, three strings). The ticket cursor stays open while the other two
	 * adapters are opened and closed inside the loop.
	 */
	public List<EMDTOTicket> findAllTickets() {
		List<EMDTOTicket> tickets = new ArrayList<EMDTOTicket>();
		Cursor c;
		Cursor cGrid;
		Cursor cJokerPlus;
		EMDTOTicket currentTicket;
		List<EMDTOGrid> currentGrids;
		EMDTOGrid currentGrid;
		EMDTOJokerPLus currentJokerPlus;
		
		// Step 1 : fetch all tickets first
		emTicketDbAdapter.open();
		c = emTicketDbAdapter.fetchAll();
		
		while(c.moveToNext()) {
			currentTicket = new EMDTOTicket(c.getInt(0), c.getString(1), c.getString(2));
			currentGrids = new ArrayList<EMDTOGrid>();
			emGridDbAdapter.open();
			cGrid = emGridDbAdapter.fetchGridsByTicketId(currentTicket.getTicketId());
			while(cGrid.moveToNext()) {
				currentGrid = new EMDTOGrid(cGrid.getInt(0), cGrid.getString(1), cGrid.getString(2), cGrid.getString(3));
				currentGrids.add(currentGrid);
			}
			cGrid.close();
			emGridDbAdapter.close();
			currentTicket.setGrids(currentGrids);
			emJokerPlusDbAdapter.open();
			cJokerPlus = emJokerPlusDbAdapter.fetchJokerPlusByTicketId(currentTicket.getTicketId());
			// The joker plus is attached only when the cursor is non-null and has rows; otherwise
			// setJokerPLus is never called for this ticket. Its eight columns are read by position
			// in the order the DTO constructor takes them.
			if(cJokerPlus != null && cJokerPlus.getCount() > 0) {
				currentJokerPlus = new EMDTOJokerPLus(cJokerPlus.getInt(0), cJokerPlus.getString(1), cJokerPlus.getString(2), cJokerPlus.getInt(3), cJokerPlus.getInt(4), cJokerPlus.getString(5), cJokerPlus.getInt(6), cJokerPlus.getInt(7));
				currentTicket.setJokerPLus(currentJokerPlus);
			}
			if(cJokerPlus != null) cJokerPlus.close();
			emJokerPlusDbAdapter.close();
			tickets.add(currentTicket);
		}
		// The cursor is closed before its adapter so it is released while the database is still
		// open.
		c.close();
		emTicketDbAdapter.close();
		return tickets;
	}
	
	
	/**
	 * Loads a ticket from a previous scan
	 * 
	 * @param dtoTicket the ticket to load
	 * @return the loaded EMTicket ready to be processed
	 */
	public EMTicket buildEmTicketFromDtoTicket(EMDTOTicket dtoTicket) {
		// Step 1, create EMGrids from EMDTOGrids
		List<EMDTOGrid> dtoGrids = dtoTicket.getGrids();
		// The list is presized to the DTO grid count, since every DTO grid yields exactly one
		// EMGrid.
		List<EMGrid> allGrids = new ArrayList<EMGrid>(dtoGrids.size());
		EMDTOGrid currentDtoGrid;
		EMGrid currentEmGrid;
		int gridIndex = 1;
		EMTicket emTicket;
		
		for(Iterator<EMDTOGrid> it = dtoGrids.iterator(); it.hasNext();) {
			currentDtoGrid = it.next();
			// Names come from position alone, so the third stored grid becomes "Grille 3" whatever
			// it was called when scanned.
			currentEmGrid = new EMGrid("Grille " + gridIndex, currentDtoGrid.getBalls(), currentDtoGrid.getStars());
			allGrids.add(currentEmGrid);
			gridIndex += 1;
		}
	
		// Step 2 : init manager
		// Init grid count
		EMTicketManager.getInstance().initGridCountToScan(allGrids.size());
		
		// add grids to ticket
		for(Iterator<EMGrid> it = allGrids.iterator(); it.hasNext();) {
			currentEmGrid = it.next();
			EMTicketManager.getInstance().addGridToTicket(currentEmGrid);
		}

		// The draw date is passed twice: once as stored and once as the raw value DateUtils
		// extracts from it.
		EMTicketManager.getInstance().addDrawDateToTicket(dtoTicket.getDrawDate(), DateUtils.extractRawDrawDate(dtoTicket.getDrawDate()), true);
		EMTicketManager.getInstance().saveTicketScannedTimestamp();
		
		// Step 3, create JokerPlus
		EMJokerPlus eMJokerPlus = new EMJokerPlus();
		EMJokerPlusGame gOne = new EMJokerPlusGame();
		// An empty game number means the game was not played, which matches how storeEmTicket
		// writes unplayed games. A stored option of 1 becomes true through the > 0 test.
		if(!dtoTicket.getJokerPLus().getGameOneNumber().equals("")) {
			gOne.setGamePlayed(true);
			gOne.setNumber(dtoTicket.getJokerPLus().getGameOneNumber());
			gOne.setBetValue(dtoTicket.getJokerPLus().getGameOneBetValue());
			gOne.setOptionPlusOrLessOne((dtoTicket.getJokerPLus().getGameOneOptionPlayed() > 0));
		} else {
			gOne.setGamePlayed(false);
		}
		eMJokerPlus.setGameOne(gOne);
		
		// Game two is rebuilt in the same way as game one, from the game-two fields of the same
		// DTO.
		EMJokerPlusGame gTwo = new EMJokerPlusGame();
		if(!dtoTicket.getJokerPLus().getGameTwoNumber().equals("")) {
			gTwo.setGamePlayed(true);
			gTwo.setNumber(dtoTicket.getJokerPLus().getGameTwoNumber());
			gTwo.setBetValue(dtoTicket.getJokerPLus().getGameTwoBetValue());
			gTwo.setOptionPlusOrLessOne((dtoTicket.getJokerPLus().getGameTwoOptionPlayed() > 0));
		} else {
			gTwo.setGamePlayed(false);
		}
		eMJokerPlus.setGameTwo(gTwo);
		
		EMTicketManager.getInstance().storeJokerPlus(eMJokerPlus);
		emTicket = EMTicketManager.getInstance().getEmTicket();
		return emTicket;
	}
	
	
	/**
	 * Public entry point; all related rows are removed by deleteTicket.
	 */
	public void deleteTicketById(String ticketId) {
		deleteTicket(ticketId);
	}
	
	
	/**
	 * Writes the ticket row first, then one grid row per DTO in list order, then the joker plus
	 * row only if jokerPlus is non-null. The long returned by the two-argument createTicket is
	 * ignored here.
	 */
	private void createTicket(String tid, String drawDate, List<EMDTOGrid> grids, EMDTOJokerPLus jokerPlus) {
		createTicket(tid, drawDate);
		
		EMDTOGrid currentEmDbGrid;
		String currentBalls;
		String currentStars;
		
		for(Iterator<EMDTOGrid> it = grids.iterator(); it.hasNext();) {
			currentEmDbGrid = it.next();
			currentBalls = currentEmDbGrid.getBalls();
			currentStars = currentEmDbGrid.getStars();
			createGrid(tid, currentBalls, currentStars);
		}
		
		if(jokerPlus != null) {
			createJokerPlus(tid, jokerPlus.getGameOneNumber(), jokerPlus.getGameOneBetValue(), jokerPlus.getGameOneOptionPlayed(),
					jokerPlus.getGameTwoNumber(), jokerPlus.getGameTwoBetValue(), jokerPlus.getGameTwoOptionPlayed());
		}
	}
	
	
	/**
	 * Works like findAllTickets, except that only ticket rows matching drawDate are fetched. Each
	 * ticket's grids and joker plus are still fetched with one query each.
	 */
	public List<EMDTOTicket> fetchTicketsByDrawDate(String drawDate) {
		List<EMDTOTicket> tickets = new ArrayList<EMDTOTicket>();
		Cursor c;
		Cursor cGrid;
		Cursor cJokerPlus;
		EMDTOTicket currentTicket;
		List<EMDTOGrid> currentGrids;
		EMDTOGrid currentGrid;
		EMDTOJokerPLus currentJokerPlus;
		
		// Step 1 : fetch all tickets for drawDate
		emTicketDbAdapter.open();
		c = emTicketDbAdapter.fetchAll(drawDate);
		
		while(c.moveToNext()) {
			currentTicket = new EMDTOTicket(c.getInt(0), c.getString(1), c.getString(2));
			currentGrids = new ArrayList<EMDTOGrid>();
			emGridDbAdapter.open();
			cGrid = emGridDbAdapter.fetchGridsByTicketId(currentTicket.getTicketId());
			while(cGrid.moveToNext()) {
				currentGrid = new EMDTOGrid(cGrid.getInt(0), cGrid.getString(1), cGrid.getString(2), cGrid.getString(3));
				currentGrids.add(currentGrid);
			}
			cGrid.close();
			emGridDbAdapter.close();
			currentTicket.setGrids(currentGrids);
			emJokerPlusDbAdapter.open();
			cJokerPlus = emJokerPlusDbAdapter.fetchJokerPlusByTicketId(currentTicket.getTicketId());
			if(cJokerPlus != null && cJokerPlus.getCount() > 0) {
				currentJokerPlus = new EMDTOJokerPLus(cJokerPlus.getInt(0), cJokerPlus.getString(1), cJokerPlus.getString(2), cJokerPlus.getInt(3), cJokerPlus.getInt(4), cJokerPlus.getString(5), cJokerPlus.getInt(6), cJokerPlus.getInt(7));
				currentTicket.setJokerPLus(currentJokerPlus);
			}
			if(cJokerPlus != null) cJokerPlus.close();
			emJokerPlusDbAdapter.close();
			tickets.add(currentTicket);
		}
		c.close();
		emTicketDbAdapter.close();
		
		return tickets;
	}
	
	
	
	///////////////////////////////////////////////////////////////
	// Internal methods
	///////////////////////////////////////////////////////////////
	/**
	 * Creates a ticket in database
	 * 
	 * @param tid ticketId
	 * @param drawDate drawDate
	 * @return the result of the insertion in database
	 */
	private long createTicket(String tid, String drawDate) {
		// The adapter is opened for this single insert and closed straight after, whatever id the
		// insert returns.
		emTicketDbAdapter.open();
		long res = emTicketDbAdapter.create(tid, drawDate);
		emTicketDbAdapter.close();
		return res;
	}
	
	
	/**
	 * Creates a grid in database
	 * 
	 * @param ticketId ticket id the grid is linked to
	 * @param balls balls listed in the grid
	 * @param stars stars listed in the grid
	 */
	private void createGrid(String ticketId, String balls, String stars) {
		emGridDbAdapter.open();
		emGridDbAdapter.create(ticketId, balls, stars);
		emGridDbAdapter.close();
	}
	
	
	/**
	 * Creates the jokerPlus data in database
	 */
	private void createJokerPlus(String ticketId, String gameOneNumber, int gameOneBetValue, int gameOneOptionPlayed,
			String gameTwoNumber, int gameTwoBetValue, int gameTwoOptionPlayed) {
		emJokerPlusDbAdapter.open();
		emJokerPlusDbAdapter.create(ticketId, gameOneNumber, gameOneBetValue, gameOneOptionPlayed,
				gameTwoNumber, gameTwoBetValue, gameTwoOptionPlayed);
		emJokerPlusDbAdapter.close();
	}
	
	
	/**
	 * Deletes all data related to the ticketId given as parameter
	 * 
	 * @param ticketId ticketId
	 */
	private void deleteTicket(String ticketId) {
		// Joker plus and grid rows, which carry the ticket id, are removed before the ticket row
		// itself.
		emJokerPlusDbAdapter.open();
		emJokerPlusDbAdapter.delete(ticketId);
		emJokerPlusDbAdapter.close();
		
		emGridDbAdapter.open();
		emGridDbAdapter.delete(ticketId);
		emGridDbAdapter.close();
		
		emTicketDbAdapter.open();
		emTicketDbAdapter.delete(ticketId);
		emTicketDbAdapter.close();
	}
	
	
	/**
	 * Deletes all stored tickets
	 */
	@SuppressWarnings("unused")
	private void deleteAll() {
		// Uses the same order as deleteTicket: joker plus rows, then grids, then tickets.
		emJokerPlusDbAdapter.open();
		emJokerPlusDbAdapter.deleteAll();
		emJokerPlusDbAdapter.close();
		
		emGridDbAdapter.open();
		emGridDbAdapter.deleteAll();
		emGridDbAdapter.close();
		
		emTicketDbAdapter.open();
		emTicketDbAdapter.deleteAll();
		emTicketDbAdapter.close();
	}

}
