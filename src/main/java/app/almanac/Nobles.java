/*
 * Each method tests one noble star against the chart held by Rules. Methods that take a stem,
 * branch or pillar test a single pillar chosen by the caller, mostly against the day stem, the
 * year branch or the month branch. Methods without arguments read the day and hour pillars or the
 * whole chart. Table stars go through rule or oneOf, 纳音 stars through nayinWuxing, and the
 * pillar-valued tables through pillarFor.
 */
package app.almanac;

/**
 * The 吉神 (noble stars) of a four-pillar chart, built as Stars is. Rules that take a stem or a
 * branch answer for that pillar; the others look at the chart as a whole.
 */
public class Nobles extends Rules {
    static final String LU = "甲:寅 乙:卯 丙戊:巳 丁己:午 庚:申 辛:酉 壬:亥 癸:子";
    static final String YI_MA = "申子辰:寅 寅午戌:申 巳酉丑:亥 亥卯未:巳";
    static final String HUA_GAI = "申子辰:辰 寅午戌:戌 巳酉丑:丑 亥卯未:未";
    static final String JIANG_XING = "申子辰:子 寅午戌:午 巳酉丑:酉 亥卯未:卯";
    /** 长生 of each stem, the yin stems counted backwards. */
    static final String CHANG_SHENG = "甲:亥 乙:午 丙戊:寅 丁己:酉 庚:巳 辛:子 壬:申 癸:卯";
    /** The 纳音 element's 长生 (学堂) and 临官 (词馆) pillars. */
    static final String XUE_TANG_PILLAR = "金:辛巳 木:己亥 水:甲申 土:戊申 火:丙寅";
    static final String CI_GUAN_PILLAR = "金:壬申 木:庚寅 水:癸亥 土:丁亥 火:乙巳";

    public Nobles(int gender, String year_pillar, String month_pillar, String day_pillar, String hour_pillar) {
        super(gender, year_pillar, month_pillar, day_pillar, hour_pillar);
    }

    /** The pillar given for the element of a table such as "金:辛巳 木:己亥". */
    private static boolean pillarFor(String table, String element, String pillar) {
        // The length test stops an empty element from nayinWuxing or ganWuxing from matching. The
        // padding makes only a whole "element:pillar" entry count: 金 with 辛巳 finds " 金:辛巳 ".
        return element.length() == 1 && (" " + table + " ").contains(" " + element + ":" + pillar + " ");
    }

    public boolean hasLuShen(String stem, String branch) {
        return rule(LU, stem, branch);
    }

    /** 官印: the stem is the 正官 of the day stem (opposite polarity, overcoming it). */
    public boolean hasGuanYin(String stem) {
        int i = GAN.indexOf(stem);
        int d = GAN.indexOf(dayStem);
        // Polarity is the parity of the GAN index. For a day stem at index 0 (木), a stem at index
        // 7 (金) has the other parity and overcomes 木, so it holds; index 6, also 金 but of the same
        // parity, does not.
        return i >= 0 && i % 2 != d % 2 && overcomes(ganWuxing(stem), ganWuxing(dayStem));
    }

    /** 远门: the branch is the 驿马 of the year branch (千里) or of the day branch (百里). */
    public String getYuanMen(String stem, String branch) {
        // The year branch is tried first, so a branch that is the 驿马 of both the year and the day
        // branch reads 千里, and a branch that is neither gives an empty string.
        if (rule(YI_MA, yearBranch, branch)) {
            return "千里";
        }
        if (rule(YI_MA, dayBranch, branch)) {
            return "百里";
        }
        return "";
    }

    /** 乞丐: the day and hour branches both fall in the 空亡 of the year pillar. */
    public boolean hasQiGai() {
        // kongWang gives two branches, or an empty string for an unknown year pillar, in which
        // case nothing is contained and the answer is false.
        String kong = kongWang(year);
        return kong.contains(dayBranch) && kong.contains(hourBranch);
    }

    public boolean hasTaiJi(String stem, String branch) {
        return rule("甲乙:子午 丙丁:卯酉 戊己:辰戌丑未 庚辛:寅亥 壬癸:巳申", stem, branch);
    }

    // 天乙贵人: 甲戊庚牛羊, 乙己鼠猴乡, 丙丁猪鸡位, 壬癸兔蛇藏, 辛逢马虎; 2 puts 庚 with 辛.
    public boolean hasTianYi1(String stem, String branch) {
        return rule("甲戊庚:丑未 乙己:子申 丙丁:亥酉 辛:寅午 壬癸:卯巳", stem, branch);
    }

    public boolean hasTianYi2(String stem, String branch) {
        return rule("甲戊:丑未 乙己:子申 丙丁:亥酉 庚辛:寅午 壬癸:卯巳", stem, branch);
    }

