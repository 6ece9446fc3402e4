/*
 * Builds its row in code: a back button, a title that takes the leftover width, then login,
 * register, get-username and logout buttons, each with a click listener that is handed this bar.
 * setMenuRes shows or hides the optional buttons by style number, and bindActivity supplies the
 * navigator and activity those listeners work with.
 */
package com.brariria.android.passport.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brariria.android.passport.R;
import com.brariria.android.passport.activity.MainActivity;
import com.brariria.android.passport.navigationManager.NavigationManager;

/**
 * The main layout's action bar: back, the page title, and the buttons the page's style picks.
 * Styles: 2 logout; 4 a new name for the register page; 5 login, register and logout; any other
 * none.
 */
public class PassportActionBar extends LinearLayout implements CustomActionBar {

    /**
     * navigator and activity are null until bindActivity runs.
     */
    NavigationManager navigator;
    MainActivity activity;
    private final TextView titleView;
    private final Button loginButton;
    private final Button registerButton;
    private final Button usernameButton;
    private final Button logoutButton;

    public PassportActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Back is added first, so it sits at the left end.
        addButton(R.string.sdk_back).setOnClickListener(new BackClickListener(this));
        titleView = new TextView(context);
        titleView.setTextColor(getResources().getColor(R.color.color_text_light));
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 lets the title fill whatever space the buttons leave.
        addView(titleView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        loginButton = addButton(R.string.sdk_login);
        loginButton.setOnClickListener(new LoginClickListener(this));
        registerButton = addButton(R.string.sdk_register);
        registerButton.setOnClickListener(new RegisterClickListener(this));
        usernameButton = addButton(R.string.sdk_get_username);
        usernameButton.setOnClickListener(new GetUsernameClickListener(this));
        logoutButton = addButton(R.string.sdk_logout);
        logoutButton.setOnClickListener(new LogoutActionListener(this));
        // Style 0 hides every optional button until a page picks a style.
        setMenuRes(0);
    }

    /**
     * Buttons are appended in call order, which sets their place in the row.
     */
    private Button addButton(int textId) {
        Button button = new Button(getContext());
        button.setText(textId);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    @Override
    public void bindActivity(NavigationManager navigationManager, MainActivity activity) {
        this.navigator = navigationManager;
        this.activity = activity;
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setTitleRes(int titleResId) {
        titleView.setText(titleResId);
    }

    @Override
    public void setMenuRes(int menuResId) {
        // For example, 5 shows login, register and logout and hides get-username; 2 shows only
        // logout; 4 shows only get-username. Back and the title always stay.
        loginButton.setVisibility(menuResId == 5 ? View.VISIBLE : View.GONE);
        registerButton.setVisibility(menuResId == 5 ? View.VISIBLE : View.GONE);
        usernameButton.setVisibility(menuResId == 4 ? View.VISIBLE : View.GONE);
        logoutButton.setVisibility(menuResId == 2 || menuResId == 5 ? View.VISIBLE : View.GONE);
    }
}
