/*
 * Gives scan feedback. The beep preference, on by default, is read at construction and again on
 * each updatePrefs call. playBeepSoundAndVibrate plays the beep and vibrates for 200 ms only when
 * the preference is on.
 */
package fr.melvetix.lof.manager.sound;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import fr.melvetix.lof.R;
import fr.melvetix.lof.utils.IConstants;

/** The scan beep and a short vibration, when the beep preference is on. */
public final class BeepManager {

    private static final long VIBRATE_DURATION = 200L;

    private final Activity activity;
    private boolean playBeep;

    public BeepManager(Activity activity) {
        this.activity = activity;
        updatePrefs();
    }

    public void updatePrefs() {
        playBeep = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(IConstants.KEY_PLAY_BEEP, true);
        // Makes the volume keys control the music stream while this activity is in front.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public void playBeepSoundAndVibrate() {
        if (!playBeep) {
            return;
        }
        // A new player is made for each beep and released when it finishes; create returns null if
        // the sound can't be prepared, and then only the vibration happens.
        MediaPlayer mediaPlayer = MediaPlayer.create(activity, R.raw.beep1);
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaPlayer.start();
        }
        // The vibration runs even when the sound could not be played.
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }
}
