/*
 * A settings page with one row that opens RenYuanSiLingNote and shows the current choice.
 */
package com.example.mls.mdspaipan.pp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.almanac.AppSettings;
import app.almanac.Settings;

import com.example.mls.mdspaipan.PlainForm;

/**
 * The chart settings: the entry to the 人元司令 table, with the choice in force.
 */
public class SetForm extends PlainForm {
    public TextView renYuanText = null;

    @Override
    public String title() {
        return "排盘设置";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every creation rewrites this static flag, and opening without the extra resets it to
        // false.
        Settings.fromPaiPan = getIntent().getBooleanExtra("bfrompp", false);
        renYuanText = addText("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SetForm.this, RenYuanSiLingNote.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Settings are reloaded on every resume, so a choice made on the note page shows here on
        // return. renYuanText already exists because onCreate runs before onResume.
        AppSettings.loadSettings(this);
        renYuanText.setText("人元司令" + AppSettings.getRenYuanLabel() + " >");
    }
}
