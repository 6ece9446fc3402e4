/*
 * Shows the signed-in account's settings page: user name, nickname, icon and app name. It also
 * shows a password strength rating and a safety level based on whether a phone and a question are
 * set. All values come from PassportApp's current user info each time bindViews runs, so
 * restoreView refreshes them. Rows open the code-setting, phone-binding and question pages through
 * click listeners. Once both phone and question are set, the account's stored safe level is raised
 * to 1 and persisted.
 */
package com.brariria.android.passport.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brariria.android.passport.R;
import com.brariria.android.passport.app.PassportApp;
import com.brariria.android.passport.database.AccountDao;
import com.brariria.android.passport.preference.PassportPrefs;
import com.brariria.android.passport.ui.ImageHelper;
import com.brariria.android.passport.ui.IconType;
import com.brariria.android.passport.ui.PassportUtils;

/**
 * 通行证设置的Fragment
 */
public final class SettingFragment extends BasePageFragment {

    /**
     * 提供三个容器
     */
    private ViewGroup bindContainer, questionContainer, codeLevelContainer;

    /**
     * 显示用户名
     */
    private TextView usernameView;
    /**
     * 显示名字
     */
    private TextView nicknameView;
    /**
     * 应用的标题
     */
    private TextView appNameView;
    /**
     * 显示问题是否设置
     */
    private TextView questionLevelView;
    /**
     * 显示修改还是绑定手机
     */
    private TextView phoneSetView;
    /**
     * 密码级别和提示文本
     */
    private TextView codeLevelView, codeSafeView;

    /**
     * 显示密码安全的程度
     */
    private String[] levelNames;
    /**
     * Chooses the title style: 2 when true, 5 otherwise.
     */
    private boolean bindMode;
    /**
     * 显示是否绑定手机号码
     */
    private TextView bindPhoneView;
    /**
     * 问题显示
     */
    private TextView questionSetView;
    /**
     * 用户的头像
     */
    private ImageView detailIcon;

	/* * 密码权重等级 */

    int[] levelWeights = new int[]{1, 2, 3, 4, 5, 8, 10};

    public static SettingFragment newInstance(final boolean bindMode) {
        final SettingFragment f = new SettingFragment();
        f.bindMode = bindMode;
        return f;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here before bindViews because bindViews indexes it by safe level 0 to 2, for weak,
        // medium and strong.
        levelNames = new String[]{
                getString(R.string.sdk_weak),
                getString(R.string.sdk_medium),
                getString(R.string.sdk_strong)
        };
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
        return R.layout.sdk_setting_layout;
    }

    @Override
    public void setupTitle() {
        super.setupTitle();
        pageHost.setTitle(getString(R.string.sdk_setting));
        if (bindMode) {
            pageHost.setTitleStyle(2);
        } else {
            pageHost.setTitleStyle(5);
        }
    }

