/*
 * A search page over RegionData that rebuilds its result list on every text change. Each edit
 * calls showMatches, which removes the previous results and adds one clickable row for each
 * matching place. Clicking a row returns its three names to the caller and closes the page.
 */
package com.example.mls.mdspaipan.pp;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import app.main.lib.core.calendar.RegionData;

import com.example.mls.mdspaipan.PlainForm;

/**
 * Finds a district by name. Picking one returns result 22 with "prov", "s11" and "s22".
 */
public class LocalFinder extends PlainForm {
    /**
     * Reads the whole region file when the activity object is constructed, before onCreate runs.
     */
    public RegionData regionData = new RegionData();
    public EditText searchInput = null;
    public int resultStart = 0;

    @Override
    public String title() {
        return "搜索地点";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchInput = new EditText(this);
        searchInput.setHint("输入省、市或区县名");
        content.addView(searchInput);
        // The child index just after the input. Every view from here on is a result row, so
        // showMatches can clear the results without removing the input.
        resultStart = content.getChildCount();
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because of the trim, text made only of spaces clears the list without searching.
                showMatches(s.toString().trim());
            }
        });
    }

    /** Lists the districts whose province, city or district name holds the text. */
    public final void showMatches(String text) {
        // Removing from resultStart to the end keeps the input. When there are no results yet, the
        // count removed is 0.
        content.removeViews(resultStart, content.getChildCount() - resultStart);
        if (text.length() < 1) {
            return;
        }
        for (final String[] row : regionData.rows) {
            // This is a substring match on any of the three names, and each row is added at most
            // once even when several names match. Typing a city's name lists every district of
            // that city.
            if (row[0].contains(text) || row[1].contains(text) || row[2].contains(text)) {
                addText(row[0] + " " + row[1] + " " + row[2], new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent data = new Intent();
                        data.putExtra("prov", row[0]);
                        data.putExtra("s11", row[1]);
                        data.putExtra("s22", row[2]);
                        // The caller recognises this result by code 22. The back control finishes
                        // without a result.
                        setResult(22, data);
                        finish();
                    }
                });
            }
        }
    }
}
