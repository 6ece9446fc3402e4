/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.brariria.android.passport.api.model;

public interface OnDataChangedListener {

}
