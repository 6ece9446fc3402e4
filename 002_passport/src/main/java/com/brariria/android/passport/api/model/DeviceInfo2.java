/*
 * Snapshots device, SIM, network and app details once, in the constructor, and turns them into a
 * JSON object with snake_case keys. Nothing is refreshed later, so a new instance is needed to
 * pick up changes such as a different network type.
 */
package com.brariria.android.passport.api.model;

import android.content.Context;
import android.os.Build;

import com.brariria.android.passport.preference.PassportPrefs;
import com.brariria.android.passport.stat.StatParams;
import com.brariria.android.utils.apkinfo.ApkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo2 {

	/** 手机IMEI号 */
	private String imei;
	/** sim卡的唯一标识 */
	private String sim;

	/** 手机号 **/
	private String phoneNumber;

	/** 手机操作系统版本 */
	private String mobileOs;
	/** 手机的品牌 */
	private String brand;
	/** 手机的型号 */
	private String model;

	/** 手机网络类型 */
	private String networkType;

	/** 屏幕大小 */
	private String screen;

	/** APP用户使用的SDK版本号 **/
	private String sdkVersion;

	/** app的版本名称 **/
	private String appVersionCode;

	/** 手机的MAC地址 */
	private String mac;

	/** 手机SDcard是否可用 */
	private boolean sdCardEnabled;

	public DeviceInfo2(Context context) {
		imei = StatParams.getImei(context);
		sim = StatParams.getSim(context);
		phoneNumber = StatParams.getPhoneNumber(context);
		mobileOs = Build.VERSION.RELEASE;
		brand = Build.BRAND;
		model = Build.MODEL;
		networkType = String.valueOf(StatParams.getNetworkType(context));
		screen = StatParams.getScreen(context);
		// Reads the SDK version that PassportApp.init copies from passport.properties, so build
		// this object after init has run.
		sdkVersion = (String) PassportPrefs.sdkVersion.get();
		// Despite the field name, this holds the version name string of the app's own package, not
		// a numeric version code.
		appVersionCode = ApkUtils.getAppVersionName(context,
				ApkUtils.getPackageName(context));
		mac = StatParams.getMac(context);
		sdCardEnabled = StatParams.isSdCardEnabled();
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonobj = new JSONObject();
		// With the org.json put, a null value removes the key rather than storing null, so missing
		// values are simply absent from the result.
		jsonobj.put("imei", imei);
		jsonobj.put("sim", sim);
		jsonobj.put("phone_number", phoneNumber);
		jsonobj.put("mobile_os", mobileOs);
		jsonobj.put("brand", brand);
		jsonobj.put("model", model);
		jsonobj.put("network_type", networkType);
		jsonobj.put("screen", screen);
		jsonobj.put("sdk_version", sdkVersion);
		jsonobj.put("app_version_code", appVersionCode);
		jsonobj.put("mac", mac);
		// The only entry stored as a JSON boolean; every other entry is a string.
		jsonobj.put("is_sdcard_enable", sdCardEnabled);

		return jsonobj;
	}

}
