/*
 * Keeps the app's display and calculation options in two SharedPreferences files, "app_set" and
 * "bzotherset", and mirrors most of them in public static fields that other code reads directly. A
 * static block seeds those fields when the class loads, and loadSettings then overwrites them from
 * storage. Each setter that has a matching field first writes storage and then updates the field,
 * so the fields agree with storage after loadSettings as long as changes go through those setters.
 * The getX methods read storage on every call and never touch the fields. cacheSettings copies the
 * live fields into parallel *Cache fields as a snapshot.
 */
package app.almanac;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import app.prefs.PrefsWriter;

public class AppSettings {


    /**
     * Live mirrors of stored options; loadSettings fills them through the getter for each key, so
     * that getter's default is what a field holds when nothing has been saved.
     */
    public static boolean showSiZhuKw;
    public static boolean mingGong;
    public static String zaoWanZi = "";
    public static boolean mingGua;
    public static boolean feiXing;
    public static boolean sanJiao;
    public static boolean xingZuo;
    public static boolean guanKa;
    public static int smallTypeSet;
    public static boolean huaGen;

    public static boolean shenSha;
    public static boolean typeShenSha;
    public static boolean legacyFlagA;
    public static boolean cunColor;
    public static boolean nayinZs;
    public static boolean naYin;
    public static boolean shangYun;
    public static boolean jingDu;
    public static boolean showFx;
    public static boolean anqyShuisui;
    public static boolean legacyFlagB;
    public static boolean luckSs;
    public static boolean luckColor;
    public static boolean jingqueAnqyShuisui;

    public static boolean fxMidQi;

    /**
     * Unlike most flags, shouMing lives in "bzotherset", not "app_set"; loadSettings reads it
     * inline from there with default false, and cacheSettings does not copy it.
     */
    public static boolean shouMing;

    /**
     * Writes the key through PrefsWriter with the file name and mode passed explicitly, then
     * updates the field, so code reading shouMing afterwards sees the new value without a reload.
     */
    public static void setShouMing(Context context, boolean value){
        PrefsWriter.putBoolean(context, "bzotherset", Context.MODE_PRIVATE, "set_shouming", value);
        shouMing = value;
    }

    /**
     * Starts true, and loadSettings reloads it from SETTING_OFFSET in "app_set", also defaulting
     * to true, so it stays true unless false has been stored.
     */
    public static boolean offset = true;

    /**
     * Holds "" only until loadSettings runs, because getMingGongSet falls back to "mg_mq_offset"
     * rather than "" when the key is missing.
     */
    public static String minggongSet = "";


    static {
        // Runs once at class load, before any loadSettings call. The assignments to hiddenStems,
        // qiyunType and renYuan reach fields declared further down; they survive only because
        // those declarations have no initializer, since Java runs static initializers in textual
        // order and an initializer there would overwrite these seeds. Some seeds differ from the
        // stored defaults: mingGua, feiXing, sanJiao, xingZuo and guanKa start true here but read
        // false from an empty file, so they flip to false on first load.
        hiddenStems = true;
        naYin = true;
        mingGong = true;
        zaoWanZi = "";
        mingGua = true;
        feiXing = true;
        sanJiao = true;
        xingZuo = true;
        guanKa = true;
        shenSha = true;
        jingDu = true;
        shangYun = true;
        // Seeding these with "" keeps string comparisons such as getRenYuanLabel from meeting null
        // before loadSettings has run.
        qiyunType = "";
        renYuan = "";


        offset = true;

        minggongSet = "";
    }

