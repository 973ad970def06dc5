/*
 * Robolectric tests that press run in each mode and check which screen opens with which extras.
 * They then follow the 八字 chart through date edge cases, 立春 at the Beijing moment and the link to
 * SanjiaoForm. The remaining tests cover the 人元司令 settings and custom table, the note form and the
 * exit item. Most tests build MainActivity, set its boxes and fields directly, and read the
 * started intent from the activity's shadow. allText collects a chart's text so the assertions can
 * search it.
 */
package com.example.mls.mdspaipan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import app.almanac.ActivityGuard;
import app.almanac.AppSettings;
import app.main.lib.core.data.BirthConfig;
import app.main.lib.core.data.Births;

import com.example.mls.mdspaipan.luopan.BzPaiPanForm;
import com.example.mls.mdspaipan.luopan.CompassForm;
import com.example.mls.mdspaipan.pp.BzShowForm;
import com.example.mls.mdspaipan.pp.NoteForm;
import com.example.mls.mdspaipan.pp.RenYuanSiLingNote;
import com.example.mls.mdspaipan.pp.SetForm;
import com.example.mls.mdspaipan.pp.ZdyRenYuanSiLing;
import com.example.mls.mdspaipan.qm.QmActivity;
import com.example.mls.mdspaipan.qm.XLRForm;
import com.example.mls.mdspaipan.sanjiao.SanjiaoForm;
import com.example.mls.mdspaipan.wnl.WnlSingleForm;
import com.example.mls.mdspaipan.zw.ZwView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The mode selection is delivered through the main looper, so the looper is idled before run;
     * the result is null when run opened nothing.
     */
    private Intent run(MainActivity activity, int mode) {
        activity.styleSpinner.setSelection(mode);
        ShadowLooper.idleMainLooper();
        activity.runIcon.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void runOpensTheScreenOfEachMode() {
        // Member state 1 lets every mode run instead of falling back to the basic chart.
        ActivityGuard.saveMemberState(context, 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.yearText.setText("1990");
        activity.year = 1990;
        assertEquals(BzShowForm.class.getName(), run(activity, 0).getComponent().getClassName());
        // The number radio makes run pass the typed 奇门 number as qm_num.
        activity.numberRadio.setChecked(true);
        activity.qmNumInput.setText("7");
        Intent qm = run(activity, 1);
        assertEquals(QmActivity.class.getName(), qm.getComponent().getClassName());
        assertEquals(7, qm.getIntExtra("qm_num", -1));
        assertEquals(ZwView.class.getName(), run(activity, 2).getComponent().getClassName());
        // The question and the number are read back from the XLRForm intent.
        activity.xlrQuestionInput.setText("出行");
        activity.xlrExtraCheck.setChecked(true);
        activity.xlrNumInput.setText("37");
        Intent xlr = run(activity, 3);
        assertEquals(XLRForm.class.getName(), xlr.getComponent().getClassName());
        assertEquals("出行", xlr.getStringExtra("question"));
        assertEquals(37, xlr.getIntExtra("num", -1));
        assertEquals(WnlSingleForm.class.getName(), run(activity, 4).getComponent().getClassName());
        // Mode 5 opens CompassForm until the paipan radio is checked; after that, BzPaiPanForm
        // gets zdy false.
        assertEquals(CompassForm.class.getName(), run(activity, 5).getComponent().getClassName());
        activity.paipanRadio.setChecked(true);
        Intent paipan = run(activity, 5);
        assertEquals(BzPaiPanForm.class.getName(), paipan.getComponent().getClassName());
        assertFalse(paipan.getBooleanExtra("zdy", true));
        // A 奇门 number outside 1..9 stops the run.
        activity.qmNumInput.setText("0");
        activity.styleSpinner.setSelection(1);
        ShadowLooper.idleMainLooper();
        activity.runIcon.performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void qmNumberModeTurnsOffWhenAnotherTypeIsPicked() {
        ActivityGuard.saveMemberState(context, 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.styleSpinner.setSelection(1);
        ShadowLooper.idleMainLooper();
        activity.numberRadio.performClick();
        activity.qmNumInput.setText("5");
        assertEquals(5, run(activity, 1).getIntExtra("qm_num", -1));
        // The mode switch empties the number box; picking 阳遁 turns 报数 off again.
        activity.styleSpinner.setSelection(2);
        ShadowLooper.idleMainLooper();
        activity.styleSpinner.setSelection(1);
        ShadowLooper.idleMainLooper();
        activity.yangRadio.performClick();
        // A default of 0 in getIntExtra tells an absent extra apart, so -1 shows that the extra is
        // sent with -1 when no number applies.
        assertEquals(-1, run(activity, 1).getIntExtra("qm_num", 0));
    }

    /** A new main form in the 八字 mode at a solar clock time. */
    private static MainActivity baziForm(int year, int month, int day, int hour, int minute) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.yearText.setText("" + year);
        activity.year = year;
        activity.month = month;
        activity.day = day;
        activity.hourText.setText("" + hour);
        activity.minuteText.setText("" + minute);
        return activity;
    }

    /** The run button, then the chart it opens. */
    private static BzShowForm runBazi(MainActivity activity) {
        // Builds the chart activity from the intent the run started.
        activity.runIcon.performClick();
        return Robolectric.buildActivity(BzShowForm.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aDayPastTheMonthsEndRunsIntoTheNextMonth() {
        // 29 stays picked when the year turns from 2024 to 2023.
        String text = allText(runBazi(baziForm(2023, 2, 29, 12, 0)));
        assertTrue(text.contains("阳历: 2023年3月1日12时0分"));
        assertTrue(text.contains("真太阳时: 2023年3月1日12时0分"));
    }

    @Test
    public void yearAndMonthPillarsTurnAtTheBeijingMomentOfLichun() {
        // 立春 2024 falls near 16:27 Beijing time; 乌鲁木齐's true solar time is over two hours behind.
        MainActivity activity = baziForm(2024, 2, 4, 18, 0);
        // Turning true solar time on with a far-western district shows that the pillars do not
        // follow the shifted time.
        activity.realSolarCheck.setChecked(true);
        activity.selectedProv = "新疆维吾尔自治区";
        activity.selectedCity = "乌鲁木齐市";
        activity.selectedDistrict = "天山区";
        BzShowForm after = runBazi(activity);
        // 18:00 Beijing time is past the term even though the true solar time, more than two hours
        // earlier, is not, and the pillars are 甲辰 丙寅.
        assertEquals("甲辰", after.pillars[0]);
        assertEquals("丙寅", after.pillars[1]);
        assertEquals("甲辰", BirthConfig.yearGanzhi);
        assertEquals(2024, BirthConfig.ageBaseYear);
        // At 15:27 Beijing time the term has not yet come, so the year and month are still 癸卯 乙丑.
        activity.hourText.setText("15");
        activity.minuteText.setText("27");
        BzShowForm before = runBazi(activity);
        assertEquals("癸卯", before.pillars[0]);
        assertEquals("乙丑", before.pillars[1]);
    }

    @Test
    public void sanjiaoOfABirthFollowsTheBaziPillars() {
        // 16:50 is past 立春: 甲辰 丙寅, so 辰 5 and 寅 3, whatever the minute 0 of the hour says.
        BzShowForm bazi = runBazi(baziForm(2024, 2, 4, 16, 50));
        // The chart's last row is the link to SanjiaoForm.
        bazi.content.getChildAt(bazi.content.getChildCount() - 1).performClick();
        SanjiaoForm form = Robolectric.buildActivity(SanjiaoForm.class, shadowOf(bazi).getNextStartedActivity()).setup().get();
        assertEquals("5", form.yearGanNumberText.getText().toString());
        assertEquals("3", form.monthGanNumberText.getText().toString());
    }

    /** The 日柱 line of the chart of a birth at noon. */
    private static String dayLine(int year, int month, int day) {
        // The day line is the text from 日柱 up to the start of 时柱.
        String text = allText(runBazi(baziForm(year, month, day, 12, 0)));
        return text.substring(text.indexOf("日柱"), text.indexOf("时柱"));
    }

    @Test
    public void siJueAndSiLiMarkTheDayBeforeTheTerms() {
        // 立春 2024 is on 4 February, 春分 on 20 March.
        String siJue = dayLine(2024, 2, 3);
        assertTrue(siJue.contains("四绝"));
        assertFalse(siJue.contains("四离"));
        String siLi = dayLine(2024, 3, 19);
        assertTrue(siLi.contains("四离"));
        assertFalse(siLi.contains("四绝"));
        String neither = dayLine(2024, 3, 10);
        assertFalse(neither.contains("四绝") || neither.contains("四离"));
    }

    @Test
    public void anUnknownHourShowsNoHourPillar() {
        MainActivity activity = baziForm(2008, 8, 8, 20, 0);
        // With the unknown-hour box ticked, the hour pillar line reads 不详.
        activity.noHourCheck.setChecked(true);
        assertTrue(allText(runBazi(activity)).contains("\n时柱 不详\n"));
    }

    @Test
    public void baziChartShowsPillarsLabelsAndOpensSanjiao() {
        // Fills BirthConfig directly; the chart is then built with no intent and shows pillars
        // from those values.
        Births.solar(1984, 2, 5, 6);
        BzShowForm form = Robolectric.buildActivity(BzShowForm.class).setup().get();
        // 甲子 丙寅 己巳 丁卯: the year branch 子 is a 天乙 of the 己 day (乙己鼠猴乡).
        assertEquals("甲子", form.pillars[0]);
        assertEquals("己巳", form.pillars[2]);
        assertEquals("丁卯", form.pillars[3]);
        String text = allText(form);
        assertTrue(text.contains("年柱 甲子: "));
        assertTrue(form.almanac.collectYearLuck(false).contains("天乙"));
        // The almanac's describe text is part of the chart.
        assertTrue(text.contains(form.almanac.describeYearLuck(false)));
        TextView sanjiao = (TextView) form.content.getChildAt(form.content.getChildCount() - 1);
        sanjiao.performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(SanjiaoForm.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getIntExtra("current_bzyear", 0) >= 2026);
    }

    /**
     * Every child of content is cast to TextView and followed by a newline, so a whole line can be
     * searched with a newline on each side.
     */
    private static String allText(PlainForm form) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < form.content.getChildCount(); i++) {
            all.append(((TextView) form.content.getChildAt(i)).getText()).append('\n');
        }
        return all.toString();
    }

    @Test
    public void renYuanChoiceAndCustomTableAreKept() {
        SetForm set = Robolectric.buildActivity(SetForm.class).setup().get();
        // The default choice is 真诠, shown in the row label.
        assertEquals("人元司令(真诠) >", set.renYuanText.getText().toString());
        set.renYuanText.performClick();
        Intent open = shadowOf(set).getNextStartedActivity();
        RenYuanSiLingNote note = Robolectric.buildActivity(RenYuanSiLingNote.class, open).setup().get();
        assertTrue(note.zpzqRadio.isChecked());
        // The custom radio stays disabled until a custom table is saved.
        assertFalse(note.zdyyRadio.isEnabled());
        // Behind the guard: a non-member's pick is not saved.
        note.smthRadio.performClick();
        assertEquals("zpzq", AppSettings.renYuan);
        // Member state saved in the middle of the test takes effect on the next click.
        ActivityGuard.saveMemberState(context, 1);
        note.smthRadio.performClick();
        assertTrue(note.smthRadio.isChecked());
        assertFalse(note.zpzqRadio.isChecked());
        note.zdyySetText.performClick();
        Intent custom = shadowOf(note).getNextStartedActivity();
        ZdyRenYuanSiLing editor = Robolectric.buildActivity(ZdyRenYuanSiLing.class, custom).setup().get();
        editor.tableInput.setText("寅：戊七日，丙七日，甲十六日；");
        // saveTable returns the table as the editor's result, which receiveResult hands back to
        // the note.
        editor.saveTable();
        shadowOf(note).receiveResult(custom, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("寅：戊七日，丙七日，甲十六日；", note.zdyyText.getText().toString());
        assertTrue(note.zdyyRadio.isEnabled());
        // Picking the custom table shows as 自定 on a newly built SetForm.
        note.zdyyRadio.performClick();
        set = Robolectric.buildActivity(SetForm.class).setup().get();
        assertEquals("人元司令(自定) >", set.renYuanText.getText().toString());
    }

    @Test
    public void anEmptyCustomTableIsNotSaved() {
        ActivityGuard.saveMemberState(context, 1);
        AppSettings.setCustomYunSets(context, "寅：戊七日，丙七日，甲十六日；");
        RenYuanSiLingNote note = Robolectric.buildActivity(RenYuanSiLingNote.class).setup().get();
        note.zdyySetText.performClick();
        ZdyRenYuanSiLing editor = Robolectric.buildActivity(ZdyRenYuanSiLing.class, shadowOf(note).getNextStartedActivity()).setup().get();
        // A single space counts as empty: the editor stays open, its result code is not 32, and
        // the stored table is unchanged.
        editor.tableInput.setText(" ");
        editor.saveTable();
        assertFalse(editor.isFinishing());
        assertFalse(shadowOf(editor).getResultCode() == 32);
        assertEquals("寅：戊七日，丙七日，甲十六日；", AppSettings.getCustomYunSets(context));
    }

    @Test
    public void noteFormShowsTheNoteOfEachType() {
        // noteText gives the note for each key.
        assertTrue(NoteForm.noteText("summertime").contains("1986年至1991年"));
        assertTrue(NoteForm.noteText("type_xlrgua").contains("大安"));
        assertTrue(NoteForm.noteText("pp_zwz").contains("晚子时"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the summer note link opens NoteForm, which shows that same text as its first
        // row.
        activity.xialingshiNoteText.performClick();
        NoteForm form = Robolectric.buildActivity(NoteForm.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(NoteForm.noteText("summertime"), ((TextView) form.content.getChildAt(0)).getText().toString());
    }

    @Test
    public void exitItemClosesTheMainForm() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The about icon opens MainPopActivity, and its first row finishes the pop-up.
        activity.findViewById(R.id.self_info_set_title_about_iv).performClick();
        MainPopActivity pop = Robolectric.buildActivity(MainPopActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        pop.content.getChildAt(0).performClick();
        assertTrue(pop.isFinishing());
        // Pausing and then resuming the main form makes it act on the exit choice and finish.
        controller.pause().resume();
        assertTrue(activity.isFinishing());
    }
}
