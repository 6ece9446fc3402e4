/*
 * Small lookups about the running app and installed packages, each a direct call on the Context or
 * its PackageManager.
 */
package com.brariria.android.utils.apkinfo;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApkUtils {

	/**
	 * The class name of the given context, e.g. the activity that logs.
	 */
	public static String getActivityName(Context context) {
		return context.getClass().getName();
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * The version name of an installed package, or null when it is not installed.
	 */
	public static String getAppVersionName(Context context, String packageName) {
		try {
			// Flags 0 asks for only the basic PackageInfo, which already holds versionName.
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Only a missing package becomes null. Other exceptions propagate.
			return null;
		}
	}
}
