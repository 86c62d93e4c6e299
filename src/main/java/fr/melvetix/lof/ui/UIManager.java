/*
 * Process-wide singleton that drives two status panels: a ticket panel with a title and three
 * icon/text lines for draw date, grids and Joker +, and a detail panel with a title and three
 * lines whose meaning changes with the current step. initUiHandler must run first with all
 * fourteen views, since most other methods dereference them and the blinking animation is loaded
 * there. Callers reset a step with clearStep, then mark results with updateStep,
 * updateTicketStatusByStep or the Joker+ methods, switching icons between red, orange and green
 * circle drawables. Grid counts come from the EMTicketManager singleton.
 */
package fr.melvetix.lof.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.melvetix.lof.R;
import fr.melvetix.lof.manager.EMTicketManager;
import fr.melvetix.lof.model.ITicketState;
import fr.melvetix.lof.utils.Utils;

public class UIManager {

	/**
	 * Created eagerly; it keeps the views passed to the last initUiHandler call until it is called
	 * again.
	 */
	private static UIManager instance = new UIManager();
	private ImageView ivTicketStatusLine1;
	private ImageView ivTicketStatusLine2;
	private ImageView ivTicketStatusLine3;
	private TextView tvTicketStatusTitle;
	private TextView tvTicketStatusLine1;
	private TextView tvTicketStatusLine2;
	private TextView tvTicketStatusLine3;
	private ImageView ivStatusLine1;
	private ImageView ivStatusLine2;
	private ImageView ivStatusLine3;
	private TextView tvStatusTitle;
	private TextView tvStatusLine1;
	private TextView tvStatusLine2;
	private TextView tvStatusLine3;
	/**
	 * Loaded once in initUiHandler and shared by every icon that blinks; clearAnimation on a view
	 * stops it for that view.
	 */
	private Animation orangeCircleAnimation;

	private UIManager() {
	}

	public static UIManager getInstance() {
		return instance;
	}

	public void initUiHandler(ImageView _ivTicketStatusLine1, ImageView _ivTicketStatusLine2,
			ImageView _ivTicketStatusLine3, TextView _tvTicketStatusTitle,
			TextView _tvTicketStatusLine1, TextView _tvTicketStatusLine2,
			TextView _tvTicketStatusLine3, ImageView _ivStatusLine1,
			ImageView _ivStatusLine2, ImageView _ivStatusLine3,
			TextView _tvStatusTitle, TextView _tvStatusLine1,
			TextView _tvStatusLine2, TextView _tvStatusLine3) {

		ivTicketStatusLine1 = _ivTicketStatusLine1;
		ivTicketStatusLine2 = _ivTicketStatusLine2;
		ivTicketStatusLine3 = _ivTicketStatusLine3;
		tvTicketStatusTitle = _tvTicketStatusTitle;
		tvTicketStatusLine1 = _tvTicketStatusLine1;
		tvTicketStatusLine2 = _tvTicketStatusLine2;
		tvTicketStatusLine3 = _tvTicketStatusLine3;
		ivStatusLine1 = _ivStatusLine1;
		ivStatusLine2 = _ivStatusLine2;
		ivStatusLine3 = _ivStatusLine3;
		tvStatusTitle = _tvStatusTitle;
		tvStatusLine1 = _tvStatusLine1;
		tvStatusLine2 = _tvStatusLine2;
		tvStatusLine3 = _tvStatusLine3;
		// Needs tvStatusLine1 to be non-null, as its Context is used to load R.anim.tween.
		orangeCircleAnimation = AnimationUtils.loadAnimation(
				tvStatusLine1.getContext(), R.anim.tween);
	}

	public void updateDrawDateText(String dd) {
		tvTicketStatusLine1.setText(dd);
		tvStatusLine1.setText(dd);
	}
	
	/**
	 * Has the same effect as updateDrawDateText.
	 */
	public void updateDateAfterCorrection(String drawDateUpdated) {
		tvTicketStatusLine1.setText(drawDateUpdated);
		tvStatusLine1.setText(drawDateUpdated);
	}
	
