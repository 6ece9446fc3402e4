/*
 * Reads one application meta-data value as text.
 */
package com.brariria.android.utils.manifest;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ManifestUtils {

	/**
	 * The application meta-data value under the key, or null when there is none.
	 */
	public static String getStringFromManifest(Context context, String key)
			throws PackageManager.NameNotFoundException {
		ApplicationInfo info = context.getPackageManager().getApplicationInfo(
				context.getPackageName(), PackageManager.GET_META_DATA);
		// metaData is null when the application declares no meta-data at all.
		if (info.metaData == null || info.metaData.get(key) == null) {
			return null;
		}
		// String.valueOf turns any meta-data type into text, e.g. an integer 3 into "3".
		return String.valueOf(info.metaData.get(key));
	}
}
