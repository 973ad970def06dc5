/*
 * Holds one chart's pillars, split into stems and branches by the constructor, and the static
 * helpers every rule class builds on. rule and oneOf do the table look-ups, index arithmetic on
 * ZHI gives branch distances, CYCLE gives the element tests, and LunarCalendar's sixty-pillar
 * index gives the 旬. Subclasses read the split fields directly.
 */
package app.almanac;

import app.main.lib.core.calendar.LunarCalendar;

/**
 * A four-pillar chart and the table look-ups its 神煞 rules share. gender is the sex (1 male,
 * 0 female); each pillar is a stem and a branch. A table is a list of "keys:targets" entries split
 * by spaces; an entry matches when its keys hold the key and its targets hold the value, so
 * "申子辰:巳" says a 申, 子 or 辰 reference finds its star in 巳.
 */
class Rules {
    public int gender;
    public String year, month, day, hour;
    public String yearStem, yearBranch, monthStem, monthBranch, dayStem, dayBranch, hourStem, hourBranch;
    public String dayPillar, hourPillar;

    Rules(int gender, String year_pillar, String month_pillar, String day_pillar, String hour_pillar) {
        this.gender = gender;
        year = year_pillar;
        month = month_pillar;
        day = day_pillar;
        hour = hour_pillar;
        dayPillar = day_pillar;
        hourPillar = hour_pillar;
        // Each pillar needs at least two characters or substring throws; only the first two are
        // read.
        yearStem = year.substring(0, 1);
        yearBranch = year.substring(1, 2);
        monthStem = month.substring(0, 1);
        monthBranch = month.substring(1, 2);
        dayStem = day.substring(0, 1);
        dayBranch = day.substring(1, 2);
        hourStem = hour.substring(0, 1);
        hourBranch = hour.substring(1, 2);
    }

    static final String GAN = LunarCalendar.GAN;
    static final String ZHI = LunarCalendar.ZHI;
    /** The element of each stem and branch, in GAN and ZHI order. */
    static final String GAN_WUXING = "木木火火土土金金水水";
    static final String ZHI_WUXING = "水土木木土火火土金金土水";
    /** The generating order: each element nourishes the next and overcomes the one after it. */
    static final String CYCLE = "木火土金水";

    static boolean rule(String table, String key, String value) {
        // Keys and values must be single characters, so a null, empty or longer argument, such as
        // an empty element from ganWuxing or nayinWuxing, finds nothing instead of matching by
        // substring.
        if (key == null || value == null || key.length() != 1 || value.length() != 1) {
            return false;
        }
        // Entries are tried in order and the first match wins: in "申子辰:午 寅午戌:子", key 子 with value
        // 午 matches the first entry, while key 子 with value 子 matches none.
        for (String entry : table.split(" ")) {
            int c = entry.indexOf(':');
            if (entry.substring(0, c).contains(key) && entry.substring(c + 1).contains(value)) {
                return true;
            }
        }
        return false;
    }

    /** The pillar is one of a space-separated list of pillars. */
    static boolean oneOf(String pillars, String pillar) {
        // Padding both sides with spaces lets only a whole entry match, never the end of one entry
        // joined to the start of the next.
        return pillar != null && pillar.length() == 2 && (" " + pillars + " ").contains(" " + pillar + " ");
    }

    static int zhi(String branch) {
        return ZHI.indexOf(branch);
    }

    /** The branch steps after a branch, counting forwards (negative steps count back). */
    static String zhiAfter(String branch, int steps) {
        // The inner % can go negative for negative steps, so 12 is added and the remainder taken
        // again: index 0 with steps -1 gives (-1 + 12) % 12 = 11.
        int i = ((ZHI.indexOf(branch) + steps) % 12 + 12) % 12;
        return ZHI.substring(i, i + 1);
    }

    static boolean clash(String a, String b) {
        return zhi(a) >= 0 && zhi(b) >= 0 && (zhi(a) + 6) % 12 == zhi(b);
    }

