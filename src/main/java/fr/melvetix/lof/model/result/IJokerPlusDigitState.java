package fr.melvetix.lof.model.result;

/**
 * IJokerPlusDigitState declares the static fields
 * representing the possible states for a digit of a
 * Joker Plus number.
 */
public interface IJokerPlusDigitState {

    /**
     * The default state that represents a digit
     * that has not been tested if it matches
     * the player's line.
     */
    public static final int JP_DIGIT_UNDEFINED    = -2;

    /**
     * The state of a digit that does not match the
     * corresponding digit of the player's line.
     */
    public static final int JP_DIGIT_NOT_MATCHING = -1;

    /**
     * The state of a digit of a Joker Plus number matching
     * the corresponding digit of the player's line
     * without modifying the digit position.
     */
    public static final int JP_DIGIT_RAW_MATCHING = 0;

    /**
     * The state of a digit of a Joker Plus number matching
     * the corresponding digit of the player's line
     * despite it's position has been modified by
     * the Joker Plus option.
     */
    public static final int JP_DIGIT_WITH_OPTION_MATCHING = 1;
}
