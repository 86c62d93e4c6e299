/*
 * Holds string constants named as JSON keys for draw data. They cover the game, draw number, draw
 * date and timestamp, the ball and star numbers, the Joker+ number and its limit, per-rank amounts
 * and winner counts, and a second group prefixed RD_ for ball sequences, the chance number,
 * next-draw announcements and winnings.
 */
package fr.melvetix.pvd.fdj.util;

/**
 * Fields of an interface are always public, static and final, so the explicit modifiers on the
 * later keys change nothing.
 */
public interface IConstants {

    // ////////////////////////////////////////////////////
    // //////////// JSON constants /////////////
    String JSON_KEY_DRAW_GAME = "jeu";

    String JSON_KEY_DRAW_ID = "numtir";

    String JSON_KEY_DRAW_DATE = "dhtir";

    String JSON_KEY_DRAW_TIMESTAMP = "dhtir_ts";

    String JSON_KEY_DRAW_WINNING_TIME_LIMIT_TS = "dfor";

    String JSON_KEY_DRAW_RAW_DATA = "data";

    String JSON_KEY_DRAW_BOWLS = "num";

    String JSON_KEY_DRAW_STARS = "cplm";

    String JSON_KEY_DRAW_JOKER_PLUS_NUMBER = "jokerplus";

    String JSON_KEY_DRAW_JOKER_PLUS_TIME_LIMIT_TS = "jokerplus_dfor";

    /**
     * The rank keys RG, GN, NB, EU and FR describe one rank entry of a draw.
     */
    public static final String JSON_KEY_DRAW_RANKS = "rg";

    public static final String JSON_KEY_DRAW_RANK_AMOUNT = "gn";

    public static final String JSON_KEY_DRAW_RANK_NB_WINNERS = "nb";

    public static final String JSON_KEY_DRAW_RANK_NB_EU = "eu";

    public static final String JSON_KEY_DRAW_RANK_NB_FR = "fr";

    public static final String JSON_KEY_DRAW_SHORT_DETAILS = "mention_courte";

    /**
     * The RD_ keys form a separate key set from the ones above.
     */
    public static final String JSON_KEY_DRAW_RD_BOWLS_RAW_SEQ = "boules";

    public static final String JSON_KEY_DRAW_RD_CHANCE_NUMBER = "chance";

    public static final String JSON_KEY_DRAW_RD_NEXT_DRAW_TIMESTAMP = "ts";

    public static final String JSON_KEY_DRAW_RD_NEXT_DRAW_AMOUNT = "montant";

    public static final String JSON_KEY_DRAW_RD_NEXT_DRAW_GAME = "loto";

    public static final String JSON_KEY_DRAW_RD_NEXT_DRAW_DETAILS = "annonces";

    public static final String JSON_KEY_DRAW_RD_WINNING = "gains";

    public static final String JSON_KEY_DRAW_RD_WINNING_LABEL = "libelle";

    /**
     * Has the same value "nb" as JSON_KEY_DRAW_RANK_NB_WINNERS, yet the two are separate
     * constants, so changing one leaves the other as it is.
     */
    public static final String JSON_KEY_DRAW_RD_WINNING_WINNERS_NUMBER = "nb";

    public static final String JSON_KEY_DRAW_RD_WINNING_WINNER_AMOUNT = "gain";
}
