package com.brariria.android.utils.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class AppInfoModel {
	public String apkName; // 应用的 __xx.apk 名称
	public String appName; // 应用的中文名称
	public String packageName; // 应用的 包名
	public String versionName;
	public int versionCode; // 应用的 版本号
	public String apkPath; // apk 的路径
	public long apkSize; // 安装包大小
	public long appSize;
	public Drawable appIcon;
	public Bitmap appIconDrawable;

	/**
	 * Joins package name and version code with no separator, e.g. "com.a" and 12 give "com.a12".
	 */
	public String getPackageKey() {
		return packageName + versionCode;
	}
}
