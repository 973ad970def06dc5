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

    private Intent run(MainActivity activity, int mode) {
        activity.styleSpinner.setSelection(mode);
        ShadowLooper.idleMainLooper();
        activity.runIcon.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void runOpensTheScreenOfEachMode() {
        ActivityGuard.saveMemberState(context, 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.yearText.setText("1990");
        activity.year = 1990;
        assertEquals(BzShowForm.class.getName(), run(activity, 0).getComponent().getClassName());
        activity.numberRadio.setChecked(true);
        activity.qmNumInput.setText("7");
        Intent qm = run(activity, 1);
        assertEquals(QmActivity.class.getName(), qm.getComponent().getClassName());
        assertEquals(7, qm.getIntExtra("qm_num", -1));
        assertEquals(ZwView.class.getName(), run(activity, 2).getComponent().getClassName());
        activity.xlrQuestionInput.setText("出行");
        activity.xlrExtraCheck.setChecked(true);
        activity.xlrNumInput.setText("37");
        Intent xlr = run(activity, 3);
        assertEquals(XLRForm.class.getName(), xlr.getComponent().getClassName());
        assertEquals("出行", xlr.getStringExtra("question"));
        assertEquals(37, xlr.getIntExtra("num", -1));
        assertEquals(WnlSingleForm.class.getName(), run(activity, 4).getComponent().getClassName());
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
    public void baziChartShowsPillarsLabelsAndOpensSanjiao() {
        Births.solar(1984, 2, 5, 6);
        BzShowForm form = Robolectric.buildActivity(BzShowForm.class).setup().get();
        // 甲子 丙寅 己巳 丁卯: the year branch 子 is a 天乙 of the 己 day (乙己鼠猴乡).
        assertEquals("甲子", form.pillars[0]);
        assertEquals("己巳", form.pillars[2]);
        assertEquals("丁卯", form.pillars[3]);
        String text = allText(form);
        assertTrue(text.contains("年柱 甲子: "));
        assertTrue(form.almanac.collectYearLuck(false).contains("天乙"));
        assertTrue(text.contains(form.almanac.describeYearLuck(false)));
        TextView sanjiao = (TextView) form.content.getChildAt(form.content.getChildCount() - 1);
        sanjiao.performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(SanjiaoForm.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getIntExtra("current_bzyear", 0) >= 2026);
    }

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
        assertEquals("人元司令(真诠) >", set.renYuanText.getText().toString());
        set.renYuanText.performClick();
        Intent open = shadowOf(set).getNextStartedActivity();
        RenYuanSiLingNote note = Robolectric.buildActivity(RenYuanSiLingNote.class, open).setup().get();
        assertTrue(note.zpzqRadio.isChecked());
        assertFalse(note.zdyyRadio.isEnabled());
        // Behind the guard: a non-member's pick is not saved.
        note.smthRadio.performClick();
        assertEquals("zpzq", AppSettings.renYuan);
        ActivityGuard.saveMemberState(context, 1);
        note.smthRadio.performClick();
        assertTrue(note.smthRadio.isChecked());
        assertFalse(note.zpzqRadio.isChecked());
        note.zdyySetText.performClick();
        Intent custom = shadowOf(note).getNextStartedActivity();
        ZdyRenYuanSiLing editor = Robolectric.buildActivity(ZdyRenYuanSiLing.class, custom).setup().get();
        editor.tableInput.setText("寅：戊七日，丙七日，甲十六日；");
        editor.saveTable();
        shadowOf(note).receiveResult(custom, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("寅：戊七日，丙七日，甲十六日；", note.zdyyText.getText().toString());
        assertTrue(note.zdyyRadio.isEnabled());
        note.zdyyRadio.performClick();
        set = Robolectric.buildActivity(SetForm.class).setup().get();
        assertEquals("人元司令(自定) >", set.renYuanText.getText().toString());
    }

    @Test
    public void noteFormShowsTheNoteOfEachType() {
        assertTrue(NoteForm.noteText("summertime").contains("1986年至1991年"));
        assertTrue(NoteForm.noteText("type_xlrgua").contains("大安"));
        assertTrue(NoteForm.noteText("pp_zwz").contains("晚子时"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.xialingshiNoteText.performClick();
        NoteForm form = Robolectric.buildActivity(NoteForm.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(NoteForm.noteText("summertime"), ((TextView) form.content.getChildAt(0)).getText().toString());
    }

    @Test
    public void exitItemClosesTheMainForm() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.self_info_set_title_about_iv).performClick();
        MainPopActivity pop = Robolectric.buildActivity(MainPopActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        pop.content.getChildAt(0).performClick();
        assertTrue(pop.isFinishing());
        controller.pause().resume();
        assertTrue(activity.isFinishing());
    }
}
