/*
 * Rates a password as the user types and updates the layout's strength bar and label. The score is
 * the product of a length score, looked up from the layout for lengths 6 to 12, and a character
 * score from the kinds of characters present. Its band picks the drawable, the progress and the
 * text.
 */
package com.brariria.android.passport.layout;

import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;

import com.brariria.android.passport.R;
import com.brariria.android.passport.ui.PassportUtils;

/**
 * 文本监听器<br>
 * 
 */
final class PasswordStrengthWatcher implements TextWatcher {

    final InputPassportLayout layout;

    PasswordStrengthWatcher(InputPassportLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int lengthScore = 0;
        int charScore = 0;
        if (s.length() >= 6 && s.length() <= 12) {
            // lengthScores must hold at least seven entries, since length 6 reads index 0 and
            // length 12 reads index 6. Outside 6 to 12 both scores stay 0.
            lengthScore = layout.lengthScores[s.length() - 6];
            String password = s.toString();
            if (PassportUtils.containsDigit(password)) {
                // Digits add 2, letters of either case add 3 and punctuation adds 4, so charScore
                // ranges from 0 to 9; e.g. "abc123" gives 5.
                charScore += 2;
            }
            if (PassportUtils.containsUppercase(password) || PassportUtils.containsLowercase(password)) {
                charScore += 3;
            }
            if (PassportUtils.containsPunctuation(password)) {
                charScore += 4;
            }
        }

        // Example: a length score of 3 with charScore 5 gives 15, the lowest medium value; with
        // charScore 4 it would be 12, which is weak.
        int strength = lengthScore * charScore;
        // The current bounds are kept because a freshly loaded drawable has none; setting them on
        // the replacement lets it draw at once at the bar's size.
        Rect bounds = layout.strengthBar.getProgressDrawable().getBounds();
        if (strength == 0) {
            // Progress is reset to 0 before the drawable changes, so the later setProgress call is
            // a real change and applies to the new drawable.
            layout.strengthBar.setProgress(0);
            layout.strengthBar.setProgressDrawable(layout.getResources().getDrawable(R.drawable.progress_bar_color1));
            layout.strengthBar.getProgressDrawable().setBounds(bounds);
            layout.strengthText.setText("");
        } else if (strength > 0 && strength < 15) {
            layout.strengthBar.setProgress(0);
            layout.strengthBar.setProgressDrawable(layout.getResources().getDrawable(R.drawable.progress_bar_color1));
            layout.strengthBar.getProgressDrawable().setBounds(bounds);
            layout.strengthText.setText(layout.context.getString(R.string.sdk_code_weak_hint));
            layout.strengthBar.setProgress(33);
        } else if (strength >= 15 && strength < 40) {
            layout.strengthBar.setProgress(0);
            layout.strengthText.setText(layout.context.getString(R.string.sdk_code_medium_hint));
            layout.strengthBar.setProgressDrawable(layout.getResources().getDrawable(R.drawable.progress_bar_color2));
            layout.strengthBar.getProgressDrawable().setBounds(bounds);
            layout.strengthBar.setProgress(66);
        } else {
            layout.strengthBar.setProgress(0);
            layout.strengthText.setText(layout.context.getString(R.string.sdk_code_strong_hint));
            layout.strengthBar.setProgressDrawable(layout.getResources().getDrawable(R.drawable.progress_bar_color3));
            layout.strengthBar.getProgressDrawable().setBounds(bounds);
            layout.strengthBar.setProgress(100);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
