package app.almanac;

public class FourPillars {
    public int gender;
    public String year, month, day, hour;
    public String yearStem, yearBranch, monthStem, monthBranch, dayStem, dayBranch, hourStem, hourBranch;
    public String dayPillar, hourPillar;

    public FourPillars(int main_gen, String year_pillar, String month_pillar, String day_pillar, String hour_pillar) {
        gender = main_gen;
        year = year_pillar;
        month = month_pillar;
        day = day_pillar;
        hour = hour_pillar;
        dayPillar = day_pillar;
        hourPillar = hour_pillar;
        yearStem = year.substring(0, 1);
        yearBranch = year.substring(1, 2);
        monthStem = month.substring(0, 1);
        monthBranch = month.substring(1, 2);
        dayStem = day.substring(0, 1);
        dayBranch = day.substring(1, 2);
        hourStem = hour.substring(0, 1);
        hourBranch = hour.substring(1, 2);
    }

    public boolean hasBaiHuGuan1() {
        return false;
    }

    public boolean hasBaiHuGuan2() {
        return false;
    }

    public boolean hasDuanChangGuan() {
        return false;
    }

    public boolean hasDuanMingGuan1() {
        return false;
    }

    public boolean hasDuanMingGuan2() {
        return false;
    }

    public boolean hasGeJuGuan() {
        return false;
    }

    public boolean hasGuaiMaiGuan() {
        return false;
    }

    public boolean hasGuiMenGuan1() {
        return false;
    }

    public boolean hasGuiMenGuan2() {
        return false;
    }

    public boolean hasHeShangGuan1() {
        return false;
    }

    public boolean hasHeShangGuan2() {
        return false;
    }

    public boolean hasHeShangGuan3() {
        return false;
    }

    public boolean hasJiBaiGuan() {
        return false;
    }

    public boolean hasJiFeiGuan1() {
        return false;
    }

    public boolean hasJiFeiGuan2() {
        return false;
    }

    public boolean hasJiFeiGuan3() {
        return false;
    }

    public boolean hasJiFeiGuan4() {
        return false;
    }

    public boolean hasJiJiaoGuan1() {
        return false;
    }

    public boolean hasJiJiaoGuan2() {
        return false;
    }

    public boolean hasJinSuoGuan1() {
        return false;
    }

    public boolean hasJinSuoGuan2() {
        return false;
    }

    public boolean hasJinSuoGuan3() {
        return false;
    }

    public boolean hasLeiGongGuan1() {
        return false;
    }

    public boolean hasLeiGongGuan2() {
        return false;
    }

    public boolean hasLuoJingGuan1() {
        return false;
    }

    public boolean hasLuoJingGuan2() {
        return false;
    }

    public boolean hasMaiErGuan1() {
        return false;
    }

    public boolean hasMaiErGuan2() {
        return false;
    }

    public boolean hasMenSuoGuan2() {
        return false;
    }

    public boolean hasQianRiGuan2() {
        return false;
    }

    public boolean hasQuMingGuan() {
        return false;
    }

    public boolean hasShenShuiGuan1() {
        return false;
    }

    public boolean hasShenShuiGuan2() {
        return false;
    }

    public boolean hasShuiHuoGuan1() {
        return false;
    }

    public boolean hasShuiHuoGuan2() {
        return false;
    }

    public boolean hasSiJiGuan1() {
        return false;
    }

    public boolean hasSiJiGuan2() {
        return false;
    }

    public boolean hasSiZhuGuan() {
        return false;
    }

    public boolean hasTangHuoGuan1() {
        return false;
    }

    public boolean hasTangHuoGuan2() {
        return false;
    }

    public boolean hasTianDiaoGuan1() {
        return false;
    }

    public boolean hasTianDiaoGuan2() {
        return false;
    }

    public boolean hasTianGouGuan1() {
        return false;
    }

    public boolean hasTianGouGuan2() {
        return false;
    }

    public boolean hasWuGuiGuan1() {
        return false;
    }

    public boolean hasWuGuiGuan2() {
        return false;
    }

    public boolean hasWuQingGuan() {
        return false;
    }

    public boolean hasXueGuangGuan() {
        return false;
    }

    public boolean hasYanWangGuan1() {
        return false;
    }

    public boolean hasYanWangGuan2() {
        return false;
    }

    public boolean hasYeTiGuan1() {
        return false;
    }

    public boolean hasYeTiGuan2() {
        return false;
    }

    public boolean hasYuPenGuan() {
        return false;
    }

    public boolean hasZhiNanGuan1() {
        return false;
    }

    public boolean hasZhiNanGuan2() {
        return false;
    }

    public boolean hasZhuQueGuan() {
        return false;
    }

    public boolean hasZhuangMingGuan1() {
        return false;
    }

    public boolean hasZhuangMingGuan2() {
        return false;
    }
}
