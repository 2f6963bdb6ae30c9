package com.norrolix.common.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.File;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;

/**
 * tar.gz解压，保留可执行权限
 */
public class TarUtil {

	/**
	 * @param ignoreTopOneDir 去掉各条目路径的第一级目录
	 */
	public static void unTargz(String destDir, String targzPath, boolean deleteTargz, boolean ignoreTopOneDir)
			throws Exception {
		try (InputStream fin = new BufferedInputStream(new FileInputStream(targzPath));
				TarArchiveInputStream in = new TarArchiveInputStream(new GzipCompressorInputStream(fin))) {
			TarArchiveEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				if (entry.isDirectory() || entry.isFile()) {
					ZipUtil.extract(destDir, entry.getName(), entry.isDirectory(), entry.getMode(), in, ignoreTopOneDir,
							null);
				}
			}
		}
		if (deleteTargz) {
			new File(targzPath).delete();
		}
	}
}
