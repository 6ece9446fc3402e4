/*
 * Callback for the SDK's caller; its one boolean reports whether the flow succeeded.
 */
package com.brariria.android.passport.openApi;

/**
 * The SDK's caller hands this in to hear how login or exit ended.
 */
public interface SdkCallback {
	void onResult(boolean success);
}
