/*
 * Two public mutable fields with no logic; code that uses a session reads and sets them directly.
 */
package com.brariria.android.passport.api.model;

/**
 * The session part of a login reply.
 */
public final class Session {
	public String iconUrl;
	public String password;
}
