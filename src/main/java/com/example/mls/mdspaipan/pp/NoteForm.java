/*
 * Picks one of three fixed notes by the NoteConfig.noteType key and shows it as a single line.
 * noteText puts the constant on the left of each comparison, so a null key matches nothing. Any
 * unknown key gives an empty string and an empty page.
 */
package com.example.mls.mdspaipan.pp;

import android.os.Bundle;

import app.main.lib.core.util.NoteConfig;

import com.example.mls.mdspaipan.PlainForm;

/**
 * The note NoteConfig.noteType names: summer time, the 小六壬 signs, or early and late 子.
 */
public class NoteForm extends PlainForm {
    @Override
    public String title() {
        return "说明";
    }

    public static String noteText(String type) {
        if ("summertime".equals(type)) {
            return "中国在1986年至1991年实行夏令时：每年4月中旬的一个星期日凌晨2时把时钟拨快一小时，"
                    + "9月中旬的一个星期日凌晨2时拨回（1986年为5月4日至9月14日）。"
                    + "出生在这些时段内的，钟表时间比北京时间快一小时，排盘前应减去一小时。";
        }
        if ("type_xlrgua".equals(type)) {
            return "小六壬六神：大安（吉，事稳）、留连（平，事拖延）、速喜（吉，喜事快）、"
                    + "赤口（凶，口舌是非）、小吉（吉，小有所得）、空亡（凶，事难成）。"
                    + "按月、日、时依次顺数得卦。";
        }
        if ("pp_zwz".equals(type)) {
            return "早晚子：23时至24时为晚子时（夜子时），0时至1时为早子时。"
                    + "区分早晚子时，晚子时的日柱仍用当日，时柱按次日起；"
                    + "不区分时，23时起即算作次日。";
        }
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addText(noteText(NoteConfig.noteType), null);
    }
}
