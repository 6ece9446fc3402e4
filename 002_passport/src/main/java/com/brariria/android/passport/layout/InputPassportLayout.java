/*
 * A password field whose text changes go to a PasswordStrengthWatcher built with this layout,
 * shown beside a strength bar and a label that onFinishInflate finds. lengthScores has one entry
 * for each length from 6 to 12, so a 9-character password has weight 4.
 */
package com.brariria.android.passport.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brariria.android.passport.R;

/**
 * A password field with a bar and a word that show how strong the typed password is.
 */
public class InputPassportLayout extends LinearLayout {

    /** The length weight of a password of 6 to 12 characters, indexed by length minus 6. */
    final int[] lengthScores = new int[]{1, 2, 3, 4, 5, 8, 10};
    /**
     * strengthBar and strengthText stay null until onFinishInflate finds them.
     */
    ProgressBar strengthBar;
    TextView strengthText;
    final Context context;

    public InputPassportLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        strengthBar = (ProgressBar) findViewById(R.id.sdk_pb_strength);
        strengthText = (TextView) findViewById(R.id.sdk_tv_strength);
        ((EditText) findViewById(R.id.sdk_et_pass_input)).addTextChangedListener(new PasswordStrengthWatcher(this));
    }
}
