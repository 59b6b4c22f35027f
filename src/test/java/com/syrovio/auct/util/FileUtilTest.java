package com.syrovio.auct.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class FileUtilTest {
	@Test
	public void md5OfAFileOrEmptyWhenItIsGone() throws Exception {
		File f = File.createTempFile("md5", ".txt");
		Files.write(f.toPath(), "abc".getBytes("UTF-8"));
		// Lower-case hex of the MD5 of the three bytes abc.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", FileUtil.getFileMD5(f));
		f.delete();
		assertEquals("", FileUtil.getFileMD5(f));
	}
}
