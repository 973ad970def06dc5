/*
 * Each method answers one 关煞 test for the chart held by Rules, setting the hour branch against
 * another pillar. The tests work in three ways: rule look-ups in "keys:targets" tables, bySeason
 * tables chosen by the season of the month branch, and after for a fixed branch distance. A few
 * use element tests (overcomes) or 六合 and 刑 from Rules, and two borrow tables from Stars. The
 * methods do not depend on each other and read only the fields set at construction, so they can be
 * called in any order.
 */
package app.almanac;

/**
 * The 小儿关煞 of a four-pillar chart, as the almanacs give them: most set the hour branch against
 * the month branch (or its season), the year branch or the day stem. Where an almanac gives more
 * than one table, each numbered method is one of them.
 */
public class FourPillars extends Rules {
    /** Season tables list the hour branches of spring, summer, autumn and winter births in turn. */
    static final String SEASONS = "寅卯辰 巳午未 申酉戌 亥子丑";

    public FourPillars(int gender, String year_pillar, String month_pillar, String day_pillar, String hour_pillar) {
        super(gender, year_pillar, month_pillar, day_pillar, hour_pillar);
    }

    /** The hour branch is among those a season table gives for the birth month. */
    private boolean bySeason(String spring, String summer, String autumn, String winter) {
        // season gives -1 for an unknown month branch, and the s >= 0 test turns that into false
        // instead of an array index out of range.
        int s = season(monthBranch);
        // contains allows a season entry of several branches such as "亥子". An empty entry matches
        // no single-character hour, which is how hasShuiHuoGuan1 leaves spring and autumn out.
        return s >= 0 && new String[]{spring, summer, autumn, winter}[s].contains(hourBranch);
    }

    /** The hour branch stands the given number of places after the reference branch. */
    private boolean after(String reference, int steps) {
        // zhiAfter counts round the twelve, so steps 10 lands two places back: a reference at
        // index 3 gives 13 % 12 = 1. Steps 6 gives the clash, and -1 the branch just before.
        return hourBranch.equals(zhiAfter(reference, steps));
    }

    // 门锁关 2: by the year's frame, 申子辰 午, 寅午戌 子, 巳酉丑 卯, 亥卯未 酉.
    public boolean hasMenSuoGuan2() {
        // Each entry keys a whole three-branch frame, so a year branch of 申, 子 or 辰 finds 午 alike.
        return rule("申子辰:午 寅午戌:子 巳酉丑:卯 亥卯未:酉", yearBranch, hourBranch);
    }

    // 鸡飞关: 1 by the day stem, 2 by the season, 3 by the year branch, 4 a 酉 hour on a 卯 day.
    public boolean hasJiFeiGuan1() {
        return rule("甲己:巳 乙庚:申 丙辛:寅 丁壬:卯 戊癸:亥", dayStem, hourBranch);
    }

    public boolean hasJiFeiGuan2() {
        return bySeason("酉", "子", "卯", "午");
    }

    public boolean hasJiFeiGuan3() {
        return rule("寅申巳亥:巳 子午卯酉:酉 辰戌丑未:丑", yearBranch, hourBranch);
    }

    public boolean hasJiFeiGuan4() {
        return hourBranch.equals("酉") && dayBranch.equals("卯");
    }

    /** 无情关: spring 巳, summer 申, autumn 亥, winter 寅. */
    public boolean hasWuQingGuan() {
        return bySeason("巳", "申", "亥", "寅");
    }

    /** 四柱关: 正七月巳亥, 二八月辰戌, 三九月卯酉, 四十月寅申, 五十一月丑未, 六十二月子午. */
    public boolean hasSiZhuGuan() {
        // Keyed by month-branch pairs six apart, one entry for each two months: a 寅 month with a 亥
        // hour matches the first entry.
        return rule("寅申:巳亥 卯酉:辰戌 辰戌:卯酉 巳亥:寅申 午子:丑未 未丑:子午", monthBranch, hourBranch);
    }

