/*
 * Static helpers over SharedPreferences plus one calendar calculation. save and load share one
 * file and key, and load gives an empty string when nothing was stored. yearNameAt only does
 * arithmetic and passes the resulting index to LunarCalendar.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.main.lib.core.calendar.LunarCalendar;

/**
 * Small shared helpers: preference writes, the saved day-number table and the 干支 of a year by
 * age.
 */
public class PrefsWriter {
    public static final String NUMBER_SET_FILE = "sanjiao_set";
    public static final String NUMBER_SET_KEY = "number_set";

    /**
     * commit writes synchronously, and its success result is dropped.
     */
    public static void putBoolean(Context context, String file, int mode, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, mode).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Stores the day-number table as the JSON text NumberSetForm builds; "" brings the defaults back.
     */
    public static void save(Context context, String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NUMBER_SET_FILE, Context.MODE_PRIVATE).edit();
        editor.putString(NUMBER_SET_KEY, data);
        editor.commit();
    }

    public static String load(Context context) {
        return context.getSharedPreferences(NUMBER_SET_FILE, Context.MODE_PRIVATE).getString(NUMBER_SET_KEY, "");
    }

    /**
     * The 干支 of the year at that age, counted from the year whose 甲子 index is given; age 1 is
     * that year itself, and each further age moves step years on.
     */
    public static String yearNameAt(int ganzhiIndex, int age, int step) {
        // Adding 60 after the first modulo keeps negative sums in the range 0 to 59. Index 10, age
        // 15, step -1 gives -4 and then 56. Index 10, age 3, step 1 gives 12.
        int index = ((ganzhiIndex + (age - 1) * step) % 60 + 60) % 60;
        return LunarCalendar.ganzhiName(index);
    }
}
