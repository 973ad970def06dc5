/*
 * Shows a screen for choosing which month-day allotment table the app uses, with four fixed tables
 * and one custom table, each displayed as text. The five radio buttons act as one exclusive
 * choice: a click clears all of them, checks the clicked one and stores its key (zdyy, zpzq, smth,
 * yhzp, sftk) through AppSettings.setRenYuan. On creation the stored AppSettings.renYuan decides
 * which button starts checked, and the custom option is disabled while no custom text is stored.
 * The custom table is edited in ZdyRenYuanSiLing, started for a result; when it returns, the
 * custom text is read again and shown.
 */
package com.example.mls.mdspaipan.pp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.almanac.ActivityGuard;
import app.almanac.AppSettings;
import app.almanac.core.base.ui.RenYuanSettingReader;

import com.example.mls.mdspaipan.R;

/**
 * Holds the radio buttons and text views as fields so that the click listeners and
 * onActivityResult can reach the same views that onCreate looked up.
 */
public class RenYuanSiLingNote extends Activity {


    /**
     * One radio per table; the key saved for each is the same as its name prefix, for example
     * zpzqRadio saves "zpzq".
     */
    public RadioButton zpzqRadio,smthRadio,yhzpRadio,sftkRadio,zdyyRadio;
    public TextView zpzqText,smthText,yhzpText,sftkText,zdyyText,beforeText,otherText,zdyySetText;