    // 短命关: 1 by the year branch, 寅申巳亥 辰, 子午卯酉 寅, 辰戌丑未 巳; 2 by the season.
    public boolean hasDuanMingGuan1() {
        return rule("寅申巳亥:辰 子午卯酉:寅 辰戌丑未:巳", yearBranch, hourBranch);
    }

    public boolean hasDuanMingGuan2() {
        return bySeason("巳", "寅", "辰", "未");
    }

    // 天狗关: the branch two before the year branch (1) or the month branch (2).
    public boolean hasTianGouGuan1() {
        return after(yearBranch, 10);
    }

    public boolean hasTianGouGuan2() {
        return after(monthBranch, 10);
    }

    // 四季关: 1 the season's earth branch (辰未戌丑), 2 the branch that opens the next season.
    public boolean hasSiJiGuan1() {
        return bySeason("辰", "未", "戌", "丑");
    }

    public boolean hasSiJiGuan2() {
        return bySeason("巳", "申", "亥", "寅");
    }

    // 急脚关: 1 spring 亥子, summer 卯未, autumn 寅戌, winter 丑辰; 2 an hour whose element
    // overcomes the day stem's.
    public boolean hasJiJiaoGuan1() {
        return bySeason("亥子", "卯未", "寅戌", "丑辰");
    }

    public boolean hasJiJiaoGuan2() {
        // Sets a branch element against a stem element: a 申 hour (金) on a 甲 day (木) holds, as 金
        // overcomes 木 in CYCLE.
        return overcomes(zhiWuxing(hourBranch), ganWuxing(dayStem));
    }

    // 金锁关: the hour clashes the month branch (1) or the year branch (2); 3 a metal hour (申酉)
    // for a spring birth.
    public boolean hasJinSuoGuan1() {
        return after(monthBranch, 6);
    }

    public boolean hasJinSuoGuan2() {
        return after(yearBranch, 6);
    }

    public boolean hasJinSuoGuan3() {
        return season(monthBranch) == 0 && "申酉".contains(hourBranch);
    }

    /** 断肠关: 甲乙日午未, 丙丁日辰巳, 戊己日寅卯, 庚辛日子丑, 壬癸日申酉. */
    public boolean hasDuanChangGuan() {
        return rule("甲乙:午未 丙丁:辰巳 戊己:寅卯 庚辛:子丑 壬癸:申酉", dayStem, hourBranch);
    }

    // 撞命关: 1 by the year branch, 子午卯酉 寅申, 寅申巳亥 巳亥, 辰戌丑未 辰戌; 2 by the season.
    public boolean hasZhuangMingGuan1() {
        return rule("子午卯酉:寅申 寅申巳亥:巳亥 辰戌丑未:辰戌", yearBranch, hourBranch);
    }

    public boolean hasZhuangMingGuan2() {
        return bySeason("申", "亥", "寅", "巳");
    }

    /** 血光关: the hour one place before the month branch. */
    public boolean hasXueGuangGuan() {
        return after(monthBranch, -1);
    }

    // 天吊关: 1 spring 子, summer 卯, autumn 午, winter 酉; 2 the 六合 of the day branch.
    public boolean hasTianDiaoGuan1() {
        return bySeason("子", "卯", "午", "酉");
    }

    public boolean hasTianDiaoGuan2() {
        // combine is symmetric, so the order of the day and hour branches makes no difference.
        return combine(dayBranch, hourBranch);
    }

    /** 朱雀关: spring 酉, summer 子, autumn 卯, winter 午. */
    public boolean hasZhuQueGuan() {
        return bySeason("酉", "子", "卯", "午");
    }

    /** 拐卖关: the hour is the 劫煞 of the year branch. */
    public boolean hasGuaiMaiGuan() {
        // Shares Stars.JIE_SHA, so 劫煞 has one table for both classes: a 子 year finds it in 巳.
        return rule(Stars.JIE_SHA, yearBranch, hourBranch);
    }

