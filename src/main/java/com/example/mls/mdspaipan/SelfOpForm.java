/*
 * A PlainForm that shows one line of sign-in state.
 */
package com.example.mls.mdspaipan;

import android.os.Bundle;

import app.main.lib.core.util.UserInfo;

/**
 * The user's page: whether a user is signed in, and the id.
 */
public class SelfOpForm extends PlainForm {
    @Override
    public String title() {
        return "我的";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isLoggedIn runs first and reloads UserInfo.userId from preferences, so the id printed is
        // the stored one.
        addText(UserInfo.isLoggedIn(this) ? "已登录，用户ID: " + UserInfo.userId : "未登录", null);
    }
}