    /**
     * Call this before relying on the fields, since until then they hold the static-block seeds,
     * or false/0 for fields the block leaves out. Most values come through the getters and share
     * their defaults; nayinZs, shouMing and smallTypeSet are read inline from "bzotherset", and
     * renYuan and offset inline from "app_set". Each call reads storage again, so calling it after
     * a setter simply confirms the value the setter already placed in the field.
     */
    public static void loadSettings(Context context){
        hiddenStems = getHiddenStems(context);
        // Read from "bzotherset" with default false, the same file and key that setNayinZs writes.
        nayinZs = context.getSharedPreferences("bzotherset", Context.MODE_PRIVATE).getBoolean("set_nayinzs",false);
        naYin = getNaYin(context);
        showZiZuo = getShowZiZuo(context);
        fxMidQi = getFxMidQi(context);
        showSiZhuKw = getShowSiZhuKw(context);
        mingGong = getMingGong(context);
        zaoWanZi = getZaoWanZi(context);
        mingGua = getMingGua(context);
        huaGen = getHuaGen(context);
        shouMing = context.getSharedPreferences("bzotherset", Context.MODE_PRIVATE).getBoolean("set_shouming",false);
        feiXing = getFeiXing(context);
        sanJiao = getSanJiao(context);
        xingZuo = getXingZuo(context);
        guanKa = getGuanKa(context);
        shenSha = getShenSha(context);
        typeShenSha = getTypeShenSha(context);
        jingDu = getJingDu(context);
        shangYun = getShangYun(context);
        anqyShuisui = getAnqyShuiSui(context);
        jingqueAnqyShuisui = getJingqueAnqyShuiSui(context);
        luckSs = getLuckSs(context);
        luckColor = getLuckColor(context);
        cunColor = getCunColor(context);
        showFx = getShowFx(context);

        // Default 0 when nothing is stored; setSmallTypeSet writes this same key and file.
        smallTypeSet = context.getSharedPreferences("bzotherset",Context.MODE_PRIVATE).getInt("smalltypeset",0);
        qiyunType = getQiYunType(context);
        // The same "app_set" file that setRenYuan writes. A missing key yields "zpzq", which
        // getRenYuanLabel maps to "(真诠)".
        renYuan = context.getSharedPreferences("app_set", Context.MODE_PRIVATE).
                getString("set_renyuan", "zpzq");

        // Read through the SETTING_OFFSET constant rather than a literal, with the same default of
        // true as the field's initializer.
        offset = context.getSharedPreferences("app_set", Context.MODE_PRIVATE).
                getBoolean(AppSettings.SETTING_OFFSET, true);



        minggongSet = getMingGongSet(context);
    }

