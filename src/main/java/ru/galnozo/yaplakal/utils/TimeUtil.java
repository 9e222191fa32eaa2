/*
 * Parses server timestamp strings into Date values and renders them for display, either as the
 * fixed today/yesterday labels or through the format patterns declared below. The string entry
 * points first call gmttoLocalDate. Then calculateDateOutput sorts the date into an age bucket by
 * comparing it with local midnights from getPreviusZeroDay, and each formatter maps those buckets
 * to patterns. A new SimpleDateFormat is created on every call, so no formatter instance is shared
 * between callers.
 */
package ru.galnozo.yaplakal.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    /**
     * Server strings are parsed with this pattern in the device's default time zone, because no
     * zone is set on the formatter.
     */
    public static final String serverPattern = "yyyy-MM-dd HH:mm:ss";

    public static final String oneDayPattern = "EE";
    public static final String dayPattern = "dd.MM.yyyy";
    public static final String timePattern = "HH:mm";
    public static final String commentPattern = "dd.MM HH:mm";
    public static final String monthPattern = "d MMMM";
    public static final String commentPatternFull = "dd.MM.yy HH:mm";

    public static final String dayArchivePattern = "yyyy-MM-dd";

    /**
     * Null or empty input returns the epoch (time 0) rather than null. An unparseable string
     * prints its stack trace and returns null, which callers treat as the error case. No offset
     * conversion is applied to the parsed value.
     */
    public static Date gmttoLocalDate(String serverDate) {
        SimpleDateFormat dateFormatter = new SimpleDateFormat(serverPattern, Locale.getDefault());

        Date date = null;

        if (TextUtils.isEmpty(serverDate)) {
            date = new Date();
            date.setTime(0);
            return date;
        }

        try {
            date = dateFormatter.parse(serverDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Empty input reaches the default branch as the epoch, which is older than a year, so it is
     * formatted as a day instead of producing the error label.
     */
    public static String returnLocalDay(String serverDate) {
        Date date = gmttoLocalDate(serverDate);
        if (date != null) {
            switch (calculateDateOutput(date)) {
                case 0:
                    return "Сегодня";
                case 1:
                    return "Вчера";
                default:
                    return new SimpleDateFormat(dayPattern, Locale.getDefault()).format(date);
            }
        }
        return "Ошибка";
    }

    /**
     * Returns 0 for today, 1 for yesterday, 2 for the last seven days, 3 for the last 365 days and
     * 4 for anything older, all measured from local midnights. The -2 and -7 checks both return 2,
     * so together they cover the six days before yesterday. Example: on Wednesday afternoon, a
     * Monday-morning date is not after today's or yesterday's midnight but is after Monday's, so
     * it gives 2. Comparisons are strict, so a date equal to a boundary falls into the older
     * bucket.
     */
    private static int calculateDateOutput(Date serverDate) {
        if (serverDate.after(getPreviusZeroDay(0))) {
            return 0;
        }
        if (serverDate.after(getPreviusZeroDay(-1))) {
            return 1;
        }
        if (serverDate.after(getPreviusZeroDay(-2))) {
            return 2;
        }
        if (serverDate.after(getPreviusZeroDay(-7))) {
            return 2;
        }
        if (serverDate.after(getPreviusZeroDay(-365))) {
            return 3;
        }
        return 4;
    }

    public static String returnLocatTime(String serverDate) {
        Date date = gmttoLocalDate(serverDate);
        if (date != null) {
            return new SimpleDateFormat(timePattern, Locale.getDefault()).format(date);
        }
        return "Ошибка";
    }

    /**
     * Formats with commentPatternFull whatever the date's age; null gives the error label.
     */
    public static String returnLocalTimeComment(Date serverDate) {
        if (serverDate != null) {
            Calendar localCalendar = Calendar.getInstance();
            localCalendar.set(Calendar.DAY_OF_YEAR, 1);
            localCalendar.getTime();

            return new SimpleDateFormat(commentPatternFull, Locale.getDefault()).format(serverDate);
        }
        return "Ошибка";
    }

    public static String returnLocatTime(Date date) {
        if (date != null) {
            return new SimpleDateFormat(timePattern, Locale.getDefault()).format(date);
        }
        return "Ошибка";
    }

    public static String returnLocalDay(Date serverDate) {
        if (serverDate != null) {
            switch (calculateDateOutput(serverDate)) {
                case 0:
                    return "Сегодня";
                case 1:
                    return "Вчера";
                default:
                    return new SimpleDateFormat(dayPattern, Locale.getDefault()).format(serverDate);
            }
        }
        return "Ошибка";
    }

    /**
     * format receives the millisecond Long, which DateFormat accepts as a Number.
     */
    public static String getDay(Date serverDate) {
        if (serverDate != null) {
            return new SimpleDateFormat(dayPattern, Locale.getDefault()).format(serverDate.getTime());

        }
        return "Ошибка";
    }

    /**
     * Gives a chat-style label. Today shows the time of day and yesterday shows the fixed label.
     * Within the week it shows the abbreviated weekday name, within the year the day with the full
     * month name, and beyond that the full date. Weekday and month names follow the device locale.
     */
    public static String returnLocalDayForMessages(String serverDateString) {
        Date serverDate = gmttoLocalDate(serverDateString);
        if (serverDate != null) {
            switch (calculateDateOutput(serverDate)) {
                case 0:
                    return new SimpleDateFormat(timePattern, Locale.getDefault()).format(serverDate);
                case 1:
                    return "Вчера";
                case 2:
                    return new SimpleDateFormat(oneDayPattern, Locale.getDefault()).format(serverDate);
                case 3:
                    return new SimpleDateFormat(monthPattern, Locale.getDefault()).format(serverDate);
                default:
                    return new SimpleDateFormat(dayPattern, Locale.getDefault()).format(serverDate);
            }
        }
        return "Ошибка";
    }


    /**
     * minusDay is added, so negative values go back in time. Hour, minute and second are zeroed,
     * while milliseconds keep the current instant's value, so the returned midnight carries the
     * current millisecond.
     */
    public static Date getPreviusZeroDay(int minusDay) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, minusDay);

        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return cal.getTime();
    }

    /**
     * Returns yesterday at the current time of day as dd.MM.yyyy; the sibling below uses the
     * yyyy-MM-dd archive form instead.
     */
    public static String getPreviusDay() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        SimpleDateFormat sdf = new SimpleDateFormat(dayPattern, Locale.getDefault());
        return sdf.format(cal.getTime());
    }

    public static String getPreviusDayWithArchivePattern() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        SimpleDateFormat sdf = new SimpleDateFormat(dayArchivePattern, Locale.getDefault());
        return sdf.format(cal.getTime());
    }

    /**
     * date must be non-null, as there is no null check here; format is given the millisecond Long,
     * as in getDay.
     */
    public static String getDayWithArchivePattern(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(dayArchivePattern, Locale.getDefault());
        return sdf.format(date.getTime());
    }

    /**
     * The fixed English locale keeps the digits ASCII on any device; date and time are separated
     * by an underscore.
     */
    public static String generateTimeStamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
        return sdf.format(new Date());
    }

    /**
     * Unlike getPreviusZeroDay, this keeps the current time of day.
     */
    public static Date getPreviusDay(int minusDay) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, minusDay);
        return cal.getTime();
    }

    /**
     * A parse failure prints the stack trace and returns null.
     */
    public static Date stringToDate(String parceDate, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            return simpleDateFormat.parse(parceDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}
