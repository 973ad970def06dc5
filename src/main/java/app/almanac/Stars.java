package app.almanac;

public class Stars {
    public int gender;
    public String year, month, day, hour;
    public String yearStem, yearBranch, monthStem, monthBranch, dayStem, dayBranch, hourStem, hourBranch;
    public String dayPillar, hourPillar;

    public Stars(int main_gen, String year_pillar, String month_pillar, String day_pillar, String hour_pillar) {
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

    public boolean hasAnJin1() {
        return false;
    }

    public boolean hasAnJin2(String a0) {
        return false;
    }

    public boolean hasBaZhuan1() {
        return false;
    }

    public boolean hasBaZhuan2() {
        return false;
    }

    public boolean hasBingFu(String a0) {
        return false;
    }

    public boolean hasCanHua1() {
        return false;
    }

    public boolean hasCanHua2() {
        return false;
    }

    public boolean hasDaYanHui() {
        return false;
    }

    public boolean hasDiSao() {
        return false;
    }

    public boolean hasDiWang() {
        return false;
    }

    public boolean hasDiZhuan() {
        return false;
    }

    public boolean hasDiaoKe(String a0) {
        return false;
    }

    public boolean hasFanYin(String a0, String a1) {
        return false;
    }

    public boolean hasFeiMing() {
        return false;
    }

    public boolean hasFuQi() {
        return false;
    }

    public boolean hasGeHun() {
        return false;
    }

    public boolean hasGou(String a0) {
        return false;
    }

    public boolean hasGouJiao() {
        return false;
    }

    public boolean hasGuChen(String a0, String a1) {
        return false;
    }

    public boolean hasGuLuan1() {
        return false;
    }

    public boolean hasGuaFu() {
        return false;
    }

    public boolean hasGuaJian1() {
        return false;
    }

    public boolean hasGuaJian2() {
        return false;
    }

    public boolean hasGuaSu(String a0, String a1) {
        return false;
    }

    public boolean hasGuanFu1() {
        return false;
    }

    public boolean hasGuanFu2(String a0) {
        return false;
    }

    public boolean hasHongSha() {
        return false;
    }

    public boolean hasHongYan(String a0, String a1) {
        return false;
    }

    public boolean hasHuangSha() {
        return false;
    }

    public boolean hasJiao(String a0) {
        return false;
    }

    public boolean hasJieLu() {
        return false;
    }

    public boolean hasJieSha(String a0, String a1) {
        return false;
    }

    public boolean hasJiuChou() {
        return false;
    }

    public boolean hasJueLiang() {
        return false;
    }

    public boolean hasKuNan() {
        return false;
    }

    public boolean hasKuiGang1() {
        return false;
    }

    public boolean hasKuiGang2() {
        return false;
    }

    public boolean hasLiFu() {
        return false;
    }

    public boolean hasLiMu() {
        return false;
    }

    public boolean hasLiuE(String a0) {
        return false;
    }

    public boolean hasLiuJiaKongWang() {
        return false;
    }

    public boolean hasLiuXia(String a0, String a1) {
        return false;
    }

    public boolean hasLuoTao() {
        return false;
    }

    public boolean hasPiMa(String a0) {
        return false;
    }

    public boolean hasPiTou(String a0) {
        return false;
    }

    public boolean hasPinQiong() {
        return false;
    }

    public boolean hasSangMen(String a0) {
        return false;
    }

    public boolean hasSaoTieChuang() {
        return false;
    }

    public boolean hasSheYao() {
        return false;
    }

    public boolean hasShengMingTongZi() {
        return false;
    }

    public boolean hasShiEDaBai() {
        return false;
    }

    public boolean hasSiDaKongWang(String a0) {
        return false;
    }

    public boolean hasSiDaKongWang1() {
        return false;
    }

    public boolean hasSiFei() {
        return false;
    }

    public boolean hasSiFu(String a0) {
        return false;
    }

    public boolean hasSiJue(long a, long b, long c, long d, int baseYear, int typeFlag, int genderFlag) {
        return false;
    }

    public boolean hasSiLi1(long a, long b, long c, long d, int baseYear, int typeFlag, int genderFlag) {
        return false;
    }

    public boolean hasSiLi2(long a, long b, long c, long d, int baseYear, int typeFlag, int genderFlag) {
        return false;
    }

    public boolean hasSiZhuYanHui() {
        return false;
    }

    public boolean hasTianHuo() {
        return false;
    }

    public boolean hasTianLuo() {
        return false;
    }

    public boolean hasTianNan() {
        return false;
    }

    public boolean hasTianSao1(String a0, String a1) {
        return false;
    }

    public boolean hasTianSao2(String a0) {
        return false;
    }

    public boolean hasTianSao3() {
        return false;
    }

    public boolean hasTianZai() {
        return false;
    }

    public boolean hasTianZhuan() {
        return false;
    }

    public boolean hasTieBan() {
        return false;
    }

    public boolean hasTieQiu() {
        return false;
    }

    public boolean hasTieSao() {
        return false;
    }

    public boolean hasTingTang() {
        return false;
    }

    public boolean hasTongZi(String a0) {
        return false;
    }

    public boolean hasTouSheng() {
        return false;
    }

    public boolean hasTunDan() {
        return false;
    }

    public boolean hasWangMen() {
        return false;
    }

    public boolean hasWangShen(String a0, String a1) {
        return false;
    }

    public boolean hasWeiXie() {
        return false;
    }

    public boolean hasWuHou() {
        return false;
    }

    public boolean hasXianChi(String a0, String a1) {
        return false;
    }

    public boolean hasXiaoYanHui() {
        return false;
    }

    public boolean hasXueRen1() {
        return false;
    }

    public boolean hasXueRen2(String a0) {
        return false;
    }

    public boolean hasXueZhi() {
        return false;
    }

    public boolean hasYangRen1(String a0, String a1) {
        return false;
    }

    public boolean hasYangRen2(String a0, String a1) {
        return false;
    }

    public boolean hasYangRen3(String a0, String a1) {
        return false;
    }

    public boolean hasYangZhai() {
        return false;
    }

    public boolean hasYinChaYangCuo() {
        return false;
    }

    public boolean hasYinYang1() {
        return false;
    }

    public boolean hasYinYang2() {
        return false;
    }

    public boolean hasYinZhai() {
        return false;
    }

    public boolean hasYuanChen1(String a0) {
        return false;
    }

    public boolean hasYuanChen2(String a0) {
        return false;
    }

    public boolean hasZaiJia() {
        return false;
    }

    public boolean hasZaiSha(String a0) {
        return false;
    }

    public boolean hasZhenBai() {
        return false;
    }

    public boolean hasZhenTao() {
        return false;
    }

    public boolean hasZhengTao() {
        return false;
    }

    public boolean hasZiYi(String a0, String a1) {
        return false;
    }

    public boolean hasZiYiByPillar(String a0, String a1) {
        return false;
    }
}
