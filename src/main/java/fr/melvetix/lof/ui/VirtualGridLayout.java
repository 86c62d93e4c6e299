/*
 * Shows a grid's id and two number strings as three centred lines over a bitmap background, with a
 * shared blink animation. The constructor only sets default texts and loads the animation.
 * buildGridLayout must run before any other method, because it creates the three TextViews that
 * updateGrid, updateGridData and the blink methods use, and those fields are null until then.
 * After building, the text is 16sp italic, and either update method switches it to 20sp normal.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.melvetix.lof.R;

public class VirtualGridLayout extends LinearLayout {

	private Context ctx;
	private TextView vtTvGridId;
	private TextView vtTvGridNumbers;
	private TextView vtTvGridChanceNumbers;

	private int gridId;
	private String gridNumbers;
	private String gridChanceNumbers;

	private Animation animationBlink;

	public VirtualGridLayout(Context ctx) {
		super(ctx);
		this.ctx = ctx;
		// Defaults shown by buildGridLayout when it runs before any update. An update stores new
		// strings here, so building again later shows the latest ones.
		gridNumbers = "Numéros";
		gridChanceNumbers = "Etoiles";
		animationBlink = AnimationUtils.loadAnimation(this.ctx, R.anim.vt_blink);
	}

	/**
	 * Stores the three values, rewrites each line with its prefix and clears any running blink, so
	 * the grid stays still until startBlinkAnimation is called again. For id 3, the first line
	 * reads "Grille 3".
	 */
	public void updateGrid(int id, String gridNumbers, String gridChanceNumbers) {
		this.gridId = id;
		this.gridNumbers = gridNumbers;
		this.gridChanceNumbers = gridChanceNumbers;

		vtTvGridId.setText("Grille " + String.valueOf(gridId));
		vtTvGridId.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		vtTvGridId.setTypeface(null, Typeface.NORMAL);
		vtTvGridId.clearAnimation();

		vtTvGridNumbers.setText("N° : " + gridNumbers);
		vtTvGridNumbers.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		vtTvGridNumbers.setTypeface(null, Typeface.NORMAL);
		vtTvGridNumbers.clearAnimation();

		vtTvGridChanceNumbers.setText("* : " + gridChanceNumbers);
		vtTvGridChanceNumbers.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		vtTvGridChanceNumbers.setTypeface(null, Typeface.NORMAL);
		vtTvGridChanceNumbers.clearAnimation();
	}

	/**
	 * One Animation instance drives all three lines, so they share the same animation object.
	 */
	public void startBlinkAnimation() {
		vtTvGridId.startAnimation(animationBlink);
		vtTvGridNumbers.startAnimation(animationBlink);
		vtTvGridChanceNumbers.startAnimation(animationBlink);
	}

	public void stopBlinkAnimation() {
		vtTvGridId.clearAnimation();
		vtTvGridNumbers.clearAnimation();
		vtTvGridChanceNumbers.clearAnimation();
	}

	/**
	 * Makes the same text changes as updateGrid, but also sets the id line's colour to black and
	 * leaves any running blink animation in place.
	 */
	public void updateGridData(int gridId, String gridNumbers, String gridChanceNumbers) {
		this.gridId = gridId;
		vtTvGridId.setText("Grille " + String.valueOf(gridId));
		vtTvGridId.setTextColor(Color.BLACK);
		vtTvGridId.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		vtTvGridId.setTypeface(null, Typeface.NORMAL);

		this.gridNumbers = gridNumbers;
		vtTvGridNumbers.setText("N° : " + this.gridNumbers);
		vtTvGridNumbers.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		vtTvGridNumbers.setTypeface(null, Typeface.NORMAL);

		this.gridChanceNumbers = gridChanceNumbers;
		vtTvGridChanceNumbers.setText("* : " + this.gridChanceNumbers);
		vtTvGridChanceNumbers.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		vtTvGridChanceNumbers.setTypeface(null, Typeface.NORMAL);
	}

	/**
	 * Each call adds three new TextViews and points the fields at them. The weight of 3.0 in these
	 * params applies only when the parent is a LinearLayout.
	 */
	public void buildGridLayout(boolean refresh) {

		this.setOrientation(VERTICAL);
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 3.0f));
		this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		Bitmap bmEmptyDrawDate = BitmapFactory.decodeResource(this.ctx.getResources(), R.drawable.em_flash_grid_empty_grid);
		BitmapDrawable bmdEmptyDrawDate = new BitmapDrawable(bmEmptyDrawDate);

		this.setBackgroundDrawable(bmdEmptyDrawDate);

		vtTvGridId = new TextView(ctx);
		vtTvGridId.setText("Grille");
		vtTvGridId.setGravity(Gravity.CENTER);
		vtTvGridId.setTextColor(Color.BLACK);
		vtTvGridId.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		vtTvGridId.setTypeface(null, Typeface.ITALIC);
		this.addView(vtTvGridId);

		vtTvGridNumbers = new TextView(ctx);
		vtTvGridNumbers.setText(gridNumbers);
		vtTvGridNumbers.setGravity(Gravity.CENTER);
		vtTvGridNumbers.setTextColor(Color.BLACK);
		vtTvGridNumbers.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		vtTvGridNumbers.setTypeface(null, Typeface.ITALIC);
		this.addView(vtTvGridNumbers);

		vtTvGridChanceNumbers = new TextView(ctx);
		vtTvGridChanceNumbers.setText(gridChanceNumbers);
		vtTvGridChanceNumbers.setGravity(Gravity.CENTER);
		vtTvGridChanceNumbers.setTextColor(Color.BLACK);
		vtTvGridChanceNumbers.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		vtTvGridChanceNumbers.setTypeface(null, Typeface.ITALIC);
		this.addView(vtTvGridChanceNumbers);
	}

	public int getGridId() {
		return gridId;
	}

	public void setGridId(int gridId) {
		this.gridId = gridId;
	}

	public String getGridNumbers() {
		return gridNumbers;
	}

	public String getGridChanceNumbers() {
		return gridChanceNumbers;
	}
}