    @Override
    protected void bindViews() {
        setupTitle();
        phoneSetView = (TextView) contentView.findViewById(R.id.sdk_btn_set_phone);//  绑定 或 修改
        questionSetView = (TextView) contentView.findViewById(R.id.sdk_btn_set_question);// 设置问题
        bindContainer = (ViewGroup) contentView.findViewById(R.id.sdk_bind_container);
        questionContainer = (ViewGroup) contentView.findViewById(R.id.sdk_question_container);
        codeLevelContainer = (ViewGroup) contentView.findViewById(R.id.sdk_code_level_container);

        usernameView = (TextView) contentView.findViewById(R.id.sdk_tv_username);
        nicknameView = (TextView) contentView.findViewById(R.id.sdk_tv_nickname);
        appNameView = (TextView) contentView.findViewById(R.id.sdk_tv_appname);
        codeLevelView = (TextView) contentView.findViewById(R.id.sdk_tv_code_level);
        codeSafeView = (TextView) contentView.findViewById(R.id.sdk_tv_code_safe);
        bindPhoneView = (TextView) contentView.findViewById(R.id.sdk_bind_phone);
        questionLevelView = (TextView) contentView.findViewById(R.id.sdk_question_level);

        usernameView.setText(PassportApp.getInstance().getUserInfo().userName);
        nicknameView.setText(PassportApp.getInstance().getUserInfo().nickname);

        detailIcon = (ImageView) contentView.findViewById(R.id.sdk_detail_icon);
        ImageHelper.loadIcon(PassportApp.getInstance().getUserInfo().session.iconUrl, bitmapLoader, detailIcon, IconType.PROFILEICON);

        appNameView.setText((CharSequence) PassportPrefs.appName.get());

		/* * 密码等级和安全级别 */
        int levelNum = 0;
        final String password = PassportApp.getInstance().getUserInfo().password;
        if (!TextUtils.isEmpty(password)) {
            // Length picks the weight: 6 gives 1, 8 gives 3, 11 gives 8 and 12 gives 10. The
            // password must therefore be 6 to 12 characters, the range UpdateCheckClickListener
            // enforces. Digits add 2, letters 3 and punctuation 4, for at most 9.
            final int weight = levelWeights[password.length() - 6];
            if (PassportUtils.containsDigit(password)) {
                levelNum += 2;
            }
            if (PassportUtils.containsUppercase(password) || PassportUtils.containsLowercase(password)) {
                levelNum += 3;
            }
            if (PassportUtils.containsPunctuation(password)) {
                levelNum += 4;
            }
            // 长度权重乘以字符种类得分
            final int score = weight * levelNum;
            // Under 15 is weak, 15 to 39 medium, and 40 or more strong. For example, "abc12345"
            // has length 8 (weight 3) with letters and digits (5), scoring 15, which is medium. A
            // six-letter password scores 1 x 3 = 3, which is weak. Twelve characters with all
            // three classes score 90, which is strong.
            if (score >= 15) {
                if (score >= 15 && score < 40) {// 中
                    codeLevelView.setText(getString(R.string.sdk_code_medium));
                } else {// 强
                    codeLevelView.setText(getString(R.string.sdk_code_strong));
                }
            } else {// 弱
                codeLevelView.setText(getString(R.string.sdk_code_weak));
            }
        } else {// 弱
            // An empty or missing password rates weak.
            codeLevelView.setText(getString(R.string.sdk_code_weak));
        }

        // Counts the safety items that are set, from 0 to 2. A phone that is empty or equal to "0"
        // counts as unset.
        int safeLevel = 0;
        // 手机
        if (!TextUtils
                .isEmpty(PassportApp.getInstance().getUserInfo().phone)
                && !PassportApp.getInstance().getUserInfo().phone.equals("0")) {
            safeLevel++;
            final String phone = PassportApp.getInstance().getUserInfo().phone;
            // Keeps the first three and the last four of an 11-digit number, so 12345678901
            // becomes 123****8901; the number must have at least 11 characters.
            bindPhoneView.setText(phone.substring(0, 3) + "****" + phone.substring(7, 11));
            // A set item's button reads change and an unset one reads set; the question row below
            // follows the same rule.
            phoneSetView.setText(activity.getString(R.string.sdk_change));
        } else {
            bindPhoneView.setText(activity.getString(R.string.sdk_unsetted));
            phoneSetView.setText(activity.getString(R.string.sdk_set));
        }
        // 问题
        if (!TextUtils
                .isEmpty(PassportApp.getInstance().getUserInfo().question)) {
            safeLevel++;
            questionLevelView.setText(activity.getString(R.string.sdk_setted));
            questionSetView.setText(activity.getString(R.string.sdk_change));
        } else {
            questionLevelView.setText(activity.getString(R.string.sdk_unsetted));
            questionSetView.setText(activity.getString(R.string.sdk_set));
        }
        // This only raises the level: a stored level already at 1 is left alone, and fewer than
        // two items never lowers it. The update is written through AccountDao with null as its
        // second argument.
        if (PassportApp.getInstance().getUserInfo().safeLevel != 1) {
            if (safeLevel == 2) {
                PassportApp.getInstance().getUserInfo().safeLevel = 1;
                AccountDao.update(PassportApp.getInstance().getUserInfo().userName, null, 1);
            }
        }
        // levelNames must already exist, which onActivityCreated ensures before the first
        // bindViews.
        codeSafeView.setText(levelNames[safeLevel]);
	
		/* * 密码等级和安全级别设置(结束) */

        codeLevelContainer.setOnClickListener(new PhoneSetClickListener(this));
        bindContainer.setOnClickListener(new BindClickListener(this));
        questionContainer.setOnClickListener(new QuestionSetClickListener(this));
    }

    @Override
    protected void registerListeners() {
        // Remove-then-add keeps a repeated call from stacking registrations.
        removeDataListener(this);
        addDataListener(this);
    }

}
