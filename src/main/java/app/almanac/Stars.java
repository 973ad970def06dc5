/*
 * Each method tests one 凶煞 or marriage star against the chart held by Rules; FourPillars borrows
 * the JIE_SHA and MU tables from here. Most rules are table look-ups through rule or oneOf. Others
 * count branch distances with zhiAfter, test clashes and punishments, or compare whole pillars
 * with fullClash. forward sets the direction of the direction-dependent stars (勾绞, 元辰) from the
 * year stem's polarity and the gender. countBranches serves the rules that need several pillars on
 * one frame.
 */
package app.almanac;

/**
 * The 凶煞 and marriage stars of a four-pillar chart. gender is the sex (1 male, 0 female); each
 * pillar is a stem and a branch. Rules that take a reference and a branch answer whether that
 * branch holds the star as seen from the reference; the others look at the chart as a whole.
 */
public class Stars extends Rules {
    static final String JIE_SHA = "申子辰:巳 寅午戌:亥 巳酉丑:寅 亥卯未:申";
    static final String ZAI_SHA = "申子辰:午 寅午戌:子 巳酉丑:卯 亥卯未:酉";
    static final String WANG_SHEN = "申子辰:亥 寅午戌:巳 巳酉丑:申 亥卯未:寅";
    static final String XIAN_CHI = "申子辰:酉 寅午戌:卯 巳酉丑:午 亥卯未:子";
    static final String GU_CHEN = "亥子丑:寅 寅卯辰:巳 巳午未:申 申酉戌:亥";
    static final String GUA_SU = "亥子丑:戌 寅卯辰:丑 巳午未:辰 申酉戌:未";
    static final String LIU_E = "申子辰:卯 寅午戌:酉 巳酉丑:子 亥卯未:午";
    static final String HONG_YAN = "甲乙:午 丙:寅 丁:未 戊己:辰 庚:戌 辛:酉 壬:子 癸:申";
    static final String LIU_XIA = "甲:酉 乙:戌 丙:未 丁:申 戊:巳 己:午 庚:辰 辛:卯 壬:亥 癸:寅";
    static final String XUE_REN = "寅:丑 卯:未 辰:寅 巳:申 午:卯 未:酉 申:辰 酉:戌 戌:巳 亥:亥 子:午 丑:子";
    static final String SHI_E_DA_BAI = "甲辰 乙巳 丙申 丁亥 戊戌 己丑 庚辰 辛巳 壬申 癸亥";
    static final String YIN_CHA_YANG_CUO = "丙子 丁丑 戊寅 辛卯 壬辰 癸巳 丙午 丁未 戊申 辛酉 壬戌 癸亥";
    static final String JIU_CHOU = "乙卯 乙酉 戊子 戊午 己卯 己酉 辛卯 辛酉 壬子 壬午";
    static final String GU_LUAN = "乙巳 丁巳 辛亥 戊申 甲寅 丙午 戊午 壬子";
    static final String BA_ZHUAN = "甲寅 乙卯 丁未 戊戌 己未 庚申 辛酉 癸丑";
    static final String JIE_LU = "甲己:申酉 乙庚:午未 丙辛:辰巳 丁壬:寅卯 戊癸:子丑";
    /** The 墓 of each stem's element: 木未, 火戌, 土戌, 金丑, 水辰. */
    static final String MU = "甲乙:未 丙丁戊己:戌 庚辛:丑 壬癸:辰";

    public Stars(int gender, String year_pillar, String month_pillar, String day_pillar, String hour_pillar) {
        super(gender, year_pillar, month_pillar, day_pillar, hour_pillar);
    }

    /** 阳男阴女: a man born in a 阳 year or a woman born in a 阴 year. */
    public boolean forward() {
        // Polarity is the parity of the GAN index, even being 阳. A man (gender 1) with a year stem
        // at index 0 goes forward and a woman with the same stem does not, while a woman with an
        // index-1 stem does.
        return (GAN.indexOf(yearStem) % 2 == 0) == (gender == 1);
    }

