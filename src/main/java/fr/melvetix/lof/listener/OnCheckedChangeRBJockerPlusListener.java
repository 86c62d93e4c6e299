/*
 * Keeps the Joker Plus bet checkboxes in step with the yes/no radio buttons of either game. The
 * constructor gives the one-euro and two-euro boxes each an OnCheckedChangeYesJockerPlusListener
 * built with the other euro box and the PM box, so that those two boxes exclude each other.
 * onCheckedChanged then reacts by id. Checking a yes button clears the monitored radio button,
 * ticks one euro when no euro box is ticked, and shows all three boxes. Unchecking a yes button,
 * or checking a no button, hides them.
 */
package fr.melvetix.lof.listener;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;

import fr.melvetix.lof.R;

/**
 * Listener for Jocker Plus option
 * 
 */
public class OnCheckedChangeRBJockerPlusListener implements
		OnCheckedChangeListener {

	private RadioButton rbToMonitor;
	private CheckBox cbOneEuroToMonitor;
	private CheckBox cbTwoEuroToMonitor;
	private CheckBox cbPMToMonitor;

	public OnCheckedChangeRBJockerPlusListener(RadioButton rbToMonitor,
			CheckBox cbOneEuroToMonitor, CheckBox cbTwoEuroToMonitor,
			CheckBox cbPMToMonitor) {
		this.rbToMonitor = rbToMonitor;
		this.cbOneEuroToMonitor = cbOneEuroToMonitor;
		this.cbTwoEuroToMonitor = cbTwoEuroToMonitor;
		this.cbPMToMonitor = cbPMToMonitor;

		// Each euro box is handed its counterpart, so checking one unchecks the other; the PM box
		// gets no listener here.
		this.cbOneEuroToMonitor
				.setOnCheckedChangeListener(new OnCheckedChangeYesJockerPlusListener(
						cbTwoEuroToMonitor, cbPMToMonitor));
		this.cbTwoEuroToMonitor
				.setOnCheckedChangeListener(new OnCheckedChangeYesJockerPlusListener(
						cbOneEuroToMonitor, cbPMToMonitor));
	}

	/**
	 * @see OnCheckedChangeListener
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (buttonView.getId() == R.id.rbYesGameOne
				|| buttonView.getId() == R.id.rbYesGameTwo) {
			if (isChecked) {
				rbToMonitor.setChecked(false);
				// One euro is ticked only when neither euro box is ticked, so an earlier choice
				// such as two euro is kept when yes is picked again.
				if (isDefaultValueNeededForBet()) {
					cbOneEuroToMonitor.setChecked(true);
				}
				cbOneEuroToMonitor.setVisibility(View.VISIBLE);
				cbTwoEuroToMonitor.setVisibility(View.VISIBLE);
				cbPMToMonitor.setVisibility(View.VISIBLE);

			} else {
				cbOneEuroToMonitor.setVisibility(View.GONE);
				cbTwoEuroToMonitor.setVisibility(View.GONE);
				cbPMToMonitor.setVisibility(View.GONE);
			}
		}

		if (buttonView.getId() == R.id.rbNoGameOne
				|| buttonView.getId() == R.id.rbNoGameTwo) {
			if (isChecked) {
				rbToMonitor.setChecked(false);
				cbOneEuroToMonitor.setVisibility(View.GONE);
				cbTwoEuroToMonitor.setVisibility(View.GONE);
				cbPMToMonitor.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * For particular case, the bet is expected by default if user has selected
	 * Jocker Plus but let the selection of one of bet.
	 */
	private boolean isDefaultValueNeededForBet() {
		boolean res = false;
		if (!cbOneEuroToMonitor.isChecked() && !cbTwoEuroToMonitor.isChecked()
				&& !cbTwoEuroToMonitor.isChecked()) {
			res = true;
		}
		return res;
	}

}
