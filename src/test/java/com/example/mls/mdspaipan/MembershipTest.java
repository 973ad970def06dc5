/*
 * Robolectric tests of member-only behaviour: the activity guard for fresh, member and trial
 * states, and the fallback of a non-member's run to the basic 八字 chart. They also cover the note
 * and member-state queries and the update download against StubServer, and the storage prompt
 * behind the history box.
 */
package com.example.mls.mdspaipan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import app.almanac.ActivityGuard;
import app.almanac.AppSettings;
import app.main.lib.core.util.HistoryState;
import app.main.lib.core.util.StorageHelper;
import app.main.lib.core.util.UserInfo;

import com.example.mls.mdspaipan.pp.BzShowForm;

import java.io.File;
import java.net.BindException;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MembershipTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The storage permissions that are granted or denied for the history box.
     */
    private static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    @BeforeClass
    public static void startServer() throws Exception {
        try {
            // Started once for the whole class on port 18765, serving files under stubs/data.
            StubServer.start(18765, Paths.get("stubs/data"));
        } catch (BindException alreadyRunning) {
            // The stand-in started from the README is already serving.
        }
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void guardRefusesAFreshInstallAndPassesMembersAndTrials() {
        // Nothing is stored yet, so the guard refuses and shows a toast.
        assertFalse(ActivityGuard.check(context));
        assertEquals("会员功能，请先开通会员", ShadowToast.getTextOfLatestToast());
        // Member state 1 is allowed, and state 3 counts as a trial.
        ActivityGuard.saveMemberState(context, 1);
        assertTrue(ActivityGuard.isAllowed(context));
        ActivityGuard.saveMemberState(context, 3);
        assertTrue(ActivityGuard.isInTrial(context));
        // Setting _loadCount to TRIAL_RUNS uses the trial up, so the state-3 install is no longer
        // allowed.
        context.getSharedPreferences("authapp_bz", 0).edit().putInt("_loadCount", ActivityGuard.TRIAL_RUNS).commit();
        assertFalse(ActivityGuard.isAllowed(context));
    }

    @Test
    public void aNonMembersRunFallsBackToBaziAndResetsMemberSettings() {
        // Both settings are switched on before the form starts, so the run has something to reset.
        AppSettings.setLuckSs(context, true);
        AppSettings.setGuanKa(context, true);
        MainActivity activity = start();
        activity.styleSpinner.setSelection(2);
        ShadowLooper.idleMainLooper();
        // With no member state stored, the run shows a toast and falls back to mode 0. It clears
        // LuckSs and GuanKa, sets ZaoWanZi to commzwz and still opens BzShowForm.
        activity.runIcon.performClick();
        assertEquals("非会员只支持基本八字排盘", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppSettings.getWholeBanMianType(context));
        assertFalse(AppSettings.getLuckSs(context));
        assertFalse(AppSettings.getGuanKa(context));
        assertEquals("commzwz", AppSettings.getZaoWanZi(context));
        assertEquals(BzShowForm.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noteQueryShowsTheHeaderNote() throws Exception {
        // The four UserInfo hasNew flags start false.
        UserInfo.hasNewSkill = UserInfo.hasNewSample = UserInfo.hasNewPractice = UserInfo.hasNewNote = false;
        // onCreate sends the query from a thread of its own; its answer comes back as a message.
        MainActivity activity = start();
        // Polls for up to 50 rounds of 100 ms, about 5 s, idling the looper each round so the
        // answer's message is handled.
        for (int i = 0; i < 50 && activity.titleNoteLayout.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, activity.titleNoteLayout.getVisibility());
        // noteJson keeps the raw answer, which holds an entry with id 2.
        assertTrue(activity.noteJson.contains("\"id\":2"));
    }

    @Test
    public void memberStateAnswerIsStored() {
        ActivityGuard.saveMemberState(context, 1);
        context.getSharedPreferences("bzpp_user", 0).edit().putString("u_id", "u1").commit();
        MainActivity activity = start();
        activity.queryMemberState();
        // Idling lets the answer be handled before the stored state is read.
        ShadowLooper.idleMainLooper();
        // The billing stand-in answers unpaid, and the stored state follows the answer.
        assertEquals(0, context.getSharedPreferences("authapp_bz", 0).getInt("m_state", -1));
        assertFalse(ActivityGuard.isMember(context));
    }

    @Test
    public void aNewerVersionIsFoundAndDownloaded() throws Exception {
        MainActivity activity = start();
        assertTrue(activity.updateChecker.hasNewVersion());
        // prepare must succeed so that the download has a folder to write to.
        assertTrue(new StorageHelper().prepare());
        activity.updateChecker.downloadUpdate();
        File file = new File(new StorageHelper().folder(), "mdspaipan-update.apk");
        // Waits up to about 5 s for the downloaded field without idling the looper, then checks
        // that the file is not empty.
        for (int i = 0; i < 50 && activity.updateChecker.downloaded == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull(activity.updateChecker.downloaded);
        assertTrue(file.length() > 0);
    }

    /** Starts the main form and waits for its update check's storage prompt, so that it comes first. */
    private MainActivity startAfterUpdatePrompt() throws InterruptedException {
        // Counts the dialogs already shown, so the wait below ends when the update check adds one.
        int shown = ShadowDialog.getShownDialogs().size();
        MainActivity activity = start();
        for (int i = 0; i < 50 && ShadowDialog.getShownDialogs().size() == shown; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @Test
    public void historyBoxAsksForStorageAndFollowsTheAnswer() throws Exception {
        // Waiting for the update prompt first keeps it from becoming the latest dialog after the
        // history box is ticked.
        MainActivity activity = startAfterUpdatePrompt();
        assertFalse(activity.ppHistoryCheck.isChecked());
        activity.ppHistoryCheck.setChecked(true);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Answering yes leads to the permission request, whose result is delivered by hand with
        // code 321.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf((Application) context).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(321, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The box stays ticked and the static HistoryState.saveHistory turns on.
        assertTrue(activity.ppHistoryCheck.isChecked());
        assertTrue(HistoryState.saveHistory);

        shadowOf((Application) context).denyPermissions(STORAGE);
        MainActivity denied = startAfterUpdatePrompt();
        denied.ppHistoryCheck.setChecked(true);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        denied.onRequestPermissionsResult(321, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(denied.ppHistoryCheck.isChecked());
        assertFalse(HistoryState.saveHistory);
    }
}
