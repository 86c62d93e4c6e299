/*
 * Reshapes amounts and draw numbers between scraped page text, compact network strings and display
 * strings. Amount text from a page is stripped down to digits, cents strings become formatted euro
 * amounts, one-digit balls are zero-padded and Joker+ numbers are split by spaces. Every method is
 * static and keeps no state.
 */
package fr.melvetix.pvd.fdj.util;

import java.text.DecimalFormat;

import org.apache.commons.lang3.StringUtils;

public class Tools {

    private static final String AMOUNT_PATTERN = "###,###.##";

    /**
     * Treats the input as a whole number of cents. "123456" becomes "1234.56", which is parsed as
     * a double and passed to formatAmountForDisplay. Exactly "0" is returned as it is, with no
     * euro sign. Any other one-character input gives a negative end index and throws
     * StringIndexOutOfBoundsException.
     */
    public static String formatAmountToCentsLevel(final String rawString) {
        String res = "0";
        if (!rawString.equals(res)) {
            final String euros = rawString.substring(0, rawString.length() - 2);
            final String cents = rawString.substring(rawString.length() - 2,
                    rawString.length());
            StringBuilder sb = new StringBuilder(euros);
            sb.append(".");
            sb.append(cents);
            res = formatAmountForDisplay(Double.parseDouble(sb.toString()));
        }
        return res;
    }

    /**
     * Adds a space before index 1 and before index 4, so "1234567" becomes "1 234 567". Null or
     * empty input gives "".
     */
    public static String formatJokerPlusNumberForDisplay(
            final String rawJokerPlusNumber) {
        if (rawJokerPlusNumber == null || rawJokerPlusNumber.equals("")) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rawJokerPlusNumber.length(); i++) {
            if (i == 1 || i == 4) {
                sb.append(StringUtils.SPACE.charAt(0));
            }
            final char c = rawJokerPlusNumber.charAt(i);
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * The pattern groups thousands and keeps at most two decimals, with separators taken from the
     * default locale. The comma test fits a locale with a decimal comma, such as French. There,
     * 1234.5 formats with ",5" at the end, which is two characters from the comma, so a "0" is
     * added and the result ends in ",50 €".
     */
    public static String formatAmountForDisplay(final double amount) {
        DecimalFormat myFormatter = new DecimalFormat(AMOUNT_PATTERN);
        String output = myFormatter.format(amount);
        // if we have cents
        int centsSep = output.lastIndexOf(',');
        if (centsSep != -1) {
            int centsLength = output.length() - centsSep;
            if (centsLength == 2) {
                // complete cents
                output += "0";
            }
        }
        output += " €";
        return output;
    }

    /**
     * Removes every '€', comma and plain space, then trims. "12,50 €" becomes "1250". Other
     * whitespace characters, such as a no-break space, are only trimmed at the ends.
     */
    public static String formatAmountFromNet(final String amount) {
        final String res = StringUtils.trim(StringUtils.remove(
                StringUtils.remove(StringUtils.remove(amount, '€'), ','), ' '));
        return res;
    }

    /**
     * Pads a one-character ball to two digits, so "7" becomes "07". Longer input is returned
     * unchanged.
     */
    public static String formatBallForNet(final String ballInput) {
        if (ballInput.length() == 1) {
            return "0" + ballInput;
        }
        return ballInput;
    }
}
