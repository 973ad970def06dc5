/*
 * A PlainForm with only its title, over an empty content column.
 */
package com.example.mls.mdspaipan.wnl;

import com.example.mls.mdspaipan.PlainForm;

public class WnlSingleForm extends PlainForm {
    @Override
    public String title() {
        return "万年历";
    }
}
