package fr.melvetix.lof.manager;

import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;

/**
 * TTS Manager
 */
public class TtsManager {

    /**
     * Holds the engine passed to init; the manager never creates or shuts it down.
     */
    private TextToSpeech tts;
    private SharedPreferences sharedPrefs;
    private static TtsManager instance = new TtsManager();
    private boolean canSpeak = false;

    /**
     * Private constructor
     */
    private TtsManager() {

    }

    /**
     * Initialize TTS
     * 
     * @param tts
     * @param prefs
     */
    public void init(TextToSpeech tts, SharedPreferences prefs) {
        this.tts = tts;
        // A null engine sets canSpeak false, so speakOut stays silent instead of throwing.
        canSpeak = tts != null;
        this.sharedPrefs = prefs;
    }

    /**
     * Method in charge to return the instance of TtsManager
     * 
     * @return TtsManager instance
     */
    public static TtsManager getInstance() {
        return instance;
    }

    /**
     * Method able to said a string
     * 
     * @param str
     *            str to said
     */
    public void speakOut(String str) {
        // The preference is read on every call, so toggling it takes effect without re-init;
        // sharedPrefs must have been set through init.
        if (canSpeak && mustSpeakNow()) {
            // QUEUE_FLUSH drops any speech still queued, so only the latest message is heard.
            tts.speak(str, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * Tells if the system has to speak according to shared prefs.
     * 
     * @return boolean
     */
    private boolean mustSpeakNow() {
        // Voice help is on by default when the preference has never been saved.
        return sharedPrefs.getBoolean("preferences_help_voice", true);
    }

    /**
     * @return true if can speak (if TTS initialized), otherwise false
     */
    public boolean isCanSpeak() {
        return canSpeak;
    }

    /**
     * 
     * @param canSpeak
     */
    public void setCanSpeak(boolean canSpeak) {
        this.canSpeak = canSpeak;
    }
}
