package fr.melvetix.lof.manager.sound;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.util.Log;

import fr.melvetix.lof.R;

import java.io.IOException;

/**
 * Bean and its related methods to handle the play sound action
 */
public class DrawResultSoundManager {

    private static final float BEEP_VOLUME = 0.4f;

    private static final String TAG = DrawResultSoundManager.class.getSimpleName();

    private MediaPlayer mediaPlayer;
    private static int nbLoops = 0;
    private boolean playSound;
    private SharedPreferences prefs;
    private final Activity activity;

    public DrawResultSoundManager(final Activity activity) {
        this.activity = activity;
        this.mediaPlayer = null;
        this.prefs= PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * Check whether to create a MediaPlayer from the settings preferences.
     */
    public void updatePrefs() {
        // Re-evaluated on every call, since the ringer mode or the preference may have changed
        // since the last one.
        playSound = shouldPlaySound(prefs, activity);
        // The player is built once and kept; later calls only refresh playSound.
        if (playSound && mediaPlayer == null) {
            // The sound is played on STREAM_MUSIC, so the volume keys control that stream.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            // Creates a new media player
            mediaPlayer = buildMediaPlayer(activity);
        }
    }

    /**
     * Plays a sound, repeated nb times in total
     */
    public synchronized void playDrawSoundResult(final int nb) {
        // nbLoops is static, so every instance shares one count; a new call resets it even while
        // an earlier playback is still repeating.
        nbLoops = nb;
        // The preference is read again here, so turning it off after updatePrefs silences playback
        // without rebuilding the player.
        if (prefs.getBoolean("preferences_play_draw_res_sound", true) && playSound && mediaPlayer != null) {
            mediaPlayer.start();
            // The first play counts as one of nb, so nb of 3 gives this start plus two replays
            // from the completion listener.
            nbLoops--;
        }
    }

    /**
     * Whether to play sound or not
     * @param prefs
     * @param activity
     * @return true if the preference is enabled and the ringer mode is normal
     */
    private static boolean shouldPlaySound(final SharedPreferences prefs, final Context activity) {
        boolean isShouldPlaySound = prefs.getBoolean("preferences_play_draw_res_sound", true);
        if (isShouldPlaySound) {
            final AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            // Silent and vibrate modes both suppress the sound, even when the preference is on.
            if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                isShouldPlaySound = false;
            }
        }
        return isShouldPlaySound;
    }

    /**
     *
     * @param activity
     * @return a new instance of the MediaPlayer class initialized with the raw resource jp1, or null on failure
     */
    private static MediaPlayer buildMediaPlayer(final Context activity) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(false);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // When the sound has finished playing, rewind and replay while loops remain.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // Rewinding first lets a later playDrawSoundResult start from the beginning even
                // when no loops remain.
                player.seekTo(0);
                if (nbLoops > 0) {
                    player.start();
                    nbLoops--;
                }
            }
        });

        // Prepares the media player with the raw resource for later playback.
        AssetFileDescriptor file = activity.getResources()
                .openRawResourceFd(R.raw.jp1);
        try {
            mediaPlayer.setDataSource(file.getFileDescriptor(),
                    file.getStartOffset(), file.getLength());
            // The descriptor is closed once setDataSource has taken it, but only on the success
            // path.
            file.close();
            mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
            mediaPlayer.prepare();
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            // A null player makes updatePrefs try to build again on its next call while sound is
            // enabled.
            mediaPlayer = null;
        }
        return mediaPlayer;
    }
}
