/*
 * Builds a table of text rows over a bitmap background and gives callers every row and cell so
 * they can change text and visibility. The constructor calls buildVirtualGamesLayout, which adds
 * six rows in this order: a label/value row, a number/amount row and an option row for the first
 * section, then the same three rows for the second section. Only the two label rows are visible at
 * first. The other four start as GONE and take no space until a caller shows them through the
 * getters. startBlinkAnimation and stopBlinkAnimation act only on the two label rows, which share
 * one Animation loaded once per instance.
 */
package fr.melvetix.lof.ui;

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
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import fr.melvetix.lof.R;

/**
 * Each instance owns its child views, and the getters return those views as they are, so a
 * caller's changes to text or visibility show on screen at once.
 */
public class VirtualGamesLayout extends TableLayout {

	/**
	 * Context used to create every child view and to load the background bitmap and the blink
	 * animation.
	 */
	private Context ctx;

	private TableRow trGameOne;
	private TextView tvGameOneLabel;
	private TextView tvGameOneValue;
	private TableRow trGameOneNumber;
	private TextView tvGameOneNumber;
	private TextView tvGameOneEuroBetValue;

	private TableRow trOnePM;
	private TextView tvGameOnePMLabel;
	private TextView tvGameOnePMBetValue;

	private TableRow trGameTwo;
	private TextView tvGameTwoLabel;
	private TextView tvGameTwoValue;
	private TableRow trGameTwoNumber;
	private TextView tvGameTwoNumber;
	private TextView tvGameTwoEuroBetValue;

	private TableRow trTwoPM;
	private TextView tvGameTwoPMLabel;
	private TextView tvGameTwoPMBetValue;

	/**
	 * Loaded once in the constructor and reused by every startBlinkAnimation call, so both label
	 * rows run the same animation object.
	 */
	private Animation animationBlink;

	public VirtualGamesLayout(Context ctx) {
		super(ctx);
		this.ctx = ctx;
		buildVirtualGamesLayout();
		// Loaded after the views are built. The blink methods only run after construction, so both
		// the rows and this animation exist by the time they are called.
		animationBlink = AnimationUtils.loadAnimation(this.ctx, R.anim.vt_blink);
	}

