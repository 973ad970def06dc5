/*
 * Forwards every click on the view it is set on to SanjiaoForm.toggleMonthLuck, passing the stored
 * form rather than the clicked view.
 */
package lib.app.core.paipan.sanjiao;

import android.view.View;

import com.example.mls.mdspaipan.sanjiao.SanjiaoForm;

/**
 * Click on the SanjiaoForm control: calls SanjiaoForm.toggleMonthLuck.
 */
public class MonthLuckToggleListener implements View.OnClickListener {
    public SanjiaoForm form;

    public MonthLuckToggleListener(SanjiaoForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View view) {
        SanjiaoForm.toggleMonthLuck(form);
    }
}