    /** 六合: 子丑, 寅亥, 卯戌, 辰酉, 巳申, 午未. */
    static boolean combine(String a, String b) {
        return zhi(a) >= 0 && zhi(b) >= 0 && (zhi(a) + zhi(b)) % 12 == 1;
    }

    /** a 刑 b: 寅刑巳刑申刑寅, 丑刑戌刑未刑丑, 子卯相刑, 辰午酉亥自刑. */
    static boolean punish(String a, String b) {
        // Direction matters, because a is the key and b the target: 寅 刑 巳 holds but 巳 刑 寅 does
        // not, while 子卯 hold both ways.
        return rule("寅:巳 巳:申 申:寅 丑:戌 戌:未 未:丑 子:卯 卯:子 辰:辰 午:午 酉:酉 亥:亥", a, b);
    }

    static String ganWuxing(String stem) {
        int i = GAN.indexOf(stem);
        return i < 0 ? "" : GAN_WUXING.substring(i, i + 1);
    }

    static String zhiWuxing(String branch) {
        int i = ZHI.indexOf(branch);
        return i < 0 ? "" : ZHI_WUXING.substring(i, i + 1);
    }

    static boolean overcomes(String a, String b) {
        int i = CYCLE.indexOf(a);
        // b must lie two steps after a in CYCLE: 金 at index 3 overcomes the element at (3 + 2) % 5
        // = 0, which is 木. a must be a single known element.
        return a.length() == 1 && i >= 0 && CYCLE.indexOf(b) == (i + 2) % 5;
    }

    /** The two stems clash: 甲庚, 乙辛, 丙壬, 丁癸 (same polarity, one overcoming the other). */
    static boolean stemClash(String a, String b) {
        int i = GAN.indexOf(a);
        int j = GAN.indexOf(b);
        return i >= 0 && j >= 0 && Math.abs(i - j) == 6;
    }

    /** 天克地冲: stems clash and branches clash. */
    static boolean fullClash(String p, String q) {
        return p.length() == 2 && q.length() == 2 && stemClash(p.substring(0, 1), q.substring(0, 1))
                && clash(p.substring(1, 2), q.substring(1, 2));
    }

    /** The last character of a 纳音 name: its element. */
    static String nayinWuxing(String pillar) {
        String nayin = LunarCalendar.getNaYin(pillar);
        return nayin.length() == 3 ? nayin.substring(2, 3) : "";
    }

    /** The two empty branches (空亡) of the 旬 a pillar belongs to. */
    static String kongWang(String pillar) {
        int i = LunarCalendar.ganzhiIndex(pillar);
        if (i < 0) {
            return "";
        }
        // i - i % 10 is the index that opens the 旬, and its branch index is that value mod 12; the
        // branches 10 and 11 places on are the empty ones. For i = 13 the 旬 starts at 10, so the
        // empties are at 8 and 9.
        int first = (i - i % 10) % 12;
        return ZHI.substring((first + 10) % 12, (first + 10) % 12 + 1) + ZHI.substring((first + 11) % 12, (first + 11) % 12 + 1);
    }

    /** The 甲 pillar that opens the 旬 of a pillar, such as 甲子 for 乙丑. */
    static String xun(String pillar) {
        int i = LunarCalendar.ganzhiIndex(pillar);
        return i < 0 ? "" : LunarCalendar.ganzhiName(i - i % 10);
    }

    /** The season of a month branch: 0 spring (寅卯辰), 1 summer, 2 autumn, 3 winter. */
    static int season(String monthBranch) {
        int i = zhi(monthBranch);
        // Shifting by 10 moves index 2 to 0, so indexes 2 to 4 give 0, 5 to 7 give 1, 8 to 10 give
        // 2, and 11, 0 and 1 give 3.
        return i < 0 ? -1 : ((i + 10) % 12) / 3;
    }
}
