/*
 * Horizontal LinearLayout built entirely in code as a drawing-days row: a background bitmap
 * decoded from a drawable resource, a fixed label on the left and a value TextView on the right
 * that starts as "1". The constructor builds everything in one pass, so both TextViews exist as
 * soon as the object is created. The fields keep references to them, but no method here changes
 * them afterwards.
 */
package fr.melvetix.lof.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.melvetix.lof.R;

public class VirtualDrawingDaysLayout extends LinearLayout {

	private Context ctx;
	private TextView tvDrawingDaysLabel;
	private TextView tvDrawingDaysValue;
	
	public VirtualDrawingDaysLayout(Context context) {
		super(context);
		ctx = context;
		buildVirtualDrawingDaysLayout();
	}
	
	private void buildVirtualDrawingDaysLayout() {
		
		// LinearLayout of the date component
		setOrientation(LinearLayout.HORIZONTAL);
		// Full parent width, with weight 2 when this row sits in a weighted parent LinearLayout.
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		
		// The resource is decoded to a Bitmap and wrapped in a BitmapDrawable so it can be set as
		// the row background.
		Bitmap bmDrawingDays = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.em_flash_grid_empty_date);
		BitmapDrawable bmdDrawingDays = new BitmapDrawable(bmDrawingDays);
		setBackgroundDrawable(bmdDrawingDays);
		
		// TextView of the drawing days in empty labelled grids
		tvDrawingDaysLabel = new TextView(ctx);
		
		tvDrawingDaysLabel.setGravity(Gravity.CENTER);
		// Equal weights of 1 split the row's leftover width evenly between label and value.
		tvDrawingDaysLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		// Adds 35 raw pixels of left padding; the value gets the same on its right, keeping both
		// texts away from the row edges.
		tvDrawingDaysLabel.setPadding(tvDrawingDaysLabel.getPaddingLeft() + 35,
				tvDrawingDaysLabel.getPaddingTop(), tvDrawingDaysLabel.getPaddingRight(),
				tvDrawingDaysLabel.getPaddingBottom());
		// Scaled pixels, so the text follows the user's font size setting.
		tvDrawingDaysLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
		tvDrawingDaysLabel.setText("Jour de tirage");
		tvDrawingDaysLabel.setTextColor(Color.BLACK);
		addView(tvDrawingDaysLabel);
		
		// TextView of the drawing days in empty valued grids
		tvDrawingDaysValue = new TextView(ctx);

		tvDrawingDaysValue.setGravity(Gravity.CENTER);
		tvDrawingDaysValue.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		tvDrawingDaysValue.setPadding(tvDrawingDaysValue.getPaddingLeft(), tvDrawingDaysValue.getPaddingTop(),
				tvDrawingDaysValue.getPaddingRight() + 35, tvDrawingDaysValue.getPaddingBottom());
		tvDrawingDaysValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
		// Starting value; this class never updates it.
		tvDrawingDaysValue.setText("1");
		tvDrawingDaysValue.setTextColor(Color.BLACK);
		addView(tvDrawingDaysValue);
	}
}
