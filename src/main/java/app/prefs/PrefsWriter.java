package app.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import app.main.lib.core.calendar.LunarCalendar;

/**
 * Small shared helpers: preference writes, the saved day-number table, toasts, text joining and
 * the 干支 of a year by age.
 */
public class PrefsWriter {
    public static final String NUMBER_SET_FILE = "sanjiao_set";
    public static final String NUMBER_SET_KEY = "number_set";

    public static void putBoolean(Context context, String file, int mode, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, mode).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void write(String text, int value, String tag) {
        Log.v(tag, text + value);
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

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }

    public static void appendIntToText(StringBuilder builder, int value, TextView view) {
        view.setText(builder.append(value).toString());
    }

    public static void appendTwoToText(StringBuilder builder, String first, String second, TextView view) {
        view.setText(builder.append(first).append(second).toString());
    }

    public static String appendThree(StringBuilder builder, String first, String second, String third) {
        return builder.append(first).append(second).append(third).toString();
    }

    public static void startForm(Activity activity, Class<?> form) {
        activity.startActivity(new Intent(activity, form));
    }

    /**
     * The 干支 of the year at that age, counted from the year whose 甲子 index is given; age 1 is
     * that year itself, and each further age moves step years on.
     */
    public static String yearNameAt(int ganzhiIndex, int age, int step) {
        int index = ((ganzhiIndex + (age - 1) * step) % 60 + 60) % 60;
        return LunarCalendar.ganzhiName(index);
    }
}
