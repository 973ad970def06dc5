/*
 * Forwards every click on the view it is set on to SanjiaoForm.toggleTimeLuck, passing the stored
 * form rather than the clicked view.
 */
package lib.app.core.paipan.sanjiao;

import android.view.View;

import com.example.mls.mdspaipan.sanjiao.SanjiaoForm;

/**
 * Click on the SanjiaoForm control: calls SanjiaoForm.toggleTimeLuck.
 */
public class TimeLuckToggleListener implements View.OnClickListener {
    public SanjiaoForm form;

    public TimeLuckToggleListener(SanjiaoForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View view) {
        SanjiaoForm.toggleTimeLuck(form);
    }
}
