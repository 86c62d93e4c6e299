/*
 * Builds an on-screen ticket and updates it. The ticket is a stack of views appended to a
 * LinearLayout that the caller supplies: a header, a draw-date block, a set number of grid views,
 * a bonus games block and a drawing-days block. The constructor builds the empty ticket at once,
 * so every update method can rely on those views existing. Later calls fill the ticket in:
 * updateDrawDate restyles the date text, updateGrid writes numbers into a slot chosen by id, and
 * updateJokerPlus shows each of the two games as played or not. smartGridSort rearranges grid
 * contents by id across the existing grid views, and resetLayout removes every child view.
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
import android.view.ViewGroup.LayoutParams;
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
import fr.melvetix.lof.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps references to the views it creates so the update methods can change them after they have
 * been added to the caller's layout.
 */
public class EMRawVirtualTicketManager {

	private Context ctx;
	/**
	 * Holds the same grid view objects that are added to the layout, in creation order, until
	 * smartGridSort reorders this list; updateGrid scans it front to back.
	 */
	private List<VirtualGridLayout> vtGrids;
	/**
	 * Read when the empty ticket is built, so changing it later through the setter affects only
	 * the next build.
	 */
	private int nbVirtualGrids;
	private ScrollView vtScrollView;
	private LinearLayout vtLinearLayout;
	private ImageView vtIvHeader;
	private LinearLayout vtDateLinearLayout;
	private TextView vtTvDrawDate;
	/**
	 * Reassigned for each grid built, so after a build it refers to the last grid.
	 */
	private VirtualGridLayout vtGridLayout;
	private VirtualGamesLayout vtGamesLayout;
	private VirtualDrawingDaysLayout vtDrawingDaysLayout;
	private ImageView vtIvJoker;
	/**
	 * Reused for every separator created; after a build it refers to the one added below the games
	 * block.
	 */
	private ImageView vtIvDashSeparator;
	private ImageView vtIvDateSpacer;
	private ImageView vtIvEmptyBottom;
	private GridsComparator gridsComparator;

	/**
	 * Only stores the three references and delegates to init; the views are built before the
	 * constructor returns, so context and linearLayout must be usable at that point.
	 */
	public EMRawVirtualTicketManager(Context context, ScrollView scrollView,
			LinearLayout linearLayout, int nbGrids) {

		this.ctx = context;
		this.vtScrollView = scrollView;
		this.vtLinearLayout = linearLayout;

		this.init(nbGrids);
	}

	/**
	 * Initialize class global variables
	 * 
	 * @param nbGrids
	 */
	private void init(int nbGrids) {

		this.vtScrollView.setVisibility(View.VISIBLE);
		// Must be set before createEmptyVirtualTicket below, which reads it to size the grid list
		// and its loop.
		this.nbVirtualGrids = nbGrids;
		this.gridsComparator = new GridsComparator();
		this.createEmptyVirtualTicket();

	}

