/*
 * Gates the paid features on the stored member state. saveMemberState commits the state under
 * "m_state" in the PREFS preferences and mirrors it in the static memberState. isMember and
 * isInTrial reload that field from storage before every test, so each answer follows what is
 * stored. isAllowed joins the two, and check adds a short toast when it refuses.
 */
package app.almanac;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * The membership gate of the paid parts. The member state is what the server last answered and
 * was stored with saveMemberState: 0 not a member, 1 member, 3 trial. A fresh install is not a
 * member. A trial lasts TRIAL_RUNS runs of the run button, counted in "_loadCount".
 */
public class ActivityGuard {
    public static final String PREFS = "authapp_bz";
    public static final int TRIAL_RUNS = 10;
    public static int memberState = 0;

    public static void load(Context context) {
        memberState = context.getSharedPreferences(PREFS, 0).getInt("m_state", 0);
    }

    public static void saveMemberState(Context context, int state) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, 0).edit();
        editor.putInt("m_state", state);
        // commit writes synchronously, so the value is stored before memberState changes and any
        // later load reads it back.
        editor.commit();
        memberState = state;
    }

    public static int getLoadCount(Context context) {
        return context.getSharedPreferences(PREFS, 0).getInt("_loadCount", 0);
    }

    public static boolean isMember(Context context) {
        load(context);
        return memberState == 1;
    }

    public static boolean isInTrial(Context context) {
        load(context);
        // A trial passes only while fewer than TRIAL_RUNS runs are recorded: a count of 9 passes
        // and 10 fails.
        return memberState == 3 && getLoadCount(context) < TRIAL_RUNS;
    }

    public static boolean isAllowed(Context context) {
        return isMember(context) || isInTrial(context);
    }

    /** As isAllowed, with a short note to a non-member. */
    public static boolean check(Context context) {
        if (isAllowed(context)) {
            return true;
        }
        Toast.makeText(context, "会员功能，请先开通会员", Toast.LENGTH_SHORT).show();
        return false;
    }
}
