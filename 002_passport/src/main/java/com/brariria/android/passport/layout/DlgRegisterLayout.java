/*
 * Dialog body for registering an account. onFinishInflate resolves the views, resets registerStep
 * and wires confirm to RegisterSubmitListener and the change button to RegisterChangeListener;
 * registerAccount then sends the register request. registerUsername, registerPassword and
 * registerList are never assigned in this class; they and registerStep are package-visible to the
 * listeners here.
 */
package com.brariria.android.passport.layout;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brariria.android.passport.R;
import com.brariria.android.passport.app.PassportApp;
import com.brariria.android.passport.encoding.Base64Encoder;

import java.util.ArrayList;

public class DlgRegisterLayout extends DlgContentLayout {

    TextView titleView;
    ViewGroup contentContainer;
    ViewGroup processContainer;
    TextView usernameView;
    private Button confirmButton;
    private Button changeButton;
    TextView nicknameView;

    String registerUsername;
    String registerPassword;

    ArrayList registerList;
    /**
     * Starts at 0 and is set back to 0 each time the layout finishes inflating.
     */
    int registerStep = 0;

    Context appContext;
    Dialog registerDialog;

    public DlgRegisterLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.appContext = context;
    }

    public DlgRegisterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.appContext = context;
    }

    @Override
    public final void setDialog(Dialog dialog) {
        registerDialog = dialog;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = (TextView) findViewById(R.id.sdk_dlg_title);
        contentContainer = (ViewGroup) findViewById(R.id.sdk_dlg_content_container);
        processContainer = (ViewGroup) findViewById(R.id.sdk_dlg_content_process_container);
        usernameView = (TextView) findViewById(R.id.sdk_tv_username);
        confirmButton = (Button) findViewById(R.id.sdk_dlg_btn_confirm);
        changeButton = (Button) findViewById(R.id.sdk_dlg_register_btn_change);
        nicknameView = (TextView) findViewById(R.id.sdk_dlg_register_et_nickname);
        registerStep = 0;

        confirmButton.setOnClickListener(new RegisterSubmitListener(this));

        changeButton.setOnClickListener(new RegisterChangeListener(this));
    }

    public final void registerAccount(final int type, final String username, final String password, final String serialNumber , final String appId,
                                     final String channelId, final String sessionId, final String appName, final boolean remember){

        // The API gets the Base64 form of the password's default-charset bytes;
        // RegisterSuccessListener keeps the plain password along with the remember flag and the
        // request values.
        final String pwd = Base64Encoder.encode(password.getBytes());
        // Unlike the success listener, the error listener is given a new RegisterSubmitListener
        // bound to this layout rather than the layout itself; type goes both to register and to
        // the success listener.
        PassportApp.getInstance().getApi().register(type,username, pwd, serialNumber, appId, channelId, sessionId, appName
                ,
                new RegisterSuccessListener(this, remember, appId, channelId, appName, sessionId, password, type),
                new RegisterErrorListener(new RegisterSubmitListener(this))
        );
    }
}
