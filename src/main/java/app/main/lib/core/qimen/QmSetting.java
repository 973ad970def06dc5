/*
 * load copies the stored value into type only when it is "0", "1" or "3". Any other value leaves
 * type as it was, which is 1 unless changed.
 */
package app.main.lib.core.qimen;

import android.content.Context;

import app.almanac.AppSettings;

/**
 * The 奇门 dun type kept with AppSettings.setQmSet: 0 阴, 1 阳, 3 置闰.
 */
public class QmSetting {
    public int type = 1;
    public Context context;

    public QmSetting(Context context) {
        this.context = context;
    }

    public void load() {
        String value = AppSettings.getQmSet(context);
        if (value.equals("0") || value.equals("1") || value.equals("3")) {
            type = Integer.parseInt(value);
        }
    }
}
