/*
 * Reads the manifest meta-data that configures the data store. Any failure of the lookup is turned
 * into null, so a failed read looks the same as a missing setting.
 */
package com.brariria.android.data.util;

import android.content.Context;

import com.brariria.android.utils.manifest.ManifestUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the data store's settings from the application meta-data: UU_MODELS lists the Model
 * classes (comma-separated class names), UU_DB_NAME names the default database.
 */
public final class ReflectionUtils {

	private ReflectionUtils() {
	}

	public static String getDbName(Context context) {
		return getMetaData(context, "UU_DB_NAME");
	}

	public static List<Class<?>> getModelClasses(Context context) {
		List<Class<?>> classes = new ArrayList<Class<?>>();
		String names = getMetaData(context, "UU_MODELS");
		if (names != null) {
			// Example: "a.B, c.D" splits into "a.B" and " c.D". trim removes the space before the
			// class is loaded.
			for (String name : names.split(",")) {
				try {
					// Passing false means static initializers don't run until the class is first
					// used.
					classes.add(Class.forName(name.trim(), false, context.getClassLoader()));
				} catch (ClassNotFoundException e) {
					// An unknown name is logged and skipped, and the remaining names still load.
					Log.d("No model class " + name);
				}
			}
		}
		return classes;
	}

	private static String getMetaData(Context context, String key) {
		try {
			return ManifestUtils.getStringFromManifest(context, key);
		} catch (Exception e) {
			return null;
		}
	}
}
