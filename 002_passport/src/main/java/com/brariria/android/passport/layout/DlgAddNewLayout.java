/*
 * Dialog body for adding another account. onFinishInflate looks up the child views and gives the
 * confirm button an AddNewClickListener bound to this layout. addNewAccount sends a login request
 * whose success and error listeners also receive this layout, so the package-visible view and
 * state fields are reachable from those listeners. The Dialog arrives through setDialog and is
 * kept in addNewDialog.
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

public class DlgAddNewLayout extends DlgContentLayout {

    TextView titleView;
    ViewGroup contentContainer;
    ViewGroup processContainer;
    TextView usernameView;
    ImageView iconView;
    private Button confirmButton;

    String accountName;

    Context appContext;
    Dialog addNewDialog;

    public DlgAddNewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.appContext = context;
    }

    public DlgAddNewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.appContext = context;
    }

    /**
     * Stores the dialog in addNewDialog and does not call super, so the inherited dialog field
     * stays unset.
     */
    @Override
    public final void setDialog(Dialog dialog) {
        addNewDialog = dialog;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = (TextView) findViewById(R.id.sdk_dlg_title);
        contentContainer = (ViewGroup) findViewById(R.id.sdk_dlg_content_container);
        processContainer = (ViewGroup) findViewById(R.id.sdk_dlg_content_process_container);
        usernameView = (TextView) findViewById(R.id.sdk_tv_username);
        confirmButton = (Button) findViewById(R.id.sdk_dlg_btn_confirm);
        iconView = (ImageView) findViewById(R.id.sdk_detail_icon);


        confirmButton.setOnClickListener(new AddNewClickListener(this));
    }

    public final void addNewAccount(final String username, final String password, final String ssoToken , final String appId,
                                     final String channelId, final String sessionId, final String appName ){
        // Assigned before the request is sent, so it is already in place when either listener
        // runs.
        accountName = username;
        // The API receives the Base64 form of the password's default-charset bytes, while
        // AddNewSuccessListener gets the plain password; a null password throws here before any
        // request is made.
        final String pwd = Base64Encoder.encode(password.getBytes());

        // The first argument is 1, as in DlgLoginLayout, whereas DlgTokenLayout passes 2 for its
        // token login.
        PassportApp.getInstance().getApi().login(1,username, pwd, ssoToken, appId, channelId, sessionId, appName
                ,
                new AddNewSuccessListener(this, password),
                new AddNewErrorListener(this)
        );
    }
}
