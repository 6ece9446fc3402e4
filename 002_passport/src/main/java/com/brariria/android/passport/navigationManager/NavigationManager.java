/*
 * Holds the page stack in a list that mirrors what is on screen. open adds a page and shows it,
 * goBack drops the top page and shows the one below, and goToLogin can clear the list first. Each
 * page is shown by replacing the fragment in sdk_content, so only the top page is attached.
 * Prompts are not pages: showPrompt and showAgreement open dialogs over the current page without
 * touching the list. setActivity swaps in a new activity, and terminate drops it.
 */
package com.brariria.android.passport.navigationManager;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import com.android.volley.Response;
import com.brariria.android.passport.R;
import com.brariria.android.passport.activity.MainActivity;
import com.brariria.android.passport.app.PassportApp;
import com.brariria.android.passport.fragment.AddNewFragment;
import com.brariria.android.passport.fragment.BasePageFragment;
import com.brariria.android.passport.fragment.ChangePassFragment;
import com.brariria.android.passport.fragment.FastRegisterFragment;
import com.brariria.android.passport.fragment.FindCodeFragment;
import com.brariria.android.passport.fragment.LoginFragment;
import com.brariria.android.passport.fragment.PhoneCheckFragment;
import com.brariria.android.passport.fragment.QuestionCheckFragment;
import com.brariria.android.passport.fragment.SetAddSafetyFragment;
import com.brariria.android.passport.fragment.SetPhoneFragment;
import com.brariria.android.passport.fragment.SetQuestionFragment;
import com.brariria.android.passport.fragment.SettingFragment;
import com.brariria.android.passport.fragment.TabbedRegisterFragment;
import com.brariria.android.passport.fragment.UpdateByPhoneFragment;
import com.brariria.android.passport.fragment.UpdateByQuestionFragment;
import com.brariria.android.passport.layout.DialogBuilder;
import com.brariria.android.passport.layout.DlgContentLayout;

import java.util.ArrayList;

/**
 * Keeps the back stack of pages shown in the main layout's content container, and opens each
 * page or prompt of the SDK.
 */
public final class NavigationManager {

	/**
	 * Null after terminate, so setActivity must supply a new activity before any page or prompt
	 * opens.
	 */
	private MainActivity activity;
	/**
	 * The top entry is the page on screen, and goBack never pops the first entry.
	 */
	private final ArrayList<BasePageFragment> pages = new ArrayList<BasePageFragment>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public NavigationManager(MainActivity activity) {
		this.activity = activity;
	}

	public void setActivity(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * commitAllowingStateLoss lets the replace go through even after the activity has saved its
	 * state. executePendingTransactions attaches the page at once instead of on a later
	 * main-thread pass.
	 */
	private void show(BasePageFragment page) {
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.sdk_content, page)
				.commitAllowingStateLoss();
		activity.getSupportFragmentManager().executePendingTransactions();
	}

	private void open(BasePageFragment page) {
		pages.add(page);
		show(page);
	}

	/**
	 * Shows the page before the active one, a login page with the accounts read afresh; false
	 * when there is none.
	 */
	public boolean goBack() {
		// With one page or none there is nothing to go back to, and the list stays as it is.
		if (pages.size() <= 1) {
			return false;
		}
		pages.remove(pages.size() - 1);
		// This runs before show, so a login page about to show is already the new instance. For
		// example, [Login, Register] becomes [Login'], and Login' shows.
		refreshAccounts();
		show(pages.get(pages.size() - 1));
		return true;
	}

	public boolean handleBack() {
		return goBack();
	}

	public BasePageFragment getActivePage() {
		return pages.isEmpty() ? null : pages.get(pages.size() - 1);
	}

	public boolean isBackStackEmpty() {
		return pages.isEmpty();
	}

	public Response.ErrorListener getErrorListener() {
		// The active page doubles as the Volley error listener; the result is null when the stack
		// is empty.
		return getActivePage();
	}

	public void runWhenReady(Runnable task) {
		// The task runs on the main thread after the work already queued there.
		handler.post(task);
	}

	/**
	 * Shows the active page anew. The settings page can't show once the user has logged out:
	 * the login page takes the place of every page then.
	 */
	public void refresh() {
		BasePageFragment page = getActivePage();
		// A settings page with no user info left is dropped together with the whole stack.
		if (page instanceof SettingFragment && PassportApp.getInstance().getUserInfo() == null) {
			goToLogin(false, true);
		} else if (page != null) {
			page.refresh();
		}
	}

	public void terminate() {
		pages.clear();
		activity = null;
	}

