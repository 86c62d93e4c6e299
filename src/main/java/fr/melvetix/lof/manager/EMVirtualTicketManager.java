/*
 * Builds an on-screen preview of a ticket as a vertical stack of views inside a ScrollView: a
 * header, a draw-date box, one VirtualGridLayout per grid that EMTicketManager reports as still to
 * scan, a joker area, a games layout, drawing days and a bottom image. After construction, callers
 * push data in through updateDrawDate, updateGrid and updateJokerPlus, and can reorder grids with
 * smartGridSort. A blink animation marks the next grid to fill, and it is chosen from the scan
 * counts held by the EMTicketManager singleton. The vtGrids list and the children of
 * vtLinearLayout hold the same grid views, but after sorting their order can differ. A controller
 * image shows or hides the whole preview.
 */
package fr.melvetix.lof.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import fr.melvetix.lof.R;
import fr.melvetix.lof.model.EMGrid;
import fr.melvetix.lof.model.EMJokerPlus;
import fr.melvetix.lof.model.VirtualGridProxy;
import fr.melvetix.lof.ui.VirtualDrawingDaysLayout;
import fr.melvetix.lof.ui.VirtualGamesLayout;
import fr.melvetix.lof.ui.VirtualGridLayout;
import fr.melvetix.lof.utils.IConstants;
import fr.melvetix.lof.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Virtual ticket management
 */
public class EMVirtualTicketManager {

	/**
	 * Receives every preview view in the order it is added; smartGridSort walks these children by
	 * position, so that order decides where sorted grid data lands.
	 */
	private LinearLayout vtLinearLayout;
	private VirtualGridLayout vtGridLayout;
	/**
	 * Holds one of two IConstants visibility values and is flipped only by the controller click
	 * listener.
	 */
	private int currentVtControllerState;
	private VirtualDrawingDaysLayout vtDrawingDaysLayout;
	private VirtualGamesLayout vtGamesLayout;

	/**
	 * Grid views in creation order until smartGridSort reorders the list by grid id;
	 * manageGridBlinking and updateGrid index into this list, not into the on-screen order.
	 */
	private List<VirtualGridLayout> vtGrids;
	/**
	 * Read once in init, so the number of grid views stays fixed even if EMTicketManager's count
	 * changes later.
	 */
	private int nbVirtualGrids;

	private Context ctx;
	private ImageView vtIvController;
	private ScrollView vtScrollView;
	private Animation vtBordersAnimation;
	private GridsComparator gridsComparator;

	private ImageView vtIvHeader;
	private LinearLayout vtDateLinearLayout;
	private TextView vtTvDrawDate;
	private ImageView vtIvDateSpacer;
	private ImageView vtIvDashSeparator;
	private ImageView vtIvJoker;
	private ImageView vtIvEmptyBottom;

	/**
	 * Constructor
	 * 
	 * @param c
	 * @param sv
	 * @param ll
	 * @param iv
	 */
	public EMVirtualTicketManager(Context c, ScrollView sv, LinearLayout ll,
			ImageView iv) {
		this.ctx = c;
		this.vtScrollView = sv;
		this.vtLinearLayout = ll;
		this.vtIvController = iv;
		// init reads ctx, the scroll view and the controller image, so all four fields must be set
		// before this call.
		init();
	}

	/**
	 * Initialization method of the instance.
	 */
	private void init() {

		// Initialize the virtual ticket management.
		this.currentVtControllerState = IConstants.VT_VISIBILITY_HIDDEN;
		vtIvController.setImageResource(R.drawable.power_green);
		// The preview starts hidden, which matches the green icon and the HIDDEN state set just
		// above.
		vtScrollView.setVisibility(View.GONE);
		this.nbVirtualGrids = EMTicketManager.getInstance()
				.findGridCountToScan();
		// The listener reads currentVtControllerState, which is already set to HIDDEN at this
		// point.
		addListeners();

		// Create the border animation for text field which have to be
		// initialized.
		vtBordersAnimation = AnimationUtils.loadAnimation(ctx,
				R.anim.vt_blink);

		// Instanciate the grids comparator.
		this.gridsComparator = new GridsComparator();

		// Create the empty virtual ticket.
		createEmptyVirtualTicket();

	}

