/*
 * Shows the saved accounts as a paged grid and offers registration of a new account. The account
 * list is read from AccountDao once per instance and reused on later rebinds. Grid shape follows
 * orientation: 2 rows by 3 columns in portrait and 1 by 5 in landscape, recomputed on rotation.
 * removeAccount uses the same shape to turn a page and position into a flat index, then deletes
 * the account row from the database.
 */
package com.brariria.android.passport.fragment;

import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Button;

import com.brariria.android.passport.R;
import com.brariria.android.passport.api.model.AccountItem;
import com.brariria.android.passport.database.AccountDao;
import com.brariria.android.passport.database.AccountOpenHelper;
import com.brariria.android.passport.layout.GridviewViewer;
import com.brariria.android.passport.preference.PassportPrefs;

import java.util.ArrayList;

/**
 * 登录的Fragment
 */
public final class LoginFragment extends BasePageFragment {

    /**
     * 显示列和行数
     */
    private int rowCount = 2, columnCount = 3;
    /**
     * 显示一个网格视图和注册的按钮
     */
    private GridviewViewer gridView;
    private Button registerButton;

    private ArrayList<AccountItem> accounts;
    /**
     * Passed unchanged to grid setup, relayouts, removals and the register page.
     */
    boolean remember = false;

    public static LoginFragment newInstance(final boolean remember) {
        final LoginFragment f = new LoginFragment();
        // Null makes the first bindViews load accounts from the database.
        f.accounts = null;
        f.remember = remember;
        return f;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
    }

    @Override
    public void onDestroyView() {
        removeDataListener(this);
        super.onDestroyView();
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public void restoreView() {
        bindViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sdk_login_layout;
    }

    @Override
    public void setupTitle() {
        super.setupTitle();
        pageHost.setTitle(getString(R.string.sdk_login_title));
        pageHost.setTitleStyle(1);
    }

    @Override
    protected void bindViews() {
        setupTitle();
        registerButton = (Button) contentView.findViewById(R.id.sdk_btn_register_new);
        registerButton.setOnClickListener(new RegisterClickListener(this));

        // Loaded only when null, so rebinding through restoreView reuses the list already held.
        if (accounts == null) {
            accounts = AccountDao.listAll();
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rowCount = 1;
            columnCount = 5;
        } else {
            rowCount = 2;
            columnCount = 3;
        }
        gridView = (GridviewViewer) contentView.findViewById(R.id.passport_container);
        gridView.setup(accounts, bitmapLoader, navigator, self, pageHost, rowCount, columnCount, remember);
    }

    /**
     * 重写屏幕翻转后的重绘
     */

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rowCount = 1;
            columnCount = 5;
        } else {
            rowCount = 2;
            columnCount = 3;
        }
        // Requires bindViews to have run first, since gridView is assigned there.
        gridView.relayout(rowCount, columnCount, remember);
    }

    /**
     * Maps a page and position to a flat index: in portrait 2 x 3 = 6 items per page, so page 1,
     * position 2 gives 8; in landscape 1 x 5 gives 7. The grid item is removed first, then the row
     * whose column A equals username is deleted.
     */
    public final void removeAccount(final String username, final int page, final int pos) {
        gridView.removeItem(rowCount * columnCount * page + pos, remember);

        final SQLiteDatabase db = new AccountOpenHelper((String) PassportPrefs.dbPath.get(),
                AccountOpenHelper.databaseName).getWritableDatabase();
        // A failed delete is only logged, and the database is still closed afterwards because the
        // catch swallows the exception.
        try {
            db.delete(AccountOpenHelper.tableName, "A=?", new String[]{username});
        } catch (final Exception e) {
            e.printStackTrace();
        }
        db.close();
    }

    @Override
    protected void registerListeners() {
        removeDataListener(this);
        addDataListener(this);
    }

}
