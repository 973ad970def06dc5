/*
 * Robolectric tests of the calendar layer. They cover solar and lunar conversion with leap months,
 * 干支 indexing and hour names, and the four pillars around 立春 and midnight. They also cover the
 * summer-time checks in Toaster and how completeBirthConfig fills BirthConfig when summer time and
 * true solar time are on.
 */
package app.main.lib.core.calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.main.lib.core.data.BirthConfig;
import app.main.lib.core.data.Births;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ui.kit.base.common.util.Toaster;

@RunWith(RobolectricTestRunner.class)
public class LunarCalendarTest {
    @Test
    public void convertsBetweenSolarAndLunarDates() {
        // 2024-02-10 is the lunar new year; 2023 has a leap second month of 29 days.
        assertArrayEquals(new int[]{2024, 1, 1, 0}, LunarCalendar.solarToLunar(2024, 2, 10));
        assertArrayEquals(new int[]{2023, 12, 30, 0}, LunarCalendar.solarToLunar(2024, 2, 9));
        assertEquals(2, LunarCalendar.getLeapMonth(2023));
        assertEquals(29, LunarCalendar.getLeapMonthDays(2023));
        assertEquals(0, LunarCalendar.getLeapMonth(2024));
        // The boolean picks the leap month: leap 2 of 2023 starts on 22 March, and the ordinary 2
        // starts on 20 February, 30 days earlier.
        assertArrayEquals(new int[]{2023, 3, 22}, LunarCalendar.lunarToSolar(2023, 2, 1, true));
        assertArrayEquals(new int[]{2023, 2, 20}, LunarCalendar.lunarToSolar(2023, 2, 1, false));
        // With true the month is solar: February has 29 days in 2024 and 28 in 2023.
        assertEquals(29, LunarCalendar.getMonthDays(2024, 2, true));
        assertEquals(28, LunarCalendar.getMonthDays(2023, 2, true));
    }

    @Test
    public void namesGanzhiHoursAndNayin() {
        assertEquals(0, LunarCalendar.ganzhiIndex("甲子"));
        assertEquals(59, LunarCalendar.ganzhiIndex("癸亥"));
        // A yang stem with a yin branch never occurs among the sixty pairs, so 甲丑 gives -1, as
        // does a lone stem.
        assertEquals(-1, LunarCalendar.ganzhiIndex("甲丑"));
        assertEquals(-1, LunarCalendar.ganzhiIndex("甲"));
        assertEquals("子", LunarCalendar.hourName(23));
        assertEquals("子", LunarCalendar.hourName(0));
        assertEquals("丑", LunarCalendar.hourName(1));
        assertEquals("海中金", LunarCalendar.getNaYin("乙丑"));
        assertEquals("大海水", LunarCalendar.getNaYin("癸亥"));
    }

    @Test
    public void fourPillarsTurnAtLichunJieAndMidnight() {
        // Noon on 1 January 2000 is before 立春, so the year is still 己卯 and the month 丙子.
        assertArrayEquals(new String[]{"己卯", "丙子", "戊午", "戊午"}, LunarCalendar.fourPillars(2000, 1, 1, 12, 0, false));
        // 立春 1984 fell on 4 February near 23:19: the year and month turn with it, not on 1 January.
        assertArrayEquals(new String[]{"癸亥", "乙丑", "戊辰", "壬戌"}, LunarCalendar.fourPillars(1984, 2, 4, 20, 0, false));
        assertArrayEquals(new String[]{"甲子", "丙寅", "己巳", "甲子"}, LunarCalendar.fourPillars(1984, 2, 5, 0, 30, false));
        // 23:30: the next day's 子 hour; with early/late 子 the day pillar stays on the date.
        assertArrayEquals(new String[]{"己卯", "丙子", "己未", "甲子"}, LunarCalendar.fourPillars(2000, 1, 1, 23, 30, false));
        assertArrayEquals(new String[]{"己卯", "丙子", "戊午", "甲子"}, LunarCalendar.fourPillars(2000, 1, 1, 23, 30, true));
    }

    @Test
    public void summerTimeHoldsOnlyInsideChinasPeriods() {
        assertTrue(Toaster.isSummerTimeSolar(new DateTime(1988, 6, 1, 12, 0)));
        assertFalse(Toaster.isSummerTimeSolar(new DateTime(1988, 10, 1, 12, 0)));
        assertFalse(Toaster.isSummerTimeSolar(new DateTime(1992, 6, 1, 12, 0)));
        assertFalse(Toaster.isSummerTimeSolar(new DateTime(0, 0, 0, 2, 2)));
        // isSummerTimeLunar reads this static flag, so it is set first.
        BirthConfig.leapMonth = false;
        assertTrue(Toaster.isSummerTimeLunar(new DateTime(1990, 5, 1, 12, 0)));
        assertFalse(Toaster.isSummerTimeLunar(new DateTime(1990, 11, 1, 12, 0)));
    }

    @Test
    public void completesTheBirthWithTrueSolarTime() {
        Births.solar(1990, 7, 15, 10);
        assertEquals(10, BirthConfig.trueSolarHour);
        assertEquals(0, BirthConfig.trueSolarMinute);
        BirthConfig.summerTime = true;
        BirthConfig.realSolarTime = true;
        // 乌鲁木齐 lies at 87.63°E: about 2 h 10 min behind Beijing time, after the summer hour.
        LunarCalendar.completeBirthConfig(new RegionData().getLongitude("新疆维吾尔自治区", "乌鲁木齐市", "天山区"));
        // Trace: 10:00 less the summer hour is 9:00, and less about 2 h 10 min is about 6:50, so
        // the result is hour 6 on the same day.
        assertEquals(6, BirthConfig.trueSolarHour);
        assertEquals(15, BirthConfig.trueSolarDay);
        assertEquals(1990, BirthConfig.lunarYear);
        assertEquals(5, BirthConfig.lunarMonth);
        assertEquals(23, BirthConfig.lunarDay);
        assertEquals("庚午", BirthConfig.yearGanzhi);
        assertEquals(1990, BirthConfig.ageBaseYear);
    }
}