	/**
	 * Runs once from the constructor. Order matters because TableLayout stacks rows in the order
	 * they are added: the first section's label, number and option rows, then the second
	 * section's.
	 */
	private void buildVirtualGamesLayout() {
		
		this.setOrientation(VERTICAL);
		// Fills the parent's width, and the height wraps the visible rows. A parent that adds this
		// view with its own layout params replaces these.
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// Adds 60 raw pixels (not dp) to the existing left and right padding, so with zero
		// starting padding each side becomes 60 px. Top and bottom padding keep their values.
		this.setPadding(this.getPaddingLeft() + 60, this.getPaddingTop(), this.getPaddingRight() + 60, this.getPaddingBottom());
		// Decodes the background bitmap again for every instance, so each layout holds its own
		// copy.
		Bitmap bmGames = BitmapFactory.decodeResource(this.ctx.getResources(), R.drawable.em_flash_grid_empty_games);
		BitmapDrawable bmdGames = new BitmapDrawable(bmGames);
		this.setBackgroundDrawable(bmdGames);

		trGameOne = new TableRow(ctx);
		trGameOne.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		tvGameOneLabel = new TextView(ctx);
		tvGameOneLabel.setGravity(Gravity.LEFT);
		// Both cells in this row get weight 1.0, so extra row width is split equally between them.
		// The left cell aligns its text left and the right cell aligns right, which pushes label
		// and value to opposite edges. Every row below repeats this pattern.
		tvGameOneLabel.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
		tvGameOneLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tvGameOneLabel.setText("JEU 1");
		tvGameOneLabel.setTextColor(Color.BLACK);
		tvGameOneLabel.setTypeface(null, Typeface.ITALIC);
		trGameOne.addView(tvGameOneLabel);

		tvGameOneValue = new TextView(ctx);
		tvGameOneValue.setGravity(Gravity.RIGHT);
		tvGameOneValue.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
		tvGameOneValue.setTextColor(Color.BLACK);
		tvGameOneValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tvGameOneValue.setTypeface(null, Typeface.ITALIC);
		tvGameOneValue.setText("OUI/NON ");
		trGameOne.addView(tvGameOneValue);

		this.addView(trGameOne);

		// First section's second row: a fixed number on the left and an amount on the right. Both
		// texts stay as set here unless a caller changes them through the getters.
		trGameOneNumber = new TableRow(ctx);
		trGameOneNumber.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		tvGameOneNumber = new TextView(ctx);
		tvGameOneNumber.setGravity(Gravity.LEFT);
		tvGameOneNumber.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
		tvGameOneNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tvGameOneNumber.setText("1 268 417");
		tvGameOneNumber.setTextColor(Color.BLACK);
		trGameOneNumber.addView(tvGameOneNumber);

		tvGameOneEuroBetValue = new TextView(ctx);
		tvGameOneEuroBetValue.setGravity(Gravity.RIGHT);
		tvGameOneEuroBetValue.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
		tvGameOneEuroBetValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tvGameOneEuroBetValue.setTextColor(Color.BLACK);
		tvGameOneEuroBetValue.setText("1€");
		trGameOneNumber.addView(tvGameOneEuroBetValue);
		// GONE rather than INVISIBLE, so the row takes no height until a caller shows it through
		// getTrGameOneNumber. It is still added now, so its position in the table stays fixed.
		trGameOneNumber.setVisibility(View.GONE);
		this.addView(trGameOneNumber);

		// Option row of the first section, built like the rows above and hidden below.
		trOnePM = new TableRow(ctx);
		trOnePM.setOrientation(TableRow.HORIZONTAL);
		trOnePM.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		tvGameOnePMLabel = new TextView(ctx);
		tvGameOnePMLabel.setGravity(Gravity.LEFT);
		tvGameOnePMLabel.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
		tvGameOnePMLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tvGameOnePMLabel.setText("Option \"+ou-1\"");
		tvGameOnePMLabel.setTextColor(Color.BLACK);
		trOnePM.addView(tvGameOnePMLabel);

		tvGameOnePMBetValue = new TextView(ctx);
		tvGameOnePMBetValue.setGravity(Gravity.RIGHT);
		tvGameOnePMBetValue.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
		tvGameOnePMBetValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tvGameOnePMBetValue.setTextColor(Color.BLACK);
		tvGameOnePMBetValue.setText("1€");
		// Visibility applies to the row as a whole, so adding the bet cell after this call still
		// leaves the whole row hidden.
		trOnePM.setVisibility(View.GONE);
		trOnePM.addView(tvGameOnePMBetValue);
		this.addView(trOnePM);

		// Start of the second section, built in the same label, number, option order as the first.
		trGameTwo = new TableRow(ctx);
		trGameTwo.setOrientation(TableRow.HORIZONTAL);
		trGameTwo.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		tvGameTwoLabel = new TextView(ctx);
		tvGameTwoLabel.setGravity(Gravity.LEFT);
		tvGameTwoLabel.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
		tvGameTwoLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tvGameTwoLabel.setTextColor(Color.BLACK);
		tvGameTwoLabel.setTypeface(null, Typeface.ITALIC);
		tvGameTwoLabel.setText("JEU 2");
		trGameTwo.addView(tvGameTwoLabel);

		tvGameTwoValue = new TextView(ctx);
		tvGameTwoValue.setGravity(Gravity.RIGHT);
		tvGameTwoValue.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
		tvGameTwoValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tvGameTwoValue.setTextColor(Color.BLACK);
		tvGameTwoValue.setTypeface(null, Typeface.ITALIC);
		tvGameTwoValue.setText("OUI/NON ");
		// Adds 5 extra pixels of top padding to this row only. When the rows between the sections
		// are GONE, this spacing sits directly under the first label row.
		trGameTwo.setPadding(trGameTwo.getPaddingLeft(), trGameTwo.getPaddingTop() + 5, trGameTwo.getPaddingRight(),
				trGameTwo.getPaddingBottom());
		trGameTwo.addView(tvGameTwoValue);
		this.addView(trGameTwo);

		trGameTwoNumber = new TableRow(ctx);
		trGameTwoNumber.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		tvGameTwoNumber = new TextView(ctx);
		tvGameTwoNumber.setGravity(Gravity.LEFT);
		tvGameTwoNumber.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
		tvGameTwoNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tvGameTwoNumber.setText("9 256 749");
		tvGameTwoNumber.setTextColor(Color.BLACK);
		trGameTwoNumber.addView(tvGameTwoNumber);

		tvGameTwoEuroBetValue = new TextView(ctx);
		tvGameTwoEuroBetValue.setGravity(Gravity.RIGHT);
		tvGameTwoEuroBetValue.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
		tvGameTwoEuroBetValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tvGameTwoEuroBetValue.setTextColor(Color.BLACK);
		// This amount differs from the first section's (2€ against 1€). The texts are fixed when
		// the layout is built and change only through the getters.
		tvGameTwoEuroBetValue.setText("2€");
		trGameTwoNumber.addView(tvGameTwoEuroBetValue);
		trGameTwoNumber.setVisibility(View.GONE);
		this.addView(trGameTwoNumber);

		trTwoPM = new TableRow(ctx);
		trTwoPM.setOrientation(TableRow.HORIZONTAL);
		trTwoPM.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		tvGameTwoPMLabel = new TextView(ctx);
		tvGameTwoPMLabel.setGravity(Gravity.LEFT);
		tvGameTwoPMLabel.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
		tvGameTwoPMLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tvGameTwoPMLabel.setText("Option \"+ou-1\"");
		tvGameTwoPMLabel.setTextColor(Color.BLACK);
		trTwoPM.addView(tvGameTwoPMLabel);

		tvGameTwoPMBetValue = new TextView(ctx);
		tvGameTwoPMBetValue.setGravity(Gravity.RIGHT);
		tvGameTwoPMBetValue.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
		tvGameTwoPMBetValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tvGameTwoPMBetValue.setTextColor(Color.BLACK);
		tvGameTwoPMBetValue.setText("1€");
		trTwoPM.addView(tvGameTwoPMBetValue);
		trTwoPM.setVisibility(View.GONE);
		this.addView(trTwoPM);
	}