    public TextView zpzqTitleText,smthTitleText,yhzpTitleText,sftkTitleText,zdyyTitleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ren_yuan_si_ling_note);

        ImageView back = (ImageView)findViewById(R.id.ren_yuan_si_ling_note_back_iv);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        zdyyText=(TextView)findViewById(R.id.ren_yuan_si_ling_note_zdyy_tv);
        zpzqText=(TextView)findViewById(R.id.ren_yuan_si_ling_note_zpzq_tv);
        smthText=(TextView)findViewById(R.id.ren_yuan_si_ling_note_smth_tv);
        yhzpText=(TextView)findViewById(R.id.ren_yuan_si_ling_note_yhzp_tv);
        sftkText=(TextView)findViewById(R.id.ren_yuan_si_ling_note_sftk_tv);

        beforeText=(TextView)findViewById(R.id.ren_yuan_si_ling_note_before_tv);
        otherText=(TextView)findViewById(R.id.ren_yuan_si_ling_note_other_tv);

        zdyySetText=(TextView)findViewById(R.id.ren_yuan_si_ling_note_zdyy_set_tv);

        zdyyTitleText=(TextView)findViewById(R.id.ren_yuan_si_ling_note_zdyy_title_tv);
        zpzqTitleText=(TextView)findViewById(R.id.ren_yuan_si_ling_note_zpzq_title_tv);
        smthTitleText=(TextView)findViewById(R.id.ren_yuan_si_ling_note_smth_title_tv);
        yhzpTitleText=(TextView)findViewById(R.id.ren_yuan_si_ling_note_yhzp_title_tv);
        sftkTitleText=(TextView)findViewById(R.id.ren_yuan_si_ling_note_sftk_title_tv);

        zpzqRadio=(RadioButton)findViewById(R.id.ren_yuan_si_ling_note_zpzq_cb);
        smthRadio=(RadioButton)findViewById(R.id.ren_yuan_si_ling_note_smth_cb);
        yhzpRadio=(RadioButton)findViewById(R.id.ren_yuan_si_ling_note_yhzp_cb);
        sftkRadio=(RadioButton)findViewById(R.id.ren_yuan_si_ling_note_sftk_cb);
        zdyyRadio=(RadioButton)findViewById(R.id.ren_yuan_si_ling_note_zdyy_cb);
        // Each of the five radio listeners follows the same steps: check the guard, clear every
        // radio, check its own, then save its key.
        zdyyRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("test","onZdyyClick()");

                // When ActivityGuard.isAllowed returns false, the handler returns before
                // clearRadios and before saving, so the stored choice stays as it was.
                if(!ActivityGuard.isAllowed(RenYuanSiLingNote.this))
                {
                    return;
                }
                // The radios are unchecked one by one in clearRadios rather than left to any group
                // behaviour, so calling it before setChecked(true) is what keeps at most one radio
                // checked.
                clearRadios();
                zdyyRadio.setChecked(true);
                AppSettings.setRenYuan(RenYuanSiLingNote.this,"zdyy");
            }
        });


        zpzqRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!ActivityGuard.isAllowed(RenYuanSiLingNote.this))
                {
                    return;
                }

                clearRadios();

                zpzqRadio.setChecked(true);
                AppSettings.setRenYuan(RenYuanSiLingNote.this,"zpzq");
            }
        });

        smthRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!ActivityGuard.isAllowed(RenYuanSiLingNote.this))
                {
                    return;
                }

                clearRadios();
                smthRadio.setChecked(true);
                AppSettings.setRenYuan(RenYuanSiLingNote.this,"smth");
            }
        });

        yhzpRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!ActivityGuard.isAllowed(RenYuanSiLingNote.this))
                {
                    return;
                }

                clearRadios();
                yhzpRadio.setChecked(true);
                AppSettings.setRenYuan(RenYuanSiLingNote.this,"yhzp");
            }
        });

        sftkRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!ActivityGuard.isAllowed(RenYuanSiLingNote.this))
                {
                    return;
                }

                clearRadios();
                sftkRadio.setChecked(true);
                AppSettings.setRenYuan(RenYuanSiLingNote.this,"sftk");
            }
        });


        zdyyTitleText.setText("自定义 ：");
        zpzqTitleText.setText("《子平真诠》：");
        smthTitleText.setText("《三命通会》：");
        yhzpTitleText.setText("《渊海子平》：");
        sftkTitleText.setText("《神峰通考》：");


        // Each table line names a month branch and lists stems with day counts that add up to 30,
        // for example the first line gives 7 + 7 + 16 = 30.
        zpzqText.setText(
                "寅：戊七日，丙七日，甲十六日；\n" +
                        "卯：甲十日，乙二十日；\n" +
                        "辰：乙九日，癸三日，戊十八日；\n" +
                        "巳：戊五日，庚九日，丙十六日；\n" +
                        "午：丙十日，己九日，丁十一日；\n" +
                        "未：丁九日，乙三日，己十八日；\n" +
                        "申：戊己十日，壬三日，庚十七日；\n" +
                        "酉：庚十日，辛二十日；\n" +
                        "戌：辛九日，丁三日，戊十八日；\n" +
                        "亥：戊七日，甲五日，壬十八日；\n" +
                        "子：壬十日，癸二十日；\n" +
                        "丑：癸九日，辛三日，己十八日；\n"
        );
        // In this table the 申 line has four parts, 7 + 3 + 3 + 17 = 30.
        smthText.setText(
                "寅：己七日，丙五日，甲十八日；\n" +
                        "卯：甲九日，癸三日，乙十八日；\n" +
                        "辰：乙九日，癸三日，戊十八日；\n" +
                        "巳：戊七日，庚五日，丙十八日；\n" +
                        "午：丙九日，己三日，丁十八日；\n" +
                        "未：丁七日，乙五日，己十八日；\n" +
                        "申：己七日，戊三日，壬三日，庚十七日；\n" +
                        "酉：庚七日，丁三日，辛二十日；\n" +
                        "戌：辛七日，丁五日，戊十八日；\n" +
                        "亥：戊七日，甲五日，壬十八日；\n" +
                        "子：壬九日，辛三日，癸十八日；\n" +
                        "丑：癸七日，辛五日，己十八日；\n"
        );
        yhzpText.setText(
                "寅：戊七日，丙七日，甲十六日；\n" +
                        "卯：甲十日，乙二十日；\n" +
                        "辰：乙九日，癸三日，戊十八日；\n" +
                        "巳：戊五日，庚九日，丙十六日；\n" +
                        "午：丙十日，己十日，丁十日；\n" +
                        "未：丁九日，乙三日，己十八日；\n" +
                        "申：己七日，戊三日，壬三日，庚十七日；\n" +
                        "酉：庚十日，辛二十日；\n" +
                        "戌：辛九日，丁三日，戊十八日；\n" +
                        "亥：戊七日，甲五日，壬十八日；\n" +
                        "子：壬十日，癸二十日；\n" +
                        "丑：癸九日，辛三日，己十八日；\n"
        );
        sftkText.setText(
                "寅：戊七日，丙七日，甲十六日；\n" +
                        "卯：甲十日，乙二十日；\n" +
                        "辰：乙九日，癸三日，戊十八日；\n" +
                        "巳：戊七日，庚七日，丙十六日；\n" +
                        "午：丙十日，己七日，丁十三日；\n" +
                        "未：丁九日，乙三日，己十八日；\n" +
                        "申：戊七日，壬七日，庚十六日；\n" +
                        "酉：庚十日，辛二十日；\n" +
                        "戌：辛九日，丁三日，戊十八日；\n" +
                        "亥：戊七日，甲七日，壬十六日；\n" +
                        "子：壬十日，癸二十日；\n" +
                        "丑：癸九日，辛三日，己十八日；\n"
        );

        beforeText.setText("月令分日用事诀法不一，古籍和坊间传法多种，软件选取了几种供大家参考。\n" +
                "大家可以根据自己的习惯选取设置，也可以根据自己习惯自定义设置，也可以参照出生在节后的时间手工排定。");

        // These two further tables are shown for reference only, and no radio selects either of
        // them.
        otherText.setText("其他:\n\n"+
                "《星平会海》分日诀：\n" +
                "寅：戊七日，丙七日，甲十六日；\n" +
                "卯：甲十日，乙二十日；\n" +
                "辰：乙九日，癸三日，戊十八日；\n" +
                "巳：戊五日，庚九日，丙十六日；\n" +
                "午：丙十日，己九日，丁十一日；\n" +
                "未：丁九日，乙二日，己十八日；\n" +
                "申：己七日，戊三日，壬三日，庚十七日；\n" +
                "酉：庚十日，辛二十日；\n" +
                "戌：辛九日，丁三日，戊十八日；\n" +
                "亥：戊七日，甲五日，壬十八日；\n" +
                "子：壬十日，癸二十日；\n" +
                "丑：癸九日，辛三日，己十八日；\n\n" +
                "万育吾之法诀：\n" +
                "寅：己五日，丙五日，甲二十日；\n" +
                "卯：甲七日，乙二十三日；\n" +
                "辰：乙七日，壬五日，戊十八日；\n" +
                "巳：戊七日，庚五日，丙十八日；\n" +
                "午：丙七日，丁二十三日；\n" +
                "未：丁七日，甲五日，己十八日；\n" +
                "申：己五日，壬五日，庚二十日；\n" +
                "酉：庚七日，辛二十三日；\n" +
                "戌：辛七日，丙五日，戊十八日；\n" +
                "亥：戊五日，甲五日，壬二十日；\n" +
                "子：壬七日，癸二十三日；\n" +
                "丑：癸七日，庚五日，己十八日；\n"

        );
        // The custom text comes from RenYuanSettingReader and is shown as it is; its length is
        // then tested to decide whether the custom option can be chosen.
        String zdyySetStr=(new RenYuanSettingReader()).read(this);
        zdyyText.setText(
               zdyySetStr
        );

        // A null value or a string shorter than two characters counts as no custom setting. For
        // example, an empty string has length 0, which is less than 2, so the custom radio is
        // disabled.
        if(zdyySetStr==null || zdyySetStr.length()<2) {
            Log.v("test","(zdyySetStr==null || zdyySetStr.length()<2)");
            zdyyRadio.setEnabled(false);

            // 默认值
            if(AppSettings.renYuan.equals("zdyy"))
            {
                zpzqRadio.setChecked(true);
                AppSettings.setRenYuan(RenYuanSiLingNote.this,"zpzq");
            }

        }
        else {
            zdyyRadio.setEnabled(true);
            // The custom radio is checked here only when custom text exists; the chain of checks
            // below handles the four fixed keys.
            if(AppSettings.renYuan.equals("zdyy"))
            {
                zdyyRadio.setChecked(true);
            }

        }

        // These are separate if tests rather than else-if. Each compares against a different
        // literal, so at most one of them matches.
        if(AppSettings.renYuan.equals("zpzq"))
        {
            zpzqRadio.setChecked(true);
        }
        if(AppSettings.renYuan.equals("smth")) {
            smthRadio.setChecked(true);
        }
        if(AppSettings.renYuan.equals("yhzp")) {
            yhzpRadio.setChecked(true);
        }
        if(AppSettings.renYuan.equals("sftk"))
        {
            sftkRadio.setChecked(true);
        }



        // Tapping the custom setting text opens the editor page, and its result is handled in
        // onActivityResult.
        zdyySetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openZdyySettingPage();
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == 32)
        {// zdy ren yuan si ling cfg setting page
            if(requestCode==199)
            {

                // The returned set_str extra is only written to the log; the text on screen is
                // read again from RenYuanSettingReader instead.
                String str=data.getStringExtra("set_str");
                String zdyySetStr=(new RenYuanSettingReader()).read(this);
                zdyyText.setText(
                        zdyySetStr
                );

                // The custom radio is enabled once the editor returns. It is not checked, and the
                // stored choice does not change until the user taps it.
                zdyyRadio.setEnabled(true);

                Log.v("test","renyuanslilingnote :\n"+str);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        AppSettings.cacheSettings();
    }

    /**
     * Unchecks all five radios and saves nothing. The click handlers call it just before checking
     * the radio that was tapped.
     */
    public final void  clearRadios()
    {
        zdyyRadio.setChecked(false);

        zpzqRadio.setChecked(false);
        smthRadio.setChecked(false);
        yhzpRadio.setChecked(false);
        sftkRadio.setChecked(false);
    }
    /**
     * Request code 199 must match the value tested in onActivityResult, or the returned custom
     * text will not be reloaded.
     */
    public final void openZdyySettingPage()
    {
        Intent myIntent = new Intent(this,ZdyRenYuanSiLing.class);

        startActivityForResult(myIntent, 199);
    }

}
