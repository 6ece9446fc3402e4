/*
 * Dialog body that signs in with a token. onFinishInflate creates a TokenCountDownTimer bound to
 * this layout, resolves the views and wires the confirm button to TokenConfirmListener.
 * requestToken either logs in with a token read from the SD card or asks the API for a new one,
 * and passes this layout to each response listener.
 */
package com.brariria.android.passport.layout;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brariria.android.passport.R;
import com.brariria.android.passport.app.PassportApp;
import com.brariria.android.passport.preference.PassportPrefs;
import com.brariria.android.passport.ui.PassportUtils;

public class DlgTokenLayout extends DlgContentLayout {
    TextView titleView;
    TextView titleTipView;
    ViewGroup contentContainer;
    ViewGroup processContainer;
    TextView usernameView;
    ImageView iconView;
    private Button confirmButton;
    CountDownTimer countDownTimer;

    Context tokenContext;
    Dialog tokenDialog;

    public DlgTokenLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.tokenContext = context;
    }

    public DlgTokenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.tokenContext = context;
    }

    @Override
    public final void setDialog(Dialog dialog) {
       tokenDialog = dialog;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The timer is built before the views are looked up, so while it is being constructed the
        // layout's view fields are still null.
        countDownTimer = new TokenCountDownTimer(this);

        titleView = (TextView) findViewById(R.id.sdk_dlg_title);
        titleTipView = (TextView) findViewById(R.id.sdk_dlg_title_tip);
        contentContainer = (ViewGroup) findViewById(R.id.sdk_dlg_content_container);
        processContainer = (ViewGroup) findViewById(R.id.sdk_dlg_content_process_container);
        iconView = (ImageView) findViewById(R.id.sdk_detail_icon);
        usernameView = (TextView) findViewById(R.id.sdk_tv_username);
        confirmButton = (Button) findViewById(R.id.sdk_dlg_btn_confirm);

        confirmButton.setOnClickListener(new TokenConfirmListener(this));
    }

    public final void requestToken(){
        // Log in with the stored token if one exists, otherwise request a new one
        if(!TextUtils.isEmpty(PassportUtils.readFromSdCard())){
            // Token login passes 2 with null username and password; the SD-card token takes the
            // slot other callers fill with ssoToken, and the stored logToken fills the sessionId
            // slot. Each PassportPrefs value is cast to String, so a stored value of another type
            // throws here.
            PassportApp.getInstance().getApi().login(2,null,null,
                    PassportUtils.readFromSdCard(),(String)PassportPrefs.appId.getValue(), (String)PassportPrefs.channelId.getValue()
                    , (String)PassportPrefs.logToken.getValue(), (String) PassportPrefs.appName.getValue()
                    , new TokenSuccessListener(this),
                    new TokenErrorListener(this)
            );
        }else{
            // TextUtils.isEmpty treats null and empty alike, so either result of the SD-card read
            // leads here, where a new token is requested with listeners bound to this layout.
            PassportApp.getInstance().getApi().requestToken(new TokenRequestSuccessListener(this),
                    new TokenRequestErrorListener(this));
        }
    }
}
