/*
 * Converts between Gregorian and Chinese lunar dates through ICU's ChineseCalendar kept in UTC,
 * and derives 干支 pillars from a computed sun longitude. julianDay and sunLongitude feed
 * monthIndex, which drives both pillarYear and the month pillar in fourPillars; daysToTerm uses
 * the same pair to find a 节 by iteration. completeBirthConfig ties these together: it reads and
 * overwrites BirthConfig's static fields, so callers set the input fields first and read the
 * derived ones afterwards. All methods are static and keep no state between calls.
 */
package app.main.lib.core.calendar;

import android.icu.util.ChineseCalendar;
import android.icu.util.TimeZone;

import app.main.lib.core.data.BirthConfig;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;

/**
 * The Chinese calendar: lunar dates through the platform's ChineseCalendar, the 节 boundaries from
 * the sun's apparent longitude, the four pillars of a moment (Beijing time), 纳音 and 干支 names.
 */
public class LunarCalendar {
    public static final String GAN = "甲乙丙丁戊己庚辛壬癸";
    public static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";
    /**
     * Thirty names, one for each consecutive pair of the sixty 干支, in cycle order starting at 甲子
     * and 乙丑.
     */
    public static final String[] NAYIN = {"海中金", "炉中火", "大林木", "路旁土", "剑锋金", "山头火", "涧下水", "城头土",
            "白蜡金", "杨柳木", "泉中水", "屋上土", "霹雳火", "松柏木", "长流水", "砂石金", "山下火", "平地木", "壁上土", "金箔金",
            "覆灯火", "天河水", "大驿土", "钗钏金", "桑柘木", "大溪水", "沙中土", "天上火", "石榴木", "大海水"};
    /** ICU counts Chinese years from 2637 BC. */
    private static final int EPOCH_OFFSET = 2637;
    private static final long DAY_MILLIS = 86400000L;

    private static ChineseCalendar calendar() {
        // Day boundaries come from the millis given, so the calendar reads them in UTC; the new
        // moons themselves are reckoned in China time inside ChineseCalendar.
        return new ChineseCalendar(TimeZone.GMT_ZONE);
    }

    /** {year, month, day, leap (1 or 0)} of a Gregorian date. */
    public static int[] solarToLunar(int year, int month, int day) {
        ChineseCalendar c = calendar();
        // Noon UTC keeps the instant well inside the date, so the fields read back belong to that
        // day. The extended year minus 2637 numbers the lunar year like the Gregorian one, so 4661
        // gives 2024.
        c.setTimeInMillis(LocalDate.of(year, month, day).toEpochDay() * DAY_MILLIS + DAY_MILLIS / 2);
        return new int[]{c.get(ChineseCalendar.EXTENDED_YEAR) - EPOCH_OFFSET, c.get(ChineseCalendar.MONTH) + 1,
                c.get(ChineseCalendar.DAY_OF_MONTH), c.get(ChineseCalendar.IS_LEAP_MONTH)};
    }

    private static ChineseCalendar lunarDate(int year, int month, boolean leap, int day) {
        ChineseCalendar c = calendar();
        // Clearing first zeroes the time fields, so the instant is midnight UTC of the lunar date,
        // and floorDiv in lunarToSolar lands on that day.
        c.clear();
        c.set(ChineseCalendar.EXTENDED_YEAR, year + EPOCH_OFFSET);
        c.set(ChineseCalendar.MONTH, month - 1);
        c.set(ChineseCalendar.IS_LEAP_MONTH, leap ? 1 : 0);
        c.set(ChineseCalendar.DAY_OF_MONTH, day);
        // Forces the set fields to resolve now, so later get calls on the returned calendar report
        // the resolved date rather than the raw inputs.
        c.getTimeInMillis();
        return c;
    }

    /** {year, month, day} of a lunar date; a day past the month's end runs into the next month. */
    public static int[] lunarToSolar(int year, int month, int day, boolean leap) {
        LocalDate d = LocalDate.ofEpochDay(Math.floorDiv(lunarDate(year, month, leap, day).getTimeInMillis(), DAY_MILLIS));
        return new int[]{d.getYear(), d.getMonthValue(), d.getDayOfMonth()};
    }