    /**
     * commit on Android writes synchronously and returns whether the write succeeded; that result
     * is ignored here, and the field is updated either way.
     */
    public static void setSmallTypeSet(Context context, int value){
        SharedPreferences pp = context.getSharedPreferences("bzotherset",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pp.edit();
        editor.putInt("smalltypeset",value);
        editor.commit();

        smallTypeSet = value;

    }

    public static void setNayinZs(Context context, boolean value){
        PrefsWriter.putBoolean(context, "bzotherset", Context.MODE_PRIVATE, "set_nayinzs", value);
        nayinZs = value;
    }

    /**
     * Stored as a single string under "ry_zdyy_sets" and returned as "" when nothing is saved. No
     * static field mirrors it, so loadSettings and cacheSettings leave it alone.
     */
    public static String getCustomYunSets(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getString("ry_zdyy_sets","");
    }

    public static void setCustomYunSets(Context context, String value){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pp.edit();
        editor.putString("ry_zdyy_sets",value);
        editor.commit();
    }

    /**
     * Uses the literal key "set_xingzuo", which getXingZuo also reads; there is no SETTING_
     * constant for it, so both literals must change together.
     */
    public static void setXingZuo(Context context, boolean value){
        PrefsWriter.putBoolean(context, "app_set", Context.MODE_PRIVATE, "set_xingzuo", value);
        xingZuo = value;
    }



    /**
     * Returns 0 when the key is missing; not mirrored in a field, so every caller reads storage
     * directly.
     */
    public static int getWholeBanMianType(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getInt("set_wholebanmiantype",0);
    }

    public static void setWholeBanMianType(Context context, int value){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pp.edit();
        editor.putInt("set_wholebanmiantype",value);
        editor.commit();
    }


    /**
     * Logs the value at verbose level under the tag "test" before storing it; getVectBz reads it
     * back with default false.
     */
    public static void setVectBz(Context context, boolean value){
        Log.v("test", "setVectBz " + value);
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pp.edit();
        editor.putBoolean("set_vectbz",value);
        editor.commit();
    }

    public static boolean getVectBz(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getBoolean("set_vectbz",false);
    }


    public static boolean getXingZuo(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getBoolean("set_xingzuo",false);
    }



    /**
     * This string is kept apart from the boolean "set_shensha" flag, and setShenSha leaves it
     * unchanged.
     */
    public static String getShenShaStr(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getString("shensha_str","");
    }

    public static boolean getShenSha(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getBoolean("set_shensha",true);
    }

    public static boolean getShowZiZuo(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getBoolean("set_showzizuo",false);
    }

    public static boolean getShowSiZhuKw(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getBoolean("set_showsizhukw",false);
    }

    /**
     * Stores the long exactly as given; getLastUploadTime returns 0 when nothing has been stored,
     * so 0 means never set.
     */
    public static void setLastUploadTime(Context context, long time){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pp.edit();
        editor.putLong("set_lastuploadtime", time);
        editor.commit();
    }

    public static void setQmSet(Context context,String value){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pp.edit();
        editor.putString("set_qmset",value);
        editor.commit();
    }

    public static String getQmSet(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getString("set_qmset","");
    }

    /**
     * No static field mirrors this key, so only getRegLong observes the stored value.
     */
    public static void setRegLong(Context context,boolean value){
        PrefsWriter.putBoolean(context, "app_set", Context.MODE_PRIVATE, "set_reglong", value);
    }

    public static boolean getRegLong(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getBoolean("set_reglong",false);
    }

    public static void setRtLocal(Context context,String value){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pp.edit();
        editor.putString("rtlocal",value);
        editor.commit();
    }

    public static String getRtLocal(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getString("rtlocal","");
    }

    public static long getLastUploadTime(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getLong("set_lastuploadtime",0);
    }

    /**
     * Key "set_bzpaipantype"; getPaiPanType returns 0 for a missing key.
     */
    public static void setPaiPanType(Context context, int value){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pp.edit();
        editor.putInt("set_bzpaipantype",value);
        editor.commit();
    }

    public static int getPaiPanType(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getInt("set_bzpaipantype",0);
    }

    /**
     * Reads the string key "set_banmianset", which is separate from the boolean that getBanMianSet
     * returns.
     */
    public static String getBanMianSetValue(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getString("set_banmianset","");
    }

    /**
     * Reads "set_selectedzwz", the key setSelectedZaoWanZi writes, so these two methods form a
     * pair despite their different names.
     */
    public static boolean getBanMianSet(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getBoolean("set_selectedzwz",false);
    }

    public static boolean getSanJiao(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getBoolean("set_sanjiao",false);
    }

    public static boolean getTypeShenSha(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getBoolean("type_shensha",false);
    }

    /**
     * SETTING_ANQYSHUISUI holds the same text as the literal in getAnqyShuiSui; renaming only one
     * of them would split the write from the read.
     */
    public static void setAnqyShuiSui(Context context, boolean value){
        PrefsWriter.putBoolean(context, AppSettings.APP_SET, Context.MODE_PRIVATE, AppSettings.SETTING_ANQYSHUISUI, value);
        anqyShuisui = value;
    }
    public static boolean getAnqyShuiSui(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getBoolean("set_anqyshuisui",false);
    }

    /**
     * A separate key from set_anqyshuisui; loadSettings loads both flags independently, so either
     * can be on without the other.
     */
    public static void setJingqueAnqyShuiSui(Context context, boolean value){
        PrefsWriter.putBoolean(context, AppSettings.APP_SET, Context.MODE_PRIVATE, AppSettings.SETTING_JINGQUE_ANQYSHUISUI, value);
        jingqueAnqyShuisui = value;
    }
    public static boolean getJingqueAnqyShuiSui(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getBoolean("set_jingque_anqyshuisui",false);
    }

    public static void setCunColor(Context context, boolean value){
        PrefsWriter.putBoolean(context, AppSettings.APP_SET, Context.MODE_PRIVATE, AppSettings.SETTING_CUNCOLOR, value);
        cunColor = value;
    }

    public static void setShenShaStr(Context context, String value){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pp.edit();
        editor.putString("shensha_str",value);
        editor.commit();
    }

    /**
     * Changes only the boolean flag; the string stored by setShenShaStr stays as it was.
     */
    public static void setShenSha(Context context, boolean value){
        PrefsWriter.putBoolean(context, AppSettings.APP_SET, Context.MODE_PRIVATE, AppSettings.SETTING_SHENSHA, value);
        shenSha = value;
    }

    public static void setTypeShenSha(Context context, boolean value){
        PrefsWriter.putBoolean(context, AppSettings.APP_SET, Context.MODE_PRIVATE, AppSettings.SETTING_TYPESHENSHA, value);
        typeShenSha = value;
    }

    public static void setShangYun(Context context, boolean value){
        PrefsWriter.putBoolean(context, AppSettings.APP_SET, Context.MODE_PRIVATE, AppSettings.SETTING_SHANGYUN, value);
        shangYun = value;
    }

    public static void setJingDu(Context context, boolean value){
        PrefsWriter.putBoolean(context, AppSettings.APP_SET, Context.MODE_PRIVATE, AppSettings.SETTING_JINGDU, value);
        jingDu = value;
    }

    public static boolean getJingDu(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getBoolean("set_jingdu",true);
    }

    /**
     * Uses a literal key rather than a constant. Because the static block does not seed showFx,
     * the field is false before loadSettings even though getShowFx defaults to true.
     */
    public static void setShowFx(Context context, boolean value){
        PrefsWriter.putBoolean(context, AppSettings.APP_SET, Context.MODE_PRIVATE, "set_showfx", value);
        showFx = value;

    }


    public static void setLuckColor(Context context, boolean value){
        PrefsWriter.putBoolean(context, AppSettings.APP_SET, Context.MODE_PRIVATE, AppSettings.SETTING_LUCKCOLOR, value);
        luckColor = value;
    }

    public static void setLuckSs(Context context, boolean value){
        PrefsWriter.putBoolean(context, AppSettings.APP_SET, Context.MODE_PRIVATE, AppSettings.SETTING_LUCKSS, value);
        luckSs = value;
    }

    public static boolean getLuckColor(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getBoolean("set_luckcolor",false);
    }

    public static boolean getLuckSs(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getBoolean("set_luckss",false);
    }

    public static void setMingGong(Context context, boolean value){
        PrefsWriter.putBoolean(context, AppSettings.APP_SET, Context.MODE_PRIVATE, AppSettings.SETTING_MINGGONG, value);
        mingGong = value;
    }

    public static void setMingGua(Context context, boolean value){
        PrefsWriter.putBoolean(context, AppSettings.APP_SET, Context.MODE_PRIVATE, AppSettings.SETTING_MINGGUA, value);
        mingGua = value;
    }

    public static void setFeiXing(Context context, boolean value){
        PrefsWriter.putBoolean(context, AppSettings.APP_SET, Context.MODE_PRIVATE, "set_feixing", value);
        feiXing = value;
    }

    /**
     * No field mirrors this key; getBzPravcy returns false until it is stored.
     */
    public static void setBzPravcy(Context context, boolean value){
        PrefsWriter.putBoolean(context, "app_set", Context.MODE_PRIVATE, "bz_pravcy", value);
    }

    public static boolean getBzPravcy(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getBoolean("bz_pravcy",false);
    }


    /**
     * Defaults to true, yet fxMidQi has no seed in the static block, so the field reads false
     * until loadSettings runs.
     */
    public static boolean getFxMidQi(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getBoolean("fxmidqi",true);
    }

    public static void setFxMidQi(Context context, boolean value){
        PrefsWriter.putBoolean(context, AppSettings.APP_SET, Context.MODE_PRIVATE, AppSettings.SETTING_FXMIDQI, value);
        fxMidQi = value;
    }


    public static boolean getFeiXing(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);

        return pp.getBoolean("set_feixing",false);
    }

