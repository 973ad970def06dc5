/*
 * Wraps Toast for short messages and reloads AppSettings from storage. It also tells whether a
 * birth clock time was under summer time by asking the java.time rules of Asia/Shanghai. The lunar
 * check converts the date to solar first and then reuses the solar check.
 */
package ui.kit.base.common.util;

import android.content.Context;
import android.widget.Toast;

import app.almanac.AppSettings;
import app.main.lib.core.calendar.DateTime;
import app.main.lib.core.calendar.LunarCalendar;
import app.main.lib.core.data.BirthConfig;

import java.time.DateTimeException;
import java.time.LocalDateTime;
import java.time.ZoneId;

/**
 * Toasts, China's summer-time periods (1986-1991, from the time-zone rules of Asia/Shanghai) and
 * the reload of the member display settings.
 */
public class Toaster {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** True when the clock time falls inside a summer-time period; false for no valid date. */
    public static boolean isSummerTimeSolar(DateTime d) {
        if (d.year < 1986 || d.year > 1991) {
            return false;
        }
        try {
            ZoneId zone = ZoneId.of("Asia/Shanghai");
            // Invalid fields such as month 0 make LocalDateTime.of throw DateTimeException, which
            // the catch turns into false.
            LocalDateTime t = LocalDateTime.of(d.year, d.month, d.day, d.hour, d.minute);
            return zone.getRules().isDaylightSavings(t.atZone(zone).toInstant());
        } catch (DateTimeException e) {
            return false;
        }
    }

    /** The lunar date (leap as the form says) converted first, then as isSummerTimeSolar. */
    public static boolean isSummerTimeLunar(DateTime d) {
        // Years outside 1985..1991 and impossible month or day numbers stop here; after
        // conversion, the solar check still applies its own year range.
        if (d.year < 1985 || d.year > 1991 || d.month < 1 || d.month > 12 || d.day < 1 || d.day > 30) {
            return false;
        }
        // Reads the static BirthConfig.leapMonth, so callers set it before asking.
        int[] s = LunarCalendar.lunarToSolar(d.year, d.month, d.day, BirthConfig.leapMonth);
        return isSummerTimeSolar(new DateTime(s[0], s[1], s[2], d.hour, d.minute));
    }

    /**
     * Called after the member display settings were switched on or off in storage: reloads them
     * into AppSettings' fields, so the charts opened next follow them.
     */
    public static void setMemberFeatures(Context context, boolean on) {
        AppSettings.loadSettings(context);
    }
}
