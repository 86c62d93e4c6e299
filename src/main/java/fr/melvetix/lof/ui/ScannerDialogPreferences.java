/*
 * Non-cancelable settings dialog with two check boxes, voice help and beep sound, each seeded from
 * a SharedPreferences boolean that is true when the key is absent. Check-box listeners keep two
 * boolean fields in step with the boxes, and callers read the choices through the two getters.
 * Turning voice on is refused when the text-to-speech singleton reports it cannot speak: the box
 * is unchecked again and a detail label explains why.
 */
package fr.melvetix.lof.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import fr.melvetix.lof.R;
import fr.melvetix.lof.manager.TtsManager;

public class ScannerDialogPreferences extends Dialog implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	private CheckBox cbVoice;
	private CheckBox cbSounds;
	private SharedPreferences sharedPrefs;
	private boolean isSoundActivated;
	private boolean isVoiceActivated;

	public ScannerDialogPreferences(Context context, SharedPreferences _sharedPrefs) {
		super(context);
		
		sharedPrefs = _sharedPrefs;
		
		setContentView(R.layout.pf_up_dlg);
		setTitle("Réglages");
		setCancelable(false);

		// Get the Voice check box
		cbVoice = (CheckBox) findViewById(R.id.cb_voice);
		// A missing key counts as enabled, so with no stored value both voice and sound start
		// checked.
		if (sharedPrefs.getBoolean("preferences_help_voice", true)) {
			isVoiceActivated = true;
			cbVoice.setChecked(true);
		} else {
			isVoiceActivated = false;
			cbVoice.setChecked(false);
		}

		final TextView tvPerfDetailVoice = (TextView) findViewById(R.id.tv_pref_lbl_details_voice);
		cbVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// Checking is only accepted when TtsManager can speak; otherwise
							// setChecked(false) re-enters this listener with isChecked false,
							// which leaves the flag false, and the label is replaced with the
							// unavailability message.
							if(TtsManager.getInstance().isCanSpeak()) {
								isVoiceActivated = true;
							} else {
								isVoiceActivated = false;
								cbVoice.setChecked(false);
								tvPerfDetailVoice.setText("Assistance vocale indisponible sur ce périphérique!");
							}
						} else {
							isVoiceActivated = false;
						}
					}
		});

		// Get the sounds check box
		cbSounds = (CheckBox) findViewById(R.id.cb_sound);
		
		if (sharedPrefs.getBoolean("preferences_play_beep", true)) {
			isSoundActivated = true;
			cbSounds.setChecked(true);
		} else {
			isSoundActivated = false;
			cbSounds.setChecked(false);
		}
		
		cbSounds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					isSoundActivated = true;
				} else {
					isSoundActivated = false;
				}
			}
		});

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

	}

	/**
	 * Returns the state as last set by the check box listener, not the stored preference.
	 */
	public boolean isVoiceFeatureActivated() {
		return isVoiceActivated;
	}

	public boolean isSoundFeatureActivated() {
		return isSoundActivated;
	}

	/**
	 * Only swaps the reference; the flags and boxes keep the values read in the constructor.
	 */
	public void setSharedPrefs(SharedPreferences sharedPrefs) {
		this.sharedPrefs = sharedPrefs;
	}

}