	/**
	 * Create an empty virtual ticket displaying default background.
	 */
	public void createEmptyVirtualTicket() {

		// Virtual ticket header layout.
		vtIvHeader = new ImageView(ctx);
		vtIvHeader.setImageResource(R.drawable.em_flash_grid_logo);
		vtIvHeader.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		vtLinearLayout.addView(vtIvHeader);

		// Vitual ticket draw date layout.
		vtDateLinearLayout = new LinearLayout(ctx);
		vtDateLinearLayout.setOrientation(LinearLayout.VERTICAL);
		vtDateLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Bitmap bmEmptyDrawDate = BitmapFactory.decodeResource(
				ctx.getResources(), R.drawable.em_flash_grid_empty_date);
		BitmapDrawable bmdEmptyDrawDate = new BitmapDrawable(bmEmptyDrawDate);
		vtDateLinearLayout.setBackgroundDrawable(bmdEmptyDrawDate);
		vtDateLinearLayout.setId(R.id.vt_tv_draw_date_ll);
		vtDateLinearLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

		// Create the draw date text view.
		vtTvDrawDate = new TextView(ctx);
		vtTvDrawDate.setId(R.id.vt_tv_draw_date_text);
		vtTvDrawDate.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		vtTvDrawDate.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		vtTvDrawDate.setTextColor(Color.BLACK);
		vtTvDrawDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		vtTvDrawDate.setTypeface(null, Typeface.ITALIC);
		vtTvDrawDate.setText("Date du tirage");
		// The placeholder date keeps blinking until updateDrawDate clears the animation.
		vtTvDrawDate.startAnimation(vtBordersAnimation);

		vtDateLinearLayout.addView(vtTvDrawDate);

		vtLinearLayout.addView(vtDateLinearLayout);

		// Create the date spacer image view.
		Bitmap bmEmptyDrawDateSpacer = BitmapFactory.decodeResource(
				ctx.getResources(), R.drawable.em_flash_grid_empty_date_btm);
		BitmapDrawable bmdEmptyDrawDateSpacer = new BitmapDrawable(
				bmEmptyDrawDateSpacer);
		vtIvDateSpacer = new ImageView(ctx);
		vtIvDateSpacer.setBackgroundDrawable(bmdEmptyDrawDateSpacer);
		vtIvDateSpacer.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
		vtLinearLayout.addView(vtIvDateSpacer);

		// Create the grids.
		int cptGrids = 0;
		// cptGrids always equals i, so the test below is true for every grid except the last. With
		// 3 grids the views added are grid, dash, grid, dash, grid; with 1 grid the first branch
		// adds no separator.
		this.vtGrids = new ArrayList<VirtualGridLayout>(nbVirtualGrids);
		for (int i = 0; i < nbVirtualGrids; i++) {

			if (nbVirtualGrids == 1) {

				// If ther's just one virtual grid.
				vtGridLayout = new VirtualGridLayout(ctx);
				vtGridLayout.buildGridLayout(false);
				vtGrids.add(vtGridLayout);
				vtLinearLayout.addView(vtGridLayout);
			} else {

				// If ther's more than one virtual grids.
				if (cptGrids + 1 < nbVirtualGrids) {

					vtGridLayout = new VirtualGridLayout(ctx);
					vtGridLayout.buildGridLayout(false);
					vtGrids.add(vtGridLayout);
					vtLinearLayout.addView(vtGridLayout);

					// Create the dash separator image view.
					vtIvDashSeparator = new ImageView(ctx);
					vtIvDashSeparator
							.setImageResource(R.drawable.em_flash_grid_dash);
					vtLinearLayout.addView(vtIvDashSeparator);
				} else {

					// Create a last grid if the current one is the last.
					vtGridLayout = new VirtualGridLayout(ctx);
					vtGridLayout.buildGridLayout(false);
					vtGrids.add(vtGridLayout);
					vtLinearLayout.addView(vtGridLayout);
				}

			}

			cptGrids++;
		}

		// Create the joker.
		vtIvJoker = new ImageView(ctx);
		Bitmap bmJoker = BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.em_flash_grid_joker);
		BitmapDrawable bmdJoker = new BitmapDrawable(bmJoker);
		vtIvJoker.setBackgroundDrawable(bmdJoker);
		vtIvJoker.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 3));
		vtLinearLayout.addView(vtIvJoker);

		// Create joker plus games.
		vtGamesLayout = new VirtualGamesLayout(ctx);
		vtLinearLayout.addView(vtGamesLayout);

		// Create another dash separator image view.
		vtIvDashSeparator = new ImageView(ctx);
		vtIvDashSeparator.setImageResource(R.drawable.em_flash_grid_dash);
		vtLinearLayout.addView(vtIvDashSeparator);

		// Create drawing days.
		vtDrawingDaysLayout = new VirtualDrawingDaysLayout(ctx);
		vtLinearLayout.addView(vtDrawingDaysLayout);

		// Create ticket background.
		vtIvEmptyBottom = new ImageView(ctx);
		Bitmap bmEmptyBottom = BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.em_flash_grid_empty_bottom);
		BitmapDrawable bmdEmptyBottom = new BitmapDrawable(bmEmptyBottom);
		vtIvEmptyBottom.setBackgroundDrawable(bmdEmptyBottom);
		vtIvEmptyBottom.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
		vtLinearLayout.addView(vtIvEmptyBottom);

	}

	/**
	 * dd must not be null because of toUpperCase. The larger plain text and the cleared animation
	 * turn the placeholder into a real date, and then the next grid to fill is made to blink.
	 */
	public void updateDrawDate(final String dd) {
		vtTvDrawDate.setText(dd.toUpperCase());
		vtTvDrawDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		vtTvDrawDate.setTypeface(null, Typeface.NORMAL);
		vtTvDrawDate.clearAnimation();
		manageGridBlinking();
	}

	/**
	 * Updates the first entry in vtGrids that is either empty (id 0) or already holds this grid
	 * id, whichever comes first. With ids [5, 0, 0] and an incoming id 7, the second entry is
	 * filled; an incoming id 5 overwrites the first. If no entry matches, nothing changes and
	 * blinking is not re-evaluated.
	 */
	public void updateGrid(final EMGrid emGrid) {

		for (VirtualGridLayout currentVtGridLayout : vtGrids) {
			if (currentVtGridLayout.getGridId() == 0) {
				currentVtGridLayout.updateGrid(emGrid.getGridId(),
						emGrid.getGridNumbers(), emGrid.getGridChanceNumbers());
				manageGridBlinking();
				break;
			} else if (currentVtGridLayout.getGridId() == emGrid.getGridId()) {
				currentVtGridLayout.updateGrid(emGrid.getGridId(),
						emGrid.getGridNumbers(), emGrid.getGridChanceNumbers());
				manageGridBlinking();
				break;
			}
		}
		return;
	}

	/**
	 * Stops the games blink first, then applies the same rules to both games. An unplayed game
	 * shows "NON" and hides its number and +/- rows. A played game shows "OUI", its decorated
	 * number and its bet value followed by a euro sign.
	 */
	public void updateJokerPlus(final EMJokerPlus emJokerPlus) {

		manageJokerPlusBlinking(false);

		// Joker plus One.
		if (!emJokerPlus.getGameOne().isGamePlayed()) {
			vtGamesLayout.getTrGameOne().setVisibility(View.VISIBLE);
			vtGamesLayout.getTvGameOneLabel().setTypeface(null, Typeface.NORMAL);
			vtGamesLayout.getTvGameOneLabel().setTextSize(TypedValue.COMPLEX_UNIT_SP,
					16);
			vtGamesLayout.getTvGameOneValue().setTypeface(null, Typeface.NORMAL);
			vtGamesLayout.getTvGameOneValue().setTextSize(TypedValue.COMPLEX_UNIT_SP,
					16);
			vtGamesLayout.getTvGameOneValue().setText("NON");
			vtGamesLayout.getTrGameOneNumber().setVisibility(View.GONE);
			vtGamesLayout.getTrOnePM().setVisibility(View.GONE);
		} else {
			vtGamesLayout.getTrGameOne().setVisibility(View.VISIBLE);
			vtGamesLayout.getTvGameOneLabel().setTypeface(null, Typeface.NORMAL);
			vtGamesLayout.getTvGameOneLabel().setTextSize(TypedValue.COMPLEX_UNIT_SP,
					16);
			vtGamesLayout.getTvGameOneValue().setTypeface(null, Typeface.NORMAL);
			vtGamesLayout.getTvGameOneValue().setTextSize(TypedValue.COMPLEX_UNIT_SP,
					16);
			vtGamesLayout.getTvGameOneValue().setText("OUI");
			vtGamesLayout.getTrGameOneNumber().setVisibility(View.VISIBLE);
			vtGamesLayout.getTvGameOneNumber().setText(
					Utils.decorateJokerPlusNumber(emJokerPlus.getGameOne()
							.getNumber()));
			// The bet value is joined to "€" by string concatenation, so it appears in the value's
			// default string form.
			vtGamesLayout.getTvGameOneEuroBetValue().setText(
					emJokerPlus.getGameOne().getBetValue() + "€");
			// The +/- row shows only while the option is played.
			if (emJokerPlus.getGameOne().isOptionPlusOrLessOne()) {
				vtGamesLayout.getTrOnePM().setVisibility(View.VISIBLE);
				vtGamesLayout.getTvGameOnePMBetValue().setText("1€");
			} else {
				vtGamesLayout.getTrOnePM().setVisibility(View.GONE);
			}
		}

		// Joker plus Two.
		if (!emJokerPlus.getGameTwo().isGamePlayed()) {
			vtGamesLayout.getTrGameTwo().setVisibility(View.VISIBLE);
			vtGamesLayout.getTvGameTwoLabel().setTypeface(null, Typeface.NORMAL);
			vtGamesLayout.getTvGameTwoLabel().setTextSize(TypedValue.COMPLEX_UNIT_SP,
					16);
			vtGamesLayout.getTvGameTwoValue().setTypeface(null, Typeface.NORMAL);
			vtGamesLayout.getTvGameTwoValue().setTextSize(TypedValue.COMPLEX_UNIT_SP,
					16);
			vtGamesLayout.getTvGameTwoValue().setText("NON");
			vtGamesLayout.getTrGameTwoNumber().setVisibility(View.GONE);
			vtGamesLayout.getTrTwoPM().setVisibility(View.GONE);
		} else {
			vtGamesLayout.getTrGameTwo().setVisibility(View.VISIBLE);
			vtGamesLayout.getTvGameTwoLabel().setTypeface(null, Typeface.NORMAL);
			vtGamesLayout.getTvGameTwoLabel().setTextSize(TypedValue.COMPLEX_UNIT_SP,
					16);
			vtGamesLayout.getTvGameTwoValue().setTypeface(null, Typeface.NORMAL);
			vtGamesLayout.getTvGameTwoValue().setTextSize(TypedValue.COMPLEX_UNIT_SP,
					16);
			vtGamesLayout.getTvGameTwoValue().setText("OUI");
			vtGamesLayout.getTrGameTwoNumber().setVisibility(View.VISIBLE);
			vtGamesLayout.getTvGameTwoNumber().setText(
					Utils.decorateJokerPlusNumber(emJokerPlus.getGameTwo()
							.getNumber()));
			vtGamesLayout.getTvGameTwoEuroBetValue().setText(
					emJokerPlus.getGameTwo().getBetValue() + "€");
			// Same rule as game one: the +/- row shows a fixed "1€" only when the option is
			// played.
			if (emJokerPlus.getGameTwo().isOptionPlusOrLessOne()) {
				vtGamesLayout.getTrTwoPM().setVisibility(View.VISIBLE);
				vtGamesLayout.getTvGameTwoPMBetValue().setText("1€");
			} else {
				vtGamesLayout.getTrTwoPM().setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Grids blink management.
	 */
	private void manageGridBlinking() {

		// Retrieve the current number of grids scanned.
		int totalNbGrids = EMTicketManager.getInstance().findGridCountToScan();
		int nbGridsScanned = EMTicketManager.getInstance().findGridCountScanned();

		// Manage the blink animation to grids.
		if (nbGridsScanned == 0) {
			// Both calls need vtGrids to have at least nbGridsScanned + 1 entries.
			vtGrids.get(0).startBlinkAnimation();
		} else if (nbGridsScanned < totalNbGrids) {
			vtGrids.get(nbGridsScanned).startBlinkAnimation();
		}

		return;
	}

	/**
	 * Public so callers can start the games blink; updateJokerPlus calls it with false once games
	 * data arrives.
	 */
	public void manageJokerPlusBlinking(final boolean start) {
		if (start) {
			vtGamesLayout.startBlinkAnimation();
		} else {
			vtGamesLayout.stopBlinkAnimation();
		}
		return;
	}

	/**
	 * This mthod sorts virtual grids in ascending order.
	 */
	public void smartGridSort() {

		// Sort the grids list field.
		Collections.sort(vtGrids, gridsComparator);

		// Then update the virtual ticket grids layout (updating grids data).
		List<VirtualGridProxy> virtualGridProxies = new ArrayList<VirtualGridProxy>(
				vtGrids.size());
		for (final VirtualGridLayout currentVirtualGridLayout : vtGrids) {
			VirtualGridProxy currentVirtualGridProxy = new VirtualGridProxy(
					currentVirtualGridLayout.getGridId(),
					currentVirtualGridLayout.getGridNumbers(),
					currentVirtualGridLayout.getGridChanceNumbers());
			virtualGridProxies.add(currentVirtualGridProxy);
		}
		int cpt = 0;
		for (int i = 0; i < vtLinearLayout.getChildCount(); i++) {
			View currentView = vtLinearLayout.getChildAt(i);
			// Skips header, separator and other non-grid children. Every grid view was added to
			// both the list and the layout, so the number of grid children matches the proxy
			// count.
			if (currentView instanceof VirtualGridLayout) {
				VirtualGridLayout currentVirtualGridLayout = (VirtualGridLayout) currentView;
				currentVirtualGridLayout.updateGridData(virtualGridProxies
						.get(cpt).getGridId(), virtualGridProxies.get(cpt)
						.getGridNumbers(), virtualGridProxies.get(cpt)
						.getGridChanceNumbers());
				cpt++;
			}
		}

		return;
	}

	/**
	 * Add listeners methods.
	 */
	private void addListeners() {

		// Toggles between the two states by swapping the icon and showing or hiding the scroll
		// view. Any other state value falls through and does nothing.
		vtIvController.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				switch (currentVtControllerState) {
				case IConstants.VT_VISIBILITY_HIDDEN:
					vtIvController.setImageResource(R.drawable.power_black);
					vtScrollView.setVisibility(View.VISIBLE);
					currentVtControllerState = IConstants.VT_VISIBILITY_VISIBLE;
					break;
				case IConstants.VT_VISIBILITY_VISIBLE:
					vtIvController.setImageResource(R.drawable.power_green);
					vtScrollView.setVisibility(View.GONE);
					currentVtControllerState = IConstants.VT_VISIBILITY_HIDDEN;
					break;
				}
			}

		});

		return;
	}

	/**
	 * Virtual grids comparator.
	 *
	 */
	class GridsComparator implements Comparator<VirtualGridLayout> {

		/**
		 * Orders grids by ascending grid id, using comparisons rather than subtraction so large
		 * ids cannot overflow. Empty grids with id 0 sort ahead of filled ones with positive ids.
		 */
		public int compare(VirtualGridLayout lhs, VirtualGridLayout rhs) {
			return (lhs.getGridId() > rhs.getGridId()) ? 1
					: (lhs.getGridId() < rhs.getGridId() ? -1 : 0);
		}

	}

}
