/*
 * Forwards a click to the static NumberSetForm.resetForm, passing the form given at construction.
 * One listener serves one form.
 */
package common.app.core.base.numberset;

import android.view.View;

import com.example.mls.mdspaipan.sanjiao.NumberSetForm;

/**
 * Click on the NumberSetForm control: calls NumberSetForm.resetForm.
 */
public class DefaultListener implements View.OnClickListener {
    public NumberSetForm form;

    public DefaultListener(NumberSetForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View view) {
        NumberSetForm.resetForm(form);
    }
}
