/*
 * Edits a free-text table in one multi-line box, filled at first from RenYuanSettingReader. Saving
 * trims the text, stores it with AppSettings.setCustomYunSets and returns it to the caller. A
 * refused table leaves the page open and stores nothing.
 */
package com.example.mls.mdspaipan.pp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.almanac.AppSettings;
import app.almanac.core.base.ui.RenYuanSettingReader;

import com.example.mls.mdspaipan.PlainForm;

import ui.kit.base.common.util.Toaster;

/**
 * Edits the custom 人元司令 table, saves it and hands it back to RenYuanSiLingNote (result 32,
 * "set_str"); an empty table is refused with a toast.
 */
public class ZdyRenYuanSiLing extends PlainForm {
    public EditText tableInput = null;

    @Override
    public String title() {
        return "自定义人元司令";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addText("每行一个月支，写出各干用事的日数，如：寅：戊七日，丙七日，甲十六日；", null);
        tableInput = new EditText(this);
        tableInput.setMinLines(12);
        String saved = new RenYuanSettingReader().read(this);
        // A null read shows an empty box.
        tableInput.setText(saved == null ? "" : saved);
        content.addView(tableInput);
        addText("[保存]", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveTable();
            }
        });
    }

    public final void saveTable() {
        // Trimming first means a table made only of blanks counts as empty.
        String table = tableInput.getText().toString().trim();
        // RenYuanSiLingNote takes a table shorter than 2 characters as none: nothing is saved.
        if (table.length() < 2) {
            Toaster.show(this, "请输入人元司令表");
            return;
        }
        // The table is stored here as well as returned, so it is kept whatever the caller does
        // with result 32.
        AppSettings.setCustomYunSets(this, table);
        Intent data = new Intent();
        data.putExtra("set_str", table);
        setResult(32, data);
        finish();
    }
}