	/**
	 * @param remember log the current user out when another account logs in; kept only while a
	 *            user is logged in
	 * @param clearStack the login page replaces every page
	 */
	public void goToLogin(boolean remember, boolean clearStack) {
		if (clearStack) {
			pages.clear();
		}
		// Without clearStack, the login page goes on top, and goBack returns to the page beneath
		// it.
		open(LoginFragment.newInstance(remember && PassportApp.getInstance().getUserInfo() != null));
	}

	/**
	 * The login page lists the saved accounts afresh when it shows again.
	 */
	public void refreshAccounts() {
		for (int i = 0; i < pages.size(); i++) {
			if (pages.get(i) instanceof LoginFragment) {
				// Each login entry is replaced rather than refreshed, and its remember flag
				// becomes whether a user is logged in now, whatever it was before.
				pages.set(i, LoginFragment.newInstance(PassportApp.getInstance().getUserInfo() != null));
			}
		}
	}

	public void goToSettings(boolean bindMode) {
		open(SettingFragment.newInstance(bindMode));
	}

	public void goToRegister(String name, boolean remember) {
		open(TabbedRegisterFragment.newInstance(name, remember));
	}

	public void showRegister(String name, boolean remember) {
		goToRegister(name, remember);
	}

	/**
	 * Puts a suggested name into the quick register tab of the active page.
	 */
	public void showUsername(String name, boolean remember) {
		BasePageFragment page = getActivePage();
		// The null check covers a page that reports no child list; every quick-register child
		// found gets the name.
		if (page != null && page.getChildFragmentManager().getFragments() != null) {
			for (Fragment child : page.getChildFragmentManager().getFragments()) {
				if (child instanceof FastRegisterFragment) {
					((FastRegisterFragment) child).setUsername(name);
				}
			}
		}
	}

	/**
	 * Opens the add-account form, or the register page.
	 */
	public void showForm(boolean addAccount, boolean register) {
		// addAccount wins when both flags are set; with neither, nothing opens.
		if (addAccount) {
			goToAddAccount(null);
		} else if (register) {
			goToRegister(null, false);
		}
	}

	public void goToAddAccount(String name) {
		open(AddNewFragment.newInstance(name));
	}

	public void switchAccount(String name) {
		goToAddAccount(name);
	}

	public void showFindCode(String name) {
		open(FindCodeFragment.newInstance(name));
	}

	public void showFindByPhone(String name, String phone) {
		open(UpdateByPhoneFragment.newInstance(name, phone));
	}

	public void showFindByQuestion(String name, String question) {
		open(UpdateByQuestionFragment.newInstance(name, question));
	}

	public void openPasswordUpdated(String name) {
		showPrompt(R.layout.sdk_dlg_update_layout);
	}

	public void onPasswordUpdated(String name) {
		openPasswordUpdated(name);
	}

	public void showCodeSetting(String name) {
		open(ChangePassFragment.newInstance(name));
	}

	public void showSafeSetting(String name, boolean bindMode) {
		open(SetAddSafetyFragment.newInstance(name, bindMode));
	}

	public void openPhoneBound(String phone, String name) {
		open(PhoneCheckFragment.newInstance(phone, name));
	}

	public void onPhoneChecked(String name, boolean checked) {
		open(SetPhoneFragment.newInstance(name));
	}

	/**
	 * No phone is bound: a prompt leads to binding one.
	 */
	public void openRegisterPrompt(String name, boolean checked) {
		showPrompt(R.layout.sdk_dlg_set_phone_layout);
	}

	public void openSettedQuestion(String question, String name) {
		open(QuestionCheckFragment.newInstance(question, name));
	}

	/**
	 * No question is set: a prompt leads to setting one.
	 */
	public void openQuestionSetup(String message, String name) {
		showPrompt(R.layout.sdk_dlg_set_question_layout);
	}

	public void onQuestionChecked(String question, String name) {
		open(SetQuestionFragment.newInstance(name));
	}

	public void showAgreement(String text) {
		// A null button listener means confirm just closes the dialog.
		new AlertDialog.Builder(activity).setTitle(R.string.sdk_agreement).setMessage(text)
				.setPositiveButton(R.string.sdk_confirm, null).show();
	}

	private void showPrompt(int layoutId) {
		// The layout is inflated without a parent and becomes the dialog's whole content; nothing
		// is added to the page stack.
		DlgContentLayout layout = (DlgContentLayout) LayoutInflater.from(activity).inflate(layoutId, null);
		new DialogBuilder(activity).setContent(layout).create().show();
	}
}
