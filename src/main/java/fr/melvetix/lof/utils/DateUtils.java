package fr.melvetix.lof.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateUtils {
    public static long buildCurrentTimeStamp(){
        return new DateTime().getMillis();
    }

    /**
     * Check that the day name given before the date (for instance "mardi 15/10/2013") matches the real
     * day of the week of that date.
     *
     * @param strRawDate
     * @return whether the date is valid or not.
     */
    public static boolean checkDateValidity(String strRawDate){
        // Gets all date segments by space
        String[] strRawDateTab = strRawDate.split(" ");
        // Input needs at least one space; with none, index 1 throws ArrayIndexOutOfBoundsException
        // before the try block, so that case is not reported as false.
        String strDayOfDate1 = strRawDateTab[0];
        String strDate1 = strRawDateTab[1];

        boolean isDateValid = false;

        try {
            DateTimeFormatter fmt = DateTimeFormat.forPattern("dd/MM/yyyy");
            // withLocale returns a new formatter and the result is dropped here, so fmt keeps its
            // default locale; numeric dd/MM/yyyy parsing does not depend on it.
            fmt.withLocale(Locale.FRENCH);
            DateTime dtDate2 = fmt.parseDateTime(strDate1);
            // we obtain "jeudi" for example
            String strDayOfDate = dtDate2.dayOfWeek().getAsText(Locale.FRENCH);

            // Case is ignored so a scanned upper-case name such as "MARDI" matches Joda's
            // lower-case "mardi".
            if(strDayOfDate.equalsIgnoreCase(strDayOfDate1)){
                isDateValid = true;
            } else {
                isDateValid = false;
            }
        } catch(Exception e){
            isDateValid = false;
        }

        return isDateValid;
    }

    /**
     * From raw date output by the date detecting in the app, we get the second part of the date. For example:
     *
     * mardi 15/10/2013 will become 15/10/2013
     *
     * @param drawDate
     * @return
     */
    public static String extractRawDrawDate(String drawDate){
        // Returns everything after the first space; for input with no space it returns an empty
        // string.
        return StringUtils.substringAfter(drawDate, " ");
    }

    /**
     * Set the day, month and year to prepare it to be displayed into a Date Picker.
     * Formatted number are integers with this orders: day, month (starting from 0), year.
     *
     * @param drawingDate date formatted as "dayname dd/MM/yyyy".
     * @return a Array of three integers with the correct format.
     */
    public static int[] formatForDatePicker(String drawingDate) {
        int[] res = new int[3];
        String[] dofAndDate = drawingDate.split(" ");
        // Expects "dayname dd/MM/yyyy"; a missing space or part throws
        // ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        String[] dateDigits = dofAndDate[1].split("/");
        res[0] = Integer.parseInt(dateDigits[0]);
        // Shifted to 0-based for the picker, so "15/10/2013" gives {15, 9, 2013}.
        res[1] = Integer.parseInt(dateDigits[1]) - 1;
        res[2] = Integer.parseInt(dateDigits[2]);
        return res;
    }

    /**
     * We return a int array containing all int units with this order: day, month and year.
     * We considered the string date has this format: day/month/year.
     *
     * @param drawingDate, our String date.
     * @return the array of day, month, year units.
     */
    public static int[] formatForDateToIntUnits(String drawingDate){
        int[] res = new int[3];
        String[] dateUnits = drawingDate.split("/");
        // Unlike formatForDatePicker, the month stays 1-based here: "15/10/2013" gives {15, 10,
        // 2013}.
        res[2] = Integer.parseInt(dateUnits[2]);
        res[1] = Integer.parseInt(dateUnits[1]);
        res[0] = Integer.parseInt(dateUnits[0]);
        return res;
    }

    /**
     * Format a timestamp in millis into a date that look like this: jour dd/MM/yyyy à HH:mm:ss
     * @param l
     * @return
     */
    public static String formatDateFromMillis(long l){
        Date date=new Date(l);
        // Uses the device default locale and time zone, so the day name is French only on a
        // French-locale device even though the pattern text is French.
        SimpleDateFormat df2 = new SimpleDateFormat("EEEE dd/MM/yyyy à HH:mm:ss");
        return df2.format(date);
    }

    /**
     * Return true if the given date plus the given number of days is not after now.
     * @param d
     * @param m, starting from 0. +1 if Date Picker.
     * @param y
     * @param days, number of days before current date.
     * @return
     */
    public static boolean isDateExceedThresold(int d, int m, int y, int days){
        String format = "dd/MM/yyyy";
        DateTimeFormatter fmt = DateTimeFormat.forPattern(format);
        fmt.withLocale(Locale.FRENCH);

        // Help building the formatted date String
        StringBuilder sbHelper = new StringBuilder();
        String cd = String.valueOf(d);
        // Converts the 0-based picker month back to 1-based before building the dd/MM/yyyy string,
        // so (15, 9, 2013) becomes "15/10/2013".
        m += 1;
        String cm = String.valueOf(m);
        // Day and month are padded to two digits.
        if(d<10){
            cd = "0" + cd;
        }
        if(m<10){
            cm = "0" + cm;
        }
        sbHelper.append(cd);
        sbHelper.append("/");
        sbHelper.append(cm);
        sbHelper.append("/" + y);

        // Out-of-range values such as day 32 make parseDateTime throw IllegalArgumentException;
        // nothing here catches it.
        DateTime dt = fmt.parseDateTime(sbHelper.toString());
        DateTime leftDT = dt.plusDays(days);

        // Compared at full time resolution: the parsed date is midnight, so with days = 90 the
        // result turns true at midnight 90 days after the given date.
        return !leftDT.isAfterNow();
    }

    /**
     * Same as the overloaded one but is way more convenient since you pass the drawing date as argument.
     * @param drawDateUpdated
     * @param days
     * @return
     */
    public static boolean isDateExceedThresold(String drawDateUpdated, int days){
        // formatForDatePicker already returns a 0-based month, which the overload shifts back by
        // one; the two steps must stay paired.
        int[] res = DateUtils.formatForDatePicker(drawDateUpdated);
        return DateUtils.isDateExceedThresold(res[0], res[1], res[2], days);
    }

    /**
     * Format the "drawing" date depending the options from third party application (here, datepicker)
     * This is a special case since third party application are using these units order: year, month, day.
     * So these parameters are also inherited from them and follow this order.
     * @param y year
     * @param m month
     * @param d day
     */
    public static String formatFromDatePicker(int y, int m, int d){
        StringBuilder sbRes = new StringBuilder();
        String format = "dd/MM/yyyy";
        String strD = String.valueOf(d);
        // The month is padded as given with no +1, so the caller must pass it 1-based; a 0-based
        // picker month would yield the previous month.
        String strM = String.valueOf(m);
        StringBuilder sbHelper = new StringBuilder();
        if(d<10){
            strD = "0" + strD;
        }
        sbHelper.append(strD);
        sbHelper.append("/");
        if(m<10){
            strM = "0" + strM;
        }
        sbHelper.append(strM);
        sbHelper.append("/" + y);
        DateTimeFormatter fmt = DateTimeFormat.forPattern(format);
        fmt.withLocale(Locale.FRENCH);
        // Throws IllegalArgumentException for an impossible date, for example 31/02.
        DateTime dt = fmt.parseDateTime(sbHelper.toString());
        // we obtain "jeudi" for example
        String strDayOfDate = dt.dayOfWeek().getAsText(Locale.FRENCH);
        // Lets go and re-format the date again!
        sbRes.append(strDayOfDate);
        // The output "jeudi 17/10/2013" has the same shape that checkDateValidity and
        // formatForDatePicker split on.
        sbRes.append(" ");
        sbRes.append(sbHelper.toString());

        return sbRes.toString();
    }

    /**
     * Check if there will be a drawing on that date (tuesday or friday) and return true or false.
     * @param y year
     * @param m month
     * @param d day
     * @return
     */
    public static boolean isDrawingDay(int y, int m, int d){
        String format = "dd/MM/yyyy";
        DateTimeFormatter fmt = DateTimeFormat.forPattern(format);
        fmt.withLocale(Locale.FRENCH);
        StringBuilder sbHelper = new StringBuilder();
        // Unpadded values still parse, since Joda accepts one-digit fields for dd and MM when
        // parsing; the month must be 1-based here.
        sbHelper.append(d)
                .append("/")
                .append(m)
                .append("/")
                .append(y);
        DateTime date = fmt.parseDateTime(sbHelper.toString());

        // Only Tuesday and Friday count, matching the MARDI|VENDREDI alternatives in
        // DRAW_DATE_ANALYSER_RE.
        return date.getDayOfWeek() == DateTimeConstants.TUESDAY ||
                date.getDayOfWeek() == DateTimeConstants.FRIDAY;
    }

    // Format the date in a smart way for human readers.
    public static String formatToSmartDate(String rawDate){
        String format = "dd/MM/yyyy";
        DateTimeFormatter fmt = DateTimeFormat.forPattern(format);
        DateTime dt = fmt.parseDateTime(rawDate);
        // we obtain "jeudi" for example
        String strDayOfDate = dt.dayOfWeek().getAsText(Locale.FRENCH);
        // The day of the month is not padded, so the result is "JEUDI 3 OCTOBRE 2013", not "03".
        String strDayNum = String.valueOf(dt.dayOfMonth().get());
        String strMonth = dt.monthOfYear().getAsText(Locale.FRENCH);
        String strYear = String.valueOf(dt.getYear());
        StringBuilder sb = new StringBuilder(strDayOfDate);
        sb.append(" ");
        sb.append(strDayNum);
        sb.append(" ");
        sb.append(strMonth);
        sb.append(" ");
        sb.append(strYear);
        // toUpperCase() uses the default locale.
        return sb.toString().toUpperCase();
    }

    /**
     * Check if the lastDrawDateKnow and drawDateScanned match each other and return true if they do.
     * @param lastDrawDateKnow
     * @param drawDateScanned
     * @return whether they matches or not.
     */
    public static boolean areDatesMatching(String lastDrawDateKnow, String drawDateScanned){
        String format = "dd/MM/yyyy";
        DateTimeFormatter fmt = DateTimeFormat.forPattern(format);
        fmt.withLocale(Locale.FRENCH);
        // we obtain a DateTime object from last draw date (date that we have)
        DateTime dtLastDrawDateKnow = fmt.parseDateTime(lastDrawDateKnow);
        DateTime dtDrawDateScanned = fmt.parseDateTime(drawDateScanned);
        // Both dates parse to midnight in the same zone, so equality means the same calendar day.
        return dtDrawDateScanned.compareTo(dtLastDrawDateKnow) == 0;
    }

    /**
     * Check if the new date is AFTER the old one and that we must wait for next drawing.
     * @param lastDrawDateKnow
     * @param drawDateScanned
     * @return
     */
    public static boolean mustWaitNextDraw(String lastDrawDateKnow, String drawDateScanned){
        String format = "dd/MM/yyyy";
        DateTimeFormatter fmt = DateTimeFormat.forPattern(format);
        fmt.withLocale(Locale.FRENCH);
        // we obtain a DateTime object from last draw date (date that we have)
        DateTime dtLastDrawDateKnow = fmt.parseDateTime(lastDrawDateKnow);
        DateTime dtDrawDateScanned = fmt.parseDateTime(drawDateScanned);
        // Joda's compareTo returns exactly -1, 0 or 1, so == 1 means the scanned date is strictly
        // later.
        return dtDrawDateScanned.compareTo(dtLastDrawDateKnow) == 1;
    }
}