    /** The leap month of a lunar year, 0 when it has none. */
    public static int getLeapMonth(int year) {
        for (int m = 1; m <= 12; m++) {
            ChineseCalendar c = lunarDate(year, m, true, 1);
            // Month m is accepted as the leap month only when both the leap flag and the month
            // number still match the request after resolution; the first such m from 1 to 12 is
            // returned.
            if (c.get(ChineseCalendar.IS_LEAP_MONTH) == 1 && c.get(ChineseCalendar.MONTH) == m - 1) {
                return m;
            }
        }
        return 0;
    }

    public static int getLeapMonthDays(int year) {
        int leap = getLeapMonth(year);
        // Returns 0 when the year has no leap month; otherwise returns that month's length, read
        // from its first day.
        return leap == 0 ? 0 : lunarDate(year, leap, true, 1).getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
    }

    /** A Gregorian month's length when solar, that (non-leap) lunar month's 29 or 30 when lunar. */
    public static int getMonthDays(int year, int month, boolean isSolar) {
        if (isSolar) {
            return YearMonth.of(year, month).lengthOfMonth();
        }
        // Always measures the ordinary month m, even in a year whose leap month is also m.
        return lunarDate(year, month, false, 1).getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
    }

    public static String ganzhiName(int index) {
        // Stem and branch cycle separately: index 59 gives 59 % 10 = 9 (癸) and 59 % 12 = 11 (亥).
        // The index must not be negative.
        return GAN.substring(index % 10, index % 10 + 1) + ZHI.substring(index % 12, index % 12 + 1);
    }

    /** 0 for 甲子 up to 59 for 癸亥; -1 for anything else. */
    public static int ganzhiIndex(String ganzhi) {
        if (ganzhi == null || ganzhi.length() != 2) {
            return -1;
        }
        int g = GAN.indexOf(ganzhi.charAt(0));
        int z = ZHI.indexOf(ganzhi.charAt(1));
        // A stem and a branch of different parity never meet in the sixty cycle, as with 甲丑.
        if (g < 0 || z < 0 || g % 2 != z % 2) {
            return -1;
        }
        // The result is the one number that equals g modulo 10 and z modulo 12. For 乙丑, g = 1 and
        // z = 1 give (6 - 5 + 60) % 60 = 1. The +60 keeps pairs such as 甲戌 (g = 0, z = 10) at 10
        // rather than negative.
        return (6 * g - 5 * z + 60) % 60;
    }

    /** The branch of a clock hour: 23 and 0 are 子, 1 and 2 丑, and so on. */
    public static String hourName(int hour) {
        // Adding one before halving makes each branch start on an odd hour: 13 gives 7 (未), and 23
        // gives 12, which wraps to 0 (子).
        int z = ((hour + 1) / 2) % 12;
        return ZHI.substring(z, z + 1);
    }

    /** The 纳音 of a 甲子 pair, such as 海中金 for 甲子; "" for anything else. */
    public static String getNaYin(String pillar) {
        int i = ganzhiIndex(pillar);
        // Two consecutive pairs share one name, so 丙寅 at index 2 gives NAYIN[1], 炉中火.
        return i < 0 ? "" : NAYIN[i / 2];
    }

    /**
     * The leading terms of the Earth's heliocentric longitude series (VSOP87, as tabulated in
     * Meeus): rows of amplitude (1e-8 rad), phase and frequency per millennium, one block per
     * power of time.
     */
    private static final double[][][] EARTH_L = {
            {{175347046, 0, 0}, {3341656, 4.6692568, 6283.07585}, {34894, 4.6261, 12566.1517}, {3497, 2.7441, 5753.3849},
                    {3418, 2.8289, 3.5231}, {3136, 3.6277, 77713.7715}, {2676, 4.4181, 7860.4194}, {2343, 6.1352, 3930.2097},
                    {1324, 0.7425, 11506.7698}, {1273, 2.0371, 529.691}, {1199, 1.1096, 1577.3435}, {990, 5.233, 5884.927},
                    {902, 2.045, 26.298}, {857, 3.508, 398.149}, {780, 1.179, 5223.694}, {753, 2.533, 5507.553},
                    {505, 4.583, 18849.228}, {492, 4.205, 775.523}, {357, 2.92, 0.067}, {317, 5.849, 11790.629},
                    {284, 1.899, 796.298}, {271, 0.315, 10977.079}, {243, 0.345, 5486.778}, {206, 4.806, 2544.314},
                    {205, 1.869, 5573.143}, {202, 2.458, 6069.777}, {156, 0.833, 213.299}, {132, 3.411, 2942.463}},
            {{628331966747.0, 0, 0}, {206059, 2.678235, 6283.07585}, {4303, 2.6351, 12566.1517}, {425, 1.59, 3.523},
                    {119, 5.796, 26.298}, {109, 2.966, 1577.344}, {93, 2.59, 18849.23}, {72, 1.14, 529.69},
                    {68, 1.87, 398.15}, {67, 4.41, 5507.55}, {59, 2.89, 5223.69}, {56, 2.17, 155.42}},
            {{52919, 0, 0}, {8720, 1.0721, 6283.0758}, {309, 0.867, 12566.152}, {27, 0.05, 3.52}, {16, 5.19, 26.3},
                    {16, 3.68, 155.42}, {10, 0.76, 18849.23}},
            {{289, 5.844, 6283.076}, {35, 0, 0}, {17, 5.49, 12566.15}},
            {{114, 3.142, 0}, {8, 4.13, 6283.08}},
            {{1, 3.14, 0}}};

