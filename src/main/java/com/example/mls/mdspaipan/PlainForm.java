/*
 * Base activity that builds its whole layout in code: a coloured bar holding a back link and the
 * subclass title, above a scrolling vertical column. Subclasses supply title() and then append
 * rows with addText or content.addView after calling super.onCreate. content is null until that
 * call, so adding rows earlier throws.
 */
package com.example.mls.mdspaipan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A screen with a title bar and a back control; the screens whose content this app does not hold
 * show nothing more, the others add their views to content.
 */
public abstract class PlainForm extends Activity {
    public TextView backText = null;
    public LinearLayout content = null;

    /**
     * Called from onCreate while the bar is being built, so it must not depend on views the
     * subclass creates later.
     */
    public abstract String title();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(getColor(R.color.title_bg));
        backText = new TextView(this);
        backText.setText("[返回]");
        backText.setTextColor(getColor(R.color.title_text));
        backText.setPadding(16, 16, 32, 16);
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back only finishes the activity without setting a result, so a caller waiting
                // for one receives RESULT_CANCELED.
                finish();
            }
        });
        TextView titleText = new TextView(this);
        titleText.setText(title());
        titleText.setTextColor(getColor(R.color.title_text));
        titleText.setTextSize(18);
        titleText.setPadding(16, 16, 16, 16);
        bar.addView(backText);
        bar.addView(titleText);
        page.addView(bar);
        // The column sits inside a ScrollView, so long content scrolls under the fixed bar.
        ScrollView scroll = new ScrollView(this);
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(16, 16, 16, 16);
        scroll.addView(content);
        page.addView(scroll);
        setContentView(page);
    }

    /** Adds a line of text to the content, a link when it has a click. */
    public TextView addText(String text, View.OnClickListener click) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(15);
        view.setPadding(0, 8, 0, 8);
        // The view is returned so callers can change its text later, as SetForm does.
        view.setTextColor(getColor(click == null ? R.color.text_main : R.color.text_link));
        if (click != null) {
            view.setOnClickListener(click);
        }
        content.addView(view);
        return view;
    }
}
