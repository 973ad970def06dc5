/*
 * Forwards a click to the static SanjiaoForm.toggleDay22Luck, passing the form given at
 * construction. One listener serves one form.
 */
package lib.app.core.paipan.sanjiao;

import android.view.View;

import com.example.mls.mdspaipan.sanjiao.SanjiaoForm;

/**
 * Click on the SanjiaoForm control: calls SanjiaoForm.toggleDay22Luck.
 */
public class Day22LuckToggleListener implements View.OnClickListener {
    public SanjiaoForm form;

    public Day22LuckToggleListener(SanjiaoForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View view) {
        SanjiaoForm.toggleDay22Luck(form);
    }
}
