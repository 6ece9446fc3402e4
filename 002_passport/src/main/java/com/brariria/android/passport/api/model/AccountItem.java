/*
 * Immutable value holder: the constructor sets all four fields once and the getters only read
 * them. Nothing here checks the key, so telling the add cell from a saved account is left to
 * whoever reads getKey.
 */
package com.brariria.android.passport.api.model;

/**
 * A saved account: its name, password (key), icon and type. An empty key marks the grid's add
 * cell.
 */
public final class AccountItem {

	private final String name;
	private final String key;
	private final String iconUrl;
	private final int type;

	public AccountItem(String name, String key, String iconUrl, int type) {
		this.name = name;
		this.key = key;
		this.iconUrl = iconUrl;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getKey() {
		return key;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public int getType() {
		return type;
	}
}