    private int countBranches(String branches) {
        int n = 0;
        for (String b : new String[]{yearBranch, monthBranch, dayBranch, hourBranch}) {
            // Each pillar counts once per match, so repeated branches add up: a 巳 year, a 巳 day
            // and a 酉 hour give 3 for 巳酉丑.
            if (branches.contains(b)) {
                n++;
            }
        }
        return n;
    }

    // 阳刃: the 帝旺 of the yang stems; 2 adds the yin stems one place on, 3 one place back.
    public boolean hasYangRen1(String stem, String branch) {
        return rule("甲:卯 丙戊:午 庚:酉 壬:子", stem, branch);
    }

    public boolean hasYangRen2(String stem, String branch) {
        return rule("甲:卯 乙:辰 丙戊:午 丁己:未 庚:酉 辛:戌 壬:子 癸:丑", stem, branch);
    }

    public boolean hasYangRen3(String stem, String branch) {
        return rule("甲:卯 乙:寅 丙戊:午 丁己:巳 庚:酉 辛:申 壬:子 癸:亥", stem, branch);
    }

    // 暗金: metal hidden against a wood day stem; 1 by the hour branch, 2 by the branch given.
    public boolean hasAnJin1() {
        return "甲乙".contains(dayStem) && "巳酉丑".contains(hourBranch);
    }

    public boolean hasAnJin2(String branch) {
        // The length test keeps an empty branch from being found in "申酉".
        return "甲乙".contains(dayStem) && branch.length() == 1 && "申酉".contains(branch);
    }

    // 勾绞: three places after the year branch and three before, swapped for 阴男阳女.
    public boolean hasGou(String branch) {
        // For a year branch at index 0, forward charts find 勾 at 3 and 绞 at 9, and backward charts
        // swap the two.
        return branch.equals(zhiAfter(yearBranch, forward() ? 3 : -3));
    }

    public boolean hasJiao(String branch) {
        return branch.equals(zhiAfter(yearBranch, forward() ? -3 : 3));
    }

