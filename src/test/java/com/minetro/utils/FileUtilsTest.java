/*
 * Robolectric tests for file helpers. One checks that FileUtils.writeFile reports success and
 * stores non-ASCII text as UTF-8 in the app's private files directory. The other checks that
 * failed copies into the "dex" directory leave no jar behind.
 */
package com.minetro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void writeFileSavesTheDataAndSaysSo() throws Exception {
		assertTrue(FileUtils.writeFile(context, "saved.txt", "频道"));
		// getFileStreamPath resolves the same name writeFile used; the characters are multi-byte,
		// so decoding as UTF-8 catches a wrong charset.
		assertEquals("频道", new String(Files.readAllBytes(context.getFileStreamPath("saved.txt").toPath()), "UTF-8"));
	}

	@Test
	public void aCopyIntoTheDexFolderThatFailsLeavesNoFileSoTheNextLoadCopiesAgain() {
		File dex = context.getDir("dex", 0);
		// no asset of that name: the copy fails with an IOException
		ClassUtils.getClassUtils().loadDexClass(context, -1);
		// An existing file here would mean a partial copy survived the failure.
		assertFalse(new File(dex, "tuidan.jar").exists());
		// no raw resource of that id: the copy throws past copyFiles
		ClassUtils.getClassUtils().init(context, "parser.jar", 0x7f0fffff);
		assertFalse(new File(dex, "parser.jar").exists());
	}
}