    /** 天厨: the 禄 of the day stem's 食神. */
    public boolean hasTianChu(String branch) {
        return rule("甲丙:巳 乙丁:午 戊:申 己:酉 庚:亥 辛:子 壬:寅 癸:卯", dayStem, branch);
    }

    /** 天医: the branch before the month branch. */
    public boolean hasTianYiMedic(String branch) {
        return branch.equals(zhiAfter(monthBranch, -1));
    }

    public boolean hasYueDe(String stem) {
        return rule("寅午戌:丙 申子辰:壬 亥卯未:甲 巳酉丑:庚", monthBranch, stem);
    }

    public boolean hasTianDe(String stem, String branch) {
        String table = "寅:丁 卯:申 辰:壬 巳:辛 午:亥 未:甲 申:癸 酉:寅 戌:丙 亥:乙 子:巳 丑:庚";
        // The table's targets mix stems (丁, 壬) and branches (申, 亥), so the month branch's target
        // is looked for on both the stem and the branch.
        return rule(table, monthBranch, stem) || rule(table, monthBranch, branch);
    }

    /** 财神: the day branch is of the element the day stem overcomes (坐财). */
    public boolean hasCaiShen() {
        return overcomes(ganWuxing(dayStem), zhiWuxing(dayBranch));
    }

    public boolean hasWenChang(String stem, String branch) {
        return rule("甲:巳 乙:午 丙戊:申 丁己:酉 庚:亥 辛:子 壬:寅 癸:卯", stem, branch);
    }

    /** 天赦: spring 戊寅, summer 甲午, autumn 戊申, winter 甲子 days. */
    public boolean hasTianShe() {
        // season picks the index, so the month branch must be a known branch: for an unknown one
        // season gives -1 and the array index throws.
        return day.equals(new String[]{"戊寅", "甲午", "戊申", "甲子"}[season(monthBranch)]);
    }

    // 学堂: 1 the 长生 of the year's 纳音 element, 2 that of the day stem's element, 3 the day
    // stem's own 长生, 4 the whole 长生 pillar of the year's 纳音 element.
    public boolean hasXueTang1(String branch) {
        // The key is the 纳音 element character: 水 and 土 share 申, and an empty element finds
        // nothing.
        return rule("金:巳 木:亥 水土:申 火:寅", nayinWuxing(year), branch);
    }

    public boolean hasXueTang2(String branch) {
        return rule("金:巳 木:亥 水土:申 火:寅", ganWuxing(dayStem), branch);
    }

    public boolean hasXueTang3(String branch) {
        return rule(CHANG_SHENG, dayStem, branch);
    }

    public boolean hasXueTang4(String pillar) {
        return pillarFor(XUE_TANG_PILLAR, nayinWuxing(year), pillar);
    }

    // 词馆: the 临官 pillar of the year's (1) or the day's (2) 纳音 element, 3 the 临官 branch of
    // the day stem's element, 4 the 临官 pillar of the day stem's element.
    public boolean hasCiGuan1(String pillar) {
        return pillarFor(CI_GUAN_PILLAR, nayinWuxing(year), pillar);
    }

    public boolean hasCiGuan2(String pillar) {
        return pillarFor(CI_GUAN_PILLAR, nayinWuxing(day), pillar);
    }

    public boolean hasCiGuan3(String branch) {
        return rule("木:寅 火土:巳 金:申 水:亥", ganWuxing(dayStem), branch);
    }

    public boolean hasCiGuan4(String pillar) {
        return pillarFor(CI_GUAN_PILLAR, ganWuxing(dayStem), pillar);
    }

    public boolean hasJinYu(String branch) {
        return rule("甲:辰 乙:巳 丙戊:未 丁己:申 庚:戌 辛:亥 壬:丑 癸:寅", dayStem, branch);
    }

    public boolean hasLiuXiu() {
        return oneOf("丙午 丁未 戊子 戊午 己丑 己未", day);
    }

    public boolean hasJinShen() {
        return oneOf("甲子 甲午 己卯 己酉", day);
    }

    public boolean hasShiLing(String pillar) {
        return oneOf("甲辰 乙亥 丙辰 丁酉 戊午 庚戌 庚寅 辛亥 壬寅 癸未", pillar);
    }

    public boolean hasRiDe() {
        return oneOf("甲寅 丙辰 戊辰 庚辰 壬戌", day);
    }

