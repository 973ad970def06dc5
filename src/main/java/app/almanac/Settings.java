/*
 * Reads the saved rule levels once, on construction, into the saved map, and answers each rule's
 * level from that map or from DEFAULT_LEVEL.
 */
package app.almanac;

import android.content.Context;

import java.util.HashMap;

/**
 * The level of each 神煞 rule: 0 or less turns it off, and a positive level picks one variant of
 * the rule. Each rule has its default level; the levels saved with AppSettings.setShenShaStr, as
 * "name:level" pairs joined by commas, take their place unless the original levels are asked for.
 */
public class Settings {
    public static boolean fromPaiPan = false;
    /** Every rule starts at level 1, its first variant. */
    public static final int DEFAULT_LEVEL = 1;
    public HashMap<String, Integer> saved = new HashMap<String, Integer>();

    public Settings(Context context) {
        for (String pair : AppSettings.getShenShaStr(context).split(",")) {
            // A pair that does not split into two parts on ':' is dropped, a level that is not an
            // integer is logged and dropped, and a repeated name keeps its last level:
            // "a:2,b:x,c,a:3" leaves only a at 3.
            String[] parts = pair.split(":");
            if (parts.length == 2) {
                try {
                    saved.put(parts[0].trim(), Integer.parseInt(parts[1].trim()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public int getLevel(String name, boolean is_original) {
        // is_original set always yields DEFAULT_LEVEL, and a saved 0 is returned as it is, turning
        // the rule off.
        if (!is_original && saved.containsKey(name)) {
            return saved.get(name);
        }
        return DEFAULT_LEVEL;
    }
}
