/*
 * Keeps the sign-in id and four news flags in static fields, backed by the private preference file
 * prefsName. isLoggedIn reads the id from preferences on every call, so a stored change shows at
 * the next check. The flags live only in memory and are recomputed whenever saveNoteTimes stores
 * new times.
 */
package app.main.lib.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user as stored on the device (sign-in itself is a service this app does not hold)
 * and the note times the server last announced.
 */
public class UserInfo {
    public static final String prefsName = "bzpp_user";
    public static final String lastNoteIdKey = "last_note_id";
    public static String userId = "";
    public static boolean hasNewSkill = false;
    public static boolean hasNewSample = false;
    public static boolean hasNewPractice = false;
    public static boolean hasNewNote = false;

    public static void loadUserId(Context context) {
        userId = context.getSharedPreferences(prefsName, 0).getString("u_id", "");
    }

    public static boolean isLoggedIn(Context context) {
        loadUserId(context);
        return userId.length() > 0;
    }

    /**
     * Keeps the server's times; each flag is set when its time is newer than the one kept before.
     */
    public static void saveNoteTimes(Context context, long noteId, long skillAt, long sampleAt, long practiceAt, long noteAt) {
        SharedPreferences pp = context.getSharedPreferences(prefsName, 0);
        // Each flag compares against the value stored before this call, so the comparisons must
        // come before the overwrite. Nothing stored counts as 0, so any positive time sets its
        // flag. For example, stored 100 and new 120 gives true, and a repeat of 120 then gives
        // false.
        hasNewSkill = skillAt > pp.getLong("skill_at", 0);
        hasNewSample = sampleAt > pp.getLong("sample_at", 0);
        hasNewPractice = practiceAt > pp.getLong("practice_at", 0);
        hasNewNote = noteAt > pp.getLong("note_at", 0);
        pp.edit().putLong("skill_at", skillAt).putLong("sample_at", sampleAt).putLong("practice_at", practiceAt)
                .putLong("note_at", noteAt).commit();
    }

    public static void release(Context context) {
        userId = "";
    }
}
