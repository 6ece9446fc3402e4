/*
 * Base for response models; every subclass inherits code, starting at 0.
 */
package com.brariria.android.passport.api.model;

public class BaseModel {

	public int code = 0;

}
