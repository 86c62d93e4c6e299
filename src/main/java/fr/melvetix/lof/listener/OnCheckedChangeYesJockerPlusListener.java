/*
 * Enforces the bet rules between the one-euro, two-euro and PM checkboxes. Ticking a euro box
 * unticks the other one, and the PM box is unticked when no euro box is left ticked. When a change
 * leaves all three boxes empty, the one-euro box is ticked again, so the bet keeps at least one
 * option.
 */
package fr.melvetix.lof.listener;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import fr.melvetix.lof.R;

/**
 * Listener for Jocker Plus bet options
 * 
 */
public class OnCheckedChangeYesJockerPlusListener implements
		OnCheckedChangeListener {

	private CheckBox cbEuroBetToMonitor;
	private CheckBox cbPMToMonitor;

	public OnCheckedChangeYesJockerPlusListener(CheckBox cbEuroBetToMonitor,
			CheckBox cbPMToMonitor) {
		this.cbEuroBetToMonitor = cbEuroBetToMonitor;
		this.cbPMToMonitor = cbPMToMonitor;
	}

	/**
	 * @see OnCheckedChangeListener
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			cbEuroBetToMonitor.setChecked(false);
		} else {
			if (!cbEuroBetToMonitor.isChecked() && cbPMToMonitor.isChecked()) {
				cbPMToMonitor.setChecked(false);
			}
		}
		// Example: unticking two euro while one euro is clear and PM is ticked first clears PM,
		// then finds all three empty and ticks the one-euro box, its counterpart.
		if (manageAllOptionsEmpty(buttonView)) {
			if (buttonView.getId() == R.id.cbOneEuroGameOne
					|| buttonView.getId() == R.id.cbOneEuroGameTwo) {
				buttonView.setChecked(true);
			} else if (buttonView.getId() == R.id.cbTwoEuroGameOne
					|| buttonView.getId() == R.id.cbTwoEuroGameTwo) {
				cbEuroBetToMonitor.setChecked(true);
			}
		}
	}

	/**
	 * Make sure that at least one option has been chosen for the bet
	 * 
	 * @param curentItem
	 */
	private boolean manageAllOptionsEmpty(CompoundButton curentItem) {
		boolean res = false;
		if (!curentItem.isChecked() && !cbEuroBetToMonitor.isChecked()
				&& !cbPMToMonitor.isChecked()) {
			res = true;
		}
		return res;
	}

}
