/*
 * Installed as the default uncaught-exception handler. On a crash it writes the stack-trace chain
 * and device details to a timestamped log file, starts a looper thread, waits three seconds and
 * then kills the process. The text is built in the crashLog buffer. Both private methods append to
 * that buffer and it is not reset between calls, so each file also holds text from earlier crashes
 * handled by this instance.
 */
package com.brariria.android.passport.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.brariria.android.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private StringBuffer crashLog = new StringBuffer();
	private Application application;

	public CrashHandler(Application application) {
		this.application = application;
	}

	/**
	 * Order matters: the log is written on the crashing thread before the pause and the kill. An
	 * interrupted sleep only ends the wait early.
	 */
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashLog(ex);
		if (ex != null) {
			new CrashReportThread(this).start();
		}
		try {

			Thread.sleep(3000);
		} catch (InterruptedException e) {
		}

		// 退出程序
		android.os.Process.killProcess(android.os.Process.myPid());

	}

	// 将crash 日志保存到文件中。
	private String saveCrashLog(Throwable ex) {
		// The trace is rendered into memory through a StringWriter, and the second call also
		// prints it to standard error.
		final Writer result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		ex.printStackTrace(printWriter);
		ex.printStackTrace();
		Throwable cause = ex.getCause();
		// printStackTrace already includes the Caused by chain, and this loop then appends each
		// cause's trace again as its own block.
		while (cause != null) {

			cause.printStackTrace(printWriter);
			cause = cause.getCause();

		}
		String crashLogText = result.toString();
		printWriter.close();
		// Device details are appended before the crash time, so they appear at the top of the
		// file.
		collectDeviceInfo(application.getApplicationContext());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		crashLog.append("crashTime=").append(formatter.format(new Date()));
		crashLog.append("\nSTACK_TRACE=").append(crashLogText);
		String logFileName = null;
		try {

			String time = formatter.format(new Date());
			logFileName = "crash-" + time + ".log";

			// getCrashLogDir returns null when no base directory exists. new File with a null path
			// then throws, and the catch reports the failure by returning null.
			File dir = new File(PassportApp.getCrashLogDir());
			if (!dir.exists()) {
				dir.mkdirs();
			}

			File file = new File(dir, logFileName);
			FileOutputStream out = new FileOutputStream(file);

			out.write(crashLog.toString().getBytes("utf-8"));
			out.flush();
			out.close();
		} catch (Exception e) {
			Logger.e("UEHandler", e.getMessage());
			return null;
		}
		return logFileName;
	}

	// 收集设备信息
	private void collectDeviceInfo(Context ctx) {
		try {
			// A failed package lookup is logged and skipped, so the telephony and Build fields
			// below are still collected.
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				crashLog.append("petName=").append(Build.MODEL);
				String versionName = pi.versionName == null ? "not set"
						: pi.versionName;
				crashLog.append("\nversionName=").append(versionName);
				crashLog.append("\nversionCode=").append(pi.versionCode);
				crashLog.append("\nSDK_VERSION=").append(
						Build.VERSION.SDK_INT);
				crashLog.append("\nRELEASE=").append(Build.VERSION.RELEASE)
						.append("\n");
			}

		} catch (NameNotFoundException e) {
			Logger.e("UEHandler",
					"Error while collect package info " + e.getMessage());
		}

		TelephonyManager mTelephonyMgr = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (mTelephonyMgr != null) {
			// Each identifier falls back to the literal unknow when the telephony service returns
			// null.
			String imsi = "unknow";
			if (mTelephonyMgr.getSubscriberId() != null) {
				imsi = mTelephonyMgr.getSubscriberId();

			}
			String imei = "unknow";
			if (mTelephonyMgr.getDeviceId() != null) {
				imei = mTelephonyMgr.getDeviceId();

			}
			crashLog.append("Globe.REQUEST_HEADER_IMSI=").append(imsi)
					.append("\n");
			crashLog.append("Globe.REQUEST_HEADER_IMEI=").append(imei)
					.append("\n");

		}

		// 使用反射来收集设备信息.在Build类中包含各种设备信息,
		// 例如: 系统版本号,设备生产商 等帮助调试程序的有用信息
		Field[] fields = Build.class.getDeclaredFields();
		// Build's fields are static, so get(null) reads them, and setAccessible opens the private
		// ones. A field that still fails is logged without stopping the loop.
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				crashLog.append(field.getName() + "=")
						.append(field.get(null)).append("\n");
			} catch (Exception e) {
				Logger.e("UEHandler",
						"Error while collect crash info " + e.getMessage());
			}
		}
	}
}