	public void updateGridNumbersAfterCorrection(String numbersUpdated) {
		tvStatusLine2.setText(numbersUpdated);
	}
	
	public void updateGridChanceNumbersAfterCorrection(String chanceNumbersUpdated) {
		tvStatusLine3.setText(chanceNumbersUpdated);
	}
	
	/**
	 * Restores the grid-step labels with red icons; unlike clearStep(T_S_DRAW_DATE) it leaves the
	 * detail title and the ticket panel untouched.
	 */
	public void resetGridAnalyserUI() {
		ivStatusLine1.setImageResource(R.drawable.circle_red);
		ivStatusLine2.setImageResource(R.drawable.circle_red);
		ivStatusLine3.setImageResource(R.drawable.circle_red);
		tvStatusLine1.setText("Numéro de la grille");
		tvStatusLine2.setText("Numéros");
		tvStatusLine3.setText("Etoiles");
	}

	/**
	 * With 0 current grids, or any count other than the total to scan, the ticket grid line blinks
	 * orange; when they match, e.g. 3 of 3, it turns green and stops blinking. Each branch
	 * rebuilds the count message, then the detail panel is reset.
	 */
	public void manageUiForResetGridAnalyser() {
		if (EMTicketManager.getInstance().findCurrentNbGrids() == 0) {
			ivTicketStatusLine2.setImageResource(R.drawable.circle_orange);
			ivTicketStatusLine2.startAnimation(orangeCircleAnimation);
			tvTicketStatusLine2.setText(Utils.buildScannedGridCountMessage(EMTicketManager.getInstance().findGridCountScanned(), EMTicketManager.getInstance().findGridCountToScan()));
		} else {
			if (EMTicketManager.getInstance().findCurrentNbGrids() == EMTicketManager
					.getInstance().findGridCountToScan()) {
				ivTicketStatusLine2.setImageResource(R.drawable.circle_green);
				ivTicketStatusLine2.clearAnimation();
			} else {
				ivTicketStatusLine2.setImageResource(R.drawable.circle_orange);
				ivTicketStatusLine2.startAnimation(orangeCircleAnimation);
			}
			tvTicketStatusLine2.setText(Utils
					.buildScannedGridCountMessage(EMTicketManager.getInstance()
							.findGridCountScanned(), EMTicketManager
							.getInstance().findGridCountToScan()));
		}
		resetGridAnalyserUI();
	}
	
	/**
	 * Orange marks a game that was played (OUI) and green one that was not; neither icon is set
	 * blinking here.
	 */
	public void updateUiForJokerPlusBetResult(boolean isGameOnePlayed, boolean isGameTwoPlayed) {
		if (isGameOnePlayed) {
			ivStatusLine1.setImageResource(R.drawable.circle_orange);
			tvStatusLine1.setText("JEU 1 : OUI");
		} else {
			ivStatusLine1.setImageResource(R.drawable.circle_green);
			tvStatusLine1.setText("JEU 1 : NON");
		}
		if (isGameTwoPlayed) {
			ivStatusLine2.setImageResource(R.drawable.circle_orange);
			tvStatusLine2.setText("JEU 2 : OUI");
		} else {
			ivStatusLine2.setImageResource(R.drawable.circle_green);
			tvStatusLine2.setText("JEU 2 : NON");
		}
	}

	/**
	 * Only ids 1 and 2 map to detail lines, other ids are ignored; the line's text is left as it
	 * is.
	 */
	public void manageUiForRescanJokerPlusNumber(int gameId) {
		
		switch(gameId) {
		case 1:
			ivStatusLine1.setImageResource(R.drawable.circle_orange);
			ivStatusLine1.startAnimation(orangeCircleAnimation);
			break;
		case 2:
			ivStatusLine2.setImageResource(R.drawable.circle_orange);
			ivStatusLine2.startAnimation(orangeCircleAnimation);
			break;
		default:
		}
	}
	
