/*
 * Declares the passport settings as static Preference objects, all backed by one private
 * preferences file. Each one pairs a key with the default that is returned until a value is set.
 * AccountDao reads dbPath as the directory of its database file. switchAccount is the only
 * IntegerPreference; every other entry is a StringPreference.
 */
package com.brariria.android.passport.preference;

/**
 * 账号保存信息字段
 */
public final class PassportPrefs
{
    /**
     * Loading this class builds every preference below, but nothing touches storage until get, set
     * or remove is called. Those calls need PreferenceFile.setContext to have run first.
     */
    private static final PreferenceFile store = new PreferenceFile("uupassport");

    /** IV向量 */
    public static final Preference codeIv = store.createStringPreference("code_iv",
            "000a0a0a0a0202aa");
    /** 数据库路径 */
    public static final Preference dbPath = store.createStringPreference("dbPath",
            "/sdcard/brariria/uupassport");
    public static final Preference loginAllUser = store.createStringPreference(
            "login_all_user", "");
    /** ApplicationID */
    public static final Preference appId = store.createStringPreference("AppId", "");
    /** 渠道ID */
    public static final Preference channelId = store.createStringPreference("channelId", "");
    /** 渠道类型 */
    public static final Preference channelType = store.createStringPreference("channelType",
            "0");
    /** 包名 */
    public static final Preference packageName = store.createStringPreference(
            "package_name", "");
    /** SDK版本 */
    public static final Preference sdkVersion = store.createStringPreference("SdkVersion",
            "2.0.1");
    /** 日志令牌 */
    public static final Preference logToken = store
            .createStringPreference("log_token", "0");
    /** 连接 */
    public static final Preference connection = store.createStringPreference("connection",
            "");
    /** 应用名称 */
    public static final Preference appName = store.createStringPreference("appName", "");
    /** 切换账号 */
    public static final Preference switchAccount = new IntegerPreference(store, store,
            "switch_account", 0);

}
