/*
 * Set noteType before opening NoteForm. Any value other than the three gives an empty note.
 */
package app.main.lib.core.util;

/**
 * Which note NoteForm shows: "summertime", "type_xlrgua" or "pp_zwz".
 */
public class NoteConfig {
    public static String noteType = "";
}
