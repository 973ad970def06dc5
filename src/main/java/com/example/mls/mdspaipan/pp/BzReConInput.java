/*
 * A PlainForm with only its title, over an empty content column.
 */
package com.example.mls.mdspaipan.pp;

import com.example.mls.mdspaipan.PlainForm;

public class BzReConInput extends PlainForm {
    @Override
    public String title() {
        return "反推八字";
    }
}