    /** 格局关: the hour punishes the month branch. */
    public boolean hasGeJuGuan() {
        // punish is directional and the hour is its key here, so a 寅 hour in a 巳 month holds but a
        // 巳 hour in a 寅 month does not.
        return punish(hourBranch, monthBranch);
    }

    // 落井关: water hours (亥子) for a 甲 or 己 day (1) or for a summer birth (2).
    public boolean hasLuoJingGuan1() {
        // The stem and branch tests are joined with &&, so both must hold: a 甲 day with a 丑 hour
        // fails.
        return "甲己".contains(dayStem) && "亥子".contains(hourBranch);
    }

    public boolean hasLuoJingGuan2() {
        return season(monthBranch) == 1 && "亥子".contains(hourBranch);
    }

    /** 浴盆关: the 沐浴 branch of the day stem's element (木子, 火卯, 土卯, 金午, 水酉). */
    public boolean hasYuPenGuan() {
        // The key is the element character that ganWuxing returns, and 火 and 土 share the 卯 entry.
        // A stem that ganWuxing does not know gives an empty key, which rule rejects.
        return rule("木:子 火土:卯 金:午 水:酉", ganWuxing(dayStem), hourBranch);
    }

    // 水火关: 1 a water hour in summer or a fire hour in winter; 2 an hour of the element that
    // overcomes the month's element.
    public boolean hasShuiHuoGuan1() {
        return bySeason("", "亥子", "", "巳午");
    }

    public boolean hasShuiHuoGuan2() {
        // Both sides are branch elements here, unlike hasJiJiaoGuan2, which sets the hour against
        // the day stem.
        return overcomes(zhiWuxing(hourBranch), zhiWuxing(monthBranch));
    }

    // 雷公关: 1 寅卯 hours on 甲乙 days; 2 spring 卯, summer 午, autumn 酉, winter 子.
    public boolean hasLeiGongGuan1() {
        return "甲乙".contains(dayStem) && "寅卯".contains(hourBranch);
    }

    public boolean hasLeiGongGuan2() {
        return bySeason("卯", "午", "酉", "子");
    }

    // 直难关: 1 the hour clashes the day branch; 2 spring 午, summer 酉, autumn 子, winter 卯.
    public boolean hasZhiNanGuan1() {
        return after(dayBranch, 6);
    }

    public boolean hasZhiNanGuan2() {
        return bySeason("午", "酉", "子", "卯");
    }

    // 阎王关: 1 spring 丑未, summer 辰戌, autumn 子午, winter 卯酉; 2 by the year's frame.
    public boolean hasYanWangGuan1() {
        return bySeason("丑未", "辰戌", "子午", "卯酉");
    }

    public boolean hasYanWangGuan2() {
        return rule("申子辰:未 寅午戌:丑 巳酉丑:辰 亥卯未:戌", yearBranch, hourBranch);
    }

    // 鬼门关: 子酉 丑午 寅未 卯申 辰亥 巳戌 午丑 未寅 申卯 酉子 戌巳 亥辰, from the year branch (1)
    // or the month branch (2).
    static final String GUI_MEN = "子:酉 丑:午 寅:未 卯:申 辰:亥 巳:戌 午:丑 未:寅 申:卯 酉:子 戌:巳 亥:辰";

    public boolean hasGuiMenGuan1() {
        // GUI_MEN gives one branch per key, so unlike the frame tables each year or month branch
        // has a single 鬼门 hour.
        return rule(GUI_MEN, yearBranch, hourBranch);
    }

    public boolean hasGuiMenGuan2() {
        return rule(GUI_MEN, monthBranch, hourBranch);
    }

    // 烫火关: fire hours (巳午) on 庚辛 days (1) or in summer (2).
    public boolean hasTangHuoGuan1() {
        return "庚辛".contains(dayStem) && "巳午".contains(hourBranch);
    }

