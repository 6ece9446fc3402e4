/*
 * Holds process-wide passport state. init must be called once with the Application before anything
 * else. It fills the static instance and context, loads passport.properties into PassportPrefs,
 * moves remembered user names into the account database, and builds the Volley queues, API client,
 * image loader, crash handler and timers. Getters return null until init has run. The user info,
 * main activity and SDK callbacks are plain slots that callers set and read.
 */
package com.brariria.android.passport.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Environment;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.support.toolbox.BitmapLoader;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.brariria.android.data.sqlhelper.UUSQLHelper;
import com.brariria.android.log.UULogAgent;
import com.brariria.android.uunetwork.httptools.HttpClientTool;
import com.brariria.android.passport.activity.MainActivity;
import com.brariria.android.passport.api.model.UserInfo;
import com.brariria.android.passport.database.AccountDao;
import com.brariria.android.passport.openApi.SdkCallback;
import com.brariria.android.passport.preference.PassportPrefs;
import com.brariria.android.passport.preference.PreferenceFile;
import com.brariria.android.passport.remoting.base.PassportApi;
import com.brariria.android.passport.remoting.base.PassportApiClient;
import com.brariria.android.passport.ui.VerifyCodeTimer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class PassportApp {

	private PassportApi passportApi;
	private static PassportApp instance;
	private Cache mainCache;
	private RequestQueue mainQueue;
	private Cache imageCache;
	private RequestQueue imageQueue;
	private BitmapLoader bitmapLoader;
	private Application application;
	private CrashHandler crashHandler;
	private static Context appContext;
	private UserInfo userInfo;

	private MainActivity mainActivity;

	private SdkCallback loginCallback;

	private SdkCallback exitCallback;
	
	private VerifyCodeTimer phoneCheckTimer;

	private VerifyCodeTimer setPhoneTimer;

	private VerifyCodeTimer updateByPhoneTimer;

	/**
	 * 初始化基础工作。
	 */
	public final void init(Application app) {
		// getCrashLogDir falls back to appContext, so these assignments must happen before any
		// crash can be handled.
		instance = this;
		// 保存 APP 实例。
		this.application = app;
		appContext = app; // application context

		// 初始化配置管理类
		PreferenceFile.setContext(application);

		 // 这里准备好运行时所需要的一些参数，防止重复计算。
		 try {
		 // An IOException, such as a missing passport.properties, jumps to the catch. Every step
		 // down to the user migration is then skipped, including sdkVersion, packageName and
		 // dbPath.
		 Properties prop = new Properties();
		 InputStream in = application.getAssets()
		 .open("passport.properties");
		 prop.load(in);
		 in.close();
		 PassportPrefs.appId.set(prop.getProperty("apk_key"));
		 PassportPrefs.channelId.set(prop.getProperty("channel_id")); 
		 // switch_account must be present and numeric, because Integer.valueOf throws
		 // NumberFormatException, which the IOException catch does not handle.
		 PassportPrefs.switchAccount.set(Integer.valueOf(prop.getProperty("switch_account")));

		 //应用名称  
		 String appName = "";  
		 try {  
		         PackageManager packageManager = application.getPackageManager();  
		         ApplicationInfo applicationInfo = packageManager.getApplicationInfo(application.getPackageName(), 0);  
		         // If the package lookup fails, the name stays empty and that empty string is
		         // stored.
		         appName = (String) packageManager.getApplicationLabel(applicationInfo);  
		         } catch (NameNotFoundException e) {  
		         e.printStackTrace();  
		 }
		 PassportPrefs.appName.set(appName);
		 
		// 判断分销渠道类型，是由平台提供的渠道，还是开发者自定义的渠道
		if (TextUtils
				.isEmpty((String) PassportPrefs.channelId.get())) {
			PassportPrefs.channelType.set("1");
		} // 1代表渠道是开发者自定义的渠道
		else if (!((String) PassportPrefs.channelId.get()).toLowerCase().contains("acmeco")) {
			PassportPrefs.channelType.set("1");
		}
		 
		 //设置SDK版本
		 PassportPrefs.sdkVersion.set(prop.getProperty("sdk_version"));
		 
		 //设置app的包名
		 PassportPrefs.packageName.set(app.getPackageName());
		
		 // 数据库放在应用私有目录下。
		 PassportPrefs.dbPath.set(application.getBaseContext()
		 .getDir("databases", Context.MODE_PRIVATE)
		 .getAbsolutePath());
		
		 //每次启动APP更新此缓存数据，保证所有登录过的用户存在本地数据库中，登录过的用户放到缓存中，名字后面跟随";"很轻松就能根据";"分隔符分隔开；
		 //读取缓存，根据"；"分隔缓存字符串并取出user，然后逐一将user帐号，密码存到本地数据库中去，最后清除此缓存
		 if (!TextUtils.isEmpty((String) PassportPrefs.loginAllUser.get())) {
			 // Example: a;;b; splits into a, an empty entry and b, because trailing empties are
			 // dropped. The empty entry is skipped, and a and b are saved with a fixed password
			 // and type 0.
			 String [] userNames = ((String) PassportPrefs.loginAllUser.get()).split(";");
			 for (String user : userNames) {
				 //防止出现空的帐号名称
				 if(!TextUtils.isEmpty(user)){
					 AccountDao.save(user, "12345678",null, 0);
				 }
			}
			 // Removing the key after the loop means the migration runs only once for each stored
			 // list.
			 PassportPrefs.loginAllUser.remove();
		 }
		
		 } catch (IOException e) {
		 e.printStackTrace();
		 }
		 
		 //初始化数据库存储
		 UUSQLHelper.initialize(app);
		 // 日志
		 UULogAgent.setMainURL(System.getProperty("uulog.main.url", "http://log5.statserver.example"));
		 UULogAgent.setAssistantURL(System.getProperty("uulog.assistant.url", "http://log5.statserver-backup.example"));
		 UULogAgent.setDebugMode(false);
		
		 // 主接口队列
		 mainCache = new DiskBasedCache(ensureCacheDir("main"), 1 << 20);
		 // The main cache budget is 1 << 20 bytes (1 MiB), and the third argument gives this queue
		 // 3 network dispatcher threads.
		 mainQueue = new RequestQueue(mainCache, createNetwork(), 3);
		 mainQueue.start();
		 passportApi = new PassportApiClient(mainQueue);
		 // The connection request goes out during init, right after the queue starts, and its
		 // response goes to ConnectionResponseListener.
		 passportApi.getConnection(new ConnectionResponseListener());
		
		 // 图片队列
		 imageCache = new DiskBasedCache(ensureCacheDir("images"), 4 << 20);
		 // Images get 4 << 20 bytes (4 MiB) of disk cache and 4 network threads, kept apart from
		 // API traffic.
		 imageQueue = new RequestQueue(imageCache, createNetwork(), 4);
		 imageQueue.start();
		 bitmapLoader = new BitmapLoader(imageQueue); // app 图片

		// 崩溃日志处理
		crashHandler = new CrashHandler(application);
		// From here on, an uncaught exception in any thread writes a crash log and ends the
		// process.
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
			
		// Three separate timers, so the phone check, set-phone and update-by-phone flows each keep
		// their own countdown.
		phoneCheckTimer = new VerifyCodeTimer(application);
		setPhoneTimer = new VerifyCodeTimer(application);
		updateByPhoneTimer = new VerifyCodeTimer(application);
	}

	/**
	 * 返回崩溃的日志目录
	 * 
	 * @return
	 */
	public static String getCrashLogDir() {
		File dir;
		// External storage is used when mounted, otherwise the app files directory. A fixed
		// subdirectory is appended and created if missing.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			dir = Environment.getExternalStorageDirectory();
		} else {
			// 这里没有考虑sd卡空间满的情况。
			dir = appContext.getFilesDir();
		}
		// Returns null only when no base directory is available, and callers must handle that.
		String path = dir == null ? null : dir.toString();
		if (path != null) {
			File cacheDir = new File(path, "/acmeco/CrashLog");
			if (!cacheDir.exists())
				cacheDir.mkdirs();
			return cacheDir.getAbsolutePath();
		}

		return null;
	}

	private BasicNetwork createNetwork() {
		// Called once per queue. Each call wraps the client from a fresh HttpClientTool in its own
		// HttpClientStack and BasicNetwork.
		return new BasicNetwork(new HttpClientStack(new HttpClientTool().getHttpClient()));
	}

	private File ensureCacheDir(String suffix) {
		// A subdirectory of the app cache dir. The mkdirs result is ignored, so a directory that
		// already exists is fine.
		File cacheDir = new File(application.getCacheDir(), suffix);
		cacheDir.mkdirs();
		return cacheDir;
	}

	public final PassportApi getApi() {
		return passportApi;
	}

	public static PassportApp getInstance() {
		return instance;
	}

	public final Application getApplication() {
		return application;
	}

	public final RequestQueue getMainQueue() {
		return mainQueue;
	}

	public final BitmapLoader getBitmapLoader() {
		return bitmapLoader;
	}

	/**
	 * 根据传入参数取消主队列和图片队列中的操作。
	 * 
	 * @param sequence
	 */
	public final void cancelRequests(int sequence) {
		// SequenceFilter cancels main-queue requests whose sequence is below the given value; for
		// example, 10 cancels 9 but keeps 10 and 11. Image work is drained with the same number.
		mainQueue.cancelAll(new SequenceFilter(sequence));
		bitmapLoader.drain(sequence);
	}

	public final UserInfo getUserInfo() {
		return userInfo;
	}

	public final void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public final void setMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public final MainActivity getMainActivity() {
		return this.mainActivity;
	}

	public final SdkCallback getLoginCallback() {
		return loginCallback;
	}

	public final void setLoginCallback(SdkCallback loginCallback) {
		this.loginCallback = loginCallback;
	}

	public final SdkCallback getExitCallback() {
		return exitCallback;
	}

	/**
	 * @param exitCallback the exitCallback to set
	 */
	public final void setExitCallback(final SdkCallback exitCallback) {
		this.exitCallback = exitCallback;
	}
	
	public final VerifyCodeTimer getPhoneCheckTimer() {
		return phoneCheckTimer;
	}

	public final VerifyCodeTimer getSetPhoneTimer() {
		return setPhoneTimer;
	}

	public final VerifyCodeTimer getUpdateByPhoneTimer() {
		return updateByPhoneTimer;
	}

}
