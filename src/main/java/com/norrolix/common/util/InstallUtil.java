package com.norrolix.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.function.BiFunction;

/**
 * 数据库安装包解压：安装程序.bin是带前缀的zip归档，安装光盘.iso（ISO9660）根目录下含有该.bin文件
 */
public class InstallUtil {
	private static final int SECTOR = 2048;

	/**
	 * 解压安装程序中的文件
	 *
	 * @param filter (条目路径, 是否目录) 到目标相对路径，返回null的条目不解压
	 */
	public static void unDmBin(String destDir, String binPath, boolean deleteBin,
			BiFunction<String, Boolean, String> filter) throws Exception {
		ZipUtil.unZip(destDir, binPath, deleteBin, false, filter);
	}

	/**
	 * 取出光盘根目录下的.bin安装程序，再按unDmBin解压
	 */
	public static void unDmIso(String destDir, String isoPath, boolean deleteIso,
			BiFunction<String, Boolean, String> filter) throws Exception {
		File bin = File.createTempFile("dminstall", ".bin");
		try {
			try (RandomAccessFile iso = new RandomAccessFile(isoPath, "r")) {
				byte[] pvd = read(iso, 16L * SECTOR, SECTOR);
				if (pvd[0] != 1 || !"CD001".equals(new String(pvd, 1, 5, StandardCharsets.US_ASCII))) {
					throw new IOException(isoPath + " is not an ISO9660 image!");
				}
				// 根目录记录位于主卷描述符的第156字节
				byte[] root = read(iso, (long) int32(pvd, 156 + 2) * SECTOR, int32(pvd, 156 + 10));
				long[] binExtent = null;
				for (int i = 0; i < root.length && binExtent == null;) {
					int len = root[i] & 0xff;
					if (len == 0) {
						// 记录不跨扇区，扇区末尾以0填充
						i = (i / SECTOR + 1) * SECTOR;
						continue;
					}
					String name = new String(root, i + 33, root[i + 32] & 0xff, StandardCharsets.US_ASCII);
					if ((root[i + 25] & 2) == 0 && name.replaceAll(";\\d+$", "").toLowerCase().endsWith(".bin")) {
						binExtent = new long[] { int32(root, i + 2), int32(root, i + 10) & 0xffffffffL };
					}
					i += len;
				}
				if (binExtent == null) {
					throw new IOException("no installer (.bin) found in " + isoPath + "!");
				}
				try (OutputStream out = new FileOutputStream(bin)) {
					long pos = binExtent[0] * SECTOR, left = binExtent[1];
					byte[] buf = new byte[1 << 16];
					iso.seek(pos);
					while (left > 0) {
						int n = iso.read(buf, 0, (int) Math.min(buf.length, left));
						if (n < 0) {
							throw new IOException(isoPath + " is truncated!");
						}
						out.write(buf, 0, n);
						left -= n;
					}
				}
			}
			unDmBin(destDir, bin.getPath(), false, filter);
		} finally {
			bin.delete();
		}
		if (deleteIso) {
			new File(isoPath).delete();
		}
	}

	private static byte[] read(RandomAccessFile file, long pos, int len) throws IOException {
		byte[] buf = new byte[len];
		file.seek(pos);
		file.readFully(buf);
		return buf;
	}

	/** ISO9660中小端序的32位整数 */
	private static int int32(byte[] b, int off) {
		return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
	}
}
