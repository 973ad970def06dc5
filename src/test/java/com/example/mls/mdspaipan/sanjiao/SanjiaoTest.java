/*
 * Tests the sanjiao chart two ways. In the first, numbers are typed into mode 6 of MainActivity,
 * and its run click must start SanjiaoForm with the isinput extra. In the second, a birth date is
 * set through Births and SanjiaoForm is built directly. A last test covers NumberSetForm, whose
 * saved day splits ElementCalc reads back. The member state saved through ActivityGuard decides
 * whether guarded toggles respond, so helpers and tests set it before acting.
 */
package com.example.mls.mdspaipan.sanjiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.almanac.ActivityGuard;
import app.main.lib.core.data.Births;
import app.prefs.PrefsWriter;

import com.example.mls.mdspaipan.MainActivity;
import com.example.mls.mdspaipan.R;

import lib.app.core.paipan.sanjiao.ElementCalc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SanjiaoTest {
    /**
     * This is the Robolectric application, created fresh for each test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Runs mode 6 of the main form with typed numbers and opens the chart it starts. */
    private SanjiaoForm runTyped(String day1, String day2, String day3) {
        // The click must start the chart at once. getNextStartedActivity takes that intent off the
        // queue, and the same intent builds SanjiaoForm so its extras reach the form.
        MainActivity main = fillTyped(day1, day2, day3);
        main.runIcon.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SanjiaoForm.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isinput", false));
        return Robolectric.buildActivity(SanjiaoForm.class, intent).setup().get();
    }

    private MainActivity fillTyped(String day1, String day2, String day3) {
        // Member state 1 is saved first so later guarded clicks are not refused.
        ActivityGuard.saveMemberState(context, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.styleSpinner.setSelection(6);
        // The spinner posts its selection callback, so the looper is drained before the mode's
        // fields are filled.
        ShadowLooper.idleMainLooper();
        main.yearText.setText("1990");
        // Month and day are set as fields, not through any view, while year and hour go through
        // their text boxes.
        main.month = 7;
        main.day = 15;
        main.hourText.setText("12");
        main.sanjiaoYearInput.setText("3");
        main.sanjiaoMonthInput.setText("5");
        main.sanjiaoDay1Input.setText(day1);
        main.sanjiaoDay2Input.setText(day2);
        main.sanjiaoDay3Input.setText(day3);
        main.sanjiaoTimeInput.setText("9");
        return main;
    }

    private static String text(SanjiaoForm form, int id) {
        // This throws ClassCastException if the id is not a TextView and NullPointerException if
        // the form has no such view.
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    @Test
    public void typedNumbersOpenTheirChart() {
        SanjiaoForm form = runTyped("7", "", "");
        assertEquals("3", form.yearGanNumberText.getText().toString());
        assertEquals("木", form.yearGanWuxingText.getText().toString());
        assertEquals("阳", form.yearGanYinyangText.getText().toString());
        // The 后天 number is the branch the 先天 one combines with: 寅 3 with 亥 12.
        assertEquals("12", form.yearZhiNumberText.getText().toString());
        assertEquals("9", form.timeGanNumberText.getText().toString());
        // A 庚午 year: 午's 先天数 9 closes the year period.
        assertEquals("1-9岁", text(form, R.id.sanjiao_view_year_luckname_tv));
        // With one day number, 41-60 stays a single period, so the second day row is hidden and
        // its grid is never made.
        assertEquals("10-40岁", text(form, R.id.sanjiao_view_month_luckname_tv));
        assertEquals("41-60岁", text(form, R.id.sanjiao_view_day11_luckname_tv));
        assertEquals(View.GONE, form.day22NumberLayout.getVisibility());
        assertNull(form.day22LuckGrid);
        assertTrue(form.jianxiText.getText().toString().startsWith("婚姻: \n晚婚， 婚后，互有助力"));
    }

    @Test
    public void dayNumbersSplitTheMiddleYears() {
        SanjiaoForm two = runTyped("7", "8", "");
        // Two day numbers split the 20 years of 41-60 evenly, into 10 and 10.
        assertEquals("41-50岁", text(two, R.id.sanjiao_view_day11_luckname_tv));
        assertEquals("51-60岁", text(two, R.id.sanjiao_view_day22_luckname_tv));
        SanjiaoForm three = runTyped("7", "8", "2");
        // Three day numbers give 7, 6 and 7 years, and the three lists hold one entry per year, 20
        // in all.
        assertEquals("41-47岁", text(three, R.id.sanjiao_view_day11_luckname_tv));
        assertEquals("48-53岁", text(three, R.id.sanjiao_view_day22_luckname_tv));
        assertEquals("54-60岁", text(three, R.id.sanjiao_view_day33_luckname_tv));
        assertEquals(20, three.day11LuckList.size() + three.day22LuckList.size() + three.day33LuckList.size());
        // 7 (午 火) is fed by the 寅 year, 8 (未 土) is overcome by it: the middle years improve.
        assertTrue(three.jianxiText.getText().toString().contains("中年收入或支出有起伏，逐渐好转"));
    }

    @Test
    public void badTypedNumbersAreRefused() {
        MainActivity main = fillTyped("7", "", "");
        // The age is checked before the year count. Clearing the age lets the next click reach the
        // year, whose 11 digits overflow int and are refused with their own message, and neither
        // click starts anything.
        main.sanjiaoAgeInput.setText("3a");
        main.runIcon.performClick();
        assertEquals("请输入正确的年龄", ShadowToast.getTextOfLatestToast());
        main.sanjiaoAgeInput.setText("");
        main.sanjiaoYearInput.setText("99999999999");
        main.runIcon.performClick();
        assertEquals("请输入正确的年数", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void togglesOpenTheGridsAndTheReading() {
        SanjiaoForm form = runTyped("7", "", "");
        // Grids start hidden, and a toggle shows its grid and changes its own label.
        assertEquals(View.GONE, form.yearLuckGrid.getVisibility());
        form.yearLuckToggleText.performClick();
        assertEquals(View.VISIBLE, form.yearLuckGrid.getVisibility());
        assertEquals("[收起]", form.yearLuckToggleText.getText().toString());
        form.jianxiNoteToggle.performClick();
        assertEquals(View.VISIBLE, form.jianxiLayout.getVisibility());
        // A non-member's click on a guarded toggle changes nothing.
        ActivityGuard.saveMemberState(context, 0);
        // The state is changed after the form is built, so the guard reads it at click time.
        form.monthLuckToggleText.performClick();
        assertEquals(View.GONE, form.monthLuckGrid.getVisibility());
    }

    @Test
    public void opensFromABirthDate() {
        Births.solar(1990, 7, 15, 10);
        // With current_bzyear 2026 and birth year 1990, the expected age is 37, which is 2026 −
        // 1990 + 1. The 流年 part of the reading starts a year earlier, at 2025.
        Intent intent = new Intent(context, SanjiaoForm.class).putExtra("current_bzyear", 2026);
        SanjiaoForm form = Robolectric.buildActivity(SanjiaoForm.class, intent).setup().get();
        // 庚午 year 午 7, 未 month 8 (after 小暑), 巳 hour 6; lunar day 23 splits into 10, 10 and 3.
        assertEquals("7", form.yearGanNumberText.getText().toString());
        assertEquals("8", form.monthGanNumberText.getText().toString());
        assertEquals("6", form.timeGanNumberText.getText().toString());
        assertEquals("3", form.day33GanNumberText.getText().toString());
        assertEquals(37, form.age);
        // Hour 10 falls in 巳时, and the solar date maps to the 23rd of the leap fifth lunar month.
        assertTrue(text(form, R.id.sanjiao_view_bothtime).contains("农历1990年闰5月23,巳时"));
        assertTrue(form.jianxiText.getText().toString().contains("流年: \n2025年"));
    }

    @Test
    public void numberSetFormSavesChecksAndResets() {
        ActivityGuard.saveMemberState(context, 1);
        NumberSetForm form = Robolectric.buildActivity(NumberSetForm.class).setup().get();
        // The form opens on the default split of lunar day 23, then saves 11, 12 and 0. Update
        // finishes the form, and a new ElementCalc reads the saved numbers back, so 0 is accepted.
        assertEquals("10", form.day23Et11.getText().toString());
        assertEquals("3", form.day23Et33.getText().toString());
        form.day23Et11.setText("11");
        form.day23Et22.setText("12");
        form.day23Et33.setText("0");
        form.findViewById(R.id.numberset_update_btn).performClick();
        assertTrue(form.isFinishing());
        ElementCalc calc = new ElementCalc(context);
        assertEquals(11, calc.find(23).first);
        assertEquals(12, calc.find(23).second);
        assertEquals(0, calc.find(23).third);

        NumberSetForm refused = Robolectric.buildActivity(NumberSetForm.class).setup().get();
        // A non-numeric entry or one that overflows int keeps the form open.
        refused.day12Et22.setText("x");
        refused.findViewById(R.id.numberset_update_btn).performClick();
        assertFalse(refused.isFinishing());
        // Too many digits for a number is refused the same way.
        refused.day12Et22.setText("99999999999");
        refused.findViewById(R.id.numberset_update_btn).performClick();
        assertFalse(refused.isFinishing());

        // Default makes the stored text load as empty, and ElementCalc goes back to 10 for day 23.
        refused.findViewById(R.id.numberset_default_btn).performClick();
        assertEquals("", PrefsWriter.load(context));
        assertEquals(10, new ElementCalc(context).find(23).first);
    }
}
