/*
 * A PlainForm with only its title, over an empty content column.
 */
package com.example.mls.mdspaipan.qm;

import com.example.mls.mdspaipan.PlainForm;

public class XLRForm extends PlainForm {
    @Override
    public String title() {
        return "小六壬";
    }
}