	/**
	 * Steps 1 to 3 select the detail line turned green with txt; any other step is ignored.
	 */
	public void updateTicketStatusByStep(int step, String txt) {

		switch (step) {
		case 1:
			ivStatusLine1.setImageResource(R.drawable.circle_green);
			tvStatusLine1.setText(txt);
			break;
		case 2:
			ivStatusLine2.setImageResource(R.drawable.circle_green);
			tvStatusLine2.setText(txt);
			break;
		case 3:
			ivStatusLine3.setImageResource(R.drawable.circle_green);
			tvStatusLine3.setText(txt);
			break;
		default:
		}
	}

	/**
	 * T_S_DRAW_DATE turns the date line green on both panels, T_S_GRIDS only the ticket grid line;
	 * other states do nothing.
	 */
	public void updateStep(int ticketState) {

		switch (ticketState) {
		case ITicketState.T_S_DRAW_DATE:
			// Stops the blink started by clearStep(T_S_INIT) before the date icon turns green.
			ivTicketStatusLine1.clearAnimation();
			ivTicketStatusLine1.setImageResource(R.drawable.circle_green);
			ivStatusLine1.setImageResource(R.drawable.circle_green);
			break;
		case ITicketState.T_S_GRIDS:
			ivTicketStatusLine2.clearAnimation();
			ivTicketStatusLine2.setImageResource(R.drawable.circle_green);
			break;
		default:
		}
	}

	public void updateJokerPlusBetStatus(String gameOne, String gameTwo) {

		ivStatusLine1.setImageResource(R.drawable.circle_green);
		tvStatusLine1.setText("JEU 1 : " + gameOne);
		ivStatusLine2.setImageResource(R.drawable.circle_green);
		tvStatusLine2.setText("JEU 2 : " + gameTwo);
		ivStatusLine3.setImageResource(R.drawable.transp);
		tvStatusLine3.setText("");
	}

	public void updateJokerPlusBetStatusGameOne(String gameOne,
			boolean scanNeeded) {
		if (scanNeeded) {
			ivStatusLine1.setImageResource(R.drawable.circle_orange);
			ivStatusLine1.startAnimation(orangeCircleAnimation);
			tvStatusLine1.setText("JEU 1 : " + gameOne);
		} else {
			ivStatusLine1.setImageResource(R.drawable.circle_green);
			tvStatusLine1.setText("JEU 1 : " + gameOne);
		}
		ivStatusLine3.setImageResource(R.drawable.transp);
		tvStatusLine3.setText("");
	}

	public void updateJokerPlusBetStatusGameTwo(String gameTwo,
			boolean scanNeeded) {
		if (scanNeeded) {
			ivStatusLine2.setImageResource(R.drawable.circle_orange);
			ivStatusLine2.startAnimation(orangeCircleAnimation);
			tvStatusLine2.setText("JEU 2 : " + gameTwo);
		} else {
			ivStatusLine2.setImageResource(R.drawable.circle_green);
			tvStatusLine2.setText("JEU 2 : " + gameTwo);
		}
		ivStatusLine3.setImageResource(R.drawable.transp);
		tvStatusLine3.setText("");
	}
	
	/**
	 * Ends the rescan of one game: stops its blink and shows green with OUI; ids other than 1 and
	 * 2 are ignored.
	 */
	public void updateJokerPlusNumberScanResolved(int gameId) {
		
		switch(gameId) {
		case 1:
			ivStatusLine1.setImageResource(R.drawable.circle_green);
			ivStatusLine1.clearAnimation();
			tvStatusLine1.setText("JEU 1 : OUI");
			break;
		case 2:
			ivStatusLine2.setImageResource(R.drawable.circle_green);
			ivStatusLine2.clearAnimation();
			tvStatusLine2.setText("JEU 2 : OUI");
			break;
		default:
		}
	}

