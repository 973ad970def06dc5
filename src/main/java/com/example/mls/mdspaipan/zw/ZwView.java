/*
 * A PlainForm with only its title, over an empty content column.
 */
package com.example.mls.mdspaipan.zw;

import com.example.mls.mdspaipan.PlainForm;

public class ZwView extends PlainForm {
    @Override
    public String title() {
        return "紫微";
    }
}
