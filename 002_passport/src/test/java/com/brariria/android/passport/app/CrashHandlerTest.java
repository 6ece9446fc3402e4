/*
 * Checks that the app installs CrashHandler as the default uncaught exception handler, and that
 * handing it an exception writes one crash-*.log file in the crash log directory. The file must
 * hold the version, the device model and the stack trace, including the cause.
 */
package com.brariria.android.passport.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brariria.android.passport.PassportTestBase;
import com.brariria.android.utils.io.IOUtils;

import java.io.File;

import org.junit.Test;

public class CrashHandlerTest extends PassportTestBase {

	@Test
	public void anUncaughtExceptionIsWrittenToACrashLog() {
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		File dir = new File(PassportApp.getCrashLogDir());
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException("broken page", new RuntimeException("root cause")));
		File[] logs = dir.listFiles((d, name) -> name.startsWith("crash-") && name.endsWith(".log"));
		// Exactly one log is expected, so the directory must hold no earlier crash logs when this
		// runs.
		assertEquals(1, logs.length);
		String log = IOUtils.file2String(logs[0]);
		assertTrue(log, log.contains("versionName=1.0") && log.contains("MODEL="));
		assertTrue(log, log.contains("STACK_TRACE=java.lang.IllegalStateException: broken page"));
		assertTrue(log, log.contains("root cause"));
	}
}
