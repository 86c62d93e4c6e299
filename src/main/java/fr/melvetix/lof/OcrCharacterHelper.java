package fr.melvetix.lof;

import android.content.SharedPreferences;

/**
 * Characters the OCR engine must not read, or only may read, for a language; kept in the
 * preferences, with defaults that keep every character the ticket analysers need.
 */
final class OcrCharacterHelper {

    static final String KEY_CHARACTER_BLACKLIST = "preference_character_blacklist_";
    static final String KEY_CHARACTER_WHITELIST = "preference_character_whitelist_";

    /** Signs that never stand on a ticket's date, grid or Joker+ lines. */
    private static final String DEFAULT_BLACKLIST = "`~|{}[]<>\\";

    private OcrCharacterHelper() {
    }

    static String getBlacklist(SharedPreferences prefs, String languageCode) {
        return prefs.getString(KEY_CHARACTER_BLACKLIST + languageCode, DEFAULT_BLACKLIST);
    }

    /** Empty by default: no restriction. */
    static String getWhitelist(SharedPreferences prefs, String languageCode) {
        return prefs.getString(KEY_CHARACTER_WHITELIST + languageCode, "");
    }
}
