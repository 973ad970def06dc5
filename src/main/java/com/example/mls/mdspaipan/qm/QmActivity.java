/*
 * A PlainForm with only its title, over an empty content column.
 */
package com.example.mls.mdspaipan.qm;

import com.example.mls.mdspaipan.PlainForm;

public class QmActivity extends PlainForm {
    @Override
    public String title() {
        return "奇门";
    }
}
