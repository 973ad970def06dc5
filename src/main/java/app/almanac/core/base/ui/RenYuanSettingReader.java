/*
 * Returns the saved custom 人元司令 table by asking AppSettings with the given context.
 */
package app.almanac.core.base.ui;

import android.content.Context;

import app.almanac.AppSettings;

/**
 * Reads the custom 人元司令 table that ZdyRenYuanSiLing saved; "" when none was saved.
 */
public class RenYuanSettingReader {
    public String read(Context context) {
        return AppSettings.getCustomYunSets(context);
    }
}