    // 日贵 and 夜贵: a 丁酉 丁亥 癸巳 癸卯 day born by day (卯 to 申) or by night.
    public boolean hasRiGui() {
        // The hour sets of hasRiGui and hasYeGui together cover all twelve branches, so on one of
        // the four days exactly one of them holds.
        return oneOf("丁酉 丁亥 癸巳 癸卯", day) && "卯辰巳午未申".contains(hourBranch);
    }

    public boolean hasYeGui() {
        return oneOf("丁酉 丁亥 癸巳 癸卯", day) && "酉戌亥子丑寅".contains(hourBranch);
    }

    // 金神: the 乙丑 己巳 癸酉 pillars; 2 on the hour of a 甲 or 己 day.
    public boolean hasMetalJinShen1(String pillar) {
        return oneOf("乙丑 己巳 癸酉", pillar);
    }

    public boolean hasMetalJinShen2() {
        return "甲己".contains(dayStem) && oneOf("乙丑 己巳 癸酉", hour);
    }

    public boolean hasJiangXing1() {
        return rule(JIANG_XING, dayBranch, hourBranch);
    }

    public boolean hasJiangXing2(String reference, String branch) {
        // The caller picks the reference branch here, while hasJiangXing1 fixes it to the day
        // branch and the target to the hour.
        return rule(JIANG_XING, reference, branch);
    }

    /** 金匮: the 将星 of the month branch. */
    public boolean hasJinGui(String branch) {
        return rule(JIANG_XING, monthBranch, branch);
    }

    public boolean hasHuaGai1() {
        return rule(HUA_GAI, dayBranch, hourBranch);
    }

    public boolean hasHuaGai2(String reference, String branch) {
        return rule(HUA_GAI, reference, branch);
    }

    public boolean hasYiMa1() {
        return rule(YI_MA, dayBranch, hourBranch);
    }

    public boolean hasYiMa2(String reference, String branch) {
        return rule(YI_MA, reference, branch);
    }

    /** 天财: the stem is the 偏财 of the day stem (same polarity, overcome by it). */
    public boolean hasTianCai(String stem) {
        int i = GAN.indexOf(stem);
        int d = GAN.indexOf(dayStem);
        // Same parity, with the day stem doing the overcoming: a day stem at index 0 (木) and a
        // stem at index 4 (土, even) hold, as 木 overcomes 土.
        return i >= 0 && i % 2 == d % 2 && overcomes(ganWuxing(dayStem), ganWuxing(stem));
    }

    /** 天喜 of the year branch: 子见酉, 丑见申, counting back. */
    public boolean hasTianXi(String branch) {
        // For a known index y, 21 - y stays between 10 and 21, so % 12 needs no correction: index
        // 0 gives 9, index 1 gives 8 and index 11 gives 10.
        return zhi(branch) >= 0 && zhi(branch) == (21 - zhi(yearBranch)) % 12;
    }

    /** 红鸾 of the year branch: 子见卯, 丑见寅, counting back. */
    public boolean hasHongLuan(String branch) {
        // As hasTianXi with 15: index 0 gives 3, index 1 gives 2 and index 11 gives 4.
        return zhi(branch) >= 0 && zhi(branch) == (15 - zhi(yearBranch)) % 12;
    }

    /** 六畜: every branch among the six domestic animals 午丑未酉戌亥. */
    public boolean hasLiuChu() {
        String animals = "午丑未酉戌亥";
        return animals.contains(yearBranch) && animals.contains(monthBranch) && animals.contains(dayBranch)
                && animals.contains(hourBranch);
    }

    /** 三奇: 甲戊庚, 乙丙丁 or 壬癸辛 in order on the year, month and day or the month, day and hour stems. */
    public boolean hasSanQi() {
        String first = yearStem + monthStem + dayStem;
        String last = monthStem + dayStem + hourStem;
        // The stems are joined in pillar order and compared whole, so the same three stems out of
        // order, such as 庚戊甲, do not count.
        for (String qi : new String[]{"甲戊庚", "乙丙丁", "壬癸辛"}) {
            if (qi.equals(first) || qi.equals(last)) {
                return true;
            }
        }
        return false;
    }

    /** 六亲: the month and day branches 六合. */
    public boolean hasLiuQin() {
        return combine(monthBranch, dayBranch);
    }

    /** 旺夫: a woman whose month branch is of her 官 element. */
    public boolean hasWangFu() {
        // gender 0 is a woman here, and the month branch's element must overcome the day stem's
        // element, as 官 does.
        return gender == 0 && overcomes(zhiWuxing(monthBranch), ganWuxing(dayStem));
    }

    /** 长生: the day stem sits on its 长生. */
    public boolean hasChangSheng() {
        // CHANG_SHENG is keyed by stem, so a 甲 day holds on a 亥 day branch.
        return rule(CHANG_SHENG, dayStem, dayBranch);
    }
}
