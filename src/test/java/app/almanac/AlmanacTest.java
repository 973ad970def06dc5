/*
 * Robolectric tests that build an Almanac from a first argument and four pillars and check which
 * rule labels its collect and describe methods return. They also check how the level string stored
 * through AppSettings switches rules off or picks variants, and that malformed pillars leave the
 * almanac empty.
 */
package app.almanac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlmanacTest {
    /**
     * The application context Robolectric provides for each test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void labelsEachPillarByItsRules() {
        // 甲子 丙寅 甲午 丁卯, a man: 寅 is the 禄 of 甲, 卯 its 阳刃 and the 咸池 of the 午 day,
        // 子 and 午 its 太极.
        Almanac a = new Almanac(1, "甲子", "丙寅", "甲午", "丁卯", null, context);
        // The 寅 month gives 禄神 but the 卯 hour does not, so labels are looked up per pillar.
        assertTrue(a.collectMonthLuck(false).contains("禄神"));
        assertTrue(a.collectHourLuck(false).contains("阳刃"));
        assertTrue(a.collectHourLuck(false).contains("咸池"));
        assertFalse(a.collectHourLuck(false).contains("禄神"));
        assertTrue(a.describeYearLuck(false).contains("太极"));
        assertTrue(a.describeDayLuck(false).contains("太极"));
        assertTrue(a.describeMonthStars(false).contains("阳刃"));
    }

    @Test
    public void labelsTheWholeChart() {
        // 鬼门关: a 子 year with a 酉 hour. 魁罡: a 庚辰 day. 三奇 甲戊庚 on year, month and day stems.
        Almanac a = new Almanac(1, "甲子", "戊辰", "庚辰", "乙酉", null, context);
        assertTrue(a.collectDayOmens(false).contains("鬼门关"));
        assertTrue(a.collectDayLuck(false).contains("魁罡"));
        assertTrue(a.collectYearOmens(false).contains("三奇"));
        assertFalse(a.collectYearOmens(false).contains("天火"));
        // The describe form is the collect list joined by joinWords.
        assertEquals(a.joinWords(a.collectNobleOmens(false)), a.describeNobleOmens(false));
    }

    @Test
    public void levelsTurnRulesOffAndPickVariants() {
        // With this level string the boolean argument changes the outcome: 阳刃 is missing with
        // false and present with true, while 天乙 of the 庚 day is present with false and missing
        // with true.
        AppSettings.setShenShaStr(context, "阳刃:0,天乙:3");
        Almanac a = new Almanac(1, "甲午", "丙寅", "庚辰", "丙子", null, context);
        Almanac b = new Almanac(1, "甲子", "丙寅", "甲午", "丁卯", null, context);
        assertFalse(b.collectHourLuck(false).contains("阳刃"));
        assertTrue(b.collectHourLuck(true).contains("阳刃"));
        // 天乙 of 庚: 丑未 in the first table, 寅午 in the second that level 3 picks.
        assertTrue(a.collectYearLuck(false).contains("天乙"));
        assertFalse(a.collectYearLuck(true).contains("天乙"));
        AppSettings.setShenShaStr(context, "");
    }

    @Test
    public void levelTwoChartRulesReadBothReferences() {
        AppSettings.setShenShaStr(context, "华盖:2,孤鸾:2,流霞:2");
        // 华盖 of the 午 day is 戌, found on the hour; the 子 year's 辰 is nowhere.
        Almanac a = new Almanac(1, "甲子", "丙寅", "甲午", "甲戌", null, context);
        assertTrue(a.collectNobleOmens(false).contains("华盖"));
        // 孤鸾 level 2 wants the day and the hour pillar both on the list.
        Almanac b = new Almanac(1, "甲子", "丙寅", "戊午", "乙卯", null, context);
        // Only the hour differs between b and c: 乙卯 keeps 孤鸾 off and 丁巳 turns it on.
        assertFalse(b.collectYearOmens(false).contains("孤鸾"));
        Almanac c = new Almanac(1, "甲子", "丙寅", "戊午", "丁巳", null, context);
        assertTrue(c.collectYearOmens(false).contains("孤鸾"));
        // 流霞 of a 戊 day is 巳.
        assertTrue(c.collectMonthStars(false).contains("流霞"));
        AppSettings.setShenShaStr(context, "");
    }

    @Test
    public void rejectsPillarsThatAreNotTwoCharacters() {
        // A one-character year pillar leaves yearPillar empty and stars null instead of throwing.
        Almanac a = new Almanac(1, "甲", "丙寅", "甲午", "丁卯", null, context);
        assertEquals("", a.yearPillar);
        assertNull(a.stars);
        // Valid pillars with first argument 2 still leave settings null.
        Almanac b = new Almanac(2, "甲子", "丙寅", "甲午", "丁卯", null, context);
        assertNull(b.settings);
    }
}