    public boolean hasTangHuoGuan2() {
        return season(monthBranch) == 1 && "巳午".contains(hourBranch);
    }

    // 深水关: 1 spring 寅申, summer 丑未, autumn 辰戌, winter 子午; 2 water hours on 丙丁 days.
    public boolean hasShenShuiGuan1() {
        return bySeason("寅申", "丑未", "辰戌", "子午");
    }

    public boolean hasShenShuiGuan2() {
        return "丙丁".contains(dayStem) && "亥子".contains(hourBranch);
    }

    // 夜啼关: 1 spring 午, summer 酉, autumn 子, winter 卯; 2 night hours (亥子丑) on fire days.
    public boolean hasYeTiGuan1() {
        return bySeason("午", "酉", "子", "卯");
    }

    public boolean hasYeTiGuan2() {
        return "丙丁".contains(dayStem) && "亥子丑".contains(hourBranch);
    }

    // 白虎关: the eighth branch after the year branch (1) or the month branch (2).
    public boolean hasBaiHuGuan1() {
        return after(yearBranch, 8);
    }

    public boolean hasBaiHuGuan2() {
        return after(monthBranch, 8);
    }

    // 五鬼关: the fifth branch after the year branch (1) or the day branch (2).
    public boolean hasWuGuiGuan1() {
        return after(yearBranch, 4);
    }

    public boolean hasWuGuiGuan2() {
        return after(dayBranch, 4);
    }

    /** 取命关: spring 申酉, summer 亥子, autumn 寅卯, winter 巳午 (the season's overcoming element). */
    public boolean hasQuMingGuan() {
        return bySeason("申酉", "亥子", "寅卯", "巳午");
    }

    // 埋儿关: 1 by the year branch, 子午卯酉 丑, 寅申巳亥 辰, 辰戌丑未 戌; 2 the 墓 of the day stem.
    public boolean hasMaiErGuan1() {
        return rule("子午卯酉:丑 寅申巳亥:辰 辰戌丑未:戌", yearBranch, hourBranch);
    }

    public boolean hasMaiErGuan2() {
        // Uses Stars.MU keyed by stem, so a 甲 or 乙 day finds the 墓 in 未.
        return rule(Stars.MU, dayStem, hourBranch);
    }

    // 和尚关: 子午卯酉 years 辰戌丑未 hours, 寅申巳亥 years 子午卯酉, 辰戌丑未 years 寅申巳亥; 2
    // the same from the month branch; 3 from the day branch.
    static final String HE_SHANG = "子午卯酉:辰戌丑未 寅申巳亥:子午卯酉 辰戌丑未:寅申巳亥";

    public boolean hasHeShangGuan1() {
        // HE_SHANG keys and targets are both four-branch groups, so any 子午卯酉 reference matches any
        // hour among 辰戌丑未.
        return rule(HE_SHANG, yearBranch, hourBranch);
    }

    public boolean hasHeShangGuan2() {
        return rule(HE_SHANG, monthBranch, hourBranch);
    }

    public boolean hasHeShangGuan3() {
        return rule(HE_SHANG, dayBranch, hourBranch);
    }

    /** 基败关: the hour sits on the 绝 of the year's 纳音 element (木申, 火亥, 土亥, 金寅, 水巳). */
    public boolean hasJiBaiGuan() {
        // nayinWuxing gives an empty element when the 纳音 name is not three characters long, and
        // rule then returns false.
        return rule("木:申 火土:亥 金:寅 水:巳", nayinWuxing(year), hourBranch);
    }

    // 千日关 2: 午 hours for 甲乙, 申酉 for 丙丁 ... from the year stem rather than the day stem.
    public boolean hasQianRiGuan2() {
        // Keyed by the year stem, so the day stem plays no part in this variant.
        return rule("甲乙:午辰 丙丁:申酉 戊己:巳 庚辛:寅 壬癸:丑亥", yearStem, hourBranch);
    }
}
