/*
 * Overwrites every static BirthConfig field that an earlier test may have changed. It then
 * completes the config with -1 passed as the longitude, so derived fields such as trueSolarHour
 * are ready.
 */
package app.main.lib.core.data;

import app.main.lib.core.calendar.LunarCalendar;

/**
 * Birth data for tests: a man born at a solar clock time, without summer time or true solar time,
 * completed as the run button completes it.
 */
public class Births {
    public static void solar(int year, int month, int day, int hour) {
        BirthConfig.isSolar = true;
        BirthConfig.solarYear = year;
        BirthConfig.solarMonth = month;
        BirthConfig.solarDay = day;
        BirthConfig.hour = hour;
        BirthConfig.minute = 0;
        BirthConfig.sex = 1;
        BirthConfig.summerTime = false;
        BirthConfig.realSolarTime = false;
        BirthConfig.useLongitude = false;
        BirthConfig.zaoWanZi = false;
        LunarCalendar.completeBirthConfig(-1);
    }
}
