/*
 * Wraps one digit's display state, an int from IJokerPlusDigitState that starts at
 * JP_DIGIT_UNDEFINED until set.
 */
package fr.melvetix.lof.model.result;

public class EMJokerPlusDigitDecorator {

    private int digitUiState;


    public EMJokerPlusDigitDecorator() {
        super();
        this.digitUiState = IJokerPlusDigitState.JP_DIGIT_UNDEFINED;
    }


    public int getDigitUiState() {
        return digitUiState;
    }


    public void setDigitUiState( int digitUiState ) {
        this.digitUiState = digitUiState;
    }

}
