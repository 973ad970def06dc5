/*
 * Forwards a click to the static NumberSetForm.closeForm, passing the form given at construction.
 * One listener serves one form.
 */
package common.app.core.base.numberset;

import android.view.View;

import com.example.mls.mdspaipan.sanjiao.NumberSetForm;

/**
 * Click on the NumberSetForm control: calls NumberSetForm.closeForm.
 */
public class BackListener implements View.OnClickListener {
    public NumberSetForm form;

    public BackListener(NumberSetForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View view) {
        NumberSetForm.closeForm(form);
    }
}
