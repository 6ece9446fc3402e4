/*
 * Counts down 120 seconds in one-second ticks. On each tick it disables an attached button and
 * shows the whole seconds left, e.g. 119500 ms left shows 119. At the end it re-enables the button
 * with the get-code label. The button is optional: setButton attaches one and clearButton detaches
 * it, so ticks keep running without touching any view.
 */
package com.brariria.android.passport.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.brariria.android.passport.R;

public final class VerifyCodeTimer extends CountDownTimer {

    private Button button;
    private Context context;

    public VerifyCodeTimer(Context context) {
        super(120 * 1000, 1 * 1000);
        this.context = context;
    }

    @Override
    public void onFinish() {
        if (button != null) {
            button.setClickable(true);
            button.setText(context.getString(R.string.sdk_get_verify));
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (button != null) {
            button.setClickable(false);
            button.setText(
                    String.format(context.getString(R.string.sdk_get_verify_count),
                            millisUntilFinished / 1000));
        }
    }

    public void setButton(Button button) {
        this.button = button;
    }

    public void clearButton() {
        this.button = null;
    }
}
