/*
 * Shows the tickets stored through the application's ticket DAO one at a time, chosen by a 1-based
 * position counter whose value is kept as a string on the application object. onCreate loads and
 * reverses the ticket list, wires the views and listeners, then displayTickets either shows the
 * empty-state panels or calls loadTicketById for the stored position. Changing the counter text
 * reloads the shown ticket through a TextWatcher. Deleting removes the ticket from storage, steps
 * the stored position back and restarts the activity. Checking winnings copies the current
 * ticket's grids, draw date, id and Joker Plus data into the EMTicketManager singleton before
 * opening WinningsActivity.
 */
package fr.melvetix.lof;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import fr.melvetix.lof.analyser.EMTicketAnalyser;
import fr.melvetix.lof.db.dto.EMDTOGrid;
import fr.melvetix.lof.db.dto.EMDTOJokerPLus;
import fr.melvetix.lof.db.dto.EMDTOTicket;
import fr.melvetix.lof.handler.TicketScannedCountHandler;
import fr.melvetix.lof.listener.OnCounterTicketsTouchAndClickListener;
import fr.melvetix.lof.manager.EMRawVirtualTicketManager;
import fr.melvetix.lof.manager.EMTicketManager;
import fr.melvetix.lof.model.EMGrid;
import fr.melvetix.lof.model.EMJokerPlus;
import fr.melvetix.lof.model.EMJokerPlusGame;
import fr.melvetix.lof.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ManageMyTicketsActivity extends Activity {

	private ScrollView vtScrollView;
	private LinearLayout vtLinearLayout;

	/**
	 * Renders the current ticket. It is null until loadTicketById first runs and is replaced by a
	 * new instance on every load, which is why the TextWatcher null-checks it before resetting the
	 * old layout.
	 */
	private EMRawVirtualTicketManager emRawVirtualTicketManager;

	private ImageView mDecButton;
	private ImageView mIncButton;

	private TextView tvQuitManageTickets;

	private LinearLayout tlNoTicket;
	private LinearLayout tlNoTicketBtn;

	private RelativeLayout rlNoTicket;
	private RelativeLayout rlTicketOk;

	private TextView tvNbTickets;
	private TextView tvNbAllTickets;
	/**
	 * Tickets in the reverse of the order the DAO returns them; counter position n maps to element
	 * n-1 of this list.
	 */
	private List<EMDTOTicket> allDtoTickets;
	private TicketScannedCountHandler ticketScannedCountHandler;
	private OnCounterTicketsTouchAndClickListener onCounterGridsTouchAndClickListener;
	private ImageView btnTicketDel;
	private ImageView btnTicketCheckWinnings;

	/**
	 * Ticket last picked by loadTicketById; the delete and check-winnings handlers both read it
	 * and dereference it without a null check.
	 */
	private EMDTOTicket currentTicket;

	private LinearLayout llLblTicketsInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		allDtoTickets = ((EMApplication) getApplication()).getEmTicketDAO()
				.findAllTickets();
		// Reversal is in place, so the counter total and every later position lookup use this
		// reversed order.
		Collections.reverse(allDtoTickets);

		setContentView(R.layout.mmt);

		rlNoTicket = (RelativeLayout) findViewById(R.id.rl_no_ticket);
		// Drawable alpha runs from 0 to 255, so 45 leaves this background mostly transparent.
		rlNoTicket.getBackground().setAlpha(45);
		tlNoTicket = (LinearLayout) findViewById(R.id.tl_no_ticket);
		tlNoTicket.getBackground().setAlpha(80);
		tlNoTicketBtn = (LinearLayout) findViewById(R.id.tl_no_ticket_btn);
		tvQuitManageTickets = (TextView) findViewById(R.id.quitManageTickets);
		rlTicketOk = (RelativeLayout) findViewById(R.id.rl_ticket_ok);

		vtScrollView = (ScrollView) findViewById(R.id.scan_scroll_view_analysis);
		vtScrollView.getBackground().setAlpha(45);
		vtLinearLayout = (LinearLayout) findViewById(R.id.virtual_tiket_analysis);

		mIncButton = (ImageView) findViewById(R.id.inc_ticket_button);
		mDecButton = (ImageView) findViewById(R.id.dec_ticket_button);

		btnTicketDel = (ImageView) findViewById(R.id.btn_ticket_del);
		btnTicketCheckWinnings = (ImageView) findViewById(R.id.btn_ticket_check_winnings);
		llLblTicketsInfos = (LinearLayout) findViewById(R.id.ll_lbl_tickets_infos);

		tvNbTickets = (TextView) findViewById(R.id.tv_nb_tickets);
		tvNbAllTickets = (TextView) findViewById(R.id.tv_nb_all_tickets);
		tvNbAllTickets.setText(String.valueOf(allDtoTickets.size()));

		// A stored position of 0 is raised to 1 when tickets exist, for example after the first
		// ticket was deleted. With no tickets it stays 0. parseInt throws if the stored string is
		// not a number.
		if (allDtoTickets.size() > 0) {
			if (Integer.parseInt(((EMApplication) getApplication())
					.getTicketManagerIndex()) == 0) {
				((EMApplication) getApplication()).setTicketManagerIndex("1");
			}
		}

		// The handler starts from the stored position so the counter agrees with the ticket that
		// displayTickets loads below.
		ticketScannedCountHandler = new TicketScannedCountHandler(
				allDtoTickets.size(), tvNbTickets,
				Integer.parseInt(((EMApplication) getApplication())
						.getTicketManagerIndex()));

		// One listener instance serves both counter buttons, for touch and click events alike.
		onCounterGridsTouchAndClickListener = new OnCounterTicketsTouchAndClickListener(
				mIncButton, ticketScannedCountHandler);
		mIncButton.setOnTouchListener(onCounterGridsTouchAndClickListener);
		mIncButton.setOnClickListener(onCounterGridsTouchAndClickListener);
		mDecButton.setOnTouchListener(onCounterGridsTouchAndClickListener);
		mDecButton.setOnClickListener(onCounterGridsTouchAndClickListener);

		// displayTickets loads the stored position directly rather than going through the
		// counter's TextWatcher.
		addListeners();

		displayTickets();
	}

	/**
	 * Removes currentTicket from storage, lowers the stored 1-based position by one and restarts
	 * this activity so onCreate reloads the shortened list. Example: deleting at position 3 stores
	 * "2". Deleting at position 1 stores "0", which onCreate raises back to 1 if any ticket
	 * remains; if none remain, the empty panels are shown.
	 */
	private void deleteTicket() {
		String ticketId = currentTicket.getTicketId();
		((EMApplication) getApplication()).getEmTicketDAO().deleteTicketById(
				ticketId);
		int ticketIndex = Integer.parseInt(((EMApplication) getApplication())
				.getTicketManagerIndex());
		((EMApplication) getApplication()).setTicketManagerIndex(String.valueOf(--ticketIndex));

		Intent intent = getIntent();
		// Finishing first keeps the instance holding the old list off the back stack while the
		// same intent relaunches the screen.
		finish();
		startActivity(intent);
	}

	private void addListeners() {
		btnTicketDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The ticket is deleted only after "Oui" is pressed. setCancelable(false) stops
				// back or outside taps from dismissing the dialog, and "Non" closes it without
				// action.
				new AlertDialog.Builder(v.getContext())
						.setMessage("Etes vous s\u00fbr de supprimer ce ticket?")
						.setCancelable(false)
						.setPositiveButton("Oui",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int id) {
										System.out
												.println(">Current ticket must be deleted!");
										deleteTicket();
									}
								}).setNegativeButton("Non", null).show();
			}
		});

		// Shows the pressed drawable on down and the normal one on up; returning false lets the
		// click listener still receive the tap.
		btnTicketDel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					v.setBackgroundDrawable(v.getContext().getResources()
							.getDrawable(R.drawable.rccbtn_on));
					break;
				}
				case MotionEvent.ACTION_UP: {
					v.setBackgroundDrawable(v.getContext().getResources()
							.getDrawable(R.drawable.rccbtn));
					break;
				}
				}
				return false;
			}
		});

		btnTicketCheckWinnings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Date
				String currentDrawDate = currentTicket.getDrawDate();
				// The uppercased date is what reaches addDrawDateToTicket, extractRawDrawDate and
				// the rdd extra.
				currentDrawDate = currentDrawDate.toUpperCase();
				
				// Grids
				List<EMDTOGrid> dtoGrids = currentTicket.getGrids();
				// Each stored grid becomes an EMGrid labelled "Grille 1", "Grille 2" and so on, in
				// list order, carrying its balls and stars.
				List<EMGrid> allGrids = new ArrayList<EMGrid>(dtoGrids.size());
				int cptGrids = 1;
				EMDTOGrid currentEmDtoGrid;
				EMGrid currentGrid;
				for (Iterator<EMDTOGrid> iterator = dtoGrids.iterator(); iterator
						.hasNext();) {
					currentEmDtoGrid = iterator.next();

					currentGrid = new EMGrid("Grille "
							+ String.valueOf(cptGrids),
							currentEmDtoGrid.getBalls(),
							currentEmDtoGrid.getStars());
					allGrids.add(currentGrid);
					cptGrids++;
				}

				// Init Context
				EMTicketManager.getInstance().initGridCountToScan(allGrids.size());
				EMTicketAnalyser.getInstance().resetTicketAnalysers();
				
				// Add Grids
				for (Iterator<EMGrid> allGridsIterator = allGrids.iterator(); allGridsIterator
						.hasNext();) {
					EMGrid currentEmGrid = allGridsIterator.next();
					EMTicketManager.getInstance().addGridToTicket(currentEmGrid);
				}

				// Add DrawDate
				EMTicketManager.getInstance()
						.addDrawDateToTicket(
								currentDrawDate,
								DateUtils.extractRawDrawDate(currentDrawDate),
								true);
				
				// Save TicketId
				EMTicketManager.getInstance().saveTicketScannedTimestamp(
						Long.parseLong(currentTicket.getTicketId()));

				// Add JokerPlus
				EMJokerPlus currentEmJokerPlus = new EMJokerPlus();
				// A null Joker Plus record marks both games unplayed. Otherwise a game counts as
				// played only when its bet value is non-zero, and then it copies its number and
				// bet. An option value of 0 maps to false and any other value to true. Example:
				// bets 0 and 2 give game one unplayed and game two played.
				EMDTOJokerPLus currentEmDtoJokerPlus = currentTicket.getJokerPLus();

				EMJokerPlusGame emJokerPlusGameOne = new EMJokerPlusGame();
				emJokerPlusGameOne.setId(1);
				EMJokerPlusGame emJokerPlusGameTwo = new EMJokerPlusGame();
				emJokerPlusGameTwo.setId(2);

				if (currentEmDtoJokerPlus == null) {
					emJokerPlusGameOne.setGamePlayed(false);
					currentEmJokerPlus.setGameOne(emJokerPlusGameOne);
					emJokerPlusGameTwo.setGamePlayed(false);
					currentEmJokerPlus.setGameTwo(emJokerPlusGameTwo);
				} else {
					if (currentEmDtoJokerPlus.getGameOneBetValue() == 0) {
						emJokerPlusGameOne.setGamePlayed(false);
					} else {
						emJokerPlusGameOne.setGamePlayed(true);
						emJokerPlusGameOne.setNumber(currentEmDtoJokerPlus
								.getGameOneNumber());
						emJokerPlusGameOne.setBetValue(currentEmDtoJokerPlus
								.getGameOneBetValue());
						if (currentEmDtoJokerPlus.getGameOneOptionPlayed() == 0) {
							emJokerPlusGameOne.setOptionPlusOrLessOne(false);
						} else {
							emJokerPlusGameOne.setOptionPlusOrLessOne(true);
						}
					}
					currentEmJokerPlus.setGameOne(emJokerPlusGameOne);

					if (currentEmDtoJokerPlus.getGameTwoBetValue() == 0) {
						emJokerPlusGameTwo.setGamePlayed(false);
					} else {
						emJokerPlusGameTwo.setGamePlayed(true);
						emJokerPlusGameTwo.setNumber(currentEmDtoJokerPlus
								.getGameTwoNumber());
						emJokerPlusGameTwo.setBetValue(currentEmDtoJokerPlus
								.getGameTwoBetValue());
						if (currentEmDtoJokerPlus.getGameTwoOptionPlayed() == 0) {
							emJokerPlusGameTwo.setOptionPlusOrLessOne(false);
						} else {
							emJokerPlusGameTwo.setOptionPlusOrLessOne(true);
						}
					}
					currentEmJokerPlus.setGameTwo(emJokerPlusGameTwo);
				}

				EMTicketManager.getInstance().storeJokerPlus(currentEmJokerPlus);

				Intent i = new Intent(getApplicationContext(),
						WinningsActivity.class);
				// Passes the raw draw date under the key "rdd", then finishes this activity.
				i.putExtra("rdd",
						DateUtils.extractRawDrawDate(currentDrawDate));
				startActivity(i);
				finish();
			}
		});

		btnTicketCheckWinnings.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					v.setBackgroundDrawable(v.getContext().getResources()
							.getDrawable(R.drawable.rccbtn_on));
					break;
				}
				case MotionEvent.ACTION_UP: {
					v.setBackgroundDrawable(v.getContext().getResources()
							.getDrawable(R.drawable.rccbtn));
					break;
				}
				}
				return false;
			}
		});

		// Each change of the counter text drives navigation: the previous virtual ticket layout is
		// reset, the text is stored as the new position and that ticket is loaded. The text must
		// parse as an int, because loadTicketById calls parseInt on it.
		tvNbTickets.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (emRawVirtualTicketManager != null) {
					emRawVirtualTicketManager.resetLayout();
				}
				((EMApplication) getApplication()).setTicketManagerIndex(String
						.valueOf(s));
				loadTicketById(String.valueOf(s));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Makes the scroll view clickable and flashes a pressed background. The drawable set on
		// release gets alpha 45 again to match onCreate.
		vtScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.setClickable(true);

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundDrawable(v.getContext().getResources()
							.getDrawable(R.drawable.rrcbf_on));
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundDrawable(v.getContext().getResources()
							.getDrawable(R.drawable.rrcbf));
					v.getBackground().setAlpha(45);
					break;
				}
				return false;
			}

		});

		// Same pressed/normal background swap as the other buttons; returning false keeps the
		// click listener working.
		tvQuitManageTickets.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundDrawable(v.getContext().getResources()
							.getDrawable(R.drawable.rcbtns_on));
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundDrawable(v.getContext().getResources()
							.getDrawable(R.drawable.rcbtns));
					break;
				}
				return false;
			}
		});

		// Opens StartActivity without finishing this one.
		tvQuitManageTickets.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						StartActivity.class);
				startActivity(i);
			}
		});
	}

	/**
	 * Despite the parameter name, the value is the 1-based counter position, not a stored ticket
	 * id. Example: "3" selects allDtoTickets.get(2), while "0" or a negative value is clamped to
	 * element 0. A fresh EMRawVirtualTicketManager, sized to the grid count, then receives the
	 * draw date, the labelled grids and the Joker Plus data.
	 */
	private void loadTicketById(String ticketId) {

		int iTicketId = Integer.parseInt(ticketId);
		iTicketId--;
		if (iTicketId < 0) {
			iTicketId = 0;
		}

		this.currentTicket = allDtoTickets.get(iTicketId);

		emRawVirtualTicketManager = new EMRawVirtualTicketManager(
				getApplicationContext(), vtScrollView, vtLinearLayout,
				currentTicket.getGrids().size());
		emRawVirtualTicketManager.updateDrawDate(currentTicket.getDrawDate());

		List<EMDTOGrid> currentDtoGrids = currentTicket.getGrids();
		EMGrid currentGrid;
		int gridIndex = 1;
		for (Iterator<EMDTOGrid> iterator = currentDtoGrids.iterator(); iterator
				.hasNext();) {
			EMDTOGrid currentDtoGrid = iterator.next();
			currentGrid = new EMGrid("Grille " + String.valueOf(gridIndex),
					currentDtoGrid.getBalls(), currentDtoGrid.getStars());
			emRawVirtualTicketManager.updateGrid(currentGrid);
			gridIndex++;
		}

		// Sets the singleton's expected grid count to match the displayed ticket.
		EMTicketManager.getInstance().initGridCountToScan(
				currentTicket.getGrids().size());

		// JokerPlus
		EMJokerPlus currentEmJokerPlus = new EMJokerPlus();
		// Same mapping as in the check-winnings handler: null means neither game was played, a
		// zero bet value means that game was unplayed, and a non-zero option value becomes true.
		EMDTOJokerPLus currentEmDtoJokerPlus = currentTicket.getJokerPLus();

		EMJokerPlusGame emJokerPlusGameOne = new EMJokerPlusGame();
		emJokerPlusGameOne.setId(1);
		EMJokerPlusGame emJokerPlusGameTwo = new EMJokerPlusGame();
		emJokerPlusGameTwo.setId(2);

		if (currentEmDtoJokerPlus == null) {
			emJokerPlusGameOne.setGamePlayed(false);
			currentEmJokerPlus.setGameOne(emJokerPlusGameOne);
			emJokerPlusGameTwo.setGamePlayed(false);
			currentEmJokerPlus.setGameTwo(emJokerPlusGameTwo);
		} else {
			if (currentEmDtoJokerPlus.getGameOneBetValue() == 0) {
				emJokerPlusGameOne.setGamePlayed(false);
			} else {
				emJokerPlusGameOne.setGamePlayed(true);
				emJokerPlusGameOne.setNumber(currentEmDtoJokerPlus
						.getGameOneNumber());
				emJokerPlusGameOne.setBetValue(currentEmDtoJokerPlus
						.getGameOneBetValue());
				if (currentEmDtoJokerPlus.getGameOneOptionPlayed() == 0) {
					emJokerPlusGameOne.setOptionPlusOrLessOne(false);
				} else {
					emJokerPlusGameOne.setOptionPlusOrLessOne(true);
				}
			}
			currentEmJokerPlus.setGameOne(emJokerPlusGameOne);

			if (currentEmDtoJokerPlus.getGameTwoBetValue() == 0) {
				emJokerPlusGameTwo.setGamePlayed(false);
			} else {
				emJokerPlusGameTwo.setGamePlayed(true);
				emJokerPlusGameTwo.setNumber(currentEmDtoJokerPlus
						.getGameTwoNumber());
				emJokerPlusGameTwo.setBetValue(currentEmDtoJokerPlus
						.getGameTwoBetValue());
				if (currentEmDtoJokerPlus.getGameTwoOptionPlayed() == 0) {
					emJokerPlusGameTwo.setOptionPlusOrLessOne(false);
				} else {
					emJokerPlusGameTwo.setOptionPlusOrLessOne(true);
				}
			}
			currentEmJokerPlus.setGameTwo(emJokerPlusGameTwo);
		}

		// The Joker Plus data is handed over only after all grids have been added to the new
		// manager.
		emRawVirtualTicketManager.updateJokerPlus(currentEmJokerPlus);
	}

	/**
	 * With no tickets, only the empty-state panels are shown and nothing is loaded, so
	 * currentTicket stays null. Otherwise the ticket panels are shown and the stored position is
	 * loaded.
	 */
	private void displayTickets() {
		if (allDtoTickets.size() == 0) {
			rlNoTicket.setVisibility(View.VISIBLE);
			tlNoTicket.setVisibility(View.VISIBLE);
			tlNoTicketBtn.setVisibility(View.VISIBLE);
			rlTicketOk.setVisibility(View.GONE);
			llLblTicketsInfos.setVisibility(View.GONE);
		} else {
			rlNoTicket.setVisibility(View.GONE);
			tlNoTicket.setVisibility(View.GONE);
			tlNoTicketBtn.setVisibility(View.GONE);
			rlTicketOk.setVisibility(View.VISIBLE);
			llLblTicketsInfos.setVisibility(View.VISIBLE);

			loadTicketById(((EMApplication) getApplication())
					.getTicketManagerIndex());
		}
	}
}