    public boolean hasGouJiao() {
        // The year branch is not tried, since it can never lie three places from itself.
        for (String b : new String[]{monthBranch, dayBranch, hourBranch}) {
            if (hasGou(b) || hasJiao(b)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasJieSha(String reference, String branch) {
        return rule(JIE_SHA, reference, branch);
    }

    public boolean hasZaiSha(String branch) {
        return rule(ZAI_SHA, yearBranch, branch);
    }

    // 元辰: the branch after the clash of the reference for 阳男阴女, the one before it otherwise;
    // 1 from the day branch, 2 from the year branch.
    private boolean yuanChen(String reference, String branch) {
        // clash is six places on, so 7 is the branch after it and 5 the one before: from index 0,
        // forward gives 7 and backward gives 5.
        return branch.equals(zhiAfter(reference, forward() ? 7 : 5));
    }

    public boolean hasYuanChen1(String branch) {
        return yuanChen(dayBranch, branch);
    }

    public boolean hasYuanChen2(String branch) {
        return yuanChen(yearBranch, branch);
    }

    public boolean hasLiuXia(String stem, String branch) {
        return rule(LIU_XIA, stem, branch);
    }

    // 自缢: the branch punishes (刑) the reference; by whole pillars, a pillar repeated on a
    // self-punishing branch (辰午酉亥).
    public boolean hasZiYi(String reference, String branch) {
        // punish takes the reference as its key, so a 寅 reference finds 巳 and a 子 reference finds
        // 卯.
        return punish(reference, branch);
    }

    public boolean hasZiYiByPillar(String dayPillarText, String pillar) {
        // equals is tested first, so the branch is read only from a pillar equal to the day pillar
        // text.
        return dayPillarText.equals(pillar) && "辰午酉亥".contains(pillar.substring(1, 2));
    }

    // 挂剑: the metal frame 巳酉丑; 1 on the day and hour branches, 2 on three branches of the chart.
    public boolean hasGuaJian1() {
        return "巳酉丑".contains(dayBranch) && "巳酉丑".contains(hourBranch);
    }

    public boolean hasGuaJian2() {
        // Repeats count, so two 酉 branches and one 丑 among the four pillars are enough.
        return countBranches("巳酉丑") >= 3;
    }

    // The stars of the year branch's twelve: 丧门 +2, 官符 +4, 死符 +5, 披麻 +9, 吊客 +10, 病符 +11.
    public boolean hasGuanFu1() {
        // Counts from the day branch to the hour, where hasGuanFu2 counts from the year branch to
        // any branch.
        return hourBranch.equals(zhiAfter(dayBranch, 4));
    }

    public boolean hasGuanFu2(String branch) {
        return branch.equals(zhiAfter(yearBranch, 4));
    }

    public boolean hasBingFu(String branch) {
        return branch.equals(zhiAfter(yearBranch, 11));
    }

    public boolean hasSiFu(String branch) {
        return branch.equals(zhiAfter(yearBranch, 5));
    }

    public boolean hasDiaoKe(String branch) {
        return branch.equals(zhiAfter(yearBranch, 10));
    }

    public boolean hasSangMen(String branch) {
        return branch.equals(zhiAfter(yearBranch, 2));
    }

    /** 披头: counted backwards from 辰 as the year branch counts forwards from 子. */
    public boolean hasPiTou(String branch) {
        // 16 - y stays between 5 and 16, so the remainder is never negative: index 0 gives 4,
        // index 1 gives 3 and index 5 gives 11.
        return zhi(branch) >= 0 && zhi(branch) == (16 - zhi(yearBranch)) % 12;
    }

    public boolean hasPiMa(String branch) {
        return branch.equals(zhiAfter(yearBranch, 9));
    }

    // 天转 and 地转: the day pillars of each season (spring 乙卯/辛卯, summer 丙午/戊午, autumn
    // 辛酉/癸酉, winter 壬子/丙子).
    public boolean hasTianZhuan() {
        // The season index picks the pillar, so the month branch must be known: season gives -1
        // otherwise and the array index throws.
        return dayPillar.equals(new String[]{"乙卯", "丙午", "辛酉", "壬子"}[season(monthBranch)]);
    }

    public boolean hasDiZhuan() {
        return dayPillar.equals(new String[]{"辛卯", "戊午", "癸酉", "丙子"}[season(monthBranch)]);
    }

    // 天罗 (戌亥) and 地网 (辰巳): the day branch is one of the pair and another branch the other.
    private boolean pairWithDay(String a, String b) {
        // Whichever of the pair the day branch is, the other must appear in the year, month or
        // hour. A day branch outside the pair gives null and false, and a 戌 day with a 亥 hour
        // holds.
        String other = a.equals(dayBranch) ? b : b.equals(dayBranch) ? a : null;
        return other != null && (other.equals(yearBranch) || other.equals(monthBranch) || other.equals(hourBranch));
    }

    public boolean hasTianLuo() {
        return pairWithDay("戌", "亥");
    }

    public boolean hasDiWang() {
        return pairWithDay("辰", "巳");
    }

    /** 蛇咬: a 巳 hour met by 亥 (its clash) or 寅 (its punishment) on the day. */
    public boolean hasSheYao() {
        return hourBranch.equals("巳") && "亥寅".contains(dayBranch);
    }

    /** 阳宅: a 阳 day stem on its 禄 or 帝旺: 甲寅 丙午 戊午 庚申 壬子. */
    public boolean hasYangZhai() {
        return oneOf("甲寅 丙午 戊午 庚申 壬子", dayPillar);
    }

    /** 天灾: the day branch clashes the year branch. */
    public boolean hasTianZai() {
        return clash(dayBranch, yearBranch);
    }

    // 阴阳煞: 丙子 day for a man, 戊午 for a woman; 2 either day for anyone.
    public boolean hasYinYang1() {
        return gender == 1 ? dayPillar.equals("丙子") : dayPillar.equals("戊午");
    }

    public boolean hasYinYang2() {
        return oneOf("丙子 戊午", dayPillar);
    }

    /** 阴宅: the hour sits on the 墓 of the day stem. */
    public boolean hasYinZhai() {
        return rule(MU, dayStem, hourBranch);
    }

    public boolean hasLiuE(String branch) {
        // LIU_E is keyed by the year branch's frame, so a 申, 子 or 辰 year finds it in 卯.
        return rule(LIU_E, yearBranch, branch);
    }

    public boolean hasWangShen(String reference, String branch) {
        return rule(WANG_SHEN, reference, branch);
    }

    public boolean hasShiEDaBai() {
        return oneOf(SHI_E_DA_BAI, dayPillar);
    }

    /** 真败: a 十恶大败 day whose hour clashes it. */
    public boolean hasZhenBai() {
        return hasShiEDaBai() && clash(dayBranch, hourBranch);
    }

    /** 四废: spring 庚申 辛酉, summer 壬子 癸亥, autumn 甲寅 乙卯, winter 丙午 丁巳. */
    public boolean hasSiFei() {
        // The season index picks a pair of pillars and oneOf accepts either one: a spring month
        // with a 庚申 or 辛酉 day holds.
        return oneOf(new String[]{"庚申 辛酉", "壬子 癸亥", "甲寅 乙卯", "丙午 丁巳"}[season(monthBranch)], dayPillar);
    }

    /** 血支: the day branch one place before the month branch. */
    public boolean hasXueZhi() {
        return dayBranch.equals(zhiAfter(monthBranch, -1));
    }

    // 血刃 by the month branch: 1 on the hour, 2 on the branch given.
    public boolean hasXueRen1() {
        return rule(XUE_REN, monthBranch, hourBranch);
    }

    public boolean hasXueRen2(String branch) {
        return rule(XUE_REN, monthBranch, branch);
    }

    /** 贫穷: the day branch clashes the month branch. */
    public boolean hasPinQiong() {
        return clash(dayBranch, monthBranch);
    }

    public boolean hasGuChen(String reference, String branch) {
        return rule(GU_CHEN, reference, branch);
    }

    public boolean hasGuaSu(String reference, String branch) {
        return rule(GUA_SU, reference, branch);
    }

    // 童子: spring and autumn births see 寅 or 子, winter and summer 卯 未 辰; by the year's 纳音,
    // 金木 see 午卯, 水火 酉戌, 土 辰巳.
    public boolean hasTongZi(String branch) {
        if (branch.length() != 1) {
            return false;
        }
        int s = season(monthBranch);
        // Any season value other than 0 and 2, including -1 for an unknown month branch, takes the
        // 卯未辰 set. The 纳音 table is a second, separate way to qualify.
        boolean bySeason = (s == 0 || s == 2) ? "寅子".contains(branch) : "卯未辰".contains(branch);
        return bySeason || rule("金木:午卯 水火:酉戌 土:辰巳", nayinWuxing(year), branch);
    }

    /** 生命童子: both the day and the hour branch are 童子. */
    public boolean hasShengMingTongZi() {
        // hasTongZi judges each branch alone, so both branches are measured by the same season and
        // year element.
        return hasTongZi(dayBranch) && hasTongZi(hourBranch);
    }

    public boolean hasYinChaYangCuo() {
        return oneOf(YIN_CHA_YANG_CUO, dayPillar);
    }

    public boolean hasJiuChou() {
        return oneOf(JIU_CHOU, dayPillar);
    }

    public boolean hasGuLuan1() {
        return oneOf(GU_LUAN, dayPillar);
    }

    /** 吞啖: the hour pillar clashes the day pillar in stem and branch. */
    public boolean hasTunDan() {
        return fullClash(hourPillar, dayPillar);
    }

    /** 再嫁: a woman whose month branch is the 咸池 of her day branch. */
    public boolean hasZaiJia() {
        // XIAN_CHI is keyed by the day branch here and the month branch is the target, so a woman
        // with a 子 day branch holds in a 酉 month.
        return gender == 0 && rule(XIAN_CHI, dayBranch, monthBranch);
    }

    public boolean hasHongYan(String stem, String branch) {
        return rule(HONG_YAN, stem, branch);
    }

    public boolean hasXianChi(String reference, String branch) {
        return rule(XIAN_CHI, reference, branch);
    }

    // 桃花 on the hour: 真桃 from the day branch, 正桃 from the year branch; 裸桃 the 沐浴 days.
    public boolean hasZhenTao() {
        return rule(XIAN_CHI, dayBranch, hourBranch);
    }

    public boolean hasZhengTao() {
        return rule(XIAN_CHI, yearBranch, hourBranch);
    }

    public boolean hasLuoTao() {
        return oneOf("甲子 庚午 丁卯 癸酉", dayPillar);
    }

    // 八专: 1 the day pillar, 2 the day or hour pillar.
    public boolean hasBaZhuan1() {
        return oneOf(BA_ZHUAN, dayPillar);
    }

    public boolean hasBaZhuan2() {
        return oneOf(BA_ZHUAN, dayPillar) || oneOf(BA_ZHUAN, hourPillar);
    }

    // 魁罡: 1 庚辰 庚戌 壬辰 戊戌, 2 also 壬戌 and 戊辰.
    public boolean hasKuiGang1() {
        return oneOf("庚辰 庚戌 壬辰 戊戌", dayPillar);
    }

    public boolean hasKuiGang2() {
        return oneOf("庚辰 庚戌 壬辰 壬戌 戊辰 戊戌", dayPillar);
    }

    /** 寡妇: a woman whose hour is the 寡宿 of her year branch. */
    public boolean hasGuaFu() {
        // GUA_SU is keyed by the season group of the year branch: a 亥, 子 or 丑 year finds 戌.
        return gender == 0 && rule(GUA_SU, yearBranch, hourBranch);
    }

    /** 劫路 (截路空亡) of the day stem on the hour. */
    public boolean hasJieLu() {
        // JIE_LU pairs stems five apart, so 甲 and 己 days both find it in 申 or 酉.
        return rule(JIE_LU, dayStem, hourBranch);
    }

    /** 反吟: the pillar clashes the day pillar in stem and branch. */
    public boolean hasFanYin(String stem, String branch) {
        // stem and branch are joined into one pillar, so each must be a single character for
        // fullClash's length test to pass.
        return fullClash(stem + branch, dayPillar);
    }

    /** 无后: the hour (the children) clashes the day branch. */
    public boolean hasWuHou() {
        return clash(dayBranch, hourBranch);
    }

    // 四绝 and 四离: born the day before a 四立 or a 二分二至. a to h are the days from the birth to
    // the terms of its year, 立春 立夏 立秋 立冬 (a to d) and 春分 夏至 秋分 冬至 (e to h);
    // daysBefore is the distance that counts (1, the day before).
    private static boolean dayBefore(long a, long b, long c, long d, int daysBefore) {
        // daysBefore must be positive; with daysBefore 1, any of the distances a to d equal to 1
        // holds.
        return daysBefore > 0 && (a == daysBefore || b == daysBefore || c == daysBefore || d == daysBefore);
    }

    public boolean hasSiJue(long a, long b, long c, long d, int baseYear, int daysBefore, int genderFlag) {
        return dayBefore(a, b, c, d, daysBefore);
    }

    /** The 分 and 至 taken halfway between two 立; 冬至 between 立冬 and the next 立春, 365 days on. */
    public boolean hasSiLi1(long a, long b, long c, long d, int baseYear, int daysBefore, int genderFlag) {
        // floorDiv rounds toward negative infinity, so the midpoint of distances -3 and 0 is -2,
        // not -1. 冬至 pairs d with the next 立春 at a + 365: d = 315 and a = 40 give (315 + 40 + 365)
        // / 2 = 360.
        return dayBefore(Math.floorDiv(a + b, 2), Math.floorDiv(b + c, 2), Math.floorDiv(c + d, 2),
                Math.floorDiv(d + a + 365, 2), daysBefore);
    }

    public boolean hasSiLi2(long e, long f, long g, long h, int baseYear, int daysBefore, int genderFlag) {
        return dayBefore(e, f, g, h, daysBefore);
    }

    // 红煞 a fire day on fire (丙午 丁巳), 黄煞 an earth day on earth (戊辰 戊戌 己丑 己未).
    public boolean hasHongSha() {
        return oneOf("丙午 丁巳", dayPillar);
    }

    public boolean hasHuangSha() {
        return oneOf("戊辰 戊戌 己丑 己未", dayPillar);
    }

    /** 天难: the day pillar clashes the year pillar in stem and branch. */
    public boolean hasTianNan() {
        return fullClash(dayPillar, year);
    }

    /** 威胁: the month branch punishes the day branch. */
    public boolean hasWeiXie() {
        return punish(monthBranch, dayBranch);
    }

    // 天扫 (for a man) and 地扫 (for a woman): a pillar whose branch is the 咸池 of the year branch
    // and whose stem the day stem overcomes.
    public boolean hasTianSao1(String stem, String branch) {
        // The day stem does the overcoming here; hasDiSao turns this round, with the month stem
        // overcoming the day stem.
        return gender == 1 && rule(XIAN_CHI, yearBranch, branch) && overcomes(ganWuxing(dayStem), ganWuxing(stem));
    }

    public boolean hasTianSao2(String pillar) {
        // Splits a two-character pillar; any other length gives false before substring is reached.
        return pillar.length() == 2 && hasTianSao1(pillar.substring(0, 1), pillar.substring(1, 2));
    }

    public boolean hasTianSao3() {
        // Any one of the month, day or hour pillars is enough.
        return hasTianSao2(month) || hasTianSao2(day) || hasTianSao2(hour);
    }

    public boolean hasDiSao() {
        return gender == 0 && rule(XIAN_CHI, yearBranch, monthBranch) && overcomes(ganWuxing(monthStem), ganWuxing(dayStem));
    }

    /** 铁扫: a woman with the 孤辰 of her year branch in the month. */
    public boolean hasTieSao() {
        // For a woman, a 亥, 子 or 丑 year with a 寅 month holds.
        return gender == 0 && rule(GU_CHEN, yearBranch, monthBranch);
    }

    /** 扫铁床: a woman whose hour is the 咸池 of her day branch. */
    public boolean hasSaoTieChuang() {
        return gender == 0 && rule(XIAN_CHI, dayBranch, hourBranch);
    }

    /** 绝梁: the hour sits on the 绝 of the day stem's element (木申, 火亥, 土亥, 金寅, 水巳). */
    public boolean hasJueLiang() {
        // Keyed by stem, and 丙, 丁, 戊 and 己 days share 亥, so fire and earth days share one 绝.
        return rule("甲乙:申 丙丁戊己:亥 庚辛:寅 壬癸:巳", dayStem, hourBranch);
    }

    /** 偷生: the hour branch 六合 with the day branch while clashing the month branch. */
    public boolean hasTouSheng() {
        // Both must hold: a 子 hour on a 丑 day in a 午 month combines with the day (indexes 0 + 1 =
        // 1) and clashes the month (0 + 6 = 6).
        return combine(dayBranch, hourBranch) && clash(hourBranch, monthBranch);
    }

    /** 铁秋: an autumn birth (申酉戌) with a metal hour (申酉). */
    public boolean hasTieQiu() {
        return season(monthBranch) == 2 && "申酉".contains(hourBranch);
    }

    /** 望门: the month branch is the 寡宿 of the year branch. */
    public boolean hasWangMen() {
        return rule(GUA_SU, yearBranch, monthBranch);
    }

    /** 铁板: the month pillar clashes the day pillar in stem and branch. */
    public boolean hasTieBan() {
        return fullClash(month, dayPillar);
    }

    // 颜回 (short life): the hour branch in the 空亡 of the day pillar (四柱), of the year pillar
    // (大) or of the month pillar (小).
    public boolean hasSiZhuYanHui() {
        // kongWang is taken from the day pillar and searched for the hour branch; an unknown
        // pillar gives an empty string and false.
        return kongWang(dayPillar).contains(hourBranch);
    }

    public boolean hasDaYanHui() {
        return kongWang(year).contains(hourBranch);
    }

    public boolean hasXiaoYanHui() {
        return kongWang(month).contains(hourBranch);
    }

    /** 天火: the fire frame 寅午戌 whole in the chart. */
    public boolean hasTianHuo() {
        // Each of 寅, 午 and 戌 must appear on at least one pillar. Counting the group "寅午戌" at once
        // could be met by one branch repeated, so each branch is counted on its own.
        return countBranches("寅") > 0 && countBranches("午") > 0 && countBranches("戌") > 0;
    }

    /** 非命: the year and day pillars clash in stem and branch. */
    public boolean hasFeiMing() {
        return fullClash(year, dayPillar);
    }

    /** 苦难: the year and month pillars clash in stem and branch. */
    public boolean hasKuNan() {
        return fullClash(year, month);
    }

    /** 厅堂: three pillars or more on one branch. */
    public boolean hasTingTang() {
        for (String b : new String[]{yearBranch, monthBranch, dayBranch}) {
            // Testing the year, month and day branches is enough, since any three of the four
            // pillars include at least one of them, and countBranches counts the hour too.
            if (countBranches(b) >= 3) {
                return true;
            }
        }
        return false;
    }

    // 残花: a woman with the 咸池 of her day branch (1) or year branch (2) in the chart.
    public boolean hasCanHua1() {
        // The reference is the day branch, so only the month and hour are tried; hasCanHua2,
        // working from the year branch, tries the month, day and hour.
        return gender == 0 && (rule(XIAN_CHI, dayBranch, monthBranch) || rule(XIAN_CHI, dayBranch, hourBranch));
    }

    public boolean hasCanHua2() {
        return gender == 0 && (rule(XIAN_CHI, yearBranch, monthBranch) || rule(XIAN_CHI, yearBranch, dayBranch)
                || rule(XIAN_CHI, yearBranch, hourBranch));
    }

    /** 隔婚: the month branch clashes the day branch (the spouse palace). */
    public boolean hasGeHun() {
        return clash(monthBranch, dayBranch);
    }

    /** 夫妻: the day and hour branches punish each other. */
    public boolean hasFuQi() {
        // punish is directional, so both orders are tried: a 寅 day with a 巳 hour and a 巳 day with
        // a 寅 hour both hold.
        return punish(dayBranch, hourBranch) || punish(hourBranch, dayBranch);
    }

    /** 离母: the month branch clashes the year branch. */
    public boolean hasLiMu() {
        return clash(monthBranch, yearBranch);
    }

    /** 离父: the hour branch clashes the year branch. */
    public boolean hasLiFu() {
        return clash(hourBranch, yearBranch);
    }

    /** 六甲空亡: a 甲 day whose hour falls in its 空亡. */
    public boolean hasLiuJiaKongWang() {
        return dayStem.equals("甲") && kongWang(dayPillar).contains(hourBranch);
    }

    // 四大空亡: the 甲子 and 甲午 旬 hold no water 纳音, 甲寅 and 甲申 no metal; a chart of that
    // element with the pillar in such a 旬.
    public boolean hasSiDaKongWang(String pillar) {
        // xun gives the 甲 pillar that opens the 旬, or an empty string for an unknown pillar, which
        // matches neither group.
        String x = xun(pillar);
        String element = nayinWuxing(year);
        return ((x.equals("甲子") || x.equals("甲午")) && element.equals("水"))
                || ((x.equals("甲寅") || x.equals("甲申")) && element.equals("金"));
    }

    public boolean hasSiDaKongWang1() {
        return hasSiDaKongWang(dayPillar) && hasSiDaKongWang(hourPillar);
    }
}
