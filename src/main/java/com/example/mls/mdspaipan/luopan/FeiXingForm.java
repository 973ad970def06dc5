/*
 * A PlainForm with only its title, over an empty content column.
 */
package com.example.mls.mdspaipan.luopan;

import com.example.mls.mdspaipan.PlainForm;

public class FeiXingForm extends PlainForm {
    @Override
    public String title() {
        return "飞星";
    }
}
