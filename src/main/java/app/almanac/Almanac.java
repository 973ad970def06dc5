/*
 * Turns a chart of four two-character pillars (year, month, day and hour), plus gender and an
 * optional extra pillar, into lists of text labels for the stars, nobles and omens it matches. The
 * constructor splits each pillar into a stem and a branch and builds the Stars, FourPillars,
 * Nobles and Settings helpers; every collect method then needs those helpers. Each rule reads its
 * level from Settings.getLevel. A level of zero or less skips the rule, and a positive level picks
 * a variant, whose helper test adds one label when it matches. Per-pillar methods take one
 * pillar's stem, branch and number, while whole-chart methods scan every position. The describe
 * methods join a collected list into one space-separated string.
 */
package app.almanac;

import android.content.Context;
import android.util.Log;

import app.main.lib.core.calendar.LunarCalendar;

import java.util.ArrayList;

/**
 * All instance fields are public and are read directly by the collect methods at call time, so
 * assigning a pillar, stem or branch field after construction changes later results without
 * rebuilding the helper objects, which keep the values they were given by the constructor.
 */
public class Almanac {
    /**
     * These static fields are shared by all instances and can be changed by anyone. A change
     * affects every later 四绝 and 四离 check in every instance. The days from the birth to 立春,
     * 立夏, 立秋 and 立冬 feed 四绝 and 四离 level 1, and the days to 春分, 夏至, 秋分 and 冬至 feed
     * 四离 level 2. baseYear, daysBefore and genderFlag feed all three.
     */
    public static int baseYear = 2021;
    public static int daysBefore = 1;
    public static int genderFlag = 1;
    /**
     * The class reads these eight day counts but never assigns them. Each starts at 0, so until
     * some caller sets them, every 四绝 and 四离 check receives zeros for the distances it is handed.
     */
    public static long liChunDays = 0;
    public static long liXiaDays = 0;
    public static long liQiuDays = 0;
    public static long liDongDays = 0;
    public static long chunFenDays = 0;
    public static long xiaZhiDays = 0;
    public static long qiuFenDays = 0;
    public static long dongZhiDays = 0;
    /**
     * Each stem field holds the first character of its pillar and each branch field the second,
     * filled by the constructor with substring(0, 1) and substring(1, 2). They stay "" when
     * validation rejects the arguments.
     */
    public String yearStem = "";
    public String yearBranch = "";
    public String monthStem = "";
    public String monthBranch = "";
    public String dayStem = "";
    public String dayBranch = "";
    public String hourStem = "";
    public String hourBranch = "";
    /**
     * The four pillar texts are copies of the validated two-character arguments. Whole-pillar
     * tests such as hasTianSao2, hasXueTang4, hasCiGuan1 and hasSiDaKongWang receive them as they
     * are.
     */
    public String yearPillar = "";
    public String monthPillar = "";
    public String dayPillar = "";
    public String hourPillar = "";
    /**
     * Both stay "" unless the constructor got an extra pillar of exactly two characters. Then
     * extraBranch holds its second character, which the 五行颜回 check in collectYearOmens compares
     * against single branch names.
     */
    public String extraPillar = "";
    public String extraBranch = "";
    /**
     * The helper objects stay null until the constructor gets past validation. settings is
     * assigned last, so a non-null settings means the other three were also built.
     */
    public FourPillars pillars = null;
    public Stars stars = null;
    public Nobles nobles = null;
    public Settings settings = null;

    /**
     * Validation comes first. All four required pillars must be non-null and exactly two
     * characters long, and gender must be 0 or 1. Any failure returns early, so every text field
     * stays "" and stars, pillars, nobles and settings stay null. Every collect and describe
     * method calls settings.getLevel before anything else, so on a rejected instance they throw
     * NullPointerException. Only use instances whose arguments passed these checks.
     */
    public Almanac(int gender, String year_pillar, String month_pillar, String day_pillar, String hour_pillar, String extra_pillar, Context context) {
        if (year_pillar == null || month_pillar == null || day_pillar == null || hour_pillar == null)
            return;
        if (year_pillar.length() != 2 || month_pillar.length() != 2 || day_pillar.length() != 2 || hour_pillar.length() != 2)
            return;
        if (gender != 0 && gender != 1)
            return;
        // These copies run only after all three checks have passed. A rejected call therefore
        // leaves every pillar field at its "" default instead of holding partial values.
        yearPillar = year_pillar;
        monthPillar = month_pillar;
        dayPillar = day_pillar;
        hourPillar = hour_pillar;
        // The extra pillar is optional and takes no part in validation. A null argument, or a text
        // not exactly two characters long, silently leaves extraPillar and extraBranch at "" and
        // does not reject the chart.
        if (extra_pillar != null) {
            if (extra_pillar.length() == 2) {
                extraPillar = extra_pillar;
                extraBranch = extraPillar.substring(1, 2);
            }
        }
        // The length check counts UTF-16 units, and every stem and branch name compared in this
        // class is a single unit. The split is therefore always at index 1: for example, "甲子"
        // gives the stem "甲" and the branch "子".
        yearStem = yearPillar.substring(0, 1);
        yearBranch = yearPillar.substring(1, 2);
        monthStem = monthPillar.substring(0, 1);
        monthBranch = monthPillar.substring(1, 2);
        dayStem = dayPillar.substring(0, 1);
        dayBranch = dayPillar.substring(1, 2);
        hourStem = hourPillar.substring(0, 1);
        hourBranch = hourPillar.substring(1, 2);
        // The helpers receive the argument strings and gender directly, not the copied fields.
        // The two hold the same values once validation has passed.
        stars = new Stars(gender, year_pillar, month_pillar, day_pillar, hour_pillar);
        pillars = new FourPillars(gender, year_pillar, month_pillar, day_pillar, hour_pillar);
        nobles = new Nobles(gender, year_pillar, month_pillar, day_pillar, hour_pillar);
        // Settings is built from the Android Context. Every collect method asks it for the level
        // of each named rule, passing is_original through unchanged.
        settings = new Settings(context);
    }

