/*
 * Forwards a click to the static SanjiaoForm.closeForm, passing the form given at construction.
 * One listener serves one form.
 */
package lib.app.core.paipan.sanjiao;

import android.view.View;

import com.example.mls.mdspaipan.sanjiao.SanjiaoForm;

/**
 * Click on the SanjiaoForm control: calls SanjiaoForm.closeForm.
 */
public class BackClickListener implements View.OnClickListener {
    public SanjiaoForm form;

    public BackClickListener(SanjiaoForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View view) {
        SanjiaoForm.closeForm(form);
    }
}
