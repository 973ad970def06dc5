/*
 * Keeps a public reference to the Activity passed to its constructor and stores nothing else.
 */
package app.main.lib.core;

import android.app.Activity;

/**
 * Created with the main screen, before its onCreate; keeps the screen it belongs to.
 */
public class IcOperator {
    public Activity activity;

    public IcOperator(Activity activity) {
        this.activity = activity;
    }
}
