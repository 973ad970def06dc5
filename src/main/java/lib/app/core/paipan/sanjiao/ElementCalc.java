/*
 * Computes a day-number table and a birth's twelve numbers. The one-argument constructor loads the
 * table from PrefsWriter's JSON or builds the defaults. The birth constructor calls it first, then
 * derives three 先天 numbers from BirthConfig.pillars and three from the lunar day through find. It
 * then maps all six through houtianOf. With only the table constructor, the number fields stay 0.
 */
package lib.app.core.paipan.sanjiao;

import android.content.Context;

import app.main.lib.core.calendar.LunarCalendar;
import app.main.lib.core.data.BirthConfig;
import app.prefs.PrefsWriter;

import common.app.core.base.numberset.ElementValue;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;

/**
 * The day-number table (lunar days 11 to 30, each split into up to three numbers) and the six
 * 先天 and 后天 numbers of a birth moment.
 */
public class ElementCalc {
    public ArrayList<ElementValue> elements = new ArrayList<ElementValue>();
    public int yearXiantian, monthXiantian, day11Xiantian, day22Xiantian, day33Xiantian, timeXiantian;
    public int yearHoutian, monthHoutian, day11Houtian, day22Houtian, day33Houtian, timeHoutian;

    /** Loads the saved table, or the defaults when nothing or "" was saved. */
    public ElementCalc(Context context) {
        // An empty string, which is what load gives when nothing was stored, goes straight to the
        // defaults.
        String data = PrefsWriter.load(context);
        if (data.length() > 0) {
            try {
                JSONArray array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    elements.add(value(o.getInt("n"), o.getInt("n1"), o.getInt("n2"), o.getInt("n3")));
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                // Entries added before the failing one are cleared, so the defaults are not
                // appended after a partial table. A bad entry or a missing key leads here.
                elements.clear();
            }
        }
        // By default a day splits into tens and the rest: 23 is 10, 10 and 3.
        for (int day = 11; day <= 30; day++) {
            // Day 11 gives 10, 1, 0. Day 20 gives 10, 10, 0. Day 30 gives 10, 10, 10.
            elements.add(value(day, 10, day >= 20 ? 10 : day - 10, day >= 20 ? day - 20 : 0));
        }
    }

    /**
     * The numbers of the birth in BirthConfig: the branches of its year, month and hour pillars (the
     * same as its 八字 chart), and the lunar day of the (true solar) date and hour given, split
     * through the table when it is 11 or more.
     */
    public ElementCalc(int year, int month, int day, int hour, boolean zaoWanZi, Context context) {
        this(context);
        String[] pillars = BirthConfig.pillars;
        // substring(1) drops the first character of each pillar. The pillars must already be set,
        // because substring(1) on an empty string throws.
        yearXiantian = ElementUtil.numberOf(pillars[0].substring(1));
        monthXiantian = ElementUtil.numberOf(pillars[1].substring(1));
        timeXiantian = ElementUtil.numberOf(pillars[3].substring(1));
        LocalDate date = LocalDate.of(year, month, day);
        // Without the early and late 子 split, 23 o'clock counts as the next day. For example, 31
        // January at 23:00 takes the lunar day of 1 February, and LocalDate carries the month and
        // year over.
        if (hour == 23 && !zaoWanZi) {
            date = date.plusDays(1);
        }
        int lunarDay = LunarCalendar.solarToLunar(date.getYear(), date.getMonthValue(), date.getDayOfMonth())[2];
        ElementValue split = find(lunarDay);
        // A lunar day the table lacks, such as 1 to 10 in the defaults, is used whole as the first
        // number, and the other two are 0.
        day11Xiantian = split == null ? lunarDay : split.first;
        day22Xiantian = split == null ? 0 : split.second;
        day33Xiantian = split == null ? 0 : split.third;
        yearHoutian = houtianOf(yearXiantian);
        monthHoutian = houtianOf(monthXiantian);
        day11Houtian = houtianOf(day11Xiantian);
        day22Houtian = houtianOf(day22Xiantian);
        day33Houtian = houtianOf(day33Xiantian);
        timeHoutian = houtianOf(timeXiantian);
    }

    private static ElementValue value(int day, int first, int second, int third) {
        ElementValue v = new ElementValue();
        v.day = day;
        v.first = first;
        v.second = second;
        v.third = third;
        return v;
    }

    /** The table's entry for a day, null for a day it does not hold. */
    public ElementValue find(int day) {
        // Scans in order and returns the first entry for the day, so a saved table with a repeated
        // day uses its earlier row.
        for (ElementValue v : elements) {
            if (v.day == day) {
                return v;
            }
        }
        return null;
    }

    /** The 后天 number of a 先天 one: the branch it combines with (子丑, 寅亥, 卯戌, ...); 0 stays 0. */
    public int houtianOf(int number) {
        // Anything outside 1 to 12, including the 0 of an absent part, maps to 0.
        if (number < 1 || number > 12) {
            return 0;
        }
        // Pairs each number with the one that makes the sum 3 or 15. So 1 and 2 swap, 3 gives 12
        // and 12 gives 3, and 7 and 8 swap. Applying it twice returns the starting number.
        return (14 - number) % 12 + 1;
    }
}