	/**
	 * Create the empty Virtual Ticket
	 */
	public void createEmptyVirtualTicket() {

		// Children are appended after whatever the layout already holds, in the top-to-bottom
		// order they take on screen; resetLayout is what empties the layout.
		vtIvHeader = new ImageView(this.ctx);
		vtIvHeader.setImageResource(R.drawable.em_flash_grid_logo);
		vtIvHeader.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
		this.vtLinearLayout.addView(vtIvHeader);

		// date Layout
		this.vtDateLinearLayout = new LinearLayout(this.ctx);
		this.vtDateLinearLayout.setOrientation(LinearLayout.VERTICAL);
		this.vtDateLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
		Bitmap bmEmptyDrawDate = BitmapFactory.decodeResource(
				ctx.getResources(), R.drawable.em_flash_grid_empty_date);
		BitmapDrawable bmdEmptyDrawDate = new BitmapDrawable(bmEmptyDrawDate);
		this.vtDateLinearLayout.setBackgroundDrawable(bmdEmptyDrawDate);
		this.vtDateLinearLayout.setId(R.id.vt_tv_draw_date_ll);
		this.vtDateLinearLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

		this.vtTvDrawDate = new TextView(ctx);
		this.vtTvDrawDate.setId(R.id.vt_tv_draw_date_text);
		this.vtTvDrawDate.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
		this.vtTvDrawDate.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		this.vtTvDrawDate.setTextColor(Color.BLACK);
		this.vtTvDrawDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		this.vtTvDrawDate.setTypeface(null, Typeface.ITALIC);
		// Placeholder text in italic at 14sp, shown until updateDrawDate replaces it and switches
		// to normal style at 20sp.
		this.vtTvDrawDate.setText("Date du tirage");
		this.vtDateLinearLayout.addView(this.vtTvDrawDate);

		this.vtLinearLayout.addView(this.vtDateLinearLayout);

		// Spacer below the date
		Bitmap bmEmptyDrawDateSpacer = BitmapFactory.decodeResource(
				ctx.getResources(),
				R.drawable.em_flash_grid_empty_date_btm);
		BitmapDrawable bmdEmptyDrawDateSpacer = new BitmapDrawable(
				bmEmptyDrawDateSpacer);
		vtIvDateSpacer = new ImageView(this.ctx);
		vtIvDateSpacer.setBackgroundDrawable(bmdEmptyDrawDateSpacer);
		vtIvDateSpacer.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
		this.vtLinearLayout.addView(vtIvDateSpacer);

		// grids Layout
		int cptGrids = 0;
		// The capacity is only a size hint; a negative count makes this constructor throw
		// IllegalArgumentException, while zero gives an empty list and no grid views.
		this.vtGrids = new ArrayList<VirtualGridLayout>(nbVirtualGrids);
		for (int i = 0; i < nbVirtualGrids; i++) {
			// cptGrids always equals i, so the separator check below is true for every grid except
			// the last. With three grids, grids 0 and 1 each get a separator and grid 2 does not.
			// The single-grid branch builds the same thing as the last-grid branch.
			if (nbVirtualGrids == 1) {
				// This is the only grid
				vtGridLayout = new VirtualGridLayout(ctx);
				vtGridLayout.buildGridLayout(false);
				vtGrids.add(vtGridLayout);
				vtLinearLayout.addView(vtGridLayout);
			} else {
				// Every grid but the last one is followed by a dash separator
				if (cptGrids + 1 < nbVirtualGrids) {
					vtGridLayout = new VirtualGridLayout(ctx);
					vtGridLayout.buildGridLayout(false);
					vtGrids.add(vtGridLayout);
					vtLinearLayout.addView(vtGridLayout);
					vtIvDashSeparator = new ImageView(ctx);
					vtIvDashSeparator
							.setImageResource(R.drawable.em_flash_grid_dash);
					this.vtLinearLayout.addView(vtIvDashSeparator);
				} else {
					vtGridLayout = new VirtualGridLayout(ctx);
					vtGridLayout.buildGridLayout(false);
					vtGrids.add(vtGridLayout);
					vtLinearLayout.addView(vtGridLayout);
				}
			}
			cptGrids = cptGrids + 1;
		}

		// Bonus image
		this.vtIvJoker = new ImageView(this.ctx);
		Bitmap bmJoker = BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.em_flash_grid_joker);
		BitmapDrawable bmdJoker = new BitmapDrawable(bmJoker);
		this.vtIvJoker.setBackgroundDrawable(bmdJoker);
		// Weight 3 gives the bonus image three times the weight of the weight-1 header, date and
		// spacer views when the layout shares out leftover space.
		this.vtIvJoker.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 3));
		this.vtLinearLayout.addView(vtIvJoker);
		this.vtGamesLayout = new VirtualGamesLayout(this.ctx);
		this.vtLinearLayout.addView(this.vtGamesLayout);
		// A second kind of separator sits between the games block and the drawing days; it
		// replaces the field's reference to the last grid separator.
		this.vtIvDashSeparator = new ImageView(this.ctx);
		this.vtIvDashSeparator.setImageResource(R.drawable.em_flash_grid_dash);
		this.vtLinearLayout.addView(vtIvDashSeparator);

		// Drawing Days
		this.vtDrawingDaysLayout = new VirtualDrawingDaysLayout(this.ctx);
		this.vtLinearLayout.addView(this.vtDrawingDaysLayout);
		
		this.vtIvEmptyBottom = new ImageView(this.ctx);
		Bitmap bmEmptyBottom = BitmapFactory.decodeResource(
				ctx.getResources(),
				R.drawable.em_flash_grid_empty_bottom);
		BitmapDrawable bmdEmptyBottom = new BitmapDrawable(bmEmptyBottom);
		this.vtIvEmptyBottom.setBackgroundDrawable(bmdEmptyBottom);
		this.vtIvEmptyBottom.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
		this.vtLinearLayout.addView(vtIvEmptyBottom);

	}

	/**
	 * Update Drawing Date layout
	 * 
	 * @param formatedDate
	 */
	public void updateDrawDate(String formatedDate) {

		// A null formatedDate throws NullPointerException here before any view changes.
		// clearAnimation then stops any animation set on the text view.
		this.vtTvDrawDate.setText(formatedDate.toUpperCase());
		this.vtTvDrawDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		this.vtTvDrawDate.setTypeface(null, Typeface.NORMAL);
		this.vtTvDrawDate.clearAnimation();
	}

	/**
	 * Update one grid
	 * 
	 * @param emGrid
	 */
	public void updateGrid(EMGrid emGrid) {

		// A grid already holding this id takes the update, wherever the empty slots stand
		for (VirtualGridLayout currentVtGridLayout : this.vtGrids) {
			// Ids are compared with ==, so a matching slot keeps its position and only its numbers
			// change. If emGrid carries id 0, this loop already picks the first empty slot.
			// Example: with slots holding ids 5, 0 and 0, an update with id 7 finds no match here,
			// and the next loop writes it into the second slot; a later update with id 5 rewrites
			// the first slot.
			if (currentVtGridLayout.getGridId() == emGrid.getGridId()) {
				currentVtGridLayout.updateGrid(emGrid.getGridId(),
						emGrid.getGridNumbers(), emGrid.getGridChanceNumbers());
				return;
			}
		}
		// An id of 0 marks an unfilled grid: a new grid takes the first one.
		for (VirtualGridLayout currentVtGridLayout : this.vtGrids) {
			// With every slot filled by other ids, neither loop matches and the update is dropped
			// without any error.
			if (currentVtGridLayout.getGridId() == 0) {
				// Get the first empty grid
				currentVtGridLayout.updateGrid(emGrid.getGridId(),
						emGrid.getGridNumbers(), emGrid.getGridChanceNumbers());
				return;
			} else {
				if (currentVtGridLayout.getGridId() == emGrid.getGridId()) {
					currentVtGridLayout.updateGrid(emGrid.getGridId(),
							emGrid.getGridNumbers(),
							emGrid.getGridChanceNumbers());
					return;
				}
			}
		}

	}

	/**
	 * Update JokerPlus
	 * 
	 * @param emJokerPlus
	 */
	public void updateJokerPlus(EMJokerPlus emJokerPlus) {

		// Any blinking started for a results display is stopped before the games are redrawn. In
		// both branches each game row is made visible and its label and value are set to normal
		// 16sp, so styles left from earlier calls are replaced.
		this.manageJokerPlusBlinking(false);
		if (!emJokerPlus.getGameOne().isGamePlayed()) {
			this.vtGamesLayout.getTrGameOne().setVisibility(View.VISIBLE);
			this.vtGamesLayout.getTvGameOneLabel().setTypeface(null,
					Typeface.NORMAL);
			this.vtGamesLayout.getTvGameOneLabel().setTextSize(
					TypedValue.COMPLEX_UNIT_SP, 16);
			this.vtGamesLayout.getTvGameOneValue().setTypeface(null,
					Typeface.NORMAL);
			this.vtGamesLayout.getTvGameOneValue().setTextSize(
					TypedValue.COMPLEX_UNIT_SP, 16);
			// Not played: the value reads NON, and the number row and plus-or-minus row are
			// hidden.
			this.vtGamesLayout.getTvGameOneValue().setText("NON");
			this.vtGamesLayout.getTrGameOneNumber().setVisibility(View.GONE);
			this.vtGamesLayout.getTrOnePM().setVisibility(View.GONE);
		} else {
			this.vtGamesLayout.getTrGameOne().setVisibility(View.VISIBLE);
			this.vtGamesLayout.getTvGameOneLabel().setTypeface(null,
					Typeface.NORMAL);
			this.vtGamesLayout.getTvGameOneLabel().setTextSize(
					TypedValue.COMPLEX_UNIT_SP, 16);
			this.vtGamesLayout.getTvGameOneValue().setTypeface(null,
					Typeface.NORMAL);
			this.vtGamesLayout.getTvGameOneValue().setTextSize(
					TypedValue.COMPLEX_UNIT_SP, 16);
			this.vtGamesLayout.getTvGameOneValue().setText("OUI");

			this.vtGamesLayout.getTrGameOneNumber().setVisibility(
					View.VISIBLE);
			// The number is passed through Utils.decorateJokerPlusNumber before display, and the
			// bet value is shown with a euro sign appended by string concatenation.
			this.vtGamesLayout.getTvGameOneNumber().setText(
					Utils.decorateJokerPlusNumber(emJokerPlus.getGameOne()
							.getNumber()));
			this.vtGamesLayout.getTvGameOneEuroBetValue().setText(
					emJokerPlus.getGameOne().getBetValue() + "\u20ac");
			// The plus-or-minus row shows only while the option is played.
			if (emJokerPlus.getGameOne().isOptionPlusOrLessOne()) {
				this.vtGamesLayout.getTrOnePM().setVisibility(View.VISIBLE);
				// The option's stake is shown as a fixed 1 euro rather than being read from the
				// game.
				this.vtGamesLayout.getTvGameOnePMBetValue().setText("1\u20ac");
			} else {
				this.vtGamesLayout.getTrOnePM().setVisibility(View.GONE);
			}
		}

		// Same steps as game one, applied to the second set of rows.
		if (!emJokerPlus.getGameTwo().isGamePlayed()) {
			this.vtGamesLayout.getTrGameTwo().setVisibility(View.VISIBLE);
			this.vtGamesLayout.getTvGameTwoLabel().setTypeface(null,
					Typeface.NORMAL);
			this.vtGamesLayout.getTvGameTwoLabel().setTextSize(
					TypedValue.COMPLEX_UNIT_SP, 16);
			this.vtGamesLayout.getTvGameTwoValue().setTypeface(null,
					Typeface.NORMAL);
			this.vtGamesLayout.getTvGameTwoValue().setTextSize(
					TypedValue.COMPLEX_UNIT_SP, 16);
			this.vtGamesLayout.getTvGameTwoValue().setText("NON");
			this.vtGamesLayout.getTrGameTwoNumber().setVisibility(View.GONE);
			this.vtGamesLayout.getTrTwoPM().setVisibility(View.GONE);
		} else {
			this.vtGamesLayout.getTrGameTwo().setVisibility(View.VISIBLE);
			this.vtGamesLayout.getTvGameTwoLabel().setTypeface(null,
					Typeface.NORMAL);
			this.vtGamesLayout.getTvGameTwoLabel().setTextSize(
					TypedValue.COMPLEX_UNIT_SP, 16);
			this.vtGamesLayout.getTvGameTwoValue().setTypeface(null,
					Typeface.NORMAL);
			this.vtGamesLayout.getTvGameTwoValue().setTextSize(
					TypedValue.COMPLEX_UNIT_SP, 16);
			this.vtGamesLayout.getTvGameTwoValue().setText("OUI");

			this.vtGamesLayout.getTrGameTwoNumber().setVisibility(
					View.VISIBLE);
			this.vtGamesLayout.getTvGameTwoNumber().setText(
					Utils.decorateJokerPlusNumber(emJokerPlus.getGameTwo()
							.getNumber()));
			this.vtGamesLayout.getTvGameTwoEuroBetValue().setText(
					emJokerPlus.getGameTwo().getBetValue() + "\u20ac");
			if (emJokerPlus.getGameTwo().isOptionPlusOrLessOne()) {
				this.vtGamesLayout.getTrTwoPM().setVisibility(View.VISIBLE);
				this.vtGamesLayout.getTvGameTwoPMBetValue().setText("1\u20ac");
			} else {
				this.vtGamesLayout.getTrTwoPM().setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Start or stop the blinking animation of the Joker+ games
	 */
	public void manageJokerPlusBlinking(boolean isJokerPlusResult) {
		// True starts the games layout's blink animation and false stops it; updateJokerPlus calls
		// this with false.
		if (isJokerPlusResult) {
			this.vtGamesLayout.startBlinkAnimation();
		} else {
			this.vtGamesLayout.stopBlinkAnimation();
		}
	}

	/**
	 * Sort virtuals grids due to gridId
	 */
	public void smartGridSort() {

		// Only the list is sorted; the views stay where they are on screen, because
		// Collections.sort moves list entries and not layout children. The sort is stable, so
		// grids with equal ids, such as several empty ones with id 0, keep their relative order.
		Collections.sort(this.vtGrids, gridsComparator);

		// The id and numbers are copied out first because the list holds the very views that are
		// written to below, and writing in place would overwrite data not yet read.
		List<VirtualGridProxy> virtualGridProxies = new ArrayList<VirtualGridProxy>(
				vtGrids.size());
		for (VirtualGridLayout currentVirtualGridLayout : vtGrids) {
			VirtualGridProxy currentVirtualGridProxy = new VirtualGridProxy(
					currentVirtualGridLayout.getGridId(),
					currentVirtualGridLayout.getGridNumbers(),
					currentVirtualGridLayout.getGridChanceNumbers());
			virtualGridProxies.add(currentVirtualGridProxy);
		}

		// And update all grids
		int cpt = 0;
		// Walks children in screen order and gives the n-th grid view the n-th sorted snapshot,
		// skipping non-grid children such as the header and separators. Example: on-screen ids 7,
		// 0 and 3 sort to 0, 3 and 7, so the top grid shows the empty slot and the bottom grid
		// shows id 7. The count of grid children must not exceed the list size, or get throws
		// IndexOutOfBoundsException.
		for (int i = 0; i < vtLinearLayout.getChildCount(); i++) {
			View currentView = vtLinearLayout.getChildAt(i);
			if (currentView instanceof VirtualGridLayout) {
				VirtualGridLayout currentVirtualGridLayout = (VirtualGridLayout) currentView;
				currentVirtualGridLayout.updateGridData(
						virtualGridProxies.get(cpt).getGridId(),
						virtualGridProxies.get(cpt).getGridNumbers(),
						virtualGridProxies.get(cpt).getGridChanceNumbers());
				cpt++;
			}
		}
	}
	
	/**
	 * Reset layout
	 */
	public void resetLayout() {
		
		// Removes every child, grids included; the fields and vtGrids still refer to the detached
		// views until createEmptyVirtualTicket runs again.
		this.vtLinearLayout.removeAllViews();
	}

	/**
	 * @return the nbVirtualGrids
	 */
	public int getNbVirtualGrids() {
		return nbVirtualGrids;
	}

	/**
	 * @param nbVirtualGrids
	 *            the nbVirtualGrids to set
	 */
	public void setNbVirtualGrids(int nbVirtualGrids) {
		// Only the stored count changes; no grid views are added or removed.
		this.nbVirtualGrids = nbVirtualGrids;
	}

	/**
	 * GridsComparator class
	 */
	class GridsComparator implements Comparator<VirtualGridLayout> {

		/**
		 * Orders grids by ascending id, so empty slots with id 0 sort ahead of filled grids with
		 * positive ids. Comparing the ids instead of subtracting them keeps the result from
		 * overflowing when the ids are far apart.
		 */
		@Override
		public int compare(VirtualGridLayout lhs, VirtualGridLayout rhs) {

			return (lhs.getGridId() > rhs.getGridId()) ? +1
					: (lhs.getGridId() < rhs.getGridId()) ? -1 : 0;
		}

	}

}
