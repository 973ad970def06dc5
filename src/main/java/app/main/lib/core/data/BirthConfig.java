/*
 * Holds every birth value in static fields, so all screens share one birth at a time and a new
 * entry overwrites the last one. The form fields start as empty strings, false, 1 or 0, and the
 * date fields stay 0 until they are set.
 */
package app.main.lib.core.data;

/**
 * The birth data of the chart being cast. MainActivity fills the form values; the calendar
 * completes the converted dates, the true solar time and the pillars before a chart opens.
 */
public class BirthConfig {
    public static String name = "";
    public static String birthPlace = "";
    /**
     * BzShowForm prints 0 as female and any other value as male.
     */
    public static int sex = 1;
    public static boolean isSolar = true;
    public static boolean leapMonth = false;
    public static boolean zaoWanZi = false;
    public static boolean summerTime = false;
    public static boolean hourUnknown = false;
    public static boolean realSolarTime = false;
    public static boolean useLongitude = false;
    public static String longitude = "";
    public static String realSolarLocation = "";
    public static boolean showShiShen = false;
    public static boolean fromRecord = false;
    public static boolean fromHistory = false;
    public static int paiPanStyle = 0;

    /**
     * The clock date and time as entered. BzShowForm prints them and passes the date to
     * LunarCalendar.daysToTerm for the term counts.
     */
    public static int solarYear;
    public static int solarMonth;
    public static int solarDay;
    public static int hour;
    public static int minute;
    public static int lunarYear;
    public static int lunarMonth;
    public static int lunarDay;

    public static int trueSolarYear;
    public static int trueSolarMonth;
    public static int trueSolarDay;
    public static int trueSolarHour;
    public static int trueSolarMinute;
    public static int trueSolarLunarYear;
    public static int trueSolarLunarMonth;
    public static int trueSolarLunarDay;
    /** The chart's year, month, day and hour pillars, as completeBirthConfig decides them. */
    public static String[] pillars = new String[]{"", "", "", ""};
    public static String yearGanzhi = "";
    public static int ageBaseYear;
}
