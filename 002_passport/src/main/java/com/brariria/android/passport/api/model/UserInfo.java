/*
 * Plain user record with public mutable fields. Extending BaseModel adds the response code, and
 * history is an untyped list.
 */
package com.brariria.android.passport.api.model;

import java.util.ArrayList;

public final class UserInfo extends BaseModel {
	public String userName;
	public String password;
	public String nickname;
	public String email;
	public String remark;
	public String token;
	public String address;
	public String avatarUrl;
	public String phone;
	public long lastLoginTime;
	public ArrayList history;
	public Session session;
	public int userType;
	public String question;
	public int safeLevel;
}
