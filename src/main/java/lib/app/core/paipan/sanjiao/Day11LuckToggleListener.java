/*
 * Forwards a click to the static SanjiaoForm.toggleDay11Luck, passing the form given at
 * construction. One listener serves one form.
 */
package lib.app.core.paipan.sanjiao;

import android.view.View;

import com.example.mls.mdspaipan.sanjiao.SanjiaoForm;

/**
 * Click on the SanjiaoForm control: calls SanjiaoForm.toggleDay11Luck.
 */
public class Day11LuckToggleListener implements View.OnClickListener {
    public SanjiaoForm form;

    public Day11LuckToggleListener(SanjiaoForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View view) {
        SanjiaoForm.toggleDay11Luck(form);
    }
}
