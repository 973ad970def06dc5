package com.example.mls.mdspaipan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsAndShowsTheBirthForm() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.runIcon.isShown());
        assertTrue(activity.yearText.getText().length() == 4);
        assertEquals("八字", activity.styleSpinner.getSelectedItem());
        assertEquals(View.GONE, activity.sanjiaoLayout.getVisibility());
        assertTrue(activity.provinces.size() >= 34);
    }
}
