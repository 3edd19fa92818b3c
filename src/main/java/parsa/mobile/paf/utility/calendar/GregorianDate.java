/*
 * Reads today's Gregorian year, month, day, time of day and weekday by slicing the text of
 * java.util.Date.toString, whose layout is "EEE MMM dd HH:mm:ss zzz yyyy".
 */
package parsa.mobile.paf.utility.calendar;

public class GregorianDate {

    public static Date getToday() {
        return new Date(getTodayYear(), getTodayMonth(), getTodayDay());
    }

    public static int getTodayYear() {
        String today = (new java.util.Date()).toString();
        return Integer.valueOf(today.substring(today.length() - 4));
    }

    public static int getTodayMonth() {
        String sDate = (new java.util.Date()).toString();
        String month = sDate.substring(4, 7);

        int i;
        // The month is the index of the matching abbreviation in DateUtils.gMonthsEng plus one, so
        // the first entry gives 1; with no match the result is 13.
        for (i = 0; i < 12 && DateUtils.gMonthsEng[i].compareTo(month) != 0; i++)
            ;
        i++;

        return i;
    }

    public static int getTodayDay() {
        String sDate = (new java.util.Date()).toString();
        String day = sDate.substring(8, 10);
        return Integer.valueOf(day);
    }

    public static long getTodayMiliseconds() {
        String sDate = (new java.util.Date()).toString();
        int hour, min, sec;
        hour = Integer.valueOf(sDate.substring(11, 13));
        min = Integer.valueOf(sDate.substring(14, 16));
        sec = Integer.valueOf(sDate.substring(17, 19));
        // Milliseconds since midnight, e.g. 01:02:03 gives 3723000.
        return (((hour * 60 + min) * 60 + sec) * 1000 + 0);
    }

    public static int getTodayWeekDay() {
        String dayofweek = (new java.util.Date()).toString().substring(0, 3);
        int i;
        // The weekday number is likewise the matching DateUtils.gWeekDays index plus one.
        for (i = 0; i < 7 && DateUtils.gWeekDays[i].compareTo(dayofweek) != 0; i++)
            ;
        i++;
        return i;
    }
}