    /**
     * Builds the text with single spaces between items and none at either end. For example, ["阳刃",
     * "灾煞"] gives "阳刃 灾煞", one item gives just that item, and a null or empty list gives "".
     */
    public String joinWords(ArrayList<String> items) {
        String result_text = "";
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (i > 0) result_text += " ";
                result_text += items.get(i);
            }
        }
        return result_text;
    }

    /**
     * Small ordered set of labels. It keeps the order in which labels were first added and drops
     * later repeats. Each collect method fills one and returns its items list directly, without a
     * copy, so callers receive the live list.
     */
    class ResultList {
        public ArrayList<String> items = null;

        public ResultList() {
            items = new ArrayList<String>();
        }

        /**
         * Scans the whole list with equals before adding, so each add costs one comparison per
         * label already stored. A repeat returns at once and leaves the list unchanged.
         */
        public void addUnique(String item) {
            int n;
            n = 0;
            while (n < items.size()) {
                if (items.get(n).equals(item))
                    return;
                n++;
            }
            // Appends only when no equal label was found, so a label keeps the position of its
            // first match. For example, 自缢 at level 4 in collectMonthStars can match up to six
            // times yet appears once, in the place of its first match.
            items.add(item);
        }
    }

    /**
     * Builds the star labels for one pillar of the chart, from that pillar's stem and branch;
     * collectHourLuck, for example, passes hourStem and hourBranch. pillar_num is 1 for year, 2
     * for month, 3 for day and 4 for hour. Each rule reads its own level from settings. A level of zero or less turns the rule off, and each positive
     * value picks one variant. A level with no matching branch here adds nothing. Labels come out
     * in rule order, each at most once, in a new list.
     */
    public ArrayList<String> collectStars(String pillar_stem, String pillar_branch, int pillar_num, boolean is_original) {
        // Labels are added in the fixed order of the checks below, so the returned order follows
        // this method's rule order, not the order of the settings.
        ResultList star_list = new ResultList();
        // Scratch flags reused by several rules. Each rule that reads them assigns them first, so
        // no value carries over from an earlier rule.
        boolean tianzhu, shouqi;

        // The day stem is the base for every pillar, and the level picks one of three tests. For
        // example, level 2 calls only hasYangRen2(dayStem, pillar_branch), and level 4 or higher
        // adds nothing.
        int i = settings.getLevel("阳刃", is_original);
        if (i > 0) {
            if (i == 1 && stars.hasYangRen1(dayStem, pillar_branch))
                star_list.addUnique("阳刃");
            if (i == 2 && stars.hasYangRen2(dayStem, pillar_branch))
                star_list.addUnique("阳刃");
            if (i == 3 && stars.hasYangRen3(dayStem, pillar_branch))
                star_list.addUnique("阳刃");
        }

        i = settings.getLevel("暗金", is_original);
        if (i > 0) {
            // Level 1 fires only on the hour pillar and calls hasAnJin1 with no arguments, so it
            // tests data the Stars object already holds. Level 2 tests this pillar's branch on the
            // day or hour pillar only.
            if (i == 1 && pillar_num == 4 && stars.hasAnJin1())
                star_list.addUnique("暗金");
            if (i == 2 && (pillar_num == 3 || pillar_num == 4) && stars.hasAnJin2(pillar_branch))
                star_list.addUnique("暗金");
        }

        i = settings.getLevel("钩绞", is_original);
        // The year pillar is skipped, and any positive level behaves the same. When both tests
        // match this branch, the single combined label "钩绞" is added instead of two labels. When
        // exactly one matches, its own label is added: a 钩 hit with no 绞 hit gives "钩".
        if (i > 0 && pillar_num != 1) {
            tianzhu = stars.hasGou(pillar_branch);
            shouqi = stars.hasJiao(pillar_branch);
            if (!tianzhu || !shouqi) {
                if (tianzhu)
                    star_list.addUnique("钩");
                if (shouqi)
                    star_list.addUnique("绞");
            } else star_list.addUnique("钩绞");
        }

        i = settings.getLevel("劫煞", is_original);
        if (i > 0) {
            // Level 1 uses the day branch as the base for this pillar's branch. Level 2 accepts
            // either the year or the day branch as base, and still adds only one label if both
            // match.
            if (i == 1 && stars.hasJieSha(dayBranch, pillar_branch))
                star_list.addUnique("劫煞");
            if (i == 2) {
                tianzhu = stars.hasJieSha(yearBranch, pillar_branch);
                shouqi = stars.hasJieSha(dayBranch, pillar_branch);
                if (tianzhu || shouqi)
                    star_list.addUnique("劫煞");
            }
        }

        i = settings.getLevel("灾煞", is_original);
        if (i > 0) {
            // Any positive level runs the same single-branch test, and every pillar number is
            // checked.
            if (stars.hasZaiSha(pillar_branch))
                star_list.addUnique("灾煞");
        }

        i = settings.getLevel("元辰", is_original);
        if (i > 0) {
            // The two levels call two different one-argument tests on this pillar's branch, with
            // no limit on pillar number.
            if (i == 1 && stars.hasYuanChen1(pillar_branch))
                star_list.addUnique("元辰");
            if (i == 2 && stars.hasYuanChen2(pillar_branch))
                star_list.addUnique("元辰");
        }

        i = settings.getLevel("流霞", is_original);
        if (i > 0) {
            // Level 1 applies only to the hour pillar and tests hourBranch itself. When called
            // through collectHourLuck this is the same value as pillar_branch. Level 2 tests any
            // pillar's own branch against the day stem.
            if (i == 1 && pillar_num == 4) {
                if (stars.hasLiuXia(dayStem, hourBranch))
                    star_list.addUnique("流霞");
            }
            if (i == 2) {
                if (stars.hasLiuXia(dayStem, pillar_branch))
                    star_list.addUnique("流霞");
            }
        }

        i = settings.getLevel("自缢", is_original);
        if (i > 0) {
            // Level 1 has no branch here, so it adds nothing for a single pillar;
            // collectMonthStars handles it through hasZiYiByPillar. Level 2 uses the day branch as
            // base, level 3 the year branch, and level 4 tries both. Two level-4 matches still
            // give one label.
            if (i == 2 && stars.hasZiYi(dayBranch, pillar_branch))
                star_list.addUnique("自缢");
            if (i == 3 && stars.hasZiYi(yearBranch, pillar_branch))
                star_list.addUnique("自缢");
            if (i == 4) {
                if (stars.hasZiYi(yearBranch, pillar_branch))
                    star_list.addUnique("自缢");
                if (stars.hasZiYi(dayBranch, pillar_branch))
                    star_list.addUnique("自缢");
            }
        }

        i = settings.getLevel("挂剑", is_original);
        // Only level 1 on the day pillar is tested here. Level 2 of 挂剑 is checked by
        // collectYearOmens and collectMonthStars instead.
        if (i > 0 && i == 1 && pillar_num == 3) {
            if (stars.hasGuaJian1())
                star_list.addUnique("挂剑");
        }

        i = settings.getLevel("官符", is_original);
        if (i > 0) {
            // Level 1 fires only on the hour pillar through a no-argument test. Level 2 tests this
            // pillar's branch, but only for the day or hour pillar.
            if (i == 1 && pillar_num == 4 && stars.hasGuanFu1())
                star_list.addUnique("官符");
            if (i == 2 && (pillar_num == 3 || pillar_num == 4) && stars.hasGuanFu2(pillar_branch))
                star_list.addUnique("官符");
        }

        // From here on, a rule written as a single condition treats every positive level alike,
        // and the pillar number, when checked, limits where its label can appear.
        if (settings.getLevel("病符", is_original) > 0 && stars.hasBingFu(pillar_branch)) {
            star_list.addUnique("病符");
        }

        if (settings.getLevel("死符", is_original) > 0 && stars.hasSiFu(pillar_branch)) {
            star_list.addUnique("死符");
        }

        if (settings.getLevel("吊客", is_original) > 0 && stars.hasDiaoKe(pillar_branch)) {
            star_list.addUnique("吊客");
        }

        if (settings.getLevel("丧门", is_original) > 0 && stars.hasSangMen(pillar_branch)) {
            star_list.addUnique("丧门");
        }

        if (settings.getLevel("披头", is_original) > 0 && stars.hasPiTou(pillar_branch)) {
            star_list.addUnique("披头");
        }

        if (settings.getLevel("披麻", is_original) > 0 && stars.hasPiMa(pillar_branch)) {
            star_list.addUnique("披麻");
        }

        // Two independent no-argument tests on the day pillar. Either, both or neither of "天转" and
        // "地转" may be added, as separate labels.
        if (settings.getLevel("天地转杀", is_original) > 0 && pillar_num == 3) {
            if (stars.hasTianZhuan())
                star_list.addUnique("天转");
            if (stars.hasDiZhuan())
                star_list.addUnique("地转");
        }

        i = settings.getLevel("天罗地网", is_original);
        if (i > 0) {
            // Only level 1 on the day pillar adds anything. Like the rule above, it can produce
            // the two separate labels "天罗" and "地网".
            if (i == 1 && pillar_num == 3) {
                if (stars.hasTianLuo())
                    star_list.addUnique("天罗");
                if (stars.hasDiWang())
                    star_list.addUnique("地网");
            }
        }

        if (settings.getLevel("蛇咬", is_original) > 0 && pillar_num == 4) {
            if (stars.hasSheYao())
                star_list.addUnique("蛇咬");
        }

        if (settings.getLevel("阳宅", is_original) > 0 && pillar_num == 3) {
            if (stars.hasYangZhai())
                star_list.addUnique("阳宅");
        }

        if (settings.getLevel("天灾", is_original) > 0 && pillar_num == 3) {
            if (stars.hasTianZai())
                star_list.addUnique("天灾");
        }

        i = settings.getLevel("阴阳", is_original);
        if (i > 0) {
            // Only level 2 is tested here, and only on the day pillar. Level 1 of 阴阳 belongs to
            // collectYearOmens.
            if (i == 2 && pillar_num == 3 && stars.hasYinYang2())
                star_list.addUnique("阴阳");
        }

        i = settings.getLevel("阴宅", is_original);
        if (i > 0) {
            // Only level 4 adds a label here. collectMonthStars accepts any positive level for the
            // same rule.
            if (i == 4 && stars.hasYinZhai())
                star_list.addUnique("阴宅");
        }

        i = settings.getLevel("六厄", is_original);
        if (i > 0) {
            // Level 1 limits the branch test to the hour pillar, while level 2 applies the same
            // test to every pillar.
            if (i == 1 && pillar_num == 4 && stars.hasLiuE(pillar_branch))
                star_list.addUnique("六厄");
            if (i == 2 && stars.hasLiuE(pillar_branch))
                star_list.addUnique("六厄");
        }

        i = settings.getLevel("亡神", is_original);
        if (i > 0) {
            // Level 1 uses the day branch as base. Level 2 also tries the year branch and adds one
            // label if either matches.
            if (i == 1 && stars.hasWangShen(dayBranch, pillar_branch))
                star_list.addUnique("亡神");
            if (i == 2) {
                tianzhu = stars.hasWangShen(dayBranch, pillar_branch);
                shouqi = stars.hasWangShen(yearBranch, pillar_branch);
                if (tianzhu || shouqi)
                    star_list.addUnique("亡神");
            }
        }

        // The following day-pillar rules call no-argument tests on whole-chart data. The pillar
        // number only decides that the label lands in the day pillar's list and in no other
        // pillar's.
        if (settings.getLevel("十恶大败", is_original) > 0 && pillar_num == 3) {
            if (stars.hasShiEDaBai())
                star_list.addUnique("十恶大败");
        }

        if (settings.getLevel("真败", is_original) > 0 && pillar_num == 3) {
            if (stars.hasZhenBai())
                star_list.addUnique("真败");
        }


        if (settings.getLevel("四废", is_original) > 0 && pillar_num == 3) {
            if (stars.hasSiFei())
                star_list.addUnique("四废");
        }

        if (settings.getLevel("血支", is_original) > 0 && pillar_num == 3) {
            if (stars.hasXueZhi())
                star_list.addUnique("血支");
        }

        i = settings.getLevel("血刃", is_original);
        if (i > 0) {
            // Level 1 runs a no-argument test on the hour pillar. Level 2 tests every pillar's own
            // branch.
            if (i == 1 && pillar_num == 4 && stars.hasXueRen1())
                star_list.addUnique("血刃");
            if (i == 2 && stars.hasXueRen2(pillar_branch))
                star_list.addUnique("血刃");
        }

        if (settings.getLevel("贫穷", is_original) > 0 && pillar_num == 3) {
            if (stars.hasPinQiong())
                star_list.addUnique("贫穷");
        }

        i = settings.getLevel("孤辰寡宿", is_original);
        if (i > 0) {
            // Level 1 fires only on the hour pillar, with the day branch as base against
            // hourBranch. Level 2 uses the year branch as base against this pillar. The two labels
            // are independent, so a pillar can receive both.
            if (i == 1 && pillar_num == 4) {
                if (stars.hasGuChen(dayBranch, hourBranch))
                    star_list.addUnique("孤辰");
                if (stars.hasGuaSu(dayBranch, hourBranch))
                    star_list.addUnique("寡宿");
            }
            if (i == 2) {
                if (stars.hasGuChen(yearBranch, pillar_branch))
                    star_list.addUnique("孤辰");
                if (stars.hasGuaSu(yearBranch, pillar_branch))
                    star_list.addUnique("寡宿");
            }
        }

        i = settings.getLevel("童子", is_original);
        // Writes the 童子 level to the Android verbose log under the tag "test" on every call,
        // whether or not the rule is on.
        Log.v("test", "tz " + i);
        if (i > 0) {
            // Level 1 tests the branch of the day or hour pillar and adds the plain label "童子".
            // Level 2 splits into "婚姻童子" for the same branch test and "生命童子", a no-argument test
            // reported only on the day pillar.
            if (i == 1 && (pillar_num == 3 || pillar_num == 4)) {
                if (stars.hasTongZi(pillar_branch))
                    star_list.addUnique("童子");
            }
            if (i == 2) {
                if (pillar_num == 3) {
                    if (stars.hasTongZi(pillar_branch))
                        star_list.addUnique("婚姻童子");
                    if (stars.hasShengMingTongZi())
                        star_list.addUnique("生命童子");
                }
                if (pillar_num == 4 && stars.hasTongZi(pillar_branch))
                    star_list.addUnique("婚姻童子");
            }
        }

        if (settings.getLevel("阴差阳错", is_original) > 0 && pillar_num == 3) {
            if (stars.hasYinChaYangCuo())
                star_list.addUnique("阴差阳错");
        }

        if (settings.getLevel("九丑", is_original) > 0 && pillar_num == 3) {
            if (stars.hasJiuChou())
                star_list.addUnique("九丑");
        }

        i = settings.getLevel("孤鸾", is_original);
        // Only level 1 on the day pillar adds a label here. Level 2 compares whole day and hour
        // pillars in collectYearOmens.
        if (i > 0 && pillar_num == 3) {
            if (i == 1 && stars.hasGuLuan1())
                star_list.addUnique("孤鸾");
        }

        if (settings.getLevel("吞啖", is_original) > 0 && pillar_num == 4) {
            if (stars.hasTunDan())
                star_list.addUnique("吞啖");
        }

        if (settings.getLevel("再嫁", is_original) > 0 && pillar_num == 2) {
            if (stars.hasZaiJia())
                star_list.addUnique("再嫁");
        }

        // Level 1 tests the hour pillar against hourBranch. Level 2 tests this pillar's branch
        // against the day stem. Level 3 also accepts the year stem as base. For example, at level
        // 3 a match from the year stem alone still adds "红艳".
        i = settings.getLevel("红艳", is_original);
        if (i > 0) {
            if (i == 1 && pillar_num == 4 && stars.hasHongYan(dayStem, hourBranch))
                star_list.addUnique("红艳");
            if (i == 2 && stars.hasHongYan(dayStem, pillar_branch))
                star_list.addUnique("红艳");
            if (i == 3) {
                tianzhu = stars.hasHongYan(dayStem, pillar_branch);
                shouqi = stars.hasHongYan(yearStem, pillar_branch);
                if (tianzhu || shouqi)
                    star_list.addUnique("红艳");
            }
        }

        i = settings.getLevel("咸池", is_original);
        if (i > 0) {
            // Level 1 uses the day branch as base. Level 2 accepts the year or the day branch, and
            // a double match still adds one label.
            if (i == 1 && stars.hasXianChi(dayBranch, pillar_branch))
                star_list.addUnique("咸池");
            if (i == 2) {
                tianzhu = stars.hasXianChi(yearBranch, pillar_branch);
                shouqi = stars.hasXianChi(dayBranch, pillar_branch);
                if (tianzhu || shouqi)
                    star_list.addUnique("咸池");
            }
        }

        if (settings.getLevel("真桃", is_original) > 0 && pillar_num == 4) {
            if (stars.hasZhenTao())
                star_list.addUnique("真桃");
        }

        if (settings.getLevel("正桃", is_original) > 0 && pillar_num == 4) {
            if (stars.hasZhengTao())
                star_list.addUnique("正桃");
        }

        if (settings.getLevel("裸桃", is_original) > 0 && pillar_num == 3) {
            if (stars.hasLuoTao())
                star_list.addUnique("裸桃");
        }

        i = settings.getLevel("八专", is_original);
        // Both levels apply only to the day pillar and choose between two no-argument variants.
        // Levels 3 and higher add nothing.
        if (i > 0 && pillar_num == 3) {
            if (i == 1 && stars.hasBaZhuan1())
                star_list.addUnique("八专");
            if (i == 2 && stars.hasBaZhuan2())
                star_list.addUnique("八专");
        }

        i = settings.getLevel("魁罡", is_original);
        if (i > 0) {
            if (i == 1 && pillar_num == 3 && stars.hasKuiGang1())
                star_list.addUnique("魁罡");
            if (i == 2 && pillar_num == 3 && stars.hasKuiGang2())
                star_list.addUnique("魁罡");
        }

        if (settings.getLevel("寡妇", is_original) > 0 && pillar_num == 4) {
            if (stars.hasGuaFu())
                star_list.addUnique("寡妇");
        }

        if (settings.getLevel("劫路", is_original) > 0 && pillar_num == 4) {
            if (stars.hasJieLu())
                star_list.addUnique("劫路");
        }

        // Not limited by pillar number. Each pillar is tested with its own stem and branch, so the
        // label lands in the list of whichever pillar matches.
        if (settings.getLevel("反吟", is_original) > 0) {
            if (stars.hasFanYin(pillar_stem, pillar_branch))
                star_list.addUnique("反吟");
        }

        if (settings.getLevel("无后", is_original) > 0 && pillar_num == 3) {
            if (stars.hasWuHou())
                star_list.addUnique("无后");
        }

        // The test receives the static day counts and settings, so its result depends on whatever
        // values were last assigned to those shared fields, possibly by code working with another
        // instance.
        if (settings.getLevel("四绝", is_original) > 0 && pillar_num == 3) {
            if (stars.hasSiJue(liChunDays, liXiaDays, liQiuDays, liDongDays, baseYear, daysBefore, genderFlag))
                star_list.addUnique("四绝");
        }

        i = settings.getLevel("四离", is_original);
        // Level 1 passes the 立春, 立夏, 立秋 and 立冬 counts. Level 2 passes the 春分, 夏至, 秋分 and 冬至
        // counts. The other three arguments are the same for both.
        if (i > 0 && pillar_num == 3) {
            if (i == 1 && stars.hasSiLi1(liChunDays, liXiaDays, liQiuDays, liDongDays, baseYear, daysBefore, genderFlag))
                star_list.addUnique("四离");
            if (i == 2 && stars.hasSiLi2(chunFenDays, xiaZhiDays, qiuFenDays, dongZhiDays, baseYear, daysBefore, genderFlag))
                star_list.addUnique("四离");
        }

        if (settings.getLevel("红煞", is_original) > 0 && pillar_num == 3) {
            if (stars.hasHongSha())
                star_list.addUnique("红煞");
        }

        if (settings.getLevel("黄煞", is_original) > 0 && pillar_num == 3) {
            if (stars.hasHuangSha())
                star_list.addUnique("黄煞");
        }

        if (settings.getLevel("天难", is_original) > 0 && pillar_num == 3) {
            if (stars.hasTianNan())
                star_list.addUnique("天难");
        }

        if (settings.getLevel("威胁", is_original) > 0 && pillar_num == 3) {
            if (stars.hasWeiXie())
                star_list.addUnique("威胁");
        }

        i = settings.getLevel("天扫", is_original);
        if (i > 0) {
            // Level 1 tests any pillar with its own stem and branch. Level 2 tests only the month
            // or hour pillar, and does so through the stored monthPillar or hourPillar text rather
            // than the arguments. Level 3 is checked only by the whole-chart methods.
            if (i == 1 && stars.hasTianSao1(pillar_stem, pillar_branch))
                star_list.addUnique("天扫");
            if (i == 2) {
                // The first assignment also resets tianzhu to false. For the year and day pillars
                // neither pillar_num branch can set it, so nothing is added for them.
                if (pillar_num == 2 && stars.hasTianSao2(monthPillar))
                    tianzhu = true;
                else tianzhu = false;
                if (pillar_num == 4 && stars.hasTianSao2(hourPillar))
                    tianzhu = true;
                if (tianzhu)
                    star_list.addUnique("天扫");
            }
        }

        // The month-pillar rules below run no-argument tests, so their labels appear only in
        // collectMonthLuck's list.
        if (settings.getLevel("地扫", is_original) > 0 && pillar_num == 2) {
            if (stars.hasDiSao())
                star_list.addUnique("地扫");
        }

        if (settings.getLevel("铁扫", is_original) > 0 && pillar_num == 2) {
            if (stars.hasTieSao())
                star_list.addUnique("铁扫");
        }

        if (settings.getLevel("扫铁床", is_original) > 0 && pillar_num == 4) {
            if (stars.hasSaoTieChuang())
                star_list.addUnique("扫铁床");
        }

        if (settings.getLevel("绝梁", is_original) > 0 && pillar_num == 4) {
            if (stars.hasJueLiang())
                star_list.addUnique("绝梁");
        }

        if (settings.getLevel("偷生", is_original) > 0 && pillar_num == 4) {
            if (stars.hasTouSheng())
                star_list.addUnique("偷生");
        }

        if (settings.getLevel("铁秋", is_original) > 0 && pillar_num == 4) {
            if (stars.hasTieQiu())
                star_list.addUnique("铁秋");
        }

        if (settings.getLevel("望门", is_original) > 0 && pillar_num == 2) {
            if (stars.hasWangMen())
                star_list.addUnique("望门");
        }

        if (settings.getLevel("铁板", is_original) > 0 && pillar_num == 2) {
            if (stars.hasTieBan())
                star_list.addUnique("铁板");
        }

        // The three 颜回 variants are independent, and each is reported only on the hour pillar.
        if (settings.getLevel("四柱颜回", is_original) > 0 && pillar_num == 4) {
            if (stars.hasSiZhuYanHui())
                star_list.addUnique("四柱颜回");
        }

        if (settings.getLevel("大颜回", is_original) > 0 && pillar_num == 4) {
            if (stars.hasDaYanHui())
                star_list.addUnique("大颜回");
        }

        if (settings.getLevel("小颜回", is_original) > 0 && pillar_num == 4) {
            if (stars.hasXiaoYanHui())
                star_list.addUnique("小颜回");
        }
        // Returns the backing list itself. collectHourLuck and its sibling methods then append to
        // the list returned by collectNobleStars, not to this one.
        return star_list.items;
    }

    /**
     * Same parameters as collectStars: pillar_num is 1 to 4 for year to hour. Some rules, such as
     * 官印, 月德 and 天财, receive only the stem.
     */
    public ArrayList<String> collectNobleStars(String pillar_stem, String pillar_branch, int pillar_num, boolean is_original) {
        // Returns labels from the Nobles tests in fixed order, with each label at most once. None
        // of its labels is one collectStars can produce, so a combined list has no repeats.
        ResultList noble_list = new ResultList();
        int i;

        // The day stem is the base, and this pillar's branch is the test value, for every pillar
        // number.
        if (settings.getLevel("禄神", is_original) > 0 && nobles.hasLuShen(dayStem, pillar_branch))
            noble_list.addUnique("禄神");
        if (settings.getLevel("官印", is_original) > 0 && nobles.hasGuanYin(pillar_stem))
            noble_list.addUnique("官印");
        if (settings.getLevel("远门", is_original) > 0) {
            // getYuanMen returns text rather than a flag, and an empty result means no match. The
            // code calls length() on the result, so the method must not return null. A match
            // embeds the text in the label: a result T gives "远门(T)".
            String distance_text = nobles.getYuanMen(pillar_stem, pillar_branch);
            if (distance_text.length() > 0) {
                noble_list.addUnique("远门" + "(" + distance_text + ")");
            }
        }
        // The no-argument test is reported only on the day pillar.
        if (settings.getLevel("乞丐", is_original) > 0 && pillar_num == 3 && nobles.hasQiGai())
            noble_list.addUnique("乞丐");
        // Either the year stem or the day stem may serve as the base. A double match still yields
        // one label.
        if (settings.getLevel("太极", is_original) > 0 && (nobles.hasTaiJi(yearStem, pillar_branch) || nobles.hasTaiJi(dayStem, pillar_branch)))
            noble_list.addUnique("太极");
        i = settings.getLevel("天乙", is_original);
        // Levels 1 and 2 use hasTianYi1, and levels 3 and 4 use hasTianYi2. Odd levels test only
        // the day stem, while even levels also accept the year stem. Levels above 4 add nothing.
        if (i > 0) {
            if (i == 1 && nobles.hasTianYi1(dayStem, pillar_branch))
                noble_list.addUnique("天乙");
            if (i == 2 && (nobles.hasTianYi1(dayStem, pillar_branch) || nobles.hasTianYi1(yearStem, pillar_branch))) {
                noble_list.addUnique("天乙");
            }
            if (i == 3 && nobles.hasTianYi2(dayStem, pillar_branch))
                noble_list.addUnique("天乙");
            if (i == 4 && (nobles.hasTianYi2(dayStem, pillar_branch) || nobles.hasTianYi2(yearStem, pillar_branch))) {
                noble_list.addUnique("天乙");
            }
        }

        if (settings.getLevel("天厨", is_original) > 0 && nobles.hasTianChu(pillar_branch))
            noble_list.addUnique("天厨");
        if (settings.getLevel("天医", is_original) > 0 && nobles.hasTianYiMedic(pillar_branch))
            noble_list.addUnique("天医");
        // These rules pass only one part of the pillar: 月德 the stem, while 天厨 and 天医 above passed
        // only the branch.
        if (settings.getLevel("月德", is_original) > 0 && nobles.hasYueDe(pillar_stem))
            noble_list.addUnique("月德");
        if (settings.getLevel("天德", is_original) > 0 && nobles.hasTianDe(pillar_stem, pillar_branch))
            noble_list.addUnique("天德");
        if (settings.getLevel("财神", is_original) > 0 && pillar_num == 3 && nobles.hasCaiShen())
            noble_list.addUnique("财神");
        // Level 1 uses the day stem as base. Level 2 accepts the day or the year stem.
        i = settings.getLevel("文昌", is_original);
        if (i > 0) {
            if (i == 1 && nobles.hasWenChang(dayStem, pillar_branch))
                noble_list.addUnique("文昌");
            if (i == 2 && (nobles.hasWenChang(dayStem, pillar_branch) || nobles.hasWenChang(yearStem, pillar_branch)))
                noble_list.addUnique("文昌");
        }
        i = settings.getLevel("天赦", is_original);
        // Only level 1 on the day pillar counts here. collectNobleOmens accepts any positive level
        // for the same rule.
        if (i > 0 && i == 1 && (pillar_num == 3 && nobles.hasTianShe()))
            noble_list.addUnique("天赦");
        i = settings.getLevel("学堂", is_original);
        // Levels 1 to 3 test this pillar's branch with three different tables, and level 4 tests
        // the whole pillar text.
        if (i > 0) {
            if (i == 1 && nobles.hasXueTang1(pillar_branch))
                noble_list.addUnique("学堂");
            if (i == 2 && nobles.hasXueTang2(pillar_branch))
                noble_list.addUnique("学堂");
            if (i == 3 && nobles.hasXueTang3(pillar_branch))
                noble_list.addUnique("学堂");
            // pillar_stem + pillar_branch rejoins this pillar's stem and branch into its
            // two-character pillar text. For pillar_num 1 the result equals yearPillar. For
            // example, a stem "甲" and a branch "子" give "甲子".
            if (i == 4 && nobles.hasXueTang4(pillar_stem + pillar_branch))
                noble_list.addUnique("学堂");
        }
        i = settings.getLevel("词馆", is_original);
        if (i > 0) {
            // Levels 1, 2 and 4 pass the rejoined two-character pillar text, while level 3 passes
            // only the branch.
            if (i == 1 && nobles.hasCiGuan1(pillar_stem + pillar_branch))
                noble_list.addUnique("词馆");
            if (i == 2 && nobles.hasCiGuan2(pillar_stem + pillar_branch))
                noble_list.addUnique("词馆");
            if (i == 3 && nobles.hasCiGuan3(pillar_branch))
                noble_list.addUnique("词馆");
            if (i == 4 && nobles.hasCiGuan4(pillar_stem + pillar_branch))
                noble_list.addUnique("词馆");
        }
        if (settings.getLevel("金舆", is_original) > 0 && nobles.hasJinYu(pillar_branch))
            noble_list.addUnique("金舆");
        if (settings.getLevel("六秀", is_original) > 0 && pillar_num == 3 && nobles.hasLiuXiu())
            noble_list.addUnique("六秀");
        if (settings.getLevel("进神", is_original) > 0 && pillar_num == 3 && nobles.hasJinShen())
            noble_list.addUnique("进神");
        if (settings.getLevel("十灵", is_original) > 0) {
            // Each pillar number passes its own stored pillar text, so only the day and hour
            // pillars can receive this label.
            if (pillar_num == 3 && nobles.hasShiLing(dayPillar))
                noble_list.addUnique("十灵");
            if (pillar_num == 4 && nobles.hasShiLing(hourPillar))
                noble_list.addUnique("十灵");
        }
        if (settings.getLevel("日德", is_original) > 0 && pillar_num == 3 && nobles.hasRiDe())
            noble_list.addUnique("日德");
        if (settings.getLevel("日贵", is_original) > 0 && pillar_num == 4 && nobles.hasRiGui())
            noble_list.addUnique("日贵");
        if (settings.getLevel("夜贵", is_original) > 0 && pillar_num == 4 && nobles.hasYeGui())
            noble_list.addUnique("夜贵");
        i = settings.getLevel("金神", is_original);
        if (i > 0) {
            // Level 1 tests the whole text of the day or hour pillar. Level 2 runs a no-argument
            // test reported only on the hour pillar.
            if (i == 1 && (pillar_num == 3 || pillar_num == 4) && nobles.hasMetalJinShen1(pillar_stem + pillar_branch))
                noble_list.addUnique("金神");
            if (i == 2 && pillar_num == 4 && nobles.hasMetalJinShen2())
                noble_list.addUnique("金神");
        }
        i = settings.getLevel("将星", is_original);
        if (i > 0) {
            // Level 1 is a no-argument test reported on the hour pillar. Level 2 accepts the year
            // or the day branch as base for every pillar, including the base pillar itself.
            if (i == 1 && pillar_num == 4 && nobles.hasJiangXing1())
                noble_list.addUnique("将星");
            if (i == 2) {
                if (nobles.hasJiangXing2(yearBranch, pillar_branch) || nobles.hasJiangXing2(dayBranch, pillar_branch))
                    noble_list.addUnique("将星");
            }
        }
        if (settings.getLevel("金匮", is_original) > 0 && nobles.hasJinGui(pillar_branch))
            noble_list.addUnique("金匮");
        i = settings.getLevel("华盖", is_original);
        if (i > 0) {
            if (i == 1 && pillar_num == 4 && nobles.hasHuaGai1())
                noble_list.addUnique("华盖");
            if (i == 2) {
                // At level 2 each base skips its own pillar: the year branch is tested on the
                // month, day and hour pillars, and the day branch on the year, month and hour
                // pillars. So the day pillar can match only through the year base, and the year
                // pillar only through the day base.
                if ((pillar_num == 2 || pillar_num == 3 || pillar_num == 4) && nobles.hasHuaGai2(yearBranch, pillar_branch))
                    noble_list.addUnique("华盖");
                if ((pillar_num == 1 || pillar_num == 2 || pillar_num == 4) && nobles.hasHuaGai2(dayBranch, pillar_branch))
                    noble_list.addUnique("华盖");
            }
        }
        i = settings.getLevel("驿马", is_original);
        if (i > 0) {
            // Level 1 is a no-argument test on the hour pillar. Unlike 华盖, level 2 tests every
            // pillar against both bases, including the base pillar itself.
            if (i == 1 && pillar_num == 4 && nobles.hasYiMa1())
                noble_list.addUnique("驿马");
            if (i == 2) {
                if (nobles.hasYiMa2(yearBranch, pillar_branch) || nobles.hasYiMa2(dayBranch, pillar_branch))
                    noble_list.addUnique("驿马");
            }
        }
        // The stem alone is tested, while 天喜 and 红鸾 below test the branch alone, on every pillar.
        if (settings.getLevel("天财", is_original) > 0 && nobles.hasTianCai(pillar_stem))
            noble_list.addUnique("天财");
        if (settings.getLevel("天喜", is_original) > 0 && nobles.hasTianXi(pillar_branch))
            noble_list.addUnique("天喜");
        if (settings.getLevel("红鸾", is_original) > 0 && nobles.hasHongLuan(pillar_branch))
            noble_list.addUnique("红鸾");
        return noble_list.items;
    }

    public ArrayList<String> collectDayOmens(boolean is_original) {
        // Whole-chart omen list. Unlike the other collect methods, almost all of its input is read
        // from the FourPillars object: its gender, branches, stems and year rather than this
        // class's own fields.
        ResultList omen_list = new ResultList();
        boolean isMan = pillars.gender == 1;
        int i;

        i = settings.getLevel("将军箭", is_original);
        // Men only: every one of the four clauses requires isMan, so gender 0 never gets this
        // label. Each group of three month branches pairs with its own three hour branches. For
        // example, a male chart with month branch 寅 and hour branch 酉 matches the first clause.
        if (i > 0 && ((isMan && (pillars.monthBranch.equals("寅") || pillars.monthBranch.equals("卯") || pillars.monthBranch.equals("辰")) && (pillars.hourBranch.equals("酉") || pillars.hourBranch.equals("戌") || pillars.hourBranch.equals("辰"))) ||
                (isMan && (pillars.monthBranch.equals("巳") || pillars.monthBranch.equals("午") || pillars.monthBranch.equals("未")) && (pillars.hourBranch.equals("未") || pillars.hourBranch.equals("卯") || pillars.hourBranch.equals("子"))) ||
                (isMan && (pillars.monthBranch.equals("申") || pillars.monthBranch.equals("酉") || pillars.monthBranch.equals("戌")) && (pillars.hourBranch.equals("午") || pillars.hourBranch.equals("寅") || pillars.hourBranch.equals("丑"))) ||
                (isMan && (pillars.monthBranch.equals("亥") || pillars.monthBranch.equals("子") || pillars.monthBranch.equals("丑")) && (pillars.hourBranch.equals("亥") || pillars.hourBranch.equals("申") || pillars.hourBranch.equals("巳")))))
            omen_list.addUnique("将军箭");

        i = settings.getLevel("铁蛇关", is_original);
        if (i > 0) {
            // Both levels apply only when gender is 0. Level 1 looks up the 纳音 text of
            // pillars.year and keeps its third character, which is then matched against the hour
            // branch.
            if (i == 1 && pillars.gender == 0) {
                String element = LunarCalendar.getNaYin(pillars.year);
                // A 纳音 text of any length other than three adds nothing. For example, a
                // three-character text ending in 金 matches only when the hour branch is 戌.
                if (element.length() == 3) {
                    element = element.substring(2, 3);
                    if ((element.equals("金") && pillars.hourBranch.equals("戌")) ||
                            (element.equals("火") && (pillars.hourBranch.equals("未") || pillars.hourBranch.equals("申"))) ||
                            (element.equals("木") && pillars.hourBranch.equals("辰")) ||
                            ((element.equals("水") || element.equals("土")) && (pillars.hourBranch.equals("丑") || pillars.hourBranch.equals("寅")))) {
                        omen_list.addUnique("铁蛇关");
                    }
                }
            }
            // Level 2 keys on the day stem instead of the 纳音 text. For example, gender 0, day stem
            // 甲 and hour branch 辰 satisfy the first clause.
            if (i == 2 && pillars.gender == 0 &&
                    ((pillars.dayStem.equals("甲") || pillars.dayStem.equals("乙")) && pillars.hourBranch.equals("辰") ||
                            (pillars.dayStem.equals("丙") || pillars.dayStem.equals("丁")) && (pillars.hourBranch.equals("未") || pillars.hourBranch.equals("申")) ||
                            (pillars.dayStem.equals("庚") || pillars.dayStem.equals("辛")) && (pillars.hourBranch.equals("戌")) ||
                            (pillars.dayStem.equals("戊") || pillars.dayStem.equals("己") || pillars.dayStem.equals("壬") || pillars.dayStem.equals("癸")) && (pillars.hourBranch.equals("丑") || pillars.hourBranch.equals("寅")))) {
                omen_list.addUnique("铁蛇关");
            }
        }
        // Any gender and any positive level. The month branch falls into one of three groups of
        // four, each paired with a different group of four hour branches. For example, month 寅
        // with hour 辰 matches, but month 寅 with hour 寅 does not.
        if (settings.getLevel("百日关", is_original) > 0 && ((pillars.monthBranch.equals("寅") || pillars.monthBranch.equals("申") || pillars.monthBranch.equals("巳") || pillars.monthBranch.equals("亥")) && (pillars.hourBranch.equals("辰") || pillars.hourBranch.equals("戌") || pillars.hourBranch.equals("丑") || pillars.hourBranch.equals("未")) ||
                (pillars.monthBranch.equals("子") || pillars.monthBranch.equals("午") || pillars.monthBranch.equals("卯") || pillars.monthBranch.equals("酉")) && (pillars.hourBranch.equals("寅") || pillars.hourBranch.equals("申") || pillars.hourBranch.equals("巳") || pillars.hourBranch.equals("亥")) ||
                (pillars.monthBranch.equals("辰") || pillars.monthBranch.equals("戌") || pillars.monthBranch.equals("丑") || pillars.monthBranch.equals("未")) && (pillars.hourBranch.equals("子") || pillars.hourBranch.equals("午") || pillars.hourBranch.equals("卯") || pillars.hourBranch.equals("酉")))) {
            omen_list.addUnique("百日关");
        }
        i = settings.getLevel("断桥关", is_original);
        if (i > 0) {
            // Level 1 is a one-to-one table: each of the twelve month branches allows exactly one
            // hour branch. For example, month 辰 matches only hour 申.
            if (i == 1 && ((pillars.monthBranch.equals("寅") && pillars.hourBranch.equals("寅")) ||
                    (pillars.monthBranch.equals("卯") && pillars.hourBranch.equals("卯")) ||
                    (pillars.monthBranch.equals("辰") && pillars.hourBranch.equals("申")) ||
                    (pillars.monthBranch.equals("巳") && pillars.hourBranch.equals("丑")) ||
                    (pillars.monthBranch.equals("午") && pillars.hourBranch.equals("戌")) ||
                    (pillars.monthBranch.equals("未") && pillars.hourBranch.equals("酉")) ||
                    (pillars.monthBranch.equals("申") && pillars.hourBranch.equals("辰")) ||
                    (pillars.monthBranch.equals("酉") && pillars.hourBranch.equals("巳")) ||
                    (pillars.monthBranch.equals("戌") && pillars.hourBranch.equals("午")) ||
                    (pillars.monthBranch.equals("亥") && pillars.hourBranch.equals("未")) ||
                    (pillars.monthBranch.equals("子") && pillars.hourBranch.equals("亥")) ||
                    (pillars.monthBranch.equals("丑") && pillars.hourBranch.equals("子")))) {
                omen_list.addUnique("断桥关");
            }
            // Level 2 matches when both the month and the hour branch are 寅 or 卯. For example,
            // month 卯 with hour 寅 matches.
            if (i == 2 && (((pillars.monthBranch.equals("寅") || pillars.monthBranch.equals("卯")) && (pillars.hourBranch.equals("寅") || pillars.hourBranch.equals("卯"))))) {
                omen_list.addUnique("断桥关");
            }
        }
        i = settings.getLevel("千日关", is_original);
        if (i > 0) {
            // Level 1 pairs the day stems two at a time with their hour branches. For example, day
            // stem 丙 with hour 酉 matches. Level 2 delegates entirely to FourPillars.
            if (i == 1 && ((pillars.dayStem.equals("甲") || pillars.dayStem.equals("乙")) && (pillars.hourBranch.equals("午") || pillars.hourBranch.equals("辰")) ||
                    ((pillars.dayStem.equals("丙") || pillars.dayStem.equals("丁")) && (pillars.hourBranch.equals("申") || pillars.hourBranch.equals("酉"))) ||
                    ((pillars.dayStem.equals("戊") || pillars.dayStem.equals("己")) && (pillars.hourBranch.equals("巳"))) ||
                    ((pillars.dayStem.equals("庚") || pillars.dayStem.equals("辛")) && (pillars.hourBranch.equals("寅"))) ||
                    ((pillars.dayStem.equals("壬") || pillars.dayStem.equals("癸")) && (pillars.hourBranch.equals("丑") || pillars.hourBranch.equals("亥"))))) {
                omen_list.addUnique("千日关");
            }
            if (i == 2 && pillars.hasQianRiGuan2()) {
                omen_list.addUnique("千日关");
            }
        }
        i = settings.getLevel("门锁关", is_original);
        if (i > 0) {
            // Level 1 groups the month branches in threes, and each group allows one hour branch.
            // For example, months 申 to 戌 match only hour 戌.
            if (i == 1 && (((pillars.monthBranch.equals("寅") || pillars.monthBranch.equals("卯") || pillars.monthBranch.equals("辰")) && pillars.hourBranch.equals("寅")) ||
                    ((pillars.monthBranch.equals("巳") || pillars.monthBranch.equals("午") || pillars.monthBranch.equals("未")) && pillars.hourBranch.equals("巳")) ||
                    ((pillars.monthBranch.equals("申") || pillars.monthBranch.equals("酉") || pillars.monthBranch.equals("戌")) && pillars.hourBranch.equals("戌")) ||
                    ((pillars.monthBranch.equals("亥") || pillars.monthBranch.equals("子") || pillars.monthBranch.equals("丑")) && pillars.hourBranch.equals("丑"))
            )) {
                omen_list.addUnique("门锁关");
            }
            if (i == 2 && pillars.hasMenSuoGuan2()) {
                omen_list.addUnique("门锁关");
            }
        }
        i = settings.getLevel("鸡飞关", is_original);
        // From here on the 关 rules delegate to numbered FourPillars tests. The level only picks
        // which test runs, and a level beyond the highest numbered test adds nothing.
        if (i > 0) {
            if (i == 1 && pillars.hasJiFeiGuan1())
                omen_list.addUnique("鸡飞关");
            if (i == 2 && pillars.hasJiFeiGuan2())
                omen_list.addUnique("鸡飞关");
            if (i == 3 && pillars.hasJiFeiGuan3())
                omen_list.addUnique("鸡飞关");
            if (i == 4 && pillars.hasJiFeiGuan4())
                omen_list.addUnique("鸡飞关");
        }
        // These single-condition rules ignore which positive level is set.
        if (settings.getLevel("无情关", is_original) > 0 && pillars.hasWuQingGuan())
            omen_list.addUnique("无情关");
        if (settings.getLevel("四柱关", is_original) > 0 && pillars.hasSiZhuGuan())
            omen_list.addUnique("四柱关");
        i = settings.getLevel("短命关", is_original);
        if (i > 0) {
            if (i == 1 && pillars.hasDuanMingGuan1())
                omen_list.addUnique("短命关");
            if (i == 2 && pillars.hasDuanMingGuan2())
                omen_list.addUnique("短命关");
        }
        i = settings.getLevel("天狗关", is_original);
        if (i > 0) {
            if (i == 1 && pillars.hasTianGouGuan1())
                omen_list.addUnique("天狗关");
            if (i == 2 && pillars.hasTianGouGuan2())
                omen_list.addUnique("天狗关");
        }
        i = settings.getLevel("四季关", is_original);
        if (i > 0) {
            if (i == 1 && pillars.hasSiJiGuan1())
                omen_list.addUnique("四季关");
            if (i == 2 && pillars.hasSiJiGuan2())
                omen_list.addUnique("四季关");
        }
        i = settings.getLevel("急脚关", is_original);
        if (i > 0) {
            if (i == 1 && pillars.hasJiJiaoGuan1())
                omen_list.addUnique("急脚关");
            if (i == 2 && pillars.hasJiJiaoGuan2())
                omen_list.addUnique("急脚关");
        }
        i = settings.getLevel("金锁关", is_original);
        // Three variants, one per level. Level 4 or higher adds nothing.
        if (i > 0) {
            if (i == 1 && pillars.hasJinSuoGuan1())
                omen_list.addUnique("金锁关");
            if (i == 2 && pillars.hasJinSuoGuan2())
                omen_list.addUnique("金锁关");
            if (i == 3 && pillars.hasJinSuoGuan3())
                omen_list.addUnique("金锁关");
        }
        if (settings.getLevel("断肠关", is_original) > 0 && pillars.hasDuanChangGuan())
            omen_list.addUnique("断肠关");
        i = settings.getLevel("撞命关", is_original);
        if (i > 0) {
            if (i == 1 && pillars.hasZhuangMingGuan1())
                omen_list.addUnique("撞命关");
            if (i == 2 && pillars.hasZhuangMingGuan2())
                omen_list.addUnique("撞命关");
        }

        if (settings.getLevel("血光关", is_original) > 0 && pillars.hasXueGuangGuan())
            omen_list.addUnique("血光关");
        i = settings.getLevel("天吊关", is_original);
        if (i > 0) {
            if (i == 1 && pillars.hasTianDiaoGuan1())
                omen_list.addUnique("天吊关");
            if (i == 2 && pillars.hasTianDiaoGuan2())
                omen_list.addUnique("天吊关");
        }
        if (settings.getLevel("朱雀关", is_original) > 0 && pillars.hasZhuQueGuan())
            omen_list.addUnique("朱雀关");
        if (settings.getLevel("拐卖关", is_original) > 0 && pillars.hasGuaiMaiGuan())
            omen_list.addUnique("拐卖关");
        if (settings.getLevel("格局关", is_original) > 0 && pillars.hasGeJuGuan())
            omen_list.addUnique("格局关");
        i = settings.getLevel("落井关", is_original);
        if (i > 0) {
            if (i == 1 && pillars.hasLuoJingGuan1())
                omen_list.addUnique("落井关");
            if (i == 2 && pillars.hasLuoJingGuan2())
                omen_list.addUnique("落井关");
        }
        if (settings.getLevel("浴盆关", is_original) > 0 && pillars.hasYuPenGuan())
            omen_list.addUnique("浴盆关");
        i = settings.getLevel("水火关", is_original);
        if (i > 0) {
            if (i == 1 && pillars.hasShuiHuoGuan1())
                omen_list.addUnique("水火关");
            if (i == 2 && pillars.hasShuiHuoGuan2())
                omen_list.addUnique("水火关");
        }
        i = settings.getLevel("雷公关", is_original);
        if (i > 0) {
            if (i == 1 && pillars.hasLeiGongGuan1())
                omen_list.addUnique("雷公关");
            if (i == 2 && pillars.hasLeiGongGuan2())
                omen_list.addUnique("雷公关");
        }
        i = settings.getLevel("直难关", is_original);
        if (i > 0) {
            if (i == 1 && pillars.hasZhiNanGuan1())
                omen_list.addUnique("直难关");
            if (i == 2 && pillars.hasZhiNanGuan2())
                omen_list.addUnique("直难关");
        }
        i = settings.getLevel("阎王关", is_original);
        if (i > 0) {
            if (i == 1 && pillars.hasYanWangGuan1())
                omen_list.addUnique("阎王关");
            if (i == 2 && pillars.hasYanWangGuan2())
                omen_list.addUnique("阎王关");
        }
        i = settings.getLevel("鬼门关", is_original);
        if (i > 0) {
            if (i == 1 && pillars.hasGuiMenGuan1())
                omen_list.addUnique("鬼门关");
            if (i == 2 && pillars.hasGuiMenGuan2())
                omen_list.addUnique("鬼门关");
        }
        i = settings.getLevel("烫火关", is_original);
        if (i > 0) {
            if (i == 1 && pillars.hasTangHuoGuan1())
                omen_list.addUnique("烫火关");
            if (i == 2 && pillars.hasTangHuoGuan2())
                omen_list.addUnique("烫火关");
        }
        i = settings.getLevel("深水关", is_original);
        if (i > 0) {
            if (i == 1 && pillars.hasShenShuiGuan1())
                omen_list.addUnique("深水关");
            if (i == 2 && pillars.hasShenShuiGuan2())
                omen_list.addUnique("深水关");
        }
        i = settings.getLevel("夜啼关", is_original);
        if (i > 0) {
            if (i == 1 && pillars.hasYeTiGuan1())
                omen_list.addUnique("夜啼关");
            if (i == 2 && pillars.hasYeTiGuan2())
                omen_list.addUnique("夜啼关");
        }
        i = settings.getLevel("白虎关", is_original);
        if (i > 0) {
            if (i == 1 && pillars.hasBaiHuGuan1())
                omen_list.addUnique("白虎关");
            if (i == 2 && pillars.hasBaiHuGuan2())
                omen_list.addUnique("白虎关");
        }
        i = settings.getLevel("五鬼关", is_original);
        if (i > 0) {
            if (i == 1 && pillars.hasWuGuiGuan1())
                omen_list.addUnique("五鬼关");
            if (i == 2 && pillars.hasWuGuiGuan2())
                omen_list.addUnique("五鬼关");
        }
        if (settings.getLevel("取命关", is_original) > 0 && pillars.hasQuMingGuan())
            omen_list.addUnique("取命关");
        i = settings.getLevel("埋儿关", is_original);
        if (i > 0) {
            if (i == 1 && pillars.hasMaiErGuan1())
                omen_list.addUnique("埋儿关");
            if (i == 2 && pillars.hasMaiErGuan2())
                omen_list.addUnique("埋儿关");
        }
        i = settings.getLevel("和尚关", is_original);
        // Three variants. Like 金锁关, a level above 3 adds nothing.
        if (i > 0) {
            if (i == 1 && pillars.hasHeShangGuan1())
                omen_list.addUnique("和尚关");
            if (i == 2 && pillars.hasHeShangGuan2())
                omen_list.addUnique("和尚关");
            if (i == 3 && pillars.hasHeShangGuan3())
                omen_list.addUnique("和尚关");
        }
        if (settings.getLevel("基败关", is_original) > 0 && pillars.hasJiBaiGuan())
            omen_list.addUnique("基败关");

        // The list follows rule order, with each label at most once.
        return omen_list.items;
    }

    /**
     * Returns "" when no day omen matched.
     */
    public String describeDayOmens(boolean is_original) {
        return joinWords(collectDayOmens(is_original));
    }

    public ArrayList<String> collectYearOmens(boolean is_original) {
        // Builds two separate lists, one of Nobles-based labels and one of Stars-based labels, and
        // returns the first with the second appended. The two label sets do not overlap, so the
        // result still has no repeats.
        ResultList omen_list = new ResultList();
        int i;

        if (settings.getLevel("六畜", is_original) > 0 && nobles.hasLiuChu())
            omen_list.addUnique("六畜");
        if (settings.getLevel("三奇", is_original) > 0 && nobles.hasSanQi())
            omen_list.addUnique("三奇");
        if (settings.getLevel("六亲", is_original) > 0 && nobles.hasLiuQin())
            omen_list.addUnique("六亲");
        if (settings.getLevel("旺夫", is_original) > 0 && nobles.hasWangFu())
            omen_list.addUnique("旺夫");
        if (settings.getLevel("长生", is_original) > 0 && nobles.hasChangSheng())
            omen_list.addUnique("长生");

        // all_omens is the same list object as omen_list.items, so the addAll at the end grows
        // that list and returns it.
        ArrayList<String> all_omens = omen_list.items;
        ResultList star_list = new ResultList();

        i = settings.getLevel("挂剑", is_original);
        // Only level 2 of 挂剑 is checked here. Level 1 is tested per pillar in collectStars.
        if (i > 0) {
            if (i == 2 && stars.hasGuaJian2())
                star_list.addUnique("挂剑");
        }
        if (settings.getLevel("天火", is_original) > 0 && stars.hasTianHuo())
            star_list.addUnique("天火");
        if (settings.getLevel("非命", is_original) > 0 && stars.hasFeiMing())
            star_list.addUnique("非命");
        if (settings.getLevel("苦难", is_original) > 0 && stars.hasKuNan())
            star_list.addUnique("苦难");
        i = settings.getLevel("阴阳", is_original);
        if (i > 0) {
            // Only level 1 of 阴阳 is checked here. Level 2 is tested on the day pillar in
            // collectStars.
            if (i == 1 && stars.hasYinYang1())
                star_list.addUnique("阴阳");
        }

        if (settings.getLevel("厅堂", is_original) > 0 && stars.hasTingTang())
            star_list.addUnique("厅堂");
        i = settings.getLevel("残花", is_original);
        if (i > 0) {
            if (i == 1 && stars.hasCanHua1())
                star_list.addUnique("残花");
            if (i == 2 && stars.hasCanHua2())
                star_list.addUnique("残花");
        }
        if (settings.getLevel("隔婚", is_original) > 0 && stars.hasGeHun())
            star_list.addUnique("隔婚");
        if (settings.getLevel("夫妻", is_original) > 0 && stars.hasFuQi())
            star_list.addUnique("夫妻");
        if (settings.getLevel("离母", is_original) > 0 && stars.hasLiMu())
            star_list.addUnique("离母");
        if (settings.getLevel("离父", is_original) > 0 && stars.hasLiFu())
            star_list.addUnique("离父");
        i = settings.getLevel("天扫", is_original);
        // Only level 3 of 天扫 is checked here, through a no-argument test. Levels 1 and 2 are
        // per-pillar and handled in collectStars.
        if (i > 0) {
            if (i == 3 && stars.hasTianSao3())
                star_list.addUnique("天扫");
        }
        if (settings.getLevel("六甲空亡", is_original) > 0 && stars.hasLiuJiaKongWang())
            star_list.addUnique("六甲空亡");
        i = settings.getLevel("四大空亡", is_original);
        // Level 1 is a no-argument test. Level 2 accepts the year or the day pillar, level 3 only
        // the year pillar and level 4 only the day pillar. collectMonthStars repeats the same
        // branches, so the label can appear in both lists.
        if (i > 0) {
            if (i == 1 && stars.hasSiDaKongWang1())
                star_list.addUnique("四大空亡");
            if (i == 2 && (stars.hasSiDaKongWang(yearPillar) || stars.hasSiDaKongWang(dayPillar)))
                star_list.addUnique("四大空亡");
            if (i == 3 && stars.hasSiDaKongWang(yearPillar))
                star_list.addUnique("四大空亡");
            if (i == 4 && stars.hasSiDaKongWang(dayPillar))
                star_list.addUnique("四大空亡");
        }
        if (settings.getLevel("五行颜回", is_original) > 0) {
            // When the 纳音 text is not three characters, element keeps the whole text. That text
            // equals none of the single-character names below, so no label is added. When no extra
            // pillar was given, extraBranch is "" and no branch comparison can match either.
            String element = LunarCalendar.getNaYin(stars.year);
            if (element.length() == 3)
                element = element.substring(2, 3);
            // Each element allows specific extra branches. For example, a text ending in 木 with
            // extraBranch 辰 adds the label, and the same text with extraBranch 卯 does not. This
            // check reads stars.year, not pillars.year.
            if ((element.equals("木") && (extraBranch.equals("辰") || extraBranch.equals("戌"))) ||
                    ((element.equals("水") || element.equals("土")) && extraBranch.equals("卯")) ||
                    (element.equals("火") && extraBranch.equals("酉")) ||
                    (element.equals("金") && extraBranch.equals("子")))
                star_list.addUnique("五行颜回");
        }
        i = settings.getLevel("孤鸾", is_original);
        // Level 2 reads the day and hour pillar texts held by Stars. The label is added exactly
        // when both the day pillar and the hour pillar are among the eight listed pillars. For
        // example, day 乙巳 with hour 丙午 matches, and day 乙巳 with hour 甲子 does not.
        if (i > 0 && i == 2) {
            boolean tianzhu, shouqi;
            tianzhu = false;
            if (stars.dayPillar.equals("乙巳") || stars.dayPillar.equals("丁巳") || stars.dayPillar.equals("辛亥") ||
                    stars.dayPillar.equals("戊申") || stars.dayPillar.equals("甲寅") || stars.dayPillar.equals("丙午") ||
                    stars.dayPillar.equals("戊午") || stars.dayPillar.equals("壬子"))
                tianzhu = true;
            shouqi = false;
            if (tianzhu && (stars.hourPillar.equals("乙巳") || stars.hourPillar.equals("丁巳") || stars.hourPillar.equals("辛亥") ||
                    stars.hourPillar.equals("戊申") || stars.hourPillar.equals("甲寅") || stars.hourPillar.equals("丙午") ||
                    stars.hourPillar.equals("戊午") || stars.hourPillar.equals("壬子")))
                shouqi = true;
            // The equality clause needs tianzhu as well. When the two pillars are equal and
            // tianzhu holds, the hour pillar is also in the list, so this case gives the same
            // outcome as shouqi.
            if (shouqi || (stars.dayPillar.equals(stars.hourPillar) && tianzhu))
                star_list.addUnique("孤鸾");
        }
        // Star labels always follow noble labels in the result, whichever rule matched first.
        all_omens.addAll(star_list.items);
        return all_omens;
    }

    /**
     * Returns "" when neither half of collectYearOmens produced a label.
     */
    public String describeYearOmens(boolean is_original) {
        return joinWords(collectYearOmens(is_original));
    }

    /**
     * Whole-chart version of collectStars. Rules that collectStars confines to one pillar number
     * run here unconditionally, and branch rules test the chosen pillar positions together, so
     * each label appears at most once for the whole chart.
     */
    public ArrayList<String> collectMonthStars(boolean is_original) {
        ResultList star_list = new ResultList();
        // Each rule starts its flag from its first call and then ORs in the remaining positions.
        boolean tianzhu, shouqi;
        int i;

        // Each level tests the day stem against all four branches, and any single hit adds the
        // label once.
        i = settings.getLevel("阳刃", is_original);
        if (i > 0) {
            if (i == 1) {
                tianzhu = stars.hasYangRen1(dayStem, yearBranch);
                if (stars.hasYangRen1(dayStem, monthBranch)) tianzhu = true;
                if (stars.hasYangRen1(dayStem, dayBranch)) tianzhu = true;
                if (stars.hasYangRen1(dayStem, hourBranch)) tianzhu = true;
                if (tianzhu)
                    star_list.addUnique("阳刃");
            }
            if (i == 2) {
                tianzhu = stars.hasYangRen2(dayStem, yearBranch);
                if (stars.hasYangRen2(dayStem, monthBranch)) tianzhu = true;
                if (stars.hasYangRen2(dayStem, dayBranch)) tianzhu = true;
                if (stars.hasYangRen2(dayStem, hourBranch)) tianzhu = true;
                if (tianzhu)
                    star_list.addUnique("阳刃");
            }
            if (i == 3) {
                tianzhu = stars.hasYangRen3(dayStem, yearBranch);
                if (stars.hasYangRen3(dayStem, monthBranch)) tianzhu = true;
                if (stars.hasYangRen3(dayStem, dayBranch)) tianzhu = true;
                if (stars.hasYangRen3(dayStem, hourBranch)) tianzhu = true;
                if (tianzhu)
                    star_list.addUnique("阳刃");
            }
        }
        i = settings.getLevel("暗金", is_original);
        if (i > 0) {
            // Level 1 is the same no-argument test as in collectStars. Level 2 tests only the day
            // and hour branches.
            if (i == 1 && stars.hasAnJin1())
                star_list.addUnique("暗金");
            if (i == 2 && (stars.hasAnJin2(dayBranch) || stars.hasAnJin2(hourBranch)))
                star_list.addUnique("暗金");
        }

        i = settings.getLevel("钩绞", is_original);
        // Level 1 uses a combined no-argument test. Level 2 collects 钩 and 绞 hits separately over
        // the month, day and hour branches, then merges them. For example, 钩 found only on the
        // month and 绞 found only on the hour still give "钩绞", whereas collectStars needs both on
        // one pillar.
        if (i > 0) {
            if (i == 1 && stars.hasGouJiao())
                star_list.addUnique("钩绞");
            if (i == 2) {
                tianzhu = stars.hasGou(monthBranch);
                if (stars.hasGou(dayBranch)) tianzhu = true;
                if (stars.hasGou(hourBranch)) tianzhu = true;
                shouqi = stars.hasJiao(monthBranch);
                if (stars.hasJiao(dayBranch)) shouqi = true;
                if (stars.hasJiao(hourBranch)) shouqi = true;
                if (tianzhu && shouqi)
                    star_list.addUnique("钩绞");
                else {
                    if (tianzhu)
                        star_list.addUnique("钩");
                    if (shouqi)
                        star_list.addUnique("绞");
                }
            }
        }
        i = settings.getLevel("劫煞", is_original);
        if (i > 0) {
            // Level 1 uses the day branch as base against the other three. Level 2 adds the year
            // branch as base against its other three, so a pillar is never tested against itself.
            if (i == 1) {
                tianzhu = stars.hasJieSha(dayBranch, yearBranch);
                if (stars.hasJieSha(dayBranch, monthBranch)) tianzhu = true;
                if (stars.hasJieSha(dayBranch, hourBranch)) tianzhu = true;
                if (tianzhu)
                    star_list.addUnique("劫煞");
            }
            if (i == 2) {
                tianzhu = stars.hasJieSha(yearBranch, monthBranch);
                if (stars.hasJieSha(yearBranch, dayBranch)) tianzhu = true;
                if (stars.hasJieSha(yearBranch, hourBranch)) tianzhu = true;
                if (stars.hasJieSha(dayBranch, yearBranch)) tianzhu = true;
                if (stars.hasJieSha(dayBranch, monthBranch)) tianzhu = true;
                if (stars.hasJieSha(dayBranch, hourBranch)) tianzhu = true;
                if (tianzhu)
                    star_list.addUnique("劫煞");
            }
        }
        // The year branch is not tested here; only the month, day and hour branches are.
        if (settings.getLevel("灾煞", is_original) > 0) {
            tianzhu = stars.hasZaiSha(monthBranch);
            if (stars.hasZaiSha(dayBranch)) tianzhu = true;
            if (stars.hasZaiSha(hourBranch)) tianzhu = true;
            if (tianzhu)
                star_list.addUnique("灾煞");
        }
        i = settings.getLevel("元辰", is_original);
        if (i > 0) {
            // The two levels test different positions: level 1 the year, month and hour branches
            // (not the day), and level 2 the month, day and hour branches (not the year).
            if (i == 1) {
                tianzhu = stars.hasYuanChen1(yearBranch);
                if (stars.hasYuanChen1(monthBranch)) tianzhu = true;
                if (stars.hasYuanChen1(hourBranch)) tianzhu = true;
                if (tianzhu)
                    star_list.addUnique("元辰");
            }
            if (i == 2) {
                tianzhu = stars.hasYuanChen2(monthBranch);
                if (stars.hasYuanChen2(dayBranch)) tianzhu = true;
                if (stars.hasYuanChen2(hourBranch)) tianzhu = true;
                if (tianzhu)
                    star_list.addUnique("元辰");
            }
        }
        i = settings.getLevel("流霞", is_original);
        if (i > 0) {
            if (i == 1 && stars.hasLiuXia(dayStem, hourBranch))
                star_list.addUnique("流霞");
            // Level 2 makes four separate checks, one per branch. addUnique collapses repeated
            // matches into one label.
            if (i == 2) {
                if (stars.hasLiuXia(dayStem, yearBranch))
                    star_list.addUnique("流霞");
                if (stars.hasLiuXia(dayStem, monthBranch))
                    star_list.addUnique("流霞");
                if (stars.hasLiuXia(dayStem, dayBranch))
                    star_list.addUnique("流霞");
                if (stars.hasLiuXia(dayStem, hourBranch))
                    star_list.addUnique("流霞");
            }
        }
        // These two rules are identical to those in collectYearOmens, so calling both methods can
        // report the same label twice across the two results.
        if (settings.getLevel("六甲空亡", is_original) > 0 && stars.hasLiuJiaKongWang())
            star_list.addUnique("六甲空亡");
        i = settings.getLevel("四大空亡", is_original);
        if (i > 0) {
            if (i == 1 && stars.hasSiDaKongWang1())
                star_list.addUnique("四大空亡");
            if (i == 2 && (stars.hasSiDaKongWang(yearPillar) || stars.hasSiDaKongWang(dayPillar)))
                star_list.addUnique("四大空亡");
            if (i == 3 && stars.hasSiDaKongWang(yearPillar))
                star_list.addUnique("四大空亡");
            if (i == 4 && stars.hasSiDaKongWang(dayPillar))
                star_list.addUnique("四大空亡");
        }
        i = settings.getLevel("自缢", is_original);
        if (i > 0) {
            // Level 1 compares whole pillars, with the day pillar as base against the other three.
            // Levels 2 and 3 compare branches, with the day or year branch as base. Level 4 runs
            // both branch sets, six tests in all.
            if (i == 1) {
                if (stars.hasZiYiByPillar(dayPillar, yearPillar))
                    star_list.addUnique("自缢");
                if (stars.hasZiYiByPillar(dayPillar, monthPillar))
                    star_list.addUnique("自缢");
                if (stars.hasZiYiByPillar(dayPillar, hourPillar))
                    star_list.addUnique("自缢");
            }
            if (i == 2) {
                if (stars.hasZiYi(dayBranch, yearBranch))
                    star_list.addUnique("自缢");
                if (stars.hasZiYi(dayBranch, monthBranch))
                    star_list.addUnique("自缢");
                if (stars.hasZiYi(dayBranch, hourBranch))
                    star_list.addUnique("自缢");
            }
            if (i == 3) {
                if (stars.hasZiYi(yearBranch, monthBranch))
                    star_list.addUnique("自缢");
                if (stars.hasZiYi(yearBranch, dayBranch))
                    star_list.addUnique("自缢");
                if (stars.hasZiYi(yearBranch, hourBranch))
                    star_list.addUnique("自缢");
            }
            if (i == 4) {
                if (stars.hasZiYi(yearBranch, monthBranch))
                    star_list.addUnique("自缢");
                if (stars.hasZiYi(yearBranch, dayBranch))
                    star_list.addUnique("自缢");
                if (stars.hasZiYi(yearBranch, hourBranch))
                    star_list.addUnique("自缢");
                if (stars.hasZiYi(dayBranch, yearBranch))
                    star_list.addUnique("自缢");
                if (stars.hasZiYi(dayBranch, monthBranch))
                    star_list.addUnique("自缢");
                if (stars.hasZiYi(dayBranch, hourBranch))
                    star_list.addUnique("自缢");
            }
        }
        i = settings.getLevel("挂剑", is_original);
        if (i > 0) {
            // Both levels of 挂剑 are checked here, through no-argument tests.
            if (i == 1 && stars.hasGuaJian1())
                star_list.addUnique("挂剑");
            if (i == 2 && stars.hasGuaJian2())
                star_list.addUnique("挂剑");
        }

        if (settings.getLevel("天火", is_original) > 0 && stars.hasTianHuo())
            star_list.addUnique("天火");
        i = settings.getLevel("官符", is_original);
        if (i > 0) {
            // Level 2 tests only the day and hour branches, matching the pillars allowed in
            // collectStars.
            if (i == 1 && stars.hasGuanFu1())
                star_list.addUnique("官符");
            if (i == 2 && (stars.hasGuanFu2(dayBranch) || stars.hasGuanFu2(hourBranch)))
                star_list.addUnique("官符");
        }
        // The next six rules test the month, day and hour branches. The year branch is left out,
        // even though collectStars applies them to the year pillar too.
        if (settings.getLevel("病符", is_original) > 0) {
            tianzhu = stars.hasBingFu(monthBranch);
            if (stars.hasBingFu(dayBranch)) tianzhu = true;
            if (stars.hasBingFu(hourBranch)) tianzhu = true;
            if (tianzhu)
                star_list.addUnique("病符");
        }
        if (settings.getLevel("死符", is_original) > 0) {
            tianzhu = stars.hasSiFu(monthBranch);
            if (stars.hasSiFu(dayBranch)) tianzhu = true;
            if (stars.hasSiFu(hourBranch)) tianzhu = true;
            if (tianzhu)
                star_list.addUnique("死符");
        }
        if (settings.getLevel("吊客", is_original) > 0) {
            tianzhu = stars.hasDiaoKe(monthBranch);
            if (stars.hasDiaoKe(dayBranch)) tianzhu = true;
            if (stars.hasDiaoKe(hourBranch)) tianzhu = true;
            if (tianzhu)
                star_list.addUnique("吊客");
        }
        if (settings.getLevel("丧门", is_original) > 0) {
            tianzhu = stars.hasSangMen(monthBranch);
            if (stars.hasSangMen(dayBranch)) tianzhu = true;
            if (stars.hasSangMen(hourBranch)) tianzhu = true;
            if (tianzhu)
                star_list.addUnique("丧门");
        }
        if (settings.getLevel("披头", is_original) > 0) {
            tianzhu = stars.hasPiTou(monthBranch);
            if (stars.hasPiTou(dayBranch)) tianzhu = true;
            if (stars.hasPiTou(hourBranch)) tianzhu = true;
            if (tianzhu)
                star_list.addUnique("披头");
        }
        if (settings.getLevel("披麻", is_original) > 0) {
            tianzhu = stars.hasPiMa(monthBranch);
            if (stars.hasPiMa(dayBranch)) tianzhu = true;
            if (stars.hasPiMa(hourBranch)) tianzhu = true;
            if (tianzhu)
                star_list.addUnique("披麻");
        }
        // From here on, the day-, hour- or month-only tests of collectStars run without any pillar
        // restriction.
        if (settings.getLevel("天地转杀", is_original) > 0) {
            if (stars.hasTianZhuan())
                star_list.addUnique("天转");
            if (stars.hasDiZhuan())
                star_list.addUnique("地转");
        }
        i = settings.getLevel("天罗地网", is_original);
        if (i > 0) {
            if (i == 1) {
                if (stars.hasTianLuo())
                    star_list.addUnique("天罗");
                if (stars.hasDiWang())
                    star_list.addUnique("地网");
            }
        }
        if (settings.getLevel("蛇咬", is_original) > 0) {
            if (stars.hasSheYao())
                star_list.addUnique("蛇咬");
        }
        if (settings.getLevel("阳宅", is_original) > 0) {
            if (stars.hasYangZhai())
                star_list.addUnique("阳宅");
        }
        if (settings.getLevel("非命", is_original) > 0 && stars.hasFeiMing())
            star_list.addUnique("非命");
        if (settings.getLevel("天灾", is_original) > 0 && stars.hasTianZai())
            star_list.addUnique("天灾");
        if (settings.getLevel("苦难", is_original) > 0 && stars.hasKuNan()) {
            star_list.addUnique("苦难");
        }
        i = settings.getLevel("阴阳", is_original);
        if (i > 0) {
            // Both levels of 阴阳 are checked here. collectStars handles only level 2 and
            // collectYearOmens only level 1.
            if (i == 1 && stars.hasYinYang1())
                star_list.addUnique("阴阳");
            if (i == 2 && stars.hasYinYang2())
                star_list.addUnique("阴阳");
        }
        // Any positive level counts here, while collectStars reports 阴宅 only at level 4.
        if (settings.getLevel("阴宅", is_original) > 0 && stars.hasYinZhai()) {
            star_list.addUnique("阴宅");
        }
        i = settings.getLevel("六厄", is_original);
        if (i > 0) {
            // Level 1 tests only the hour branch. Level 2 tests the month, day and hour branches.
            if (i == 1 && stars.hasLiuE(hourBranch))
                star_list.addUnique("六厄");
            if (i == 2) {
                tianzhu = stars.hasLiuE(monthBranch);
                if (stars.hasLiuE(dayBranch)) tianzhu = true;
                if (stars.hasLiuE(hourBranch)) tianzhu = true;
                if (tianzhu)
                    star_list.addUnique("六厄");
            }
        }
        i = settings.getLevel("亡神", is_original);
        if (i > 0) {
            // Level 1 uses the day branch as base. Level 2 also uses the year branch as base
            // against the other three.
            if (i == 1) {
                tianzhu = stars.hasWangShen(dayBranch, yearBranch);
                if (stars.hasWangShen(dayBranch, monthBranch)) tianzhu = true;
                if (stars.hasWangShen(dayBranch, hourBranch)) tianzhu = true;
                if (tianzhu)
                    star_list.addUnique("亡神");
            }
            if (i == 2) {
                tianzhu = stars.hasWangShen(dayBranch, yearBranch);
                if (stars.hasWangShen(dayBranch, monthBranch)) tianzhu = true;
                if (stars.hasWangShen(dayBranch, hourBranch)) tianzhu = true;
                if (stars.hasWangShen(yearBranch, monthBranch)) tianzhu = true;
                if (stars.hasWangShen(yearBranch, dayBranch)) tianzhu = true;
                if (stars.hasWangShen(yearBranch, hourBranch)) tianzhu = true;
                if (tianzhu)
                    star_list.addUnique("亡神");
            }
        }
        if (settings.getLevel("十恶大败", is_original) > 0) {
            if (stars.hasShiEDaBai())
                star_list.addUnique("十恶大败");
        }
        if (settings.getLevel("真败", is_original) > 0) {
            if (stars.hasZhenBai())
                star_list.addUnique("真败");
        }

        if (settings.getLevel("四废", is_original) > 0) {
            if (stars.hasSiFei())
                star_list.addUnique("四废");
        }
        if (settings.getLevel("血支", is_original) > 0) {
            if (stars.hasXueZhi())
                star_list.addUnique("血支");
        }
        i = settings.getLevel("血刃", is_original);
        if (i > 0) {
            if (i == 1 && stars.hasXueRen1())
                star_list.addUnique("血刃");
            // Level 2 tests the year, day and hour branches but not the month branch.
            if (i == 2) {
                tianzhu = stars.hasXueRen2(yearBranch);
                if (stars.hasXueRen2(dayBranch)) tianzhu = true;
                if (stars.hasXueRen2(hourBranch)) tianzhu = true;
                if (tianzhu)
                    star_list.addUnique("血刃");
            }
        }
        if (settings.getLevel("厅堂", is_original) > 0) {
            if (stars.hasTingTang())
                star_list.addUnique("厅堂");
        }
        if (settings.getLevel("贫穷", is_original) > 0) {
            if (stars.hasPinQiong())
                star_list.addUnique("贫穷");
        }
        i = settings.getLevel("孤辰寡宿", is_original);
        if (i > 0) {
            // Level 1 tests the day branch against the hour branch. Level 2 uses the year branch
            // as base against the other three and sets the two flags independently, so both "孤辰"
            // and "寡宿" can be added.
            if (i == 1) {
                if (stars.hasGuChen(dayBranch, hourBranch))
                    star_list.addUnique("孤辰");
                if (stars.hasGuaSu(dayBranch, hourBranch))
                    star_list.addUnique("寡宿");
            }
            if (i == 2) {
                tianzhu = false;
                shouqi = false;
                if (stars.hasGuChen(yearBranch, monthBranch))
                    tianzhu = true;
                if (stars.hasGuChen(yearBranch, dayBranch))
                    tianzhu = true;
                if (stars.hasGuChen(yearBranch, hourBranch))
                    tianzhu = true;
                if (stars.hasGuaSu(yearBranch, monthBranch))
                    shouqi = true;
                if (stars.hasGuaSu(yearBranch, dayBranch))
                    shouqi = true;
                if (stars.hasGuaSu(yearBranch, hourBranch))
                    shouqi = true;
                if (tianzhu)
                    star_list.addUnique("孤辰");
                if (shouqi)
                    star_list.addUnique("寡宿");

            }
        }
        i = settings.getLevel("童子", is_original);
        if (i > 0) {
            // The branch tests cover only the day and hour branches, at either level. Level 2
            // reports them as "婚姻童子" and adds "生命童子" independently.
            if (i == 1 && (stars.hasTongZi(dayBranch) || stars.hasTongZi(hourBranch)))
                star_list.addUnique("童子");
            if (i == 2) {
                if (stars.hasTongZi(dayBranch) || stars.hasTongZi(hourBranch))
                    star_list.addUnique("婚姻童子");
                if (stars.hasShengMingTongZi())
                    star_list.addUnique("生命童子");
            }
        }

        if (settings.getLevel("阴差阳错", is_original) > 0) {
            if (stars.hasYinChaYangCuo())
                star_list.addUnique("阴差阳错");
        }

        if (settings.getLevel("九丑", is_original) > 0) {
            if (stars.hasJiuChou())
                star_list.addUnique("九丑");
        }
        i = settings.getLevel("孤鸾", is_original);
        // Only level 1 of 孤鸾 is checked here. Level 2 lives in collectYearOmens.
        if (i > 0) {
            if (i == 1 && stars.hasGuLuan1())
                star_list.addUnique("孤鸾");
        }
        if (settings.getLevel("吞啖", is_original) > 0) {
            if (stars.hasTunDan())
                star_list.addUnique("吞啖");
        }
        if (settings.getLevel("再嫁", is_original) > 0) {
            if (stars.hasZaiJia())
                star_list.addUnique("再嫁");
        }
        i = settings.getLevel("残花", is_original);
        if (i > 0) {
            if (i == 1 && stars.hasCanHua1())
                star_list.addUnique("残花");
            if (i == 2 && stars.hasCanHua2())
                star_list.addUnique("残花");
        }
        i = settings.getLevel("红艳", is_original);
        if (i > 0) {
            // Level 1 tests the day stem against the hour branch. Level 2 tests it against all
            // four branches. Level 3 adds the year stem as a second base, for eight tests in all.
            if (i == 1 && stars.hasHongYan(dayStem, hourBranch))
                star_list.addUnique("红艳");
            if (i == 2) {
                tianzhu = stars.hasHongYan(dayStem, yearBranch);
                if (stars.hasHongYan(dayStem, monthBranch)) tianzhu = true;
                if (stars.hasHongYan(dayStem, dayBranch)) tianzhu = true;
                if (stars.hasHongYan(dayStem, hourBranch)) tianzhu = true;
                if (tianzhu)
                    star_list.addUnique("红艳");
            }
            if (i == 3) {
                tianzhu = stars.hasHongYan(dayStem, yearBranch);
                if (stars.hasHongYan(dayStem, monthBranch)) tianzhu = true;
                if (stars.hasHongYan(dayStem, dayBranch)) tianzhu = true;
                if (stars.hasHongYan(dayStem, hourBranch)) tianzhu = true;
                if (stars.hasHongYan(yearStem, yearBranch)) tianzhu = true;
                if (stars.hasHongYan(yearStem, monthBranch)) tianzhu = true;
                if (stars.hasHongYan(yearStem, dayBranch)) tianzhu = true;
                if (stars.hasHongYan(yearStem, hourBranch)) tianzhu = true;
                if (tianzhu)
                    star_list.addUnique("红艳");
            }
        }
        i = settings.getLevel("咸池", is_original);
        if (i > 0) {
            // Level 1 uses the day branch as base and level 2 uses both bases. As elsewhere in
            // this method, each base skips its own branch.
            if (i == 1) {
                tianzhu = stars.hasXianChi(dayBranch, yearBranch);
                if (stars.hasXianChi(dayBranch, monthBranch)) tianzhu = true;
                if (stars.hasXianChi(dayBranch, hourBranch)) tianzhu = true;
                if (tianzhu)
                    star_list.addUnique("咸池");
            }
            if (i == 2) {
                tianzhu = stars.hasXianChi(yearBranch, monthBranch);
                if (stars.hasXianChi(yearBranch, dayBranch)) tianzhu = true;
                if (stars.hasXianChi(yearBranch, hourBranch)) tianzhu = true;
                if (stars.hasXianChi(dayBranch, yearBranch)) tianzhu = true;
                if (stars.hasXianChi(dayBranch, monthBranch)) tianzhu = true;
                if (stars.hasXianChi(dayBranch, hourBranch)) tianzhu = true;
                if (tianzhu)
                    star_list.addUnique("咸池");
            }
        }
        if (settings.getLevel("真桃", is_original) > 0) {
            if (stars.hasZhenTao())
                star_list.addUnique("真桃");
        }
        if (settings.getLevel("正桃", is_original) > 0) {
            if (stars.hasZhengTao())
                star_list.addUnique("正桃");
        }
        if (settings.getLevel("裸桃", is_original) > 0) {
            if (stars.hasLuoTao())
                star_list.addUnique("裸桃");
        }
        i = settings.getLevel("八专", is_original);
        if (i > 0) {
            if (i == 1 && stars.hasBaZhuan1())
                star_list.addUnique("八专");
            if (i == 2 && stars.hasBaZhuan2())
                star_list.addUnique("八专");
        }
        i = settings.getLevel("魁罡", is_original);
        if (i > 0) {
            if (i == 1 && stars.hasKuiGang1())
                star_list.addUnique("魁罡");
            if (i == 2 && stars.hasKuiGang2())
                star_list.addUnique("魁罡");
        }
        if (settings.getLevel("寡妇", is_original) > 0) {
            if (stars.hasGuaFu())
                star_list.addUnique("寡妇");
        }
        if (settings.getLevel("隔婚", is_original) > 0) {
            if (stars.hasGeHun())
                star_list.addUnique("隔婚");
        }
        if (settings.getLevel("夫妻", is_original) > 0) {
            if (stars.hasFuQi())
                star_list.addUnique("夫妻");
        }
        if (settings.getLevel("劫路", is_original) > 0) {
            if (stars.hasJieLu())
                star_list.addUnique("劫路");
        }
        if (settings.getLevel("离母", is_original) > 0) {
            if (stars.hasLiMu())
                star_list.addUnique("离母");
        }
        if (settings.getLevel("离父", is_original) > 0) {
            if (stars.hasLiFu())
                star_list.addUnique("离父");
        }
        if (settings.getLevel("反吟", is_original) > 0) {
            // Tests the year, month and hour pillars with their own stems and branches. The day
            // pillar is not tested here.
            tianzhu = stars.hasFanYin(yearStem, yearBranch);
            if (stars.hasFanYin(monthStem, monthBranch)) tianzhu = true;
            if (stars.hasFanYin(hourStem, hourBranch)) tianzhu = true;
            if (tianzhu)
                star_list.addUnique("反吟");
        }
        if (settings.getLevel("无后", is_original) > 0) {
            if (stars.hasWuHou())
                star_list.addUnique("无后");
        }

        // The same shared static day counts are passed as in collectStars, so both methods see the
        // same values at a given moment.
        if (settings.getLevel("四绝", is_original) > 0) {
            if (stars.hasSiJue(liChunDays, liXiaDays, liQiuDays, liDongDays, baseYear, daysBefore, genderFlag))
                star_list.addUnique("四绝");
        }
        i = settings.getLevel("四离", is_original);
        if (i > 0) {
            if (i == 1 && stars.hasSiLi1(liChunDays, liXiaDays, liQiuDays, liDongDays, baseYear, daysBefore, genderFlag))
                star_list.addUnique("四离");
            if (i == 2 && stars.hasSiLi2(chunFenDays, xiaZhiDays, qiuFenDays, dongZhiDays, baseYear, daysBefore, genderFlag))
                star_list.addUnique("四离");
        }

        if (settings.getLevel("红煞", is_original) > 0) {
            if (stars.hasHongSha())
                star_list.addUnique("红煞");
        }
        if (settings.getLevel("黄煞", is_original) > 0) {
            if (stars.hasHuangSha())
                star_list.addUnique("黄煞");
        }
        if (settings.getLevel("天难", is_original) > 0) {
            if (stars.hasTianNan())
                star_list.addUnique("天难");
        }
        if (settings.getLevel("威胁", is_original) > 0) {
            if (stars.hasWeiXie())
                star_list.addUnique("威胁");
        }
        i = settings.getLevel("天扫", is_original);
        if (i > 0) {
            // tianzhu is reset once before the level branches. Only one level matches, so no
            // earlier value leaks in. Level 1 tests all four pillars, level 2 the stored month and
            // hour pillar texts, and level 3 a no-argument test.
            tianzhu = false;
            if (i == 1) {
                if (stars.hasTianSao1(yearStem, yearBranch))
                    tianzhu = true;
                if (stars.hasTianSao1(monthStem, monthBranch))
                    tianzhu = true;
                if (stars.hasTianSao1(dayStem, dayBranch))
                    tianzhu = true;
                if (stars.hasTianSao1(hourStem, hourBranch))
                    tianzhu = true;
                if (tianzhu)
                    star_list.addUnique("天扫");
            }
            if (i == 2) {
                if (stars.hasTianSao2(monthPillar))
                    tianzhu = true;
                if (stars.hasTianSao2(hourPillar))
                    tianzhu = true;
                if (tianzhu)
                    star_list.addUnique("天扫");
            }
            if (i == 3 && stars.hasTianSao3())
                star_list.addUnique("天扫");
        }
        // These remaining rules call the same no-argument tests as collectStars, without its month
        // or hour pillar limits.
        if (settings.getLevel("地扫", is_original) > 0) {
            if (stars.hasDiSao())
                star_list.addUnique("地扫");
        }
        if (settings.getLevel("铁扫", is_original) > 0) {
            if (stars.hasTieSao())
                star_list.addUnique("铁扫");
        }
        if (settings.getLevel("扫铁床", is_original) > 0) {
            if (stars.hasSaoTieChuang())
                star_list.addUnique("扫铁床");
        }
        if (settings.getLevel("绝梁", is_original) > 0) {
            if (stars.hasJueLiang())
                star_list.addUnique("绝梁");
        }
        if (settings.getLevel("偷生", is_original) > 0) {
            if (stars.hasTouSheng())
                star_list.addUnique("偷生");
        }
        if (settings.getLevel("铁秋", is_original) > 0) {
            if (stars.hasTieQiu())
                star_list.addUnique("铁秋");
        }
        if (settings.getLevel("望门", is_original) > 0) {
            if (stars.hasWangMen())
                star_list.addUnique("望门");
        }
        if (settings.getLevel("铁板", is_original) > 0) {
            if (stars.hasTieBan())
                star_list.addUnique("铁板");
        }
        if (settings.getLevel("四柱颜回", is_original) > 0) {
            if (stars.hasSiZhuYanHui())
                star_list.addUnique("四柱颜回");
        }
        if (settings.getLevel("大颜回", is_original) > 0) {
            if (stars.hasDaYanHui())
                star_list.addUnique("大颜回");
        }
        if (settings.getLevel("小颜回", is_original) > 0) {
            if (stars.hasXiaoYanHui())
                star_list.addUnique("小颜回");
        }

        // Returns the backing list of star_list, in rule order.
        return star_list.items;
    }

    /**
     * Returns "" when no rule matched.
     */
    public String describeMonthStars(boolean is_original) {
        return joinWords(collectMonthStars(is_original));
    }

    public ArrayList<String> collectNobleOmens(boolean is_original) {
        // Whole-chart version of collectNobleStars. It also ends with the five Nobles-based rules
        // of collectYearOmens, so those labels can appear in both results.
        ResultList omen_list = new ResultList();
        boolean tianzhu;
        int i;

        // The day stem is tested against all four branches, and one hit is enough.
        if (settings.getLevel("禄神", is_original) > 0) {
            tianzhu = nobles.hasLuShen(dayStem, yearBranch);
            if (nobles.hasLuShen(dayStem, monthBranch)) tianzhu = true;
            if (nobles.hasLuShen(dayStem, dayBranch)) tianzhu = true;
            if (nobles.hasLuShen(dayStem, hourBranch)) tianzhu = true;
            if (tianzhu)
                omen_list.addUnique("禄神");
        }

        // Tests the month, day and hour stems. The year stem is not tested.
        if (settings.getLevel("官印", is_original) > 0) {
            tianzhu = nobles.hasGuanYin(monthStem);
            if (nobles.hasGuanYin(dayStem)) tianzhu = true;
            if (nobles.hasGuanYin(hourStem)) tianzhu = true;
            if (tianzhu)
                omen_list.addUnique("官印");
        }
        if (settings.getLevel("远门", is_original) > 0) {
            // The nested else chain stops at the first pillar with non-empty text, in the order
            // year, month, day, hour, so at most one 远门 label is added. For example, an empty year
            // result and a month result T give "远门(T)", and the day and hour pillars are never
            // queried.
            String distance_text = nobles.getYuanMen(yearStem, yearBranch);
            if (distance_text.length() > 0) {
                omen_list.addUnique("远门" + "(" + distance_text + ")");
            } else {
                distance_text = nobles.getYuanMen(monthStem, monthBranch);
                if (distance_text.length() > 0) {
                    omen_list.addUnique("远门" + "(" + distance_text + ")");
                } else {
                    distance_text = nobles.getYuanMen(dayStem, dayBranch);
                    if (distance_text.length() > 0) {
                        omen_list.addUnique("远门" + "(" + distance_text + ")");
                    } else {
                        distance_text = nobles.getYuanMen(hourStem, hourBranch);
                        if (distance_text.length() > 0) {
                            omen_list.addUnique("远门" + "(" + distance_text + ")");
                        }
                    }
                }
            }
        }
        // No day-pillar restriction here, unlike collectNobleStars, and the same holds for 财神, 六秀,
        // 进神, 日德, 日贵 and 夜贵 below.
        if (settings.getLevel("乞丐", is_original) > 0 && nobles.hasQiGai())
            omen_list.addUnique("乞丐");
        if (settings.getLevel("太极", is_original) > 0) {
            // Every branch is tried with both the year stem and the day stem as base.
            tianzhu = false;
            if (nobles.hasTaiJi(yearStem, yearBranch) || nobles.hasTaiJi(dayStem, yearBranch))
                tianzhu = true;
            if (nobles.hasTaiJi(yearStem, monthBranch) || nobles.hasTaiJi(dayStem, monthBranch))
                tianzhu = true;
            if (nobles.hasTaiJi(yearStem, dayBranch) || nobles.hasTaiJi(dayStem, dayBranch))
                tianzhu = true;
            if (nobles.hasTaiJi(yearStem, hourBranch) || nobles.hasTaiJi(dayStem, hourBranch))
                tianzhu = true;
            if (tianzhu)
                omen_list.addUnique("太极");
        }
        i = settings.getLevel("天乙", is_original);
        if (i > 0) {
            // Same level scheme as in collectNobleStars, spread over all four branches. Levels 2
            // and 4 also use the year stem, so they run eight tests instead of four.
            if (i == 1) {
                tianzhu = nobles.hasTianYi1(dayStem, yearBranch);
                if (nobles.hasTianYi1(dayStem, monthBranch)) tianzhu = true;
                if (nobles.hasTianYi1(dayStem, dayBranch)) tianzhu = true;
                if (nobles.hasTianYi1(dayStem, hourBranch)) tianzhu = true;
                if (tianzhu)
                    omen_list.addUnique("天乙");
            }
            if (i == 2) {
                tianzhu = nobles.hasTianYi1(dayStem, yearBranch);
                if (nobles.hasTianYi1(dayStem, monthBranch)) tianzhu = true;
                if (nobles.hasTianYi1(dayStem, dayBranch)) tianzhu = true;
                if (nobles.hasTianYi1(dayStem, hourBranch)) tianzhu = true;
                if (nobles.hasTianYi1(yearStem, yearBranch)) tianzhu = true;
                if (nobles.hasTianYi1(yearStem, monthBranch)) tianzhu = true;
                if (nobles.hasTianYi1(yearStem, dayBranch)) tianzhu = true;
                if (nobles.hasTianYi1(yearStem, hourBranch)) tianzhu = true;
                if (tianzhu)
                    omen_list.addUnique("天乙");
            }
            if (i == 3) {
                tianzhu = nobles.hasTianYi2(dayStem, yearBranch);
                if (nobles.hasTianYi2(dayStem, monthBranch)) tianzhu = true;
                if (nobles.hasTianYi2(dayStem, dayBranch)) tianzhu = true;
                if (nobles.hasTianYi2(dayStem, hourBranch)) tianzhu = true;
                if (tianzhu)
                    omen_list.addUnique("天乙");
            }
            if (i == 4) {
                tianzhu = nobles.hasTianYi2(dayStem, yearBranch);
                if (nobles.hasTianYi2(dayStem, monthBranch)) tianzhu = true;
                if (nobles.hasTianYi2(dayStem, dayBranch)) tianzhu = true;
                if (nobles.hasTianYi2(dayStem, hourBranch)) tianzhu = true;
                if (nobles.hasTianYi2(yearStem, yearBranch)) tianzhu = true;
                if (nobles.hasTianYi2(yearStem, monthBranch)) tianzhu = true;
                if (nobles.hasTianYi2(yearStem, dayBranch)) tianzhu = true;
                if (nobles.hasTianYi2(yearStem, hourBranch)) tianzhu = true;
                if (tianzhu)
                    omen_list.addUnique("天乙");
            }
        }
        // 天厨 and 天医 test all four branches, while 月德 and 天德 below test all four stems or pillars.
        if (settings.getLevel("天厨", is_original) > 0) {
            tianzhu = nobles.hasTianChu(yearBranch);
            if (nobles.hasTianChu(monthBranch)) tianzhu = true;
            if (nobles.hasTianChu(dayBranch)) tianzhu = true;
            if (nobles.hasTianChu(hourBranch)) tianzhu = true;
            if (tianzhu)
                omen_list.addUnique("天厨");
        }
        if (settings.getLevel("天医", is_original) > 0) {
            tianzhu = nobles.hasTianYiMedic(yearBranch);
            if (nobles.hasTianYiMedic(monthBranch)) tianzhu = true;
            if (nobles.hasTianYiMedic(dayBranch)) tianzhu = true;
            if (nobles.hasTianYiMedic(hourBranch)) tianzhu = true;
            if (tianzhu)
                omen_list.addUnique("天医");
        }
        if (settings.getLevel("月德", is_original) > 0) {
            tianzhu = nobles.hasYueDe(yearStem);
            if (nobles.hasYueDe(monthStem)) tianzhu = true;
            if (nobles.hasYueDe(dayStem)) tianzhu = true;
            if (nobles.hasYueDe(hourStem)) tianzhu = true;
            if (tianzhu)
                omen_list.addUnique("月德");
        }
        if (settings.getLevel("天德", is_original) > 0) {
            tianzhu = nobles.hasTianDe(yearStem, yearBranch);
            if (nobles.hasTianDe(monthStem, monthBranch)) tianzhu = true;
            if (nobles.hasTianDe(dayStem, dayBranch)) tianzhu = true;
            if (nobles.hasTianDe(hourStem, hourBranch)) tianzhu = true;
            if (tianzhu)
                omen_list.addUnique("天德");
        }
        if (settings.getLevel("财神", is_original) > 0 && nobles.hasCaiShen())
            omen_list.addUnique("财神");
        i = settings.getLevel("文昌", is_original);
        if (i > 0) {
            if (i == 1) {
                tianzhu = nobles.hasWenChang(dayStem, yearBranch);
                if (nobles.hasWenChang(dayStem, monthBranch)) tianzhu = true;
                if (nobles.hasWenChang(dayStem, dayBranch)) tianzhu = true;
                if (nobles.hasWenChang(dayStem, hourBranch)) tianzhu = true;
                if (tianzhu)
                    omen_list.addUnique("文昌");
            }
            if (i == 2) {
                tianzhu = nobles.hasWenChang(dayStem, yearBranch);
                if (nobles.hasWenChang(dayStem, monthBranch)) tianzhu = true;
                if (nobles.hasWenChang(dayStem, dayBranch)) tianzhu = true;
                if (nobles.hasWenChang(dayStem, hourBranch)) tianzhu = true;
                if (nobles.hasWenChang(yearStem, yearBranch)) tianzhu = true;
                if (nobles.hasWenChang(yearStem, monthBranch)) tianzhu = true;
                if (nobles.hasWenChang(yearStem, dayBranch)) tianzhu = true;
                if (nobles.hasWenChang(yearStem, hourBranch)) tianzhu = true;
                if (tianzhu)
                    omen_list.addUnique("文昌");
            }
        }
        // Any positive level counts here. collectNobleStars reports 天赦 only at level 1.
        if (settings.getLevel("天赦", is_original) > 0 && nobles.hasTianShe())
            omen_list.addUnique("天赦");
        i = settings.getLevel("学堂", is_original);
        if (i > 0) {
            // Levels 1 to 3 test the four branches against three tables, and level 4 tests the
            // four stored pillar texts.
            if (i == 1) {
                tianzhu = nobles.hasXueTang1(yearBranch);
                if (nobles.hasXueTang1(monthBranch)) tianzhu = true;
                if (nobles.hasXueTang1(dayBranch)) tianzhu = true;
                if (nobles.hasXueTang1(hourBranch)) tianzhu = true;
                if (tianzhu)
                    omen_list.addUnique("学堂");
            }
            if (i == 2) {
                tianzhu = nobles.hasXueTang2(yearBranch);
                if (nobles.hasXueTang2(monthBranch)) tianzhu = true;
                if (nobles.hasXueTang2(dayBranch)) tianzhu = true;
                if (nobles.hasXueTang2(hourBranch)) tianzhu = true;
                if (tianzhu)
                    omen_list.addUnique("学堂");
            }
            if (i == 3) {
                tianzhu = nobles.hasXueTang3(yearBranch);
                if (nobles.hasXueTang3(monthBranch)) tianzhu = true;
                if (nobles.hasXueTang3(dayBranch)) tianzhu = true;
                if (nobles.hasXueTang3(hourBranch)) tianzhu = true;
                if (tianzhu)
                    omen_list.addUnique("学堂");
            }
            if (i == 4) {
                tianzhu = nobles.hasXueTang4(yearPillar);
                if (nobles.hasXueTang4(monthPillar)) tianzhu = true;
                if (nobles.hasXueTang4(dayPillar)) tianzhu = true;
                if (nobles.hasXueTang4(hourPillar)) tianzhu = true;
                if (tianzhu)
                    omen_list.addUnique("学堂");
            }
        }
        i = settings.getLevel("词馆", is_original);
        if (i > 0) {
            // Levels 1, 2 and 4 test the four stored pillar texts, and level 3 tests the four
            // branches.
            if (i == 1) {
                tianzhu = nobles.hasCiGuan1(yearPillar);
                if (nobles.hasCiGuan1(monthPillar)) tianzhu = true;
                if (nobles.hasCiGuan1(dayPillar)) tianzhu = true;
                if (nobles.hasCiGuan1(hourPillar)) tianzhu = true;
                if (tianzhu)
                    omen_list.addUnique("词馆");
            }
            if (i == 2) {
                tianzhu = nobles.hasCiGuan2(yearPillar);
                if (nobles.hasCiGuan2(monthPillar)) tianzhu = true;
                if (nobles.hasCiGuan2(dayPillar)) tianzhu = true;
                if (nobles.hasCiGuan2(hourPillar)) tianzhu = true;
                if (tianzhu)
                    omen_list.addUnique("词馆");
            }
            if (i == 3) {
                tianzhu = nobles.hasCiGuan3(yearBranch);
                if (nobles.hasCiGuan3(monthBranch)) tianzhu = true;
                if (nobles.hasCiGuan3(dayBranch)) tianzhu = true;
                if (nobles.hasCiGuan3(hourBranch)) tianzhu = true;
                if (tianzhu)
                    omen_list.addUnique("词馆");
            }
            if (i == 4) {
                tianzhu = nobles.hasCiGuan4(yearPillar);
                if (nobles.hasCiGuan4(monthPillar)) tianzhu = true;
                if (nobles.hasCiGuan4(dayPillar)) tianzhu = true;
                if (nobles.hasCiGuan4(hourPillar)) tianzhu = true;
                if (tianzhu)
                    omen_list.addUnique("词馆");
            }
        }
        if (settings.getLevel("金舆", is_original) > 0) {
            tianzhu = nobles.hasJinYu(yearBranch);
            if (nobles.hasJinYu(monthBranch)) tianzhu = true;
            if (nobles.hasJinYu(dayBranch)) tianzhu = true;
            if (nobles.hasJinYu(hourBranch)) tianzhu = true;
            if (tianzhu)
                omen_list.addUnique("金舆");
        }
        if (settings.getLevel("六秀", is_original) > 0 && nobles.hasLiuXiu())
            omen_list.addUnique("六秀");
        if (settings.getLevel("进神", is_original) > 0 && nobles.hasJinShen())
            omen_list.addUnique("进神");
        if (settings.getLevel("十灵", is_original) > 0) {
            // Only the day and hour pillar texts are tested, as in collectNobleStars.
            if (nobles.hasShiLing(dayPillar) || nobles.hasShiLing(hourPillar))
                omen_list.addUnique("十灵");
        }
        if (settings.getLevel("日德", is_original) > 0 && nobles.hasRiDe())
            omen_list.addUnique("日德");
        if (settings.getLevel("日贵", is_original) > 0 && nobles.hasRiGui())
            omen_list.addUnique("日贵");
        if (settings.getLevel("夜贵", is_original) > 0 && nobles.hasYeGui())
            omen_list.addUnique("夜贵");
        i = settings.getLevel("金神", is_original);
        if (i > 0) {
            // Level 1 tests the day and hour pillar texts. Level 2 is a no-argument test.
            if (i == 1) {
                if (nobles.hasMetalJinShen1(dayPillar) || nobles.hasMetalJinShen1(hourPillar))
                    omen_list.addUnique("金神");
            }
            if (i == 2 && nobles.hasMetalJinShen2())
                omen_list.addUnique("金神");
        }
        i = settings.getLevel("将星", is_original);
        if (i > 0) {
            if (i == 1 && nobles.hasJiangXing1())
                omen_list.addUnique("将星");
            // Level 2 tests each base branch against all four branches, including itself;
            // hasJiangXing2(yearBranch, yearBranch) is one such pair.
            if (i == 2) {
                tianzhu = false;
                if (nobles.hasJiangXing2(yearBranch, yearBranch) || nobles.hasJiangXing2(dayBranch, yearBranch))
                    tianzhu = true;
                if (nobles.hasJiangXing2(yearBranch, monthBranch) || nobles.hasJiangXing2(dayBranch, monthBranch))
                    tianzhu = true;
                if (nobles.hasJiangXing2(yearBranch, dayBranch) || nobles.hasJiangXing2(dayBranch, dayBranch))
                    tianzhu = true;
                if (nobles.hasJiangXing2(yearBranch, hourBranch) || nobles.hasJiangXing2(dayBranch, hourBranch))
                    tianzhu = true;
                if (tianzhu)
                    omen_list.addUnique("将星");
            }
        }
        // Tests the month, day and hour branches. The year branch is not tested.
        if (settings.getLevel("金匮", is_original) > 0) {
            tianzhu = nobles.hasJinGui(monthBranch);
            if (nobles.hasJinGui(dayBranch)) tianzhu = true;
            if (nobles.hasJinGui(hourBranch)) tianzhu = true;
            if (tianzhu)
                omen_list.addUnique("金匮");
        }
        i = settings.getLevel("华盖", is_original);
        if (i > 0) {
            if (i == 1 && nobles.hasHuaGai1())
                omen_list.addUnique("华盖");
            // Level 2 tests each base against the other three branches but never against itself,
            // unlike 将星 and 驿马.
            if (i == 2) {
                tianzhu = nobles.hasHuaGai2(yearBranch, monthBranch);
                if (nobles.hasHuaGai2(yearBranch, dayBranch)) tianzhu = true;
                if (nobles.hasHuaGai2(yearBranch, hourBranch)) tianzhu = true;
                if (nobles.hasHuaGai2(dayBranch, yearBranch)) tianzhu = true;
                if (nobles.hasHuaGai2(dayBranch, monthBranch)) tianzhu = true;
                if (nobles.hasHuaGai2(dayBranch, hourBranch)) tianzhu = true;
                if (tianzhu)
                    omen_list.addUnique("华盖");
            }
        }
        i = settings.getLevel("驿马", is_original);
        if (i > 0) {
            if (i == 1 && nobles.hasYiMa1())
                omen_list.addUnique("驿马");
            // Like 将星, level 2 pairs each base with all four branches, including itself.
            if (i == 2) {
                tianzhu = false;
                if (nobles.hasYiMa2(yearBranch, yearBranch) || nobles.hasYiMa2(dayBranch, yearBranch))
                    tianzhu = true;
                if (nobles.hasYiMa2(yearBranch, monthBranch) || nobles.hasYiMa2(dayBranch, monthBranch))
                    tianzhu = true;
                if (nobles.hasYiMa2(yearBranch, dayBranch) || nobles.hasYiMa2(dayBranch, dayBranch))
                    tianzhu = true;
                if (nobles.hasYiMa2(yearBranch, hourBranch) || nobles.hasYiMa2(dayBranch, hourBranch))
                    tianzhu = true;
                if (tianzhu)
                    omen_list.addUnique("驿马");
            }
        }
        // These five rules are the same checks that open collectYearOmens.
        if (settings.getLevel("六畜", is_original) > 0 && nobles.hasLiuChu())
            omen_list.addUnique("六畜");
        if (settings.getLevel("三奇", is_original) > 0 && nobles.hasSanQi())
            omen_list.addUnique("三奇");
        if (settings.getLevel("六亲", is_original) > 0 && nobles.hasLiuQin())
            omen_list.addUnique("六亲");
        if (settings.getLevel("旺夫", is_original) > 0 && nobles.hasWangFu())
            omen_list.addUnique("旺夫");
        if (settings.getLevel("长生", is_original) > 0 && nobles.hasChangSheng())
            omen_list.addUnique("长生");
        // Tests the year, month and hour stems. The day stem is not tested.
        if (settings.getLevel("天财", is_original) > 0) {
            tianzhu = nobles.hasTianCai(yearStem);
            if (nobles.hasTianCai(monthStem)) tianzhu = true;
            if (nobles.hasTianCai(hourStem)) tianzhu = true;
            if (tianzhu)
                omen_list.addUnique("天财");
        }
        // 天喜 and 红鸾 test the month, day and hour branches. The year branch is not tested.
        if (settings.getLevel("天喜", is_original) > 0) {
            tianzhu = nobles.hasTianXi(monthBranch);
            if (nobles.hasTianXi(dayBranch)) tianzhu = true;
            if (nobles.hasTianXi(hourBranch)) tianzhu = true;
            if (tianzhu)
                omen_list.addUnique("天喜");
        }
        if (settings.getLevel("红鸾", is_original) > 0) {
            tianzhu = nobles.hasHongLuan(monthBranch);
            if (nobles.hasHongLuan(dayBranch)) tianzhu = true;
            if (nobles.hasHongLuan(hourBranch)) tianzhu = true;
            if (tianzhu)
                omen_list.addUnique("红鸾");
        }
        // The list follows rule order, with each label at most once.
        return omen_list.items;
    }

    /**
     * Returns "" when no noble rule matched.
     */
    public String describeNobleOmens(boolean is_original) {
        return joinWords(collectNobleOmens(is_original));
    }

    public ArrayList<String> collectHourLuck(boolean is_original) {
        // Noble labels come first and star labels are appended to the same list. The two methods
        // share no label, so the combined list has no repeats. Pillar number 4 enables the
        // hour-only rules.
        ArrayList<String> combined_items = collectNobleStars(hourStem, hourBranch, 4, is_original);
        combined_items.addAll(collectStars(hourStem, hourBranch, 4, is_original));
        return combined_items;
    }

    /**
     * Joins the hour pillar's noble and star labels with single spaces.
     */
    public String describeHourLuck(boolean is_original) {
        return joinWords(collectHourLuck(is_original));
    }

    public ArrayList<String> collectDayLuck(boolean is_original) {
        // Same composition for the day pillar. Number 3 enables the many day-only rules of both
        // methods.
        ArrayList<String> combined_items = collectNobleStars(dayStem, dayBranch, 3, is_original);
        combined_items.addAll(collectStars(dayStem, dayBranch, 3, is_original));
        return combined_items;
    }

    /**
     * Joins the day pillar's labels with single spaces.
     */
    public String describeDayLuck(boolean is_original) {
        return joinWords(collectDayLuck(is_original));
    }

    public ArrayList<String> collectMonthLuck(boolean is_original) {
        // Number 2 enables the month-only rules, such as 再嫁, 地扫 and 铁扫.
        ArrayList<String> combined_items = collectNobleStars(monthStem, monthBranch, 2, is_original);
        combined_items.addAll(collectStars(monthStem, monthBranch, 2, is_original));
        return combined_items;
    }

    /**
     * Joins the month pillar's labels with single spaces.
     */
    public String describeMonthLuck(boolean is_original) {
        return joinWords(collectMonthLuck(is_original));
    }

    public ArrayList<String> collectYearLuck(boolean is_original) {
        // Number 1 turns off the rules that exclude the year pillar, such as 钩绞.
        ArrayList<String> combined_items = collectNobleStars(yearStem, yearBranch, 1, is_original);
        combined_items.addAll(collectStars(yearStem, yearBranch, 1, is_original));
        return combined_items;
    }

    /**
     * Joins the year pillar's labels with single spaces.
     */
    public String describeYearLuck(boolean is_original) {
        return joinWords(collectYearLuck(is_original));
    }
}
