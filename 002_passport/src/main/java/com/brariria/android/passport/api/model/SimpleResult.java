/*
 * Response model holding the inherited code plus one message text.
 */
package com.brariria.android.passport.api.model;

public final class SimpleResult extends BaseModel {

	public String message;
}
