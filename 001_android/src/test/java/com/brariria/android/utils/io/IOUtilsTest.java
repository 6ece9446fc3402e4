/*
 * Robolectric tests of the IOUtils file helpers on the app's own directories. They cover creating,
 * writing and reading a text file, moving a file by copying it, appending one private file onto
 * another, and turning an exception into text. Every file lives under the application sandbox that
 * Robolectric provides, so the tests need no storage permission.
 */
package com.brariria.android.utils.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IOUtilsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void stringWrittenToAFileReadsBackAndReplacesTheOldText() {
		File file = IOUtils.createFile(IOUtils.getInternalDownloadDirectory(context), "note.txt");
		assertTrue(file.exists());
		// Writing the longer text first and the shorter one second shows that string2File replaces
		// the whole content; writing in place would leave a tail of the first text.
		IOUtils.string2File(file, "a much longer first text");
		IOUtils.string2File(file, "second");
		assertEquals("second", IOUtils.file2String(file));
		// An empty file name gives null rather than a file, and reading a null file also gives
		// null.
		assertNull(IOUtils.createFile(file.getParentFile(), ""));
		assertNull(IOUtils.file2String(null));
	}

	@Test
	public void copyFileMovesTheSourceToTheTarget() {
		File dir = context.getFilesDir();
		File source = new File(dir, "source.txt");
		File target = new File(dir, "target.txt");
		IOUtils.string2File(source, "moved");
		// Copying between two Files deletes the source, so this call acts as a move.
		IOUtils.copyFile(source, target);
		assertFalse(source.exists());
		assertEquals("moved", IOUtils.file2String(target));
	}

	@Test
	public void copyPrivateFileAppendsToTheTargetAndDeletesTheOriginal() throws Exception {
		try (FileOutputStream out = context.openFileOutput("a", Context.MODE_PRIVATE)) {
			out.write("one".getBytes());
		}
		try (FileOutputStream out = context.openFileOutput("b", Context.MODE_PRIVATE)) {
			out.write("zero,".getBytes());
		}
		// "b" already holds "zero,", and copying "a" appends "one" after it to give "zero,one";
		// "a" is then deleted.
		IOUtils.copyFile(context, "a", "b");
		assertFalse(new File(context.getFilesDir(), "a").exists());
		assertEquals("zero,one", IOUtils.file2String(new File(context.getFilesDir(), "b")));
	}

	@Test
	public void exceptionTextHoldsTheMessageAndTrace() {
		String text = IOUtils.exception2String(new IllegalStateException("broken"));
		assertTrue(text.startsWith("java.lang.IllegalStateException: broken"));
		// The trace includes this test class because the exception was created here.
		assertTrue(text.contains("IOUtilsTest"));
	}
}
