/*
 * Gathers device facts into one JSONObject for statistics and account calls. build calls each
 * getter in turn, and each getter reads one system service or DeviceInfo. The getters for phone
 * and Wi-Fi identifiers catch RuntimeException, which includes a SecurityException when a
 * permission is missing, and return null, so build does not fail on a denied read.
 */
package com.brariria.android.passport.stat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.brariria.android.utils.deviceinfo.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device facts sent with statistics events and with login, register and logout. A fact the
 * app may not read is null.
 */
public final class StatParams {

	private StatParams() {
	}

	public static JSONObject build(Context context) {
		JSONObject stat = new JSONObject();
		// Since JSONObject.put with a null value removes the key, a fact that reads as null is
		// absent from the object. If a put throws, the keys after it are left out, yet the object
		// is still returned.
		try {
			stat.put("imei", getImei(context));
			stat.put("sim", getSim(context));
			stat.put("network_type", getNetworkType(context));
			stat.put("screen", getScreen(context));
			stat.put("mac", getMac(context));
			stat.put("is_sdcard_enable", isSdCardEnabled());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return stat;
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getImei(Context context) {
		try {
			return telephony(context).getDeviceId();
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static String getSim(Context context) {
		try {
			return telephony(context).getSimSerialNumber();
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static String getPhoneNumber(Context context) {
		try {
			return telephony(context).getLine1Number();
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * The active network's type name, such as WIFI or MOBILE; null without a network.
	 */
	public static String getNetworkType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info == null ? null : info.getTypeName();
	}

	public static String getScreen(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Width by height in pixels for the current orientation, for example 1080*1920 on a
		// portrait screen.
		return metrics.widthPixels + "*" + metrics.heightPixels;
	}

	public static String getMac(Context context) {
		try {
			// The Wi-Fi service is taken from the application context. A null manager or a null
			// connection info also lands in the catch, because NullPointerException is a
			// RuntimeException.
			return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
					.getConnectionInfo().getMacAddress();
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static boolean isSdCardEnabled() {
		return DeviceInfo.hasSDCard();
	}
}
