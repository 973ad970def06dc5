/*
 * Static fields shared by every screen. age starts at 2, sex at 1, and the rest stay 0 until set.
 */
package lib.app.core.paipan.sanjiao;

/**
 * The numbers typed on the main form for a 三角 chart: year, month, up to three day numbers
 * (0 when absent), time, age and sex (1 male, 0 female).
 */
public class BirthParams {
    public static int yearNum;
    public static int monthNum;
    public static int day1;
    public static int day2;
    public static int day3;
    public static int hourNum;
    public static int age = 2;
    public static int sex = 1;
}