    /** The sun's apparent ecliptic longitude in degrees at a Julian day (TT). */
    public static double sunLongitude(double jd) {
        // Julian millennia of 365250 days from the J2000.0 epoch at JD 2451545.
        double tau = (jd - 2451545.0) / 365250.0;
        double l = 0;
        // Horner's scheme from the highest power down, so l ends as the sum over k of block k
        // times tau to the k, still in units of 1e-8 rad.
        for (int k = EARTH_L.length - 1; k >= 0; k--) {
            double sum = 0;
            for (double[] term : EARTH_L[k]) {
                sum += term[0] * Math.cos(term[1] + term[2] * tau);
            }
            l = l * tau + sum;
        }
        // The nutation and mean-longitude terms take Julian centuries, ten to a millennium.
        double t = tau * 10;
        double omega = Math.toRadians(125.04452 - 1934.136261 * t);
        double sunMean = Math.toRadians(280.4665 + 36000.7698 * t);
        double moonMean = Math.toRadians(218.3165 + 481267.8813 * t);
        // Geocentric: half a turn on; then the FK5 frame, nutation and aberration, in arcseconds.
        double arcsec = -0.09033 - 17.20 * Math.sin(omega) - 1.32 * Math.sin(2 * sunMean) - 0.23 * Math.sin(2 * moonMean)
                + 0.21 * Math.sin(2 * omega) - 20.4898;
        // Dividing l by 1e8 restores radians before converting to degrees; the arcsecond
        // correction is added in degrees.
        double lambda = Math.toDegrees(l / 1e8) + 180 + arcsec / 3600;
        // Java's % keeps the dividend's sign, so a negative angle is shifted back into 0 to 360.
        return ((lambda % 360) + 360) % 360;
    }

    /** The Julian day (TT) of a Beijing-time moment. */
    public static double julianDay(int year, int month, int day, int hour, int minute) {
        // Epoch day plus 2440587.5 is the Julian day of that date's midnight UTC, and minus 8
        // hours turns Beijing clock time into UTC: 2000-01-01 00:00 gives 10957 + 2440587.5 - 8/24
        // ≈ 2451544.167.
        double ut = LocalDate.of(year, month, day).toEpochDay() + 2440587.5 + (hour - 8 + minute / 60.0) / 24.0;
        double centuries = (year - 1820) / 100.0;
        // An approximate ΔT in seconds, quadratic in centuries from 1820, moves UT to TT; for 2000
        // it is 32 × 1.8² − 20 ≈ 83.7 s.
        return ut + (32 * centuries * centuries - 20) / 86400.0;
    }

    /**
     * Days from a Beijing date to the date on which, in that date's year, the sun reaches a
     * longitude (315 for 立春, 0 for 春分, ...); negative when that day came before.
     */
    public static long daysToTerm(int year, int month, int day, double longitude) {
        // The sun stands near 280° on 1 January; each step moves on at its mean daily motion.
        double jd = julianDay(year, 1, 1, 0, 0) + (longitude - 280 + 360) % 360 / 360 * 365.2422;
        // Each step moves jd by the angle still missing. The +540 and −180 bring that angle into
        // −180 to 180, so a target just past 0° is not read as nearly a full turn ahead. For 立春,
        // the first guess is 35° past 280, about 35.5 days after 1 January.
        for (int i = 0; i < 5; i++) {
            jd += ((longitude - sunLongitude(jd) + 540) % 360 - 180) / 360 * 365.2422;
        }
        // The gap is rounded to whole minutes, then floored to days. A term at 10:00 Beijing on
        // the given date is 600 minutes ahead and gives 0; one at 23:00 the day before gives −1.
        return Math.floorDiv(Math.round((jd - julianDay(year, month, day, 0, 0)) * 1440), 1440);
    }

