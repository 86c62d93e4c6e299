/*
 * Holds the app's shared values: integer message and visibility codes, language codes, preference
 * keys, French interface labels and messages, and regular expressions for recognising a grid id,
 * its five numbers, its two star numbers and a Joker Plus number in scanned text. Fields declared
 * in an interface are implicitly public, static and final, so any class can read them as
 * IConstants.NAME or unqualified by implementing the interface.
 */
package fr.melvetix.lof.utils;

/**
 * Contains all constants for this project. It comes from a single interface so that there is only one
 * place to go and find something.
 *
 */
public interface IConstants {

    public static final int MSG_INC = 0;
    public static final int MSG_DEC = 1;

    public static final int VT_VISIBILITY_VISIBLE = 1;
    public static final int VT_VISIBILITY_HIDDEN = 0;

    // LANGUAGE
    public static final String DEFAULT_SOURCE_LANGUAGE_CODE_FR = "fr";
    /**
     * The two codes are the two-letter and three-letter ISO 639 forms of French, so code expecting
     * either form can pick the matching one.
     */
    public static final String DEFAULT_SOURCE_LANGUAGE_CODE_FRA = "fra";

    public static final String BALL_LABEL = "Boule";

    // PREFERENCE KEYS
    public static final String KEY_PLAY_DRAW_RES_SOUND = "preferences_play_draw_res_sound";
    // This scanner will play a beep when an object will be scanned
    public static final String KEY_PLAY_BEEP = "preferences_play_beep";
    public static final String KEY_PLAY_VOICE = "preferences_help_voice";

    // Labels
    public static final String LABEL_UP_NO = "NON";
    public static final String LABEL_UP_YES = "OUI";
    public static final String LABEL_EURO = "€";
    public static final String JOKER_PLUS_GAME_LABEL_UP = "JEU";
    /**
     * Constant strings joined at compile time, giving "Joker + JEU 1 " with a trailing space;
     * editing JOKER_PLUS_GAME_LABEL_UP changes both game labels.
     */
    public static final String JOKER_PLUS_GAME_ONE_LABEL_UP = "Joker + " + JOKER_PLUS_GAME_LABEL_UP + " 1 ";
    public static final String JOKER_PLUS_GAME_TWO_LABEL_UP = "Joker + " + JOKER_PLUS_GAME_LABEL_UP + " 2 ";
    public static final String JOKER_PLUS_NUMBER_LABEL = "Numéro Joker Plus";
    public static final String JOKER_PLUS_NUMBER_LABEL_UP = "Numéro JOKER PLUS";

    // Draw date analyser RE.
    public static final String DRAW_DATE_ANALYSER_RE = "(MARDI|VENDREDI)\\s(0[1-9]|1[0-9]|2[0-9]|30|31)/(0[1-9]|1[0-2])/((19|20)\\d{2})";
    public static final String STAR_LABEL = "Etoile";
    public static final String NO_WINNERS = "Aucun gagnant!";
    public static final String JOKER_PLUS_BALL_LABEL = "Boule JOKER PLUS";

    /**
     * GRID
     */
    public static final String GRID_ID_LABEL = "Grille";
    public static final String GRID_ID_LABEL_2 = "Grllle";
    public static final String GRID_NUMBERS_LABEL = "Numéros";
    public static final String GRID_CHANCE_NUMBERS_LABEL = "Etoiles";
    /**
     * Matches "Grille", one whitespace character and one or more digits, for example "Grille 3".
     */
    public static final String GRID_ANALYSER_RE_GRILLE = "Grille\\s\\d+";
    /**
     * Expects "N°", an optional space, a colon and an optional space, then five space-separated
     * two-character groups; each group is 50, 5O, or a pair drawn from character classes that also
     * take the letter O where a 0 appears.
     */
    public  static final String GRID_ANALYSER_RE_NUMBERS_2 = "N°\\s?:\\s?([([0]{1}|[O]{1})-4]{1}[([0]{1}|[O]{1})-9]{1}|50|5O)\\s([([0]{1}|[O]{1})-4]{1}[([0]{1}|[O]{1})-9]{1}|50|5O)\\s([([0]{1}|[O]{1})-4]{1}[([0]{1}|[O]{1})-9]{1}|50|5O)\\s([([0]{1}|[O]{1})-4]{1}[([0]{1}|[O]{1})-9]{1}|50|5O)\\s([([0]{1}|[O]{1})-4]{1}[([0]{1}|[O]{1})-9]{1}|50|5O)";
    /**
     * The leading .* lets any prefix precede the last two space-separated values; each value is 01
     * to 09 (zero written as 0 or O), 10, 1O or 11, so "Etoiles 03 1O" matches.
     */
    public static final String GRID_ANALYSER_RE_CHANCE_NUMBERS = ".*(([0]{1}|[O]{1})[1-9]{1}|([1]{1}(([0]{1}|[O]{1})|[1]{1})))\\s(([0]{1}|[O]{1})[1-9]{1}|([1]{1}(([0]{1}|[O]{1})|[1]{1})))";
    public static final String GRID_ID_STATUS_EMPTY_LABEL = "Numéro de la grille";

    public static final String GRID_NUMBERS_STATUS_EMPTY_LABEL = "Numéros";
    public static final String GRID_CHANCE_NUMBERS_STATUS_EMPTY_LABEL = "Etoiles";
    public static final String GRID_RESETED = "Grille réinitialisée.";
    public static final String JOKER_PLUS_RESETED = "Numéro joker réinitialisé.";
    public static final String DRAW_DATE_RESETED = "Date réinitialisée.";

    // Drawing date
    public static final String DRAW_DATE_LABEL = "Date du tirage";
    /**
     * Shares the same text as DRAW_DATE_LABEL, so editing that label changes both.
     */
    public static final String DRAW_DATE_EMPTY_LABEL = DRAW_DATE_LABEL;
    public static final int DRAW_DATE_MAX_DAYS_BEFORE = 90;
    public static final String DRAW_DATE_RESULT_LABEL = "Tirage du :";
    /**
     * Joker plus number
     */
    public static final String JOKER_PLUS_ANALYSER_RE_NUMBER = ".*[0-9]{1}\\s[0-9]{3}\\s[0-9]{3}";
    /**
     * Grid with chance numbers not found
     */
    public static final String GRID_CHANCE_LABEL_LOST = "perdu!";
    /**
     * Result in case of no winnings.
     */
    public static final String TICKET_NO_WINNINGS_LABEL = "Désolé, aucune grille gagnante pour ce ticket!";
    public static final String TICKET_WINNINGS_LABEL = "Félicitations!!! votre ticket vous a rapporté : ";

    /**
     * Signature at the end of the email.
     */
    public static final String APP_LBL_EMAIL_SIGNATURE = "L'analyse de ce ticket a été réalisée et vous a été envoyée par un contact utilisant l'application \"EUROMILLIONS SCANNER FR - Free\" disponible sur le market Google Play!";
    public static final String APP_LBL_LINK_SIGNATURE = "";



}
