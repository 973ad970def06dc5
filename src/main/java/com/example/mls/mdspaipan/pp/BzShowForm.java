/*
 * Builds a read-only chart page from the shared BirthConfig values. It first stores eight term
 * distances for the birth's clock date in Almanac's static fields. It then builds an Almanac from
 * the sex and the four pillars. Finally it lists text rows from BirthConfig and from the Almanac's
 * describe calls. BirthConfig.pillars must be filled before this page opens, because the pillars
 * are passed straight through.
 */
package com.example.mls.mdspaipan.pp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.almanac.Almanac;
import app.main.lib.core.calendar.LunarCalendar;
import app.main.lib.core.data.BirthConfig;

import com.example.mls.mdspaipan.PlainForm;
import com.example.mls.mdspaipan.sanjiao.SanjiaoForm;

import java.util.Calendar;

/**
 * The 八字 chart of BirthConfig: the dates, the four pillars that the calendar decided and the 神煞
 * labels of each pillar and of the whole chart, with a way on to its 三角 chart.
 */
public class BzShowForm extends PlainForm {
    /**
     * Refers to the BirthConfig.pillars array itself, not a copy, so a change through either
     * reference shows in both.
     */
    public String[] pillars = null;
    public Almanac almanac = null;

    @Override
    public String title() {
        return "八字";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pillars = BirthConfig.pillars;
        // The 四绝 and 四离 day counts: from the birth's day to the 四立 and the 二分二至 of its year.
        int y = BirthConfig.solarYear, m = BirthConfig.solarMonth, d = BirthConfig.solarDay;
        // These fields are static and shared by every Almanac. They are written before this
        // chart's Almanac is built and stay until the next chart overwrites them.
        Almanac.liChunDays = LunarCalendar.daysToTerm(y, m, d, 315);
        Almanac.liXiaDays = LunarCalendar.daysToTerm(y, m, d, 45);
        Almanac.liQiuDays = LunarCalendar.daysToTerm(y, m, d, 135);
        Almanac.liDongDays = LunarCalendar.daysToTerm(y, m, d, 225);
        Almanac.chunFenDays = LunarCalendar.daysToTerm(y, m, d, 0);
        Almanac.xiaZhiDays = LunarCalendar.daysToTerm(y, m, d, 90);
        Almanac.qiuFenDays = LunarCalendar.daysToTerm(y, m, d, 180);
        Almanac.dongZhiDays = LunarCalendar.daysToTerm(y, m, d, 270);
        almanac = new Almanac(BirthConfig.sex, pillars[0], pillars[1], pillars[2], pillars[3], null, this);
        // Sex 0 prints as female, and any other value prints as male.
        addText("姓名: " + BirthConfig.name + "    性别: " + (BirthConfig.sex == 0 ? "女" : "男"), null);
        addText("阳历: " + BirthConfig.solarYear + "年" + BirthConfig.solarMonth + "月" + BirthConfig.solarDay + "日"
                + BirthConfig.hour + "时" + BirthConfig.minute + "分", null);
        // The 闰 prefix comes from BirthConfig.leapMonth, not from the lunar month number.
        addText("农历: " + BirthConfig.lunarYear + "年" + (BirthConfig.leapMonth ? "闰" : "") + BirthConfig.lunarMonth + "月"
                + BirthConfig.lunarDay + "日", null);
        addText("真太阳时: " + BirthConfig.trueSolarYear + "年" + BirthConfig.trueSolarMonth + "月" + BirthConfig.trueSolarDay + "日"
                + BirthConfig.trueSolarHour + "时" + BirthConfig.trueSolarMinute + "分", null);
        addText("年柱 " + pillars[0] + ": " + almanac.describeYearLuck(false), null);
        addText("月柱 " + pillars[1] + ": " + almanac.describeMonthLuck(false), null);
        addText("日柱 " + pillars[2] + ": " + almanac.describeDayLuck(false), null);
        // When the hour is unknown, describeHourLuck is never called and the pillar is shown as
        // 不详.
        addText("时柱 " + (BirthConfig.hourUnknown ? "不详" : pillars[3] + ": " + almanac.describeHourLuck(false)), null);
        addText("年: " + almanac.describeYearOmens(false), null);
        addText("月: " + almanac.describeMonthStars(false), null);
        addText("日: " + almanac.describeDayOmens(false), null);
        addText("贵人: " + almanac.describeNobleOmens(false), null);
        addText("[三角]", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BzShowForm.this, SanjiaoForm.class);
                // Passes the device's current year, not the birth year, to the 三角 screen.
                intent.putExtra("current_bzyear", Calendar.getInstance().get(Calendar.YEAR));
                startActivity(intent);
            }
        });
    }
}
