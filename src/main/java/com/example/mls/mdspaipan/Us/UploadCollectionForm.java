/*
 * A PlainForm with only its title, over an empty content column.
 */
package com.example.mls.mdspaipan.Us;

import com.example.mls.mdspaipan.PlainForm;

public class UploadCollectionForm extends PlainForm {
    @Override
    public String title() {
        return "上传收藏";
    }
}