    public static boolean getShowFx(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);

        return pp.getBoolean("set_showfx",true);
    }

    /**
     * Maps the in-memory renYuan rather than storage, so it reflects the last loadSettings or
     * setRenYuan. Before any load renYuan is "" and the result is ""; any code not listed also
     * yields "". For example, after setRenYuan(ctx, "smth") this returns "(通会)". renYuan must not
     * be null, because equals is called on it.
     */
    public static String getRenYuanLabel(){
        if(renYuan.equals("zdyy")){
            return "(自定)";
        }
        // The first branch returns, so its missing else does not change the result; each code maps
        // to exactly one label.
        if(renYuan.equals("zpzq")){
            return "(真诠)";
        }
        else if(renYuan.equals("smth")){
            return "(通会)";
        }
        else if(renYuan.equals("yhzp")){
            return "(渊海)";
        }
        else if(renYuan.equals("sftk")){
            return "(神峰)";
        }
        return "";
    }


    public static boolean getMingGong(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getBoolean("set_minggong",true);
    }

    /**
     * Missing key yields "mg_mq_offset", so once loaded minggongSet is never "" unless "" was
     * stored.
     */
    public static String getMingGongSet(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getString("minggong_set","mg_mq_offset");
    }

    /**
     * Updates minggongSet after the commit, keeping the field in step without a reload.
     */
    public static void setMingGongSet(Context context,String value){
        SharedPreferences pp = context.getSharedPreferences("app_set", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pp.edit();
        editor.putString("minggong_set",value);
        editor.commit();
        minggongSet = value;
    }

    /**
     * Returns "" when nothing has been stored; not mirrored in a field.
     */
    public static String getCollection(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getString("set_collection","");
    }

    public static void setCollection(Context context,String value){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pp.edit();
        editor.putString("set_collection",value);
        editor.commit();
    }

    /**
     * Missing key yields "commzwz", whereas the field starts as "", so zaoWanZi changes on first
     * load even with an empty file. This string is separate from the boolean "set_selectedzwz".
     */
    public static String getZaoWanZi(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getString("set_zaowanzi","commzwz");
    }

    public static void setZaoWanZi(Context context, String value){
        SharedPreferences pp = context.getSharedPreferences("app_set", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pp.edit();
        editor.putString("set_zaowanzi",value);
        editor.commit();

        zaoWanZi = value;
    }

    public static boolean getMingGua(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getBoolean("set_minggua",false);
    }

    public static void setHuaGen(Context context, boolean value){
        PrefsWriter.putBoolean(context, AppSettings.APP_SET, Context.MODE_PRIVATE, AppSettings.SETTING_HUAGEN, value);
        huaGen = value;
    }

    /**
     * Missing key yields "anql"; loadSettings copies the result into qiyunType.
     */
    public static String getQiYunType(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getString("set_qiyuntype","anql");
    }

    public static void setQiYunType(Context context, String value){
        SharedPreferences pp = context.getSharedPreferences("app_set", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pp.edit();
        editor.putString("set_qiyuntype",value);
        editor.commit();
        qiyunType = value;
    }

    public static boolean getShangYun(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getBoolean("set_shangyun",true);
    }

    public static boolean getHuaGen(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getBoolean("set_huagen",false);
    }

    public static boolean getCunColor(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getBoolean("set_cuncolor",false);
    }

    /**
     * getRenYuanLabel reads the updated field at once, so a new label is visible without calling
     * loadSettings.
     */
    public static void setRenYuan(Context context, String value){
        SharedPreferences pp = context.getSharedPreferences("app_set", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pp.edit();
        editor.putString("set_renyuan",value);
        editor.commit();
        renYuan = value;
    }

    public static void setSanJiao(Context context, boolean value){
        PrefsWriter.putBoolean(context, AppSettings.APP_SET, Context.MODE_PRIVATE, "set_sanjiao", value);
        sanJiao = value;
    }

    /**
     * The key is "set_canggan", the same text as SETTING_CANGGAN, which setHiddenStems uses.
     */
    public static boolean getHiddenStems(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getBoolean("set_canggan",true);
    }

    public static void setHiddenStems(Context context, boolean value){
        PrefsWriter.putBoolean(context, AppSettings.APP_SET, Context.MODE_PRIVATE, AppSettings.SETTING_CANGGAN, value);
        hiddenStems = value;
    }

    public static void setShowZiZuo(Context context, boolean value){
        PrefsWriter.putBoolean(context, AppSettings.APP_SET, Context.MODE_PRIVATE, AppSettings.SETTING_SHOWZIZUO, value);
        showZiZuo = value;

    }

    public static void setShowSiZhuKw(Context context, boolean value){
        PrefsWriter.putBoolean(context, AppSettings.APP_SET, Context.MODE_PRIVATE, AppSettings.SETTING_SHOWSIZHUKW, value);
        showSiZhuKw = value;
    }

    /**
     * A separate flag from nayinZs, which lives in the other file "bzotherset".
     */
    public static boolean getNaYin(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getBoolean("set_nayin",true);
    }

    public static void setNaYin(Context context, boolean value){
        PrefsWriter.putBoolean(context, AppSettings.APP_SET, Context.MODE_PRIVATE, AppSettings.SETTING_NAYIN, value);
        naYin = value;
    }

    public static boolean getGuanKa(Context context){
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        return pp.getBoolean("set_guanka",false);
    }

    public static void setGuanKa(Context context, boolean value){
        PrefsWriter.putBoolean(context, AppSettings.APP_SET, Context.MODE_PRIVATE, AppSettings.SETTING_GUANKA, value);
        guanKa = value;
    }

    /**
     * Logs under the tag "test", then writes "set_selectedzwz"; no field mirrors it, and
     * getBanMianSet is the reader.
     */
    public static void setSelectedZaoWanZi(Context context, boolean selectedZaoWanZi){
        Log.v("test","setSelectedZaoWanZi "+selectedZaoWanZi);
        SharedPreferences pp = context.getSharedPreferences("app_set",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pp.edit();
        editor.putBoolean("set_selectedzwz",selectedZaoWanZi);
        editor.commit();
    }

    /**
     * These are compile-time constants, so the setters above can use them even though they are
     * declared later. Each value must match the literal its getter reads, for example
     * SETTING_FXMIDQI and getFxMidQi both use "fxmidqi".
     */
    public static final String SETTING_SHENSHA = "set_shensha";
    public static final String SETTING_CANGGAN = "set_canggan";
    public static final String SETTING_FXMIDQI = "fxmidqi";
    public static final String SETTING_SHOWZIZUO = "set_showzizuo";
    public static final String SETTING_SHOWSIZHUKW = "set_showsizhukw";
    public static final String SETTING_NAYIN = "set_nayin";
    public static final String SETTING_GUANKA = "set_guanka";
    public static final String SETTING_MINGGONG = "set_minggong";
    public static final String SETTING_MINGGUA = "set_minggua";
    public static final String SETTING_HUAGEN = "set_huagen";
    public static final String SETTING_TYPESHENSHA = "type_shensha";
    public static final String SETTING_JINGDU = "set_jingdu";
    public static final String SETTING_LUCKSS = "set_luckss";
    public static final String SETTING_LUCKCOLOR = "set_luckcolor";
    public static final String SETTING_CUNCOLOR = "set_cuncolor";
    public static final String APP_SET = "app_set";

    public static final String SETTING_JINGQUE_ANQYSHUISUI = "set_jingque_anqyshuisui";
    public static final String SETTING_ANQYSHUISUI = "set_anqyshuisui";
    public static final String SETTING_SHANGYUN = "set_shangyun";
    public static final String SETTING_OFFSET = "set_offset";

    /**
     * These declarations have no initializer, so the values the static block assigns remain.
     * showZiZuo is not seeded there and stays false until loadSettings.
     */
    public static boolean hiddenStems;
    public static boolean showZiZuo;
    public static String qiyunType;
    public static String renYuan;
    /**
     * Snapshot fields filled by cacheSettings. The string ones start as "" and the others as false
     * or 0 until the first call.
     */
    public static String qiyunTypeCache = "";
    public static String renYuanCache = "";


    public static boolean cunColorCache;
    public static boolean naYinCache;
    public static String zaoWanZiCache = "";
    public static boolean offsetCache;
    public static boolean showZiZuoCache;
    public static boolean fxMidQiCache;
    public static boolean nayinZsCache;
    public static boolean showSiZhuKwCache;
    public static boolean hiddenStemsCache;
    public static boolean mingGongCache;
    public static boolean mingGuaCache;
    public static boolean feiXingCache;
    public static boolean sanJiaoCache;
    public static boolean xingZuoCache;
    public static boolean guanKaCache;
    public static boolean huaGenCache;
    public static boolean shenShaCache;
    public static boolean typeShenShaCache;
    public static boolean luckSsCache;
    public static boolean showFxCache;
    public static int smallTypeSetCache;
    public static boolean jingDuCache;
    public static boolean anqyShuisuiCache;
    public static boolean luckColorCache;
    public static boolean shangYunCache;
    public static boolean jingqueAnqyShuisuiCache;
    public static String minggongSetCache = "";



    // Copies the current settings into the *Cache fields.
    public static void cacheSettings(){
        // Plain assignments: the strings share references, which is harmless because String is
        // immutable. Setters called afterwards change only the live fields, so the snapshot keeps
        // the values from this call. shouMing has no *Cache twin and is not copied.
        cunColorCache = cunColor;
        hiddenStemsCache = hiddenStems;
        naYinCache = naYin;
        showZiZuoCache = showZiZuo;
        nayinZsCache = nayinZs;
        showSiZhuKwCache = showSiZhuKw;
        mingGongCache = mingGong;
        zaoWanZiCache = zaoWanZi;
        mingGuaCache = mingGua;
        feiXingCache = feiXing;
        sanJiaoCache = sanJiao;
        xingZuoCache = xingZuo;
        guanKaCache = guanKa;
        huaGenCache = huaGen;
        shenShaCache = shenSha;
        typeShenShaCache = typeShenSha;
        luckSsCache = luckSs;
        showFxCache = showFx;
        luckColorCache = luckColor;
        jingDuCache = jingDu;
        shangYunCache = shangYun;
        anqyShuisuiCache = anqyShuisui;
        jingqueAnqyShuisuiCache = jingqueAnqyShuisui;
        offsetCache = offset;
        minggongSetCache = minggongSet;
        fxMidQiCache = fxMidQi;
        qiyunTypeCache = qiyunType;
        renYuanCache = renYuan;
        smallTypeSetCache = smallTypeSet;
    }




}