    /**
     * The four pillars of a Beijing-time moment: the year turns at 立春, the month at each 节, the
     * day at midnight and the hour every two hours. At 23:00 the hour is the next day's 子; with
     * early/late 子 (zaoWanZi) the day pillar stays on the date, otherwise it moves to the next day.
     */
    public static String[] fourPillars(int year, int month, int day, int hour, int minute, boolean zaoWanZi) {
        int k = monthIndex(year, month, day, hour, minute);
        // Year 4 is a 甲子 year, so 1984 gives 1980 % 60 = 0, 甲子. The second modulo keeps years
        // before 4 from going negative.
        int yearIndex = ((pillarYear(year, month, day, hour, minute) - 4) % 60 + 60) % 60;
        // The 寅 month's stem follows the year stem: 甲 or 己 years (yearIndex % 5 = 0) start at 丙
        // (2), 乙 or 庚 years at 戊 (4), and each later month adds one.
        int monthStem = ((yearIndex % 5) * 2 + 2 + k) % 10;
        int monthBranch = (k + 2) % 12;
        // Julian day number at noon of the date; adding 49 and taking it modulo 60 gives the day's
        // cycle index, so 2000-01-01 gives 2451545 + 49 ≡ 54, 戊午.
        long jdn = LocalDate.of(year, month, day).toEpochDay() + 2440588;
        int dayIndex = (int) ((jdn + 49) % 60);
        // The 子 hour from 23:00 belongs to the next day, so its stem always comes from the next
        // day's index, whichever day pillar is kept.
        int stemDay = hour == 23 ? (dayIndex + 1) % 60 : dayIndex;
        if (hour == 23 && !zaoWanZi) {
            dayIndex = stemDay;
        }
        int hourBranch = ((hour + 1) / 2) % 12;
        // The hour stem follows the day stem: the 子 hour of a 甲 or 己 day is 甲子, and each later
        // hour adds one stem.
        int hourStem = ((stemDay % 5) * 2 + hourBranch) % 10;
        return new String[]{ganzhiName(yearIndex), GAN.substring(monthStem, monthStem + 1) + ZHI.substring(monthBranch, monthBranch + 1),
                ganzhiName(dayIndex), GAN.substring(hourStem, hourStem + 1) + ZHI.substring(hourBranch, hourBranch + 1)};
    }

    /** The solar month of a moment counted from 寅 (0) at 立春 to 丑 (11) at 小寒. */
    private static int monthIndex(int year, int month, int day, int hour, int minute) {
        // 315° is 立春 and each 30° is one month: 0° (春分) gives (0 − 315 + 360) / 30 = 1, 卯, and
        // 285° (小寒) gives 11.
        return (int) (((sunLongitude(julianDay(year, month, day, hour, minute)) - 315 + 360) % 360) / 30);
    }

    /** The Gregorian year whose 立春 begins the year pillar of a moment. */
    public static int pillarYear(int year, int month, int day, int hour, int minute) {
        // Only January and February can fall before 立春 in the same Gregorian year, so there a 子 or
        // 丑 month (10 or 11) means the year before. In December, 10 or 11 keeps the current year.
        return (month <= 2 && monthIndex(year, month, day, hour, minute) >= 10) ? year - 1 : year;
    }

