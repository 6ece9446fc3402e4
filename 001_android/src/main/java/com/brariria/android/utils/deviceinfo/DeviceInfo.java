/*
 * Collects device and app facts into one JSON object, from Build, the display metrics, the default
 * Locale and the PackageManager.
 */
package com.brariria.android.utils.deviceinfo;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.brariria.android.utils.apkinfo.ApkUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

	/**
	 * The facts of this device and app that the log server gets once as client data.
	 */
	public static JSONObject getDeviceInfoObject(Context context) throws JSONException {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		JSONObject object = new JSONObject();
		object.put("model", Build.MODEL);
		object.put("manufacturer", Build.MANUFACTURER);
		object.put("osVersion", Build.VERSION.RELEASE);
		object.put("sdkInt", Build.VERSION.SDK_INT);
		// Pixels in the current orientation, e.g. "1080x1920".
		object.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
		object.put("language", Locale.getDefault().toString());
		object.put("packageName", ApkUtils.getPackageName(context));
		// versionName is null when the lookup fails. JSONObject.put with a null value removes the
		// key, so the field is then absent.
		object.put("versionName", ApkUtils.getAppVersionName(context, ApkUtils.getPackageName(context)));
		object.put("sdCard", hasSDCard());
		return object;
	}

	public static boolean hasSDCard() {
		// True only when external storage is mounted read-write. A read-only mount counts as
		// false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
