/*
 * Forwards every click on the view it is set on to SanjiaoForm.toggleYearLuck, passing the stored
 * form rather than the clicked view.
 */
package lib.app.core.paipan.sanjiao;

import android.view.View;

import com.example.mls.mdspaipan.sanjiao.SanjiaoForm;

/**
 * Click on the SanjiaoForm control: calls SanjiaoForm.toggleYearLuck.
 */
public class YearLuckToggleListener implements View.OnClickListener {
    public SanjiaoForm form;

    public YearLuckToggleListener(SanjiaoForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View view) {
        SanjiaoForm.toggleYearLuck(form);
    }
}
