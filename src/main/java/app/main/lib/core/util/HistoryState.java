/*
 * Two static flags shared by the whole process, both starting false.
 */
package app.main.lib.core.util;

public class HistoryState {
    public static boolean saveHistory = false;
    public static boolean openedFromHistory = false;
}