	/**
	 * Prepares both panels for the step after a ticket state: T_S_INIT for the draw date,
	 * T_S_DRAW_DATE for the grids, T_S_GRIDS for the Joker+ games. Other values change nothing.
	 */
	public void clearStep(int ticketState) {

		switch (ticketState) {
		// New ticket: the ticket date line blinks orange, grids and Joker+ are red, and the detail
		// panel switches to the draw date shown as unknown.
		case ITicketState.T_S_INIT:
			tvTicketStatusTitle.setText("Statut du ticket");
			ivTicketStatusLine1.setImageResource(R.drawable.circle_orange);
			ivTicketStatusLine1.startAnimation(orangeCircleAnimation);
			tvTicketStatusLine1.setText("Date du tirage");
			ivTicketStatusLine2.setImageResource(R.drawable.circle_red);
			
			// Singular wording for exactly one grid: 1 gives "1 grille à scanner", 5 gives "5
			// grilles à scanner".
			if(EMTicketManager.getInstance().findGridCountToScan() == 1) {
				tvTicketStatusLine2.setText("1 grille à scanner");
			} else {
				tvTicketStatusLine2.setText(EMTicketManager.getInstance().findGridCountToScan() + " grilles à scanner");
			}
			
			ivTicketStatusLine3.setImageResource(R.drawable.circle_red);
			tvTicketStatusLine3.setText("Joker +");

			tvStatusTitle.setText("Statut de la date");
			ivStatusLine1.setImageResource(R.drawable.circle_red);
			tvStatusLine1.setText("Inconnue");

			break;
		// Grid line of the ticket panel starts blinking; the ticket date line stays as updateStep
		// left it.
		case ITicketState.T_S_DRAW_DATE:
			ivTicketStatusLine2.setImageResource(R.drawable.circle_orange);
			ivTicketStatusLine2.startAnimation(orangeCircleAnimation);

			tvStatusTitle.setText("Statut de la grille");
			ivStatusLine1.setImageResource(R.drawable.circle_red);
			tvStatusLine1.setText("Numéro de la grille");
			ivStatusLine2.setImageResource(R.drawable.circle_red);
			tvStatusLine2.setText("Numéros");
			ivStatusLine3.setImageResource(R.drawable.circle_red);
			tvStatusLine3.setText("Etoiles");
			break;
		case ITicketState.T_S_GRIDS:
			ivTicketStatusLine2.clearAnimation();
			ivTicketStatusLine2.setImageResource(R.drawable.circle_green);
			ivTicketStatusLine3.setImageResource(R.drawable.circle_orange);
			ivTicketStatusLine3.startAnimation(orangeCircleAnimation);

			tvStatusTitle.setText("Statut Joker +");
			ivStatusLine1.setImageResource(R.drawable.circle_red);
			tvStatusLine1.setText("JEU 1");
			ivStatusLine2.setImageResource(R.drawable.circle_red);
			tvStatusLine2.setText("JEU 2");

			ivStatusLine3.setImageResource(R.drawable.transp);
			tvStatusLine3.setText("");
			break;
		default:
		}

	}

	/**
	 * Marks the Joker+ ticket line done and stops the blink started by clearStep(T_S_GRIDS).
	 */
	public void clearJokerPlusGameStep() {

		ivTicketStatusLine3.clearAnimation();
		ivTicketStatusLine3.setImageResource(R.drawable.circle_green);
		tvTicketStatusLine3.setText("Joker +");
	}

	/**
	 * GONE also frees the layout space of the scanner view, the Joker+ result layout and the three
	 * buttons; none of the managed fields are touched.
	 */
	public void removeScanOffUiItems(View scannerView,
			LinearLayout llJokerPlusResultLayout, ImageView ivBtnLeft, ImageView ivBtnCenter, ImageView ivBtnRight) {

		scannerView.setVisibility(View.GONE);
		llJokerPlusResultLayout.setVisibility(View.GONE);
		ivBtnLeft.setVisibility(View.GONE);
		ivBtnCenter.setVisibility(View.GONE);
		ivBtnRight.setVisibility(View.GONE);
	}
}
