/*
 * Two static ints, both starting at 0, shared by every screen that reads them.
 */
package app.main.lib.core.luopan;

/**
 * The compass settings handed to the 飞星 and 排盘 screens: the sitting mountain and the facing.
 */
public class LuopanConfig {
    public static int zuoShan = 0;
    public static int fangWei = 0;
}
