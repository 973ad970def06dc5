/*
 * Forwards a click to the static NumberSetForm.updateForm, passing the form given at construction.
 * One listener serves one form.
 */
package common.app.core.base.numberset;

import android.view.View;

import com.example.mls.mdspaipan.sanjiao.NumberSetForm;

/**
 * Click on the NumberSetForm control: calls NumberSetForm.updateForm.
 */
public class UpdateListener implements View.OnClickListener {
    public NumberSetForm form;

    public UpdateListener(NumberSetForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View view) {
        NumberSetForm.updateForm(form);
    }
}