	/**
	 * Starts the shared animation on the two label rows only; the number and option rows never
	 * blink. Calling this again restarts the animation from its beginning on both rows.
	 */
	public void startBlinkAnimation() {
		trGameOne.startAnimation(animationBlink);
		trGameTwo.startAnimation(animationBlink);
	}

	/**
	 * Removes the animation from both label rows so they draw without it. If none was running,
	 * nothing visible changes.
	 */
	public void stopBlinkAnimation() {
		trGameOne.clearAnimation();
		trGameTwo.clearAnimation();
	}

	/**
	 * Returns the row as it is, so a caller can toggle its visibility directly. Every getter below
	 * works the same way.
	 */
	public TableRow getTrGameOne() {
		return trGameOne;
	}

	/**
	 * Replaces only this field. The row already added by buildVirtualGamesLayout stays in the
	 * table, and later blink calls act on the new reference instead. Every setter below behaves
	 * the same way.
	 */
	public void setTrGameOne(TableRow trGameOne) {
		this.trGameOne = trGameOne;
	}

	public TextView getTvGameOneLabel() {
		return tvGameOneLabel;
	}

	public void setTvGameOneLabel(TextView tvGameOneLabel) {
		this.tvGameOneLabel = tvGameOneLabel;
	}

	public TextView getTvGameOneValue() {
		return tvGameOneValue;
	}