    /**
     * Completes the birth data before a chart opens: the solar and lunar dates from each other, an
     * hour back for summer time, the true solar time from the district's longitude (real solar time)
     * or the typed degree.minute, the lunar date of that time, the chart's pillars and the age base year.
     */
    public static void completeBirthConfig(double districtLongitude) {
        // A solar input fills the lunar fields and its leap flag; a lunar input, with its leap
        // flag, fills the solar fields.
        if (BirthConfig.isSolar) {
            // A day past the month's end (29 February of a common year) runs into the next month.
            LocalDate d = LocalDate.of(BirthConfig.solarYear, BirthConfig.solarMonth, 1).plusDays(BirthConfig.solarDay - 1);
            BirthConfig.solarYear = d.getYear();
            BirthConfig.solarMonth = d.getMonthValue();
            BirthConfig.solarDay = d.getDayOfMonth();
            int[] l = solarToLunar(BirthConfig.solarYear, BirthConfig.solarMonth, BirthConfig.solarDay);
            BirthConfig.lunarYear = l[0];
            BirthConfig.lunarMonth = l[1];
            BirthConfig.lunarDay = l[2];
            BirthConfig.leapMonth = l[3] == 1;
        } else {
            int[] s = lunarToSolar(BirthConfig.lunarYear, BirthConfig.lunarMonth, BirthConfig.lunarDay, BirthConfig.leapMonth);
            BirthConfig.solarYear = s[0];
            BirthConfig.solarMonth = s[1];
            BirthConfig.solarDay = s[2];
        }
        // Summer time comes off before any longitude correction, so both adjustments start from
        // standard Beijing time.
        LocalDateTime t = LocalDateTime.of(BirthConfig.solarYear, BirthConfig.solarMonth, BirthConfig.solarDay, BirthConfig.hour, BirthConfig.minute);
        if (BirthConfig.summerTime) {
            t = t.minusHours(1);
        }
        LocalDateTime beijing = t;
        // −1 means no longitude. Only a positive value triggers the correction, so a typed 0 also
        // leaves the time unchanged.
        double longitude = -1;
        if (BirthConfig.useLongitude) {
            // The typed value holds degrees and minutes around a dot, not a decimal: "116.23"
            // gives 116 + 23/60 ≈ 116.383, and "116.5" means 5 minutes, not half a degree.
            String[] dm = BirthConfig.longitude.split("\\.");
            longitude = Integer.parseInt(dm[0]) + Integer.parseInt(dm[1]) / 60.0;
        } else if (BirthConfig.realSolarTime) {
            longitude = districtLongitude;
        }
        if (longitude > 0) {
            // Mean solar time from the longitude, then the equation of time for the date.
            double b = Math.toRadians(360.0 / 365 * (t.getDayOfYear() - 81));
            // Four minutes per degree from the 120°E meridian, plus an equation-of-time estimate.
            // At 116.383° the first part is (116.383 − 120) × 4 ≈ −14.5 minutes.
            double minutes = (longitude - 120) * 4 + 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
            t = t.plusSeconds(Math.round(minutes * 60));
        }
        // Written even without a longitude; the fields then hold the Beijing clock time after the
        // summer-time hour.
        BirthConfig.trueSolarYear = t.getYear();
        BirthConfig.trueSolarMonth = t.getMonthValue();
        BirthConfig.trueSolarDay = t.getDayOfMonth();
        BirthConfig.trueSolarHour = t.getHour();
        BirthConfig.trueSolarMinute = t.getMinute();
        // Can differ from the birth lunar date when the correction crosses midnight.
        int[] l = solarToLunar(t.getYear(), t.getMonthValue(), t.getDayOfMonth());
        BirthConfig.trueSolarLunarYear = l[0];
        BirthConfig.trueSolarLunarMonth = l[1];
        BirthConfig.trueSolarLunarDay = l[2];
        // A 节 is one moment for every place: the year and month pillars follow Beijing time; the
        // true solar time decides the day and hour pillars.
        String[] year = fourPillars(beijing.getYear(), beijing.getMonthValue(), beijing.getDayOfMonth(), beijing.getHour(), beijing.getMinute(), BirthConfig.zaoWanZi);
        String[] pillars = fourPillars(t.getYear(), t.getMonthValue(), t.getDayOfMonth(), t.getHour(), t.getMinute(), BirthConfig.zaoWanZi);
        BirthConfig.pillars = new String[]{year[0], year[1], pillars[2], pillars[3]};
        BirthConfig.yearGanzhi = year[0];
        // Same Beijing moment as the year pillar, so the age base year always matches yearGanzhi.
        BirthConfig.ageBaseYear = pillarYear(beijing.getYear(), beijing.getMonthValue(), beijing.getDayOfMonth(), beijing.getHour(), beijing.getMinute());
    }
}
