package app.almanac;

public class Nobles {
    public int gender;
    public String year, month, day, hour;
    public String yearStem, yearBranch, monthStem, monthBranch, dayStem, dayBranch, hourStem, hourBranch;
    public String dayPillar, hourPillar;

    public Nobles(int main_gen, String year_pillar, String month_pillar, String day_pillar, String hour_pillar) {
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

    public String getYuanMen(String a0, String a1) {
        return "";
    }

    public boolean hasCaiShen() {
        return false;
    }

    public boolean hasChangSheng() {
        return false;
    }

    public boolean hasCiGuan1(String a0) {
        return false;
    }

    public boolean hasCiGuan2(String a0) {
        return false;
    }

    public boolean hasCiGuan3(String a0) {
        return false;
    }

    public boolean hasCiGuan4(String a0) {
        return false;
    }

    public boolean hasGuanYin(String a0) {
        return false;
    }

    public boolean hasHongLuan(String a0) {
        return false;
    }

    public boolean hasHuaGai1() {
        return false;
    }

    public boolean hasHuaGai2(String a0, String a1) {
        return false;
    }

    public boolean hasJiangXing1() {
        return false;
    }

    public boolean hasJiangXing2(String a0, String a1) {
        return false;
    }

    public boolean hasJinGui(String a0) {
        return false;
    }

    public boolean hasJinShen() {
        return false;
    }

    public boolean hasJinYu(String a0) {
        return false;
    }

    public boolean hasLiuChu() {
        return false;
    }

    public boolean hasLiuQin() {
        return false;
    }

    public boolean hasLiuXiu() {
        return false;
    }

    public boolean hasLuShen(String a0, String a1) {
        return false;
    }

    public boolean hasMetalJinShen1(String a0) {
        return false;
    }

    public boolean hasMetalJinShen2() {
        return false;
    }

    public boolean hasQiGai() {
        return false;
    }

    public boolean hasRiDe() {
        return false;
    }

    public boolean hasRiGui() {
        return false;
    }

    public boolean hasSanQi() {
        return false;
    }

    public boolean hasShiLing(String a0) {
        return false;
    }

    public boolean hasTaiJi(String a0, String a1) {
        return false;
    }

    public boolean hasTianCai(String a0) {
        return false;
    }

    public boolean hasTianChu(String a0) {
        return false;
    }

    public boolean hasTianDe(String a0, String a1) {
        return false;
    }

    public boolean hasTianShe() {
        return false;
    }

    public boolean hasTianXi(String a0) {
        return false;
    }

    public boolean hasTianYi1(String a0, String a1) {
        return false;
    }

    public boolean hasTianYi2(String a0, String a1) {
        return false;
    }

    public boolean hasTianYiMedic(String a0) {
        return false;
    }

    public boolean hasWangFu() {
        return false;
    }

    public boolean hasWenChang(String a0, String a1) {
        return false;
    }

    public boolean hasXueTang1(String a0) {
        return false;
    }

    public boolean hasXueTang2(String a0) {
        return false;
    }

    public boolean hasXueTang3(String a0) {
        return false;
    }

    public boolean hasXueTang4(String a0) {
        return false;
    }

    public boolean hasYeGui() {
        return false;
    }

    public boolean hasYiMa1() {
        return false;
    }

    public boolean hasYiMa2(String a0, String a1) {
        return false;
    }

    public boolean hasYueDe(String a0) {
        return false;
    }
}
