/*
 * Robolectric tests of the main birth form: its start state, and settings kept across a fresh
 * activity. They also cover the place spinners filled from LocalFinder, the run refusing a leap
 * month the year lacks, and the summer note and day list following the picked date.
 */
package com.example.mls.mdspaipan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import app.almanac.AppSettings;
import app.main.lib.core.data.BirthConfig;

import com.example.mls.mdspaipan.pp.LocalFinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * setup() runs create, start and resume; idling the main looper then runs work the form posted
     * during start.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void startsAndShowsTheBirthForm() {
        MainActivity activity = start();
        assertTrue(activity.runIcon.isShown());
        // The year box starts with a four-character year.
        assertEquals(4, activity.yearText.getText().length());
        assertEquals("八字", activity.styleSpinner.getSelectedItem());
        assertEquals(View.GONE, activity.sanjiaoLayout.getVisibility());
        assertTrue(activity.provinces.size() >= 34);
    }

    @Test
    public void settingsBoxesAreKept() {
        MainActivity activity = start();
        activity.zaowanCheck.setChecked(true);
        activity.luckssCheck.setChecked(true);
        activity.styleSpinner.setSelection(6);
        // The spinner reports its selection through the main looper, so the looper is idled before
        // the layout check.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.sanjiaoLayout.getVisibility());
        // A second activity reads the stored choices back, showing they were persisted rather than
        // held in the first one.
        MainActivity again = start();
        assertTrue(again.zaowanCheck.isChecked());
        assertTrue(again.luckssCheck.isChecked());
        assertEquals(6, again.styleSpinner.getSelectedItemPosition());
        assertEquals(6, AppSettings.getWholeBanMianType(again));
    }

    @Test
    public void placeCascadeAndLocalFinderFillTheSpinners() {
        MainActivity activity = start();
        activity.realSolarCheck.setChecked(true);
        // Clicking the finder link starts LocalFinder, and the recorded intent is used to build
        // it.
        activity.localFinderText.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalFinder.class.getName(), open.getComponent().getClassName());
        LocalFinder finder = Robolectric.buildActivity(LocalFinder.class, open).setup().get();
        finder.searchInput.setText("沙依巴克");
        // A search for 沙依巴克 leaves exactly one row after resultStart, and clicking it finishes the
        // finder.
        assertEquals(finder.resultStart + 1, finder.content.getChildCount());
        finder.content.getChildAt(finder.resultStart).performClick();
        assertTrue(finder.isFinishing());
        // The finder's result goes back with request code 22, and the three spinners cascade down
        // to the district.
        shadowOf(activity).receiveResult(open, 22, shadowOf(finder).getResultIntent());
        assertEquals("新疆维吾尔自治区", activity.provSpinner.getSelectedItem());
        assertEquals("乌鲁木齐市", activity.citySpinner.getSelectedItem());
        assertEquals("沙依巴克区", activity.districtSpinner.getSelectedItem());
        assertEquals("沙依巴克区", activity.selectedDistrict);
    }

    @Test
    public void runRefusesALeapMonthTheYearLacks() {
        MainActivity activity = start();
        activity.yearText.setText("2024");
        // Both the text box and the activity's year, month and day fields are set.
        activity.year = 2024;
        activity.month = 2;
        activity.day = 1;
        activity.nlRadio.setChecked(true);
        activity.runMonthCheck.setChecked(true);
        activity.runIcon.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("农历2024年无闰2月", shadowOf(dialog).getMessage().toString());
        // No chart was opened after the refusal.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // 2023 has a leap second month, and the run goes on to the chart.
        activity.yearText.setText("2023");
        activity.year = 2023;
        // Day 1 of leap month 2 in 2023 converts to 22 March, as in LunarCalendarTest, and the
        // lunar radio leaves isSolar false.
        activity.runIcon.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity() != null);
        assertFalse(BirthConfig.isSolar);
        assertEquals(3, BirthConfig.solarMonth);
        assertEquals(22, BirthConfig.solarDay);
    }

    @Test
    public void summerNoteAndDayListFollowThePickedDate() {
        MainActivity activity = start();
        activity.year = 1988;
        activity.month = 6;
        activity.day = 1;
        // 1988 lies in the summer-time years, so the note shows; 1995 hides it.
        activity.refreshLunarWarning();
        assertEquals(View.VISIBLE, activity.xialingshiNoteLayout.getVisibility());
        activity.year = 1995;
        activity.refreshLunarWarning();
        assertEquals(View.GONE, activity.xialingshiNoteLayout.getVisibility());
        // With the third argument true the days are solar: 29 for February 2024 and 31 for March.
        assertEquals(29, activity.getDayItems(2024, 2, true, false).length);
        assertEquals(31, activity.getDayItems(2024, 3, true, false).length);
        // The first lunar month of 2024 has 29 days, the second 30.
        assertEquals(29, activity.getDayItems(2024, 1, false, false).length);
        assertEquals(30, activity.getDayItems(2024, 2, false, false).length);
    }
}
