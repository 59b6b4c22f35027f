// Stand-in for the bspatch JNI library (com.cundong.utils.PatchUtils): hands on to jbsdiff's bspatch.
package com.cundong.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import io.sigpipe.jbsdiff.Patch;

public class PatchUtils {

	/** Makes newApk from oldApk and the patch: 0 on success, -1 on failure. */
	public static int patch(String oldApk, String newApk, String patch) {
		try {
			byte[] old = Files.readAllBytes(new File(oldApk).toPath());
			byte[] diff = Files.readAllBytes(new File(patch).toPath());
			OutputStream out = new FileOutputStream(newApk);
			try {
				Patch.patch(old, diff, out);
			} finally {
				out.close();
			}
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
}
