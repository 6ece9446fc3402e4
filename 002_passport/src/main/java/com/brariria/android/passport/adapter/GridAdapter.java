/*
 * Builds the account grid. Each item with an empty key becomes an add tile that opens the
 * add-account page. Each other item shows its icon and gets a click listener that starts a login
 * dialog and a long-click listener that offers deletion. Item views are recycled with a ViewHolder
 * stored in their tag, and the listeners reach back to this adapter for context, navigator, mode,
 * remember and fragment.
 */
package com.brariria.android.passport.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.support.toolbox.BitmapLoader;
import com.brariria.android.passport.R;
import com.brariria.android.passport.api.model.AccountItem;
import com.brariria.android.passport.fragment.BasePageFragment;
import com.brariria.android.passport.navigationManager.NavigationManager;
import com.brariria.android.passport.ui.IconType;
import com.brariria.android.passport.ui.ImageHelper;

import java.util.List;

public final class GridAdapter extends BaseAdapter {

	private final List<AccountItem> items;
	private final BitmapLoader imageLoader;
	private final LayoutInflater inflater;

	final NavigationManager navigator;
	final Context context;
	final int mode;
	/**
	 * Forwarded to each login started from a tile.
	 */
	boolean remember;
	final BasePageFragment fragment;

	public GridAdapter(Context context, BasePageFragment fragment, List<AccountItem> items,
			BitmapLoader imageLoader, NavigationManager navigator, int mode,
			boolean remember) {
		this.context = context;
		this.fragment = fragment;
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.imageLoader = imageLoader;
		this.navigator = navigator;
		this.mode = mode;
		this.remember = remember;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids change when items shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.passport_grid_item, parent,
					false);
		}

		// A recycled view already carries its holder, so the findViewById lookups run only once
		// per inflated view.
		holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder(this);
			holder.userIcon = (ImageView) convertView
					.findViewById(R.id.passport_usericon);
			holder.userName = (TextView) convertView
					.findViewById(R.id.passport_username);
			holder.iconContainer = (ViewGroup) convertView
					.findViewById(R.id.pass_icon_container);
			convertView.setTag(holder);
		}
		final AccountItem item = (AccountItem) getItem(position);
		holder.userName.setText(item.getName());
		// Key and type are stored on the holder because the click listeners read them back from
		// it, not from the item list.
		holder.key = item.getKey();
		holder.type = item.getType();
		// An empty or null key marks the add tile.
		if (TextUtils.isEmpty(holder.key)) {
			holder.userIcon.setImageResource(R.drawable.sdk_btn_add_selector);
			holder.iconContainer.setOnClickListener(new AddButtonListener(this));
			// A reused view may still hold an account's delete listener.
			holder.iconContainer.setOnLongClickListener(null);
		} else {
			ImageHelper.loadIcon(item.getIconUrl(), imageLoader, holder.userIcon,
					IconType.APPICON);

			holder.iconContainer.setOnClickListener(new LoginClickListener(
					this));
			// A new delete listener is created on every bind, so it carries the position the view
			// currently shows rather than one from an earlier bind.
			holder.iconContainer
					.setOnLongClickListener(new DeleteLongClickListener(this,
							position));
		}
		return convertView;
	}
}