	public void setTvGameOneValue(TextView tvGameOneValue) {
		this.tvGameOneValue = tvGameOneValue;
	}

	public TableRow getTrGameOneNumber() {
		return trGameOneNumber;
	}

	public void setTrGameOneNumber(TableRow trGameOneNumber) {
		this.trGameOneNumber = trGameOneNumber;
	}

	public TextView getTvGameOneNumber() {
		return tvGameOneNumber;
	}

	public void setTvGameOneNumber(TextView tvGameOneNumber) {
		this.tvGameOneNumber = tvGameOneNumber;
	}

	public TextView getTvGameOneEuroBetValue() {
		return tvGameOneEuroBetValue;
	}

	public void setTvGameOneEuroBetValue(TextView tvGameOneEuroBetValue) {
		this.tvGameOneEuroBetValue = tvGameOneEuroBetValue;
	}

	public TableRow getTrOnePM() {
		return trOnePM;
	}

	public void setTrOnePM(TableRow trOnePM) {
		this.trOnePM = trOnePM;
	}

	public TextView getTvGameOnePMLabel() {
		return tvGameOnePMLabel;
	}

	public void setTvGameOnePMLabel(TextView tvGameOnePMLabel) {
		this.tvGameOnePMLabel = tvGameOnePMLabel;
	}

	public TextView getTvGameOnePMBetValue() {
		return tvGameOnePMBetValue;
	}

	public void setTvGameOnePMBetValue(TextView tvGameOnePMBetValue) {
		this.tvGameOnePMBetValue = tvGameOnePMBetValue;
	}

	public TableRow getTrGameTwo() {
		return trGameTwo;
	}

	public void setTrGameTwo(TableRow trGameTwo) {
		this.trGameTwo = trGameTwo;
	}

	public TextView getTvGameTwoLabel() {
		return tvGameTwoLabel;
	}

	public void setTvGameTwoLabel(TextView tvGameTwoLabel) {
		this.tvGameTwoLabel = tvGameTwoLabel;
	}

	public TextView getTvGameTwoValue() {
		return tvGameTwoValue;
	}

	public void setTvGameTwoValue(TextView tvGameTwoValue) {
		this.tvGameTwoValue = tvGameTwoValue;
	}

	public TableRow getTrGameTwoNumber() {
		return trGameTwoNumber;
	}

	public void setTrGameTwoNumber(TableRow trGameTwoNumber) {
		this.trGameTwoNumber = trGameTwoNumber;
	}

	public TextView getTvGameTwoNumber() {
		return tvGameTwoNumber;
	}

	public void setTvGameTwoNumber(TextView tvGameTwoNumber) {
		this.tvGameTwoNumber = tvGameTwoNumber;
	}

	public TextView getTvGameTwoEuroBetValue() {
		return tvGameTwoEuroBetValue;
	}

	public void setTvGameTwoEuroBetValue(TextView tvGameTwoEuroBetValue) {
		this.tvGameTwoEuroBetValue = tvGameTwoEuroBetValue;
	}

	public TableRow getTrTwoPM() {
		return trTwoPM;
	}

	public void setTrTwoPM(TableRow trTwoPM) {
		this.trTwoPM = trTwoPM;
	}

	public TextView getTvGameTwoPMLabel() {
		return tvGameTwoPMLabel;
	}

	public void setTvGameTwoPMLabel(TextView tvGameTwoPMLabel) {
		this.tvGameTwoPMLabel = tvGameTwoPMLabel;
	}

	public TextView getTvGameTwoPMBetValue() {
		return tvGameTwoPMBetValue;
	}

	public void setTvGameTwoPMBetValue(TextView tvGameTwoPMBetValue) {
		this.tvGameTwoPMBetValue = tvGameTwoPMBetValue;
	}
}
