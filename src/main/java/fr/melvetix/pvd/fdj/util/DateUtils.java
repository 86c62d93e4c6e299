/*
 * Converts draw dates between three forms: the "weekday dd/MM/yyyy" text form with a French
 * weekday name, the day/month/year integers of a date picker, and a spelled-out upper-case form.
 * Every method parses with Joda-Time using the dd/MM/yyyy pattern. formatForDatePicker turns the
 * text form into integers with a zero-based month, and the string overload of isDateExceedThresold
 * relies on that. formatFromDatePicker and isDrawingDay take the month as given, so they expect it
 * one-based. checkDateValidity checks that a weekday name matches its date. All methods are static
 * and keep no state.
 */
package fr.melvetix.pvd.fdj.util;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateUtils {

    /**
     * The input is split on a single space, so "mardi 01/04/2014" gives the weekday "mardi" and
     * the date "01/04/2014". The French weekday name that Joda gives for the parsed date is then
     * compared to that weekday, ignoring case. A parse failure inside the try gives false. A
     * string without a space throws ArrayIndexOutOfBoundsException at the split, before the try is
     * reached.
     */
    public static boolean checkDateValidity(final String strRawDate) {
        final String[] strRawDateTab = strRawDate.split(" ");
        final String strDayOfDate1 = strRawDateTab[0];
        final String strDate1 = strRawDateTab[1];
        boolean isDateValid = false;
        try {
            final String format = "dd/MM/yyyy";
            final DateTimeFormatter fmt = DateTimeFormat.forPattern(format);
            final Locale frFR = Locale.FRENCH;
            fmt.withLocale(frFR);
            final DateTime date1 = fmt.parseDateTime(strDate1);
            final String strDayOfDate = date1.dayOfWeek().getAsText(frFR);
            if (strDayOfDate.equalsIgnoreCase(strDayOfDate1)) {
                isDateValid = true;
            } else {
                isDateValid = false;
            }
        } catch (Exception e) {
        }
        return isDateValid;
    }

    /**
     * "mardi 01/04/2014" gives {1, 3, 2014}. The month is lowered by one so it is zero-based, and
     * the day and year are kept. A missing space or slash throws ArrayIndexOutOfBoundsException,
     * and non-digit parts throw NumberFormatException.
     */
    public static int[] formatForDatePicker(final String drawingDate) {
        final int[] res = new int[3];
        final String[] dofAndDate = drawingDate.split(" ");
        final String[] dateDigits = dofAndDate[1].split("/");
        res[0] = Integer.parseInt(dateDigits[0]);
        res[1] = Integer.parseInt(dateDigits[1]) - 1;
        res[2] = Integer.parseInt(dateDigits[2]);
        return res;
    }

    /**
     * Expects a zero-based month. It rebuilds a zero-padded dd/MM/yyyy string using m + 1, parses
     * it to midnight in the default time zone, adds the given days, and returns true once that
     * moment is not after now. Example: d=1, m=3, y=2014, days=7 gives 01/04/2014 plus 7 days,
     * which is 08/04/2014, so the result is true from then on. A negative days value moves the
     * threshold earlier.
     */
    public static boolean isDateExceedThresold(final int d, final int m,
            final int y, final int days) {

        final String format = "dd/MM/yyyy";
        final DateTimeFormatter fmt = DateTimeFormat.forPattern(format);
        final Locale frFR = Locale.FRENCH;
        fmt.withLocale(frFR);

        final StringBuilder sbHelper = new StringBuilder();
        String strD = String.valueOf(d);
        String strM = String.valueOf(m + 1);
        if (d < 10) {
            strD = "0" + strD;
        }
        if (m + 1 < 10) {
            strM = "0" + strM;
        }
        sbHelper.append(strD).append("/").append(strM).append("/").append(y);
        final DateTime date1 = fmt.parseDateTime(sbHelper.toString());

        final DateTime dateThresold = date1.plusDays(days);

        return !dateThresold.isAfterNow();
    }

    /**
     * Does the same check from the text form. formatForDatePicker already returns the zero-based
     * month that the int overload expects.
     */
    public static boolean isDateExceedThresold(final String drawDateUpdated,
            final int days) {
        final int[] res = formatForDatePicker(drawDateUpdated);
        return isDateExceedThresold(res[0], res[1], res[2], days);
    }

    /**
     * Here m is used as given, so it must already be one-based. For y=2014, m=4, d=1 the date
     * string is "01/04/2014". That string is parsed only to get its French weekday, so the result
     * is "mardi 01/04/2014".
     */
    public static String formatFromDatePicker(final int y, final int m, final int d) {
        final StringBuilder sbRes = new StringBuilder();
        final String format = "dd/MM/yyyy";
        String strD = String.valueOf(d);
        String strM = String.valueOf(m);
        final StringBuilder sbHelper = new StringBuilder();
        if (d < 10) {
            strD = "0" + strD;
        }
        sbHelper.append(strD);
        sbHelper.append("/");
        if (m < 10) {
            strM = "0" + strM;
        }
        sbHelper.append(strM);
        sbHelper.append("/").append(y);

        final DateTimeFormatter fmt = DateTimeFormat.forPattern(format);
        final Locale frFR = Locale.FRENCH;
        fmt.withLocale(frFR);
        final DateTime date = fmt.parseDateTime(sbHelper.toString());
        final String strDayOfDate = date.dayOfWeek().getAsText(frFR);
        sbRes.append(strDayOfDate).append(" ").append(sbHelper.toString());
        return sbRes.toString();
    }

    /**
     * Day and month are appended without zero padding and the month is used as given. The result
     * is true only when the date falls on a Tuesday or a Friday.
     */
    public static boolean isDrawingDay(final int y, final int m, final int d) {
        final String format = "dd/MM/yyyy";
        final DateTimeFormatter fmt = DateTimeFormat.forPattern(format);
        final Locale frFR = Locale.FRENCH;
        fmt.withLocale(frFR);
        final StringBuilder sbHelper = new StringBuilder();
        sbHelper.append(d).append("/").append(m).append("/").append(y);
        final DateTime date = fmt.parseDateTime(sbHelper.toString());
        return date.getDayOfWeek() == DateTimeConstants.TUESDAY
                || date.getDayOfWeek() == DateTimeConstants.FRIDAY;
    }

    /**
     * Return date in smart format : LUNDI 31 MARS 2014
     * 
     * @param rawDate date in format dd/MM/yyyy
     * @return formatted date
     */
    public static String formatToSmartDate(final String rawDate) {
        // The day of the month is not padded, so "01/04/2014" gives "MARDI 1 AVRIL 2014". The
        // upper-casing uses the default locale.
        final String format = "dd/MM/yyyy";
        final DateTimeFormatter fmt = DateTimeFormat.forPattern(format);
        final DateTime dt = fmt.parseDateTime(rawDate);
        final String strDayOfDate = dt.dayOfWeek().getAsText(Locale.FRENCH);
        final String strDayNum = String.valueOf(dt.dayOfMonth().get());
        final String strMonth = dt.monthOfYear().getAsText(Locale.FRENCH);
        final String strYear = String.valueOf(dt.getYear());
        final StringBuilder sb = new StringBuilder(strDayOfDate);
        sb.append(" ");
        sb.append(strDayNum);
        sb.append(" ");
        sb.append(strMonth);
        sb.append(" ");
        sb.append(strYear);
        return sb.toString().toUpperCase();
    }

}
