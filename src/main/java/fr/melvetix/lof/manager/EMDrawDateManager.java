package fr.melvetix.lof.manager;

/**
 * - Holds the current draw date state chosen by the user for the UI.
 * - Implemented as a singleton instance.
 */
public class EMDrawDateManager {

    // SINGLETON POOLS INSTANCE
    private static EMDrawDateManager instance = new EMDrawDateManager();
    // THIS CLASS ATTRIBUTES
    private int currentDrawDateState = 0;

    // PRIVATE CONSTRUCTOR FOR SINGLETON ACCESS
    private EMDrawDateManager() {
    }

    public static EMDrawDateManager getInstance() {
        return instance;
    }

    /**
     * Replaces the stored state with no range check, so any int is accepted and kept until the
     * next call; the default before any call is 0.
     */
    public void storeDrawDateState(int drawDateState) {
        currentDrawDateState = drawDateState;
    }

    public int retrieveDrawDateState() {
        return currentDrawDateState;
    }

}
