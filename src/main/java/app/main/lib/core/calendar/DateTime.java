/*
 * Plain mutable holder for year, month, day, hour and minute. It does no checking, so the caller
 * decides which calendar applies and what ranges are valid.
 */
package app.main.lib.core.calendar;

/**
 * A date and clock time as the form holds it, solar or lunar as the caller says.
 */
public class DateTime {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;

    public DateTime(int year, int month, int day, int hour, int minute) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }
}
