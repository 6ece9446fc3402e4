/*
 * Splits the saved accounts, plus one add-account cell, into pages of rows × columns. Each page is
 * a GridView with its own GridAdapter, and the pages go into a ViewPager with a matching row of
 * dots. setup stores the account list, loader, navigator and fragment, then calls relayout;
 * relayout and removeItem rebuild every page from scratch. Swiping to a page selects its dot
 * through the listener set in onFinishInflate.
 */
package com.brariria.android.passport.layout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.support.toolbox.BitmapLoader;
import com.brariria.android.passport.R;
import com.brariria.android.passport.adapter.GridAdapter;
import com.brariria.android.passport.adapter.ViewPagerAdapter;
import com.brariria.android.passport.api.model.AccountItem;
import com.brariria.android.passport.fragment.BasePageFragment;
import com.brariria.android.passport.fragment.PageFragmentHost;
import com.brariria.android.passport.navigationManager.NavigationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved accounts in pages of rows x columns that the user swipes, with a dot for each page.
 * The last cell adds an account.
 */
public class GridviewViewer extends LinearLayout {

    private CustomViewPager pager;
    private DotIndicatorLayout dots;
    /**
     * The caller's list rather than a copy, so removeItem changes it in place.
     */
    private List<AccountItem> accounts;
    private BitmapLoader loader;
    private NavigationManager navigator;
    private BasePageFragment fragment;
    private int rows;
    private int columns;

    public GridviewViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pager = (CustomViewPager) findViewById(R.id.sdk_viewpager);
        dots = (DotIndicatorLayout) findViewById(R.id.sdk_dots);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                dots.selectDot(position);
            }
        });
    }

    public final void setup(List<AccountItem> accounts, BitmapLoader loader, NavigationManager navigator,
            BasePageFragment fragment, PageFragmentHost host, int rows, int columns, boolean remember) {
        this.accounts = accounts;
        this.loader = loader;
        this.navigator = navigator;
        this.fragment = fragment;
        relayout(rows, columns, remember);
    }

    /**
     * Lays the pages out again, as after a rotation or a change of the accounts.
     */
    public final void relayout(int rows, int columns, boolean remember) {
        this.rows = rows;
        this.columns = columns;
        // A fresh copy with the add cell appended last, so the stored accounts never hold that
        // cell.
        List<AccountItem> items = new ArrayList<AccountItem>(accounts);
        items.add(new AccountItem(getContext().getString(R.string.sdk_add_account), "", null, 0));
        // For example, rows 2, columns 4 and 10 accounts give 11 items at 8 per page: page 0 holds
        // items 0 to 7, page 1 holds items 8 to 10, and there are two dots. With no accounts there
        // is still one page, holding only the add cell. Both rows and columns must be at least 1
        // for the loop to end.
        int perPage = rows * columns;
        List<View> pages = new ArrayList<View>();
        for (int page = 0; page * perPage < items.size(); page++) {
            GridView grid = new GridView(getContext());
            grid.setNumColumns(columns);
            grid.setAdapter(new GridAdapter(getContext(), fragment,
                    items.subList(page * perPage, Math.min(items.size(), (page + 1) * perPage)), loader,
                    navigator, page, remember));
            pages.add(grid);
        }
        pager.setAdapter(new ViewPagerAdapter(pages));
        dots.initDots(R.drawable.sdk_dot_active, R.drawable.sdk_dot_inactive, pages.size());
        // The first dot is selected whatever page was shown before the rebuild.
        dots.selectDot(0);
    }

    /**
     * Removes the account at the index of all accounts and lays the pages out again.
     */
    public final void removeItem(int index, boolean remember) {
        // index counts only saved accounts, never the add cell.
        accounts.remove(index);
        relayout(rows, columns, remember);
    }
}
