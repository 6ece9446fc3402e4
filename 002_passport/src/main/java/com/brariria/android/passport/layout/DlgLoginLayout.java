/*
 * Dialog body for logging in to an account. onFinishInflate resolves the views and wires three
 * buttons, each with a listener bound to this layout: confirm to LoginCancelListener, the add-new
 * button to LoginSwitchListener and cancel to LoginCloseListener. loginAccount sends the login
 * request, and its response and error listeners also hold this layout and can reach its
 * package-visible fields.
 */
package com.brariria.android.passport.layout;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brariria.android.passport.R;
import com.brariria.android.passport.app.PassportApp;
import com.brariria.android.passport.encoding.Base64Encoder;

public class DlgLoginLayout extends DlgContentLayout {

    TextView titleView;
    ViewGroup contentContainer;
    ViewGroup processContainer;
    ViewGroup errorContainer;
    TextView usernameView;
    ImageView iconView;
    private Button confirmButton;
    private Button changeButton;
    private Button cancelButton;

    String accountName;

    Context loginContext;
    Dialog loginDialog;

    public DlgLoginLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.loginContext = context;
    }

    public DlgLoginLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.loginContext = context;
    }

    @Override
    public final void setDialog(Dialog dialog) {
        loginDialog = dialog;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Every id looked up here must exist in the inflated layout; a missing one leaves null,
        // and the setOnClickListener calls below then throw.
        titleView = (TextView) findViewById(R.id.sdk_dlg_title);
        contentContainer = (ViewGroup) findViewById(R.id.sdk_dlg_content_container);
        processContainer = (ViewGroup) findViewById(R.id.sdk_dlg_content_process_container);
        usernameView = (TextView) findViewById(R.id.sdk_tv_username);
        confirmButton = (Button) findViewById(R.id.sdk_dlg_btn_confirm);
        errorContainer = (ViewGroup) findViewById(R.id.sdk_dlg_error_container);
        changeButton = (Button) findViewById(R.id.sdk_dlg_add_new);
        cancelButton = (Button) findViewById(R.id.sdk_dlg_cancel);
        iconView = (ImageView) findViewById(R.id.sdk_detail_icon);

        confirmButton.setOnClickListener(new LoginCancelListener(this));

        changeButton.setOnClickListener(new LoginSwitchListener(this));

        cancelButton.setOnClickListener(new LoginCloseListener(this));
    }

    public final void loginAccount(final String username, final String password, final String ssoToken , final String appId,
                   final String channelId, final String sessionId, final String appName, final int typeId, final boolean remember){
        // Assigned before the request so it is already set when a listener reads it.
        accountName = username;
        // Only the Base64 form of the password's default-charset bytes goes to the API;
        // LoginResponseListener keeps the plain password.
        final String pwd = Base64Encoder.encode(password.getBytes());
        // LoginResponseListener takes its values in a different order from login, with sessionId
        // after appName, and also receives remember and typeId, which the request itself does not
        // carry.
        PassportApp.getInstance().getApi().login(1,username, pwd, ssoToken, appId, channelId, sessionId, appName
                ,
                new LoginResponseListener(this, remember, appId, channelId, appName, sessionId, password, typeId),
                new LoginErrorListener(this)
        );
    }
}
