package fr.melvetix.lof.listener;

import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.ImageView;
import android.widget.TextView;

import fr.melvetix.lof.R;
import fr.melvetix.lof.utils.DateUtils;

/**
 * Listener for update drawing date, image traffic light colors and ok button
 * status
 * 
 */
public class OnDrawingDateChangeListener implements OnDateChangedListener {

	/**
	 * Shown date text, OK button and status light are all refreshed on each date change.
	 */
	private TextView tvDrawingDateUpdated;
	private Button btnOk;
	private ImageView ivDrawingDayStatus;

	/**
	 * 
	 * @param tv
	 *            A TextView for updating drawing date
	 * @param btn
	 *            The OK Button to enabled/disabled
	 * @param iv
	 *            An ImageView for color update (green or red)
	 */
	public OnDrawingDateChangeListener(TextView tv, Button btn, ImageView iv) {
		tvDrawingDateUpdated = tv;
		btnOk = btn;
		ivDrawingDayStatus = iv;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

		// DatePicker months start at 0; the helper adds one before formatting.
		tvDrawingDateUpdated.setText(printRawDate(year, monthOfYear, dayOfMonth));

		// Months are shifted to 1-based here, so January arrives as 0 and is passed as 1.
		if (DateUtils.isDrawingDay(year, monthOfYear + 1, dayOfMonth)) {
			ivDrawingDayStatus.setImageResource(R.drawable.circle_green);
			// OK stays enabled only on a drawing day, so only such a date can be confirmed.
			btnOk.setEnabled(true);
		} else {
			ivDrawingDayStatus.setImageResource(R.drawable.circle_red);
			btnOk.setEnabled(false);
		}

	}

	/**
	 * Format the date given by the datepicker (zero-based month)
	 * 
	 * @param year
	 * @param monthOfYear
	 * @param dayOfMonth
	 */
	private String printRawDate(int year, int monthOfYear, int dayOfMonth) {

		// Converts the 0-based picker month to 1-based, e.g. 11 becomes 12 for December.
		return DateUtils.formatFromDatePicker(year, monthOfYear + 1, dayOfMonth);
	}
}
