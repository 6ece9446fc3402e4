/*
 * Registration page that hosts a fast-register tab and a phone-register tab in a ViewPager.
 * bindViews collects the two tab views and the divider into navViews, builds the adapter once and
 * restores currentTab. It then wires NavTabClickListener, TabPageChangeListener and
 * AgreementClickListener, which read and write this fragment's package-private fields. The
 * divider's selected state follows the fast tab, both here and in TabPageChangeListener.
 */
package com.brariria.android.passport.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.brariria.android.passport.R;
import com.brariria.android.passport.adapter.FragmentTabAdapter;

/**
 * 注册页面1,可以进入手机注册或快速注册Tab页,需要与FastRegisterFragment
 * 和PhoneRegisterFragment配合使用
 * 
 */
public final class TabbedRegisterFragment extends BasePageFragment {
	/**快速注册**/
	private final int fastTabIndex = 0;
	/**手机注册**/
	private final int phoneTabIndex = 1;
	/**
	 * Position of the divider in navViews. It is not a pager page, so the pager uses only 0 and 1.
	 */
	private final int dividerIndex = 2;
	/** 注册协议 **/
	private TextView agreementView;
	/**
	 * Passed with userName to the child register fragments when the adapter is built.
	 */
	private boolean remember = false;

	private String userName;

	public static TabbedRegisterFragment newInstance(String userName, boolean remember) {
		TabbedRegisterFragment fragment = new TabbedRegisterFragment();
		fragment.userName = userName;
		fragment.remember = remember;
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.register_tabbed_layout;
	}

	View[] navViews;
	ViewPager viewPager;
	private FragmentTabAdapter pagerAdapter;
	int currentTab;

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Every activity creation starts on the fast tab. restoreView calls bindViews without this
		// reset, so it keeps the current tab.
		currentTab = fastTabIndex;
		bindViews();
	}

	/** 导航事件监听 **/
	private OnClickListener navClickListener = new NavTabClickListener(this);

	@Override
	protected void bindViews() {
		setupTitle();
		navViews = new View[3];
		//快速注册
		navViews[fastTabIndex] = contentView.findViewById(R.id.nav_fast_reg);
		//手机注册
		navViews[phoneTabIndex] = contentView
				.findViewById(R.id.nav_phone_reg);
		//导航分隔线
		navViews[dividerIndex] = contentView
				.findViewById(R.id.sdk_nav_divider);
		// The adapter and its child fragments are created once per fragment instance. Later binds
		// reuse them, along with the userName and remember values taken at the first bind.
		if (pagerAdapter == null) {
			pagerAdapter = new FragmentTabAdapter(new Fragment[] {
					FastRegisterFragment.newInstance(userName, remember),
					PhoneRegisterFragment.newInstance(remember) }, new String[] {
					getString(R.string.sdk_fast_register),
					getString(R.string.sdk_phone_register) },
					getChildFragmentManager());
		}
		viewPager = (ViewPager) contentView.findViewById(R.id.sdk_viewpager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentTab);
		navViews[currentTab].setSelected(true);
		if (currentTab == fastTabIndex) {
			navViews[dividerIndex].setSelected(true);
		} else {
			navViews[dividerIndex].setSelected(false);
		}
		agreementView = (TextView) contentView
				.findViewById(R.id.sdk_tv_agreement);
		for (View navView : navViews) {
			navView.setOnClickListener(navClickListener);
		}
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		agreementView.setOnClickListener(new AgreementClickListener(this));
	}

	@Override
	protected void registerListeners() {
		removeDataListener(this);
		addDataListener(this);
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
	public void setupTitle() {
		super.setupTitle();
		pageHost.setTitle(getString(R.string.sdk_register_title));
		// Bottom bar style 4 matches what TabPageChangeListener sets for page 0, the default tab.
		pageHost.setTitleBarStyle(4);
		pageHost.setBottomBarStyle(4);
	}
}
