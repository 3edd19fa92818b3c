/*
 * Mutable year/month/day value whose no-arg and failed-parse constructors take today's date from
 * PersianCalendar, clamping it with PersianCalendar.correctDate when DateUtils.limitOneYear is
 * set; it formats as yyyy/MM/dd and orders dates field by field.
 */
package parsa.mobile.paf.utility.calendar;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class Date {

    public int year;
    public int month;
    public int day;

    public Date(Date d) {
        // A null source gives DateUtils.BaseYear/1/1.
        if (d == null) {
            year = DateUtils.BaseYear;
            month = 1;
            day = 1;
        } else {
            year = d.year;
            month = d.month;
            day = d.day;
        }
    }

    // constructor for today
    public Date() {
        init();
    }

    private void init() {
        Date today = PersianCalendar.getToday();
        this.year = today.year;
        this.month = today.month;
        this.day = today.day;
        if (DateUtils.limitOneYear)
            PersianCalendar.correctDate(this);
    }

    public Date(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Fields hold the Gregorian calendar's values here; Calendar.MONTH is zero-based, hence the
     * +1.
     */
    public Date(java.util.Date d) {
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(d);
        this.year = cal.get(Calendar.YEAR);
        this.month = cal.get(Calendar.MONTH) + 1;
        this.day = cal.get(Calendar.DAY_OF_MONTH);
    }

    // constructor from str; falls back to today on parse failure
    public Date(String strDate) {
        // Any failure, such as fewer than three slash-separated parts, a non-number or a null
        // string, falls back to today.
        try {
            String s[] = strDate.split("/");
            year = Integer.valueOf(s[0]);
            month = Integer.valueOf(s[1]);
            day = Integer.valueOf(s[2]);
        } catch (Exception e) {
            init();
        }
    }

    public String toString() {
        StringBuffer result = new StringBuffer();
        // Example: year 1402, month 3, day 7 gives "1402/03/07"; the year is never padded.
        result.append(year + "/");
        if (month < 10)
            result.append(0);
        result.append(month + "/");
        if (day < 10)
            result.append("0");
        result.append(day);
        return result.toString();
    }

    public String getMonth99() {
        return month < 10 ? ("0" + String.valueOf(month)) : String.valueOf(month);
    }

    public String getDay99() {
        return day < 10 ? ("0" + String.valueOf(day)) : String.valueOf(day);
    }

    /**
     * Returns -1 when this date is earlier, e.g. 1402/05/10 against 1402/06/01, since the years
     * tie and month 5 <= 6; any later date returns 1.
     */
    public int compareTo(Date d) {
        if (year == d.year && month == d.month && day == d.day) {
            return 0;
        } else if (year <= d.year &&
                (year != d.year || month <= d.month) &&
                (year != d.year || month != d.month || day <= d.day))
            return -1;
        else
            return 1;
    }

    /*
     * for years between 1301 and 1399 returns year - 1300, otherwise the full year
     */
    public String getYear99() {
        // Example: 1399 gives "99" and 1305 gives "5", with no padding.
        if (year > 1300 && year < 1400)
            return String.valueOf(year - 1300);
        else
            return String.valueOf(year);
    }

}
