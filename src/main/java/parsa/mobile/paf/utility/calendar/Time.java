/*
 * Mutable hour/minute/second value built from numbers, the device's current local time, a copy, or
 * an "H:mm" string, with zero-padded and unpadded renderings; comparison and subtraction use hours
 * and minutes only.
 */
package parsa.mobile.paf.utility.calendar;

public class Time {

    public int hour;
    public int minute;
    public int second;

    /**
     * second stays at its default of 0.
     */
    public Time(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public Time(int hour, int minute, int second) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }


    // constructor for the current time
    public Time() {
        android.text.format.Time today = new android.text.format.Time();
        today.setToNow();

        this.hour = today.hour;
        this.minute = today.minute;
        this.second = today.second;
    }

    // copy constructor
    public Time(Time initTime) {
        // A null source gives 08:00:00.
        if (initTime == null) {
            this.hour = 8;
            this.minute = 0;
            this.second = 0;
        } else {
            this.hour = initTime.hour;
            this.minute = initTime.minute;
            this.second = initTime.second;
        }
    }

    // constructor from str
    public Time(String strTime) {
        String sTime[] = strTime.split(":");

        // With fewer than two colon-separated parts, all fields stay 0; a blank hour or minute
        // gives 08:00:00, and a non-number throws NumberFormatException from Integer.valueOf.
        if ((sTime != null) && (sTime.length > 1)) {
            if ((sTime[0].trim().length() > 0) && (sTime[1].trim().length() > 0)) {
                hour = Integer.valueOf(sTime[0].trim());
                minute = Integer.valueOf(sTime[1].trim());
                second = 0;
            } else {
                this.hour = 8;
                this.minute = 0;
                this.second = 0;
            }
        }
    }

    /**
     * Example: 9:05 renders as "09:05"; seconds are omitted.
     */
    public String toString() {
        StringBuffer result = new StringBuffer();
        if (hour < 10)
            result.append("0");
        result.append(hour + ":");
        if (minute < 10)
            result.append(0);
        result.append(minute);
        return result.toString();
    }

    /**
     * Pads all three parts, e.g. "09:05:07".
     */
    public String toStringWithSeconds() {
        StringBuffer result = new StringBuffer();
        if (hour < 10)
            result.append("0");
        result.append(hour + ":");
        if (minute < 10)
            result.append(0);
        result.append(minute + ":");
        if (second < 10)
            result.append(0);
        result.append(second);
        return result.toString();
    }

    public String toStringCompact() {
        String result;
        // Unlike toString, the hour is not padded, so 9:05 renders as "9:05".
        if (minute < 10)
            result = hour + ":" + "0" + minute;
        else
            result = hour + ":" + minute;
        return result;

    }

    public String getHourTwoDigits() {
        return hour < 10 ? ("0" + String.valueOf(hour)) : String.valueOf(hour);
    }

    public String getMinuteTwoDigits() {
        return minute < 10 ? ("0" + String.valueOf((minute))) : String.valueOf(minute);
    }

    // returns 0 if hour and minute are the same, 1 if this time is later (greater) than t, and -1 if
    // it is earlier (lesser) than t
    public int compareTo(Time t) {
        // Seconds are ignored, so 10:30:10 and 10:30:50 compare as equal.
        if (hour == t.hour && minute == t.minute) {
            return 0;
        } else if (hour <= t.hour && (hour != t.hour || minute <= t.minute)) {
            return -1;
        } else {
            return 1;

        }
    }

    public double minusInSeconds(Time time) {
        // Seconds are ignored and the result may be negative: 10:30 minus 09:45 gives (1 * 60 -
        // 15) * 60 = 2700.
        return ((hour - time.hour) * 60 + (minute - time.minute)) * 60;
    }
}
