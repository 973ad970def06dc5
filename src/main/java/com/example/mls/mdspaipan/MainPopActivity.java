/*
 * A PlainForm whose single clickable line sets the static exitApp flag and closes the menu.
 */
package com.example.mls.mdspaipan;

import android.os.Bundle;
import android.view.View;

/**
 * The menu behind the main screen's about icon. Its exit item raises exitApp, and the main screen
 * finishes on its next resume.
 */
public class MainPopActivity extends PlainForm {
    public static boolean exitApp = false;

    @Override
    public String title() {
        return "菜单";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addText("退出", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before finish, so it is already true when the screen underneath
                // resumes.
                exitApp = true;
                finish();
            }
        });
    }
}
