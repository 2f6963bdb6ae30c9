package com.norrolix.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.compress.archivers.zip.ZipFile;

/**
 * zip压缩与解压，保留Unix文件权限
 */
public class ZipUtil {

	/**
	 * 压缩文件或目录：目录以其名称作为zip的顶层目录（解压时ignoreTopOneDir去掉这一层），文件时条目为其文件名
	 */
	public static void zip(String srcPath, String zipPath) throws Exception {
		File src = new File(srcPath);
		zip(new File[] { src }, zipPath);
	}

	/**
	 * 把各文件（目录连同其内容）以其名称放在zip的顶层
	 */
	public static void zip(File[] files, String zipPath) throws Exception {
		File zipFile = new File(zipPath);
		if (zipFile.getParentFile() != null) {
			zipFile.getParentFile().mkdirs();
		}
		try (ZipArchiveOutputStream out = new ZipArchiveOutputStream(zipFile)) {
			out.setEncoding("UTF-8");
			for (File file : files) {
				addEntry(out, file, file.getName());
			}
		}
	}

	private static void addEntry(ZipArchiveOutputStream out, File file, String name) throws IOException {
		if (file.isDirectory()) {
			ZipArchiveEntry entry = new ZipArchiveEntry(file, name + "/");
			out.putArchiveEntry(entry);
			out.closeArchiveEntry();
			File[] children = file.listFiles();
			for (int i = 0; children != null && i < children.length; i++) {
				addEntry(out, children[i], name + "/" + children[i].getName());
			}
		} else {
			ZipArchiveEntry entry = new ZipArchiveEntry(file, name);
			entry.setUnixMode(0100000 | (file.canExecute() ? 0755 : 0644));
			out.putArchiveEntry(entry);
			Files.copy(file.toPath(), out);
			out.closeArchiveEntry();
		}
	}

	public static void unZip(String destDir, String zipPath, boolean deleteZip) throws Exception {
		unZip(destDir, zipPath, deleteZip, false, null);
	}

	public static void unZip(String destDir, String zipPath, boolean deleteZip, boolean ignoreTopOneDir)
			throws Exception {
		unZip(destDir, zipPath, deleteZip, ignoreTopOneDir, null);
	}

	/**
	 * 解压到destDir（zip前可带有自解压程序之类的前缀数据）
	 *
	 * @param ignoreTopOneDir 去掉各条目路径的第一级目录
	 * @param filter          (条目路径, 是否目录) 到目标相对路径，返回null的条目不解压；为null时原样解压
	 */
	public static void unZip(String destDir, String zipPath, boolean deleteZip, boolean ignoreTopOneDir,
			BiFunction<String, Boolean, String> filter) throws Exception {
		try (ZipFile zipFile = ZipFile.builder().setFile(zipPath).get()) {
			Enumeration<ZipArchiveEntry> entries = zipFile.getEntries();
			while (entries.hasMoreElements()) {
				ZipArchiveEntry entry = entries.nextElement();
				try (InputStream in = zipFile.getInputStream(entry)) {
					extract(destDir, entry.getName(), entry.isDirectory(), entry.getUnixMode(), in, ignoreTopOneDir,
							filter);
				}
			}
		}
		if (deleteZip) {
			new File(zipPath).delete();
		}
	}

	/**
	 * 把一个归档条目写到destDir下，zip与tar解压共用
	 */
	static void extract(String destDir, String name, boolean isDirectory, int unixMode, InputStream in,
			boolean ignoreTopOneDir, BiFunction<String, Boolean, String> filter) throws IOException {
		name = name.replace('\\', '/');
		if (ignoreTopOneDir) {
			int i = name.indexOf('/');
			if (i < 0 || i == name.length() - 1) {
				return;
			}
			name = name.substring(i + 1);
		}
		if (filter != null) {
			name = filter.apply(name, isDirectory);
		}
		if (name == null || name.isEmpty()) {
			return;
		}
		File dest = new File(destDir, name);
		if (!dest.getCanonicalFile().toPath().startsWith(new File(destDir).getCanonicalFile().toPath())) {
			throw new IOException("entry(" + name + ") is outside of " + destDir);
		}
		if (isDirectory) {
			dest.mkdirs();
			return;
		}
		dest.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(dest)) {
			in.transferTo(out);
		}
		if ((unixMode & 0111) != 0) {
			dest.setExecutable(true, (unixMode & 0011) == 0);
		}
	}

	/**
	 * @param depth 文件名所在的最大层数（顶层为1）
	 * @return zip中前depth层是否包含names中的全部文件名
	 */
	public static boolean contain(String zipPath, List<String> names, int depth) throws Exception {
		Set<String> found = new HashSet<String>();
		try (ZipFile zipFile = ZipFile.builder().setFile(zipPath).get()) {
			Enumeration<ZipArchiveEntry> entries = zipFile.getEntries();
			while (entries.hasMoreElements()) {
				ZipArchiveEntry entry = entries.nextElement();
				String[] parts = entry.getName().replace('\\', '/').split("/");
				if (!entry.isDirectory() && parts.length <= depth) {
					found.add(parts[parts.length - 1]);
				}
			}
		}
		return found.containsAll(names);
	}
}
