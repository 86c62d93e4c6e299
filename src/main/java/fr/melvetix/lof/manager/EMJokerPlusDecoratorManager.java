package fr.melvetix.lof.manager;

import fr.melvetix.lof.model.result.EMJokerPlusDecorator;
import fr.melvetix.lof.model.result.EMJokerPlusDigitDecorator;

public class EMJokerPlusDecoratorManager {

    // SINGLETON POOLS INSTANCE
    private static EMJokerPlusDecoratorManager instance = new EMJokerPlusDecoratorManager();

    // PRIVATE CONSTRUCTOR FOR SINGLETON ACCESS
    private EMJokerPlusDecoratorManager() {
    }

    public static EMJokerPlusDecoratorManager getInstance() {
        return instance;
    }

    // FEED UI JOKER PLUS DECORATORS
    public EMJokerPlusDecorator buildJokerPlusDecoratorForUi(int nbDigitsFromStart,
                                                             int nbDigitsFromEnd,
                                                             String jpDrawNumber,
                                                             String jpUserNumber) {

        // INITIALIZE THE DECORATOR
        // THIS CURRENT DECORATOR IS A 'DIGITS GROUP DECORATOR'
        EMJokerPlusDecorator currentDecorator = new EMJokerPlusDecorator();

        // CASE OF NO WINNING NUMBERS (NO WINNING TICKETS)
        if ((nbDigitsFromStart == 0 && nbDigitsFromEnd == 0) ||
                (nbDigitsFromStart == -1 && nbDigitsFromEnd == -1)) {
            // The loop bound is the decorator's own list size before any digit is added, so the
            // number of clear digits depends on what a new decorator already holds; if it starts
            // empty, nothing is added.
            for (int i = 0; i < currentDecorator.getDigitsDecorators().size(); i++) {
                // INIT THE DIGIT HERE WITH A CLEAR DESIGN
                // THIS DIGIT DECORATOR IS A 'SIMPLE DIGIT DECORATOR'
                EMJokerPlusDigitDecorator currentDigitDecorator = new EMJokerPlusDigitDecorator();
                // UI state codes used throughout this method: -1 clear, 0 green (digit matches), 1
                // red (digit differs).
                currentDigitDecorator.setDigitUiState(-1);
                // ADD THE SERIE DIGIT DECORATOR TO THE CURRENT DECORATOR
                currentDecorator.addDigitDecorator(currentDigitDecorator);
            }
            // Both 0/0 and -1/-1 mean no winning digits, and the decorator is returned here
            // without reading either number string.
            return currentDecorator;
        }

        // SAME NUMBERS: PULL ALL THE GREEN (FAST PROCESS)
        if (!jpDrawNumber.equals(jpUserNumber)) {

            // TRICKY ONE'S FIRST - 7 WINNING DIGITS AT SAME RANK IN COMBINATIONS
            if (nbDigitsFromStart == 7) {

                // 7 NUMBERS
                for (int i = 0; i < jpDrawNumber.length(); i++) {
                    // GET DIGITS ONE BY ONE
                    char currentDrawDigit = jpDrawNumber.charAt(i);
                    // Reads the user digit at the index of the draw digit, so the user number must
                    // be at least as long as the draw number.
                    char currentUserDigit = jpUserNumber.charAt(i);
                    if (currentDrawDigit != currentUserDigit) {
                        // INIT THE DIGIT HERE WITH RED FORMAT
                        // THIS DIGIT DECORATOR IS A 'SIMPLE DIGIT DECORATOR'
                        EMJokerPlusDigitDecorator currentDigitDecorator = new EMJokerPlusDigitDecorator();
                        // With 7 digits from start every position is coloured by direct
                        // comparison: matches are green and the rest red, with no clear digits.
                        currentDigitDecorator.setDigitUiState(1);
                        // ADD THE SERIE DIGIT DECORATOR TO THE CURRENT DECORATOR
                        currentDecorator.addDigitDecorator(currentDigitDecorator);
                    } else {
                        // INIT THE DIGIT HERE WITH GREEN FORMAT
                        // THIS DIGIT DECORATOR IS A 'SIMPLE DIGIT DECORATOR'
                        EMJokerPlusDigitDecorator currentDigitDecorator = new EMJokerPlusDigitDecorator();
                        currentDigitDecorator.setDigitUiState(0);
                        // ADD THE SERIE DIGIT DECORATOR TO THE CURRENT DECORATOR
                        currentDecorator.addDigitDecorator(currentDigitDecorator);
                    }
                }
            } else {

                // COMMON CASE - SCAN FROM START
                if (nbDigitsFromStart > 0) {
                    // Only the first nbDigitsFromStart positions are compared; a mismatch inside
                    // that span is shown red.
                    for (int i = 0; i < nbDigitsFromStart; i++) {
                        // THIS DIGIT DECORATOR IS A 'SIMPLE DIGIT DECORATOR'
                        EMJokerPlusDigitDecorator currentDigitDecorator = new EMJokerPlusDigitDecorator();
                        // GET DIGITS ONE BY ONE
                        char currentDrawDigit = jpDrawNumber.charAt(i);
                        char currentUserDigit = jpUserNumber.charAt(i);

                        if (currentDrawDigit == currentUserDigit) {
                            // INIT THE DIGIT HERE WITH GREEN FORMAT
                            currentDigitDecorator.setDigitUiState(0);
                            // ADD THE SERIE DIGIT DECORATOR TO THE CURRENT DECORATOR
                            currentDecorator.addDigitDecorator(currentDigitDecorator);
                        } else {
                            // INIT THE DIGIT HERE WITH RED FORMAT
                            currentDigitDecorator.setDigitUiState(1);
                            // ADD THE SERIE DIGIT DECORATOR TO THE CURRENT DECORATOR
                            currentDecorator.addDigitDecorator(currentDigitDecorator);
                        }
                    }
                }

                // BLANK WHEN THE DIGIT IS NOT A WINNING ONE
                for (int i = nbDigitsFromStart; i < jpDrawNumber.length() - nbDigitsFromEnd; i++) {
                    // INIT THE DIGIT HERE WITH CLEAR FORMAT
                    EMJokerPlusDigitDecorator currentDigitDecorator = new EMJokerPlusDigitDecorator();
                    // The middle span runs from nbDigitsFromStart up to length minus
                    // nbDigitsFromEnd. For a 7-digit number with 2 from start and 3 from end,
                    // positions 2 and 3 are clear. If the two counts add up to more than the
                    // length, this span is empty.
                    currentDigitDecorator.setDigitUiState(-1);
                    // ADD THE SERIE DIGIT DECORATOR TO THE CURRENT DECORATOR
                    currentDecorator.addDigitDecorator(currentDigitDecorator);
                }

                // COMMON CASE - SCAN FROM END
                if (nbDigitsFromEnd > 0) {
                    // The last nbDigitsFromEnd positions are compared in order; with 3 from end on
                    // 7 digits, positions 4, 5 and 6 are scanned.
                    for (int i = jpDrawNumber.length() - nbDigitsFromEnd; i < jpDrawNumber.length(); i++) {
                        // THIS DIGIT DECORATOR IS A 'SIMPLE DIGIT DECORATOR'
                        EMJokerPlusDigitDecorator currentDigitDecorator = new EMJokerPlusDigitDecorator();
                        // GET DIGITS ONE BY ONE
                        char currentDrawDigit = jpDrawNumber.charAt(i);
                        char currentUserDigit = jpUserNumber.charAt(i);

                        if (currentDrawDigit == currentUserDigit) {
                            // INIT THE DIGIT HERE WITH GREEN FORMAT
                            currentDigitDecorator.setDigitUiState(0);
                            // ADD THE SERIE DIGIT DECORATOR TO THE CURRENT DECORATOR
                            currentDecorator.addDigitDecorator(currentDigitDecorator);
                        } else {
                            // INIT THE DIGIT HERE WITH RED FORMAT
                            currentDigitDecorator.setDigitUiState(1);
                            // ADD THE SERIE DIGIT DECORATOR TO THE CURRENT DECORATOR
                            currentDecorator.addDigitDecorator(currentDigitDecorator);
                        }
                    }
                }
            }

        } else {
            // USER DRAW IS A WINNING TICKET, PUT GREEN WITH GRATITUDE :)
            for (int i = 0; i < currentDecorator.getDigitsDecorators().size(); i++) {
                // INIT THE DIGIT HERE WITH GREEN FORMAT
                // THIS DIGIT DECORATOR IS A 'SIMPLE DIGIT DECORATOR'
                EMJokerPlusDigitDecorator currentDigitDecorator = new EMJokerPlusDigitDecorator();
                // For identical numbers every digit is green. As in the no-win case, the count
                // comes from the decorator's initial list size, not from the string length.
                currentDigitDecorator.setDigitUiState(0);
                // ADD THE SERIE DIGIT DECORATOR TO THE CURRENT DECORATOR
                currentDecorator.addDigitDecorator(currentDigitDecorator);
            }
        }
        // Digits are appended in order from start to end, so the decorator's list order matches
        // the number's digit order.
        return currentDecorator;
    }
}
