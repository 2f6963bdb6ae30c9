package com.norrolix.common.osservice.dm.log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.norrolix.common.osservice.dm.Typeable;
import com.norrolix.common.util.SystemUtil;

/**
 * 读取与解析数据库日志。日志行以“yyyy-MM-dd HH:mm:ss[.SSS] [级别] ”开头，不以时间开头的行是上一条的续行。
 */
public class DmLogUtil {
	private static final Pattern LOG_HEAD = Pattern
			.compile("^(\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2})(\\.\\d{1,3})?\\s+\\[(\\w+)\\]");

	/** 数据库实例启动完成、停止完成时日志中的文字 */
	private static final String[] DB_START_FINISH = { "SYSTEM IS READY" };
	private static final String[] DB_STOP_FINISH = { "shutdown successfully", "normal of FAST" };
	/** 其他进程（守护进程、监视器、CSS、ASM等）启动完成、停止完成时日志中的文字 */
	private static final String[] OTHER_START_FINISH = { "IS READY", "start successfully", "startup successfully" };
	private static final String[] OTHER_STOP_FINISH = { "shutdown successfully", "exit successfully", "stopped" };

	/**
	 * 读出文件自offset以来新增的完整行，并把offset移到已读的最后一个换行之后；文件变短（被轮换）时从头读
	 */
	public static List<String> getContents(DmLogFile logFile) throws IOException {
		List<String> lines = new ArrayList<String>();
		File file = new File(logFile.getFilePath());
		if (!file.exists()) {
			return lines;
		}
		try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
			long length = raf.length();
			long offset = logFile.getOffset() > length ? 0 : logFile.getOffset();
			byte[] buf = new byte[(int) Math.min(length - offset, Integer.MAX_VALUE - 8)];
			raf.seek(offset);
			raf.readFully(buf);
			int end = buf.length;
			while (end > 0 && buf[end - 1] != '\n') {
				end--;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(buf, 0, end);
			for (String line : out.toString(SystemUtil.CURRENT_OS_ENCODING).split("\r?\n")) {
				if (!line.isEmpty()) {
					lines.add(line);
				}
			}
			logFile.setOffset(offset + end);
		}
		return lines;
	}

	/**
	 * @param start 为true时取启动完成的文字，否则取停止完成的文字
	 */
	public static String[] getFinishText(String type, boolean start) {
		String[] texts = Typeable.isDb(type) ? (start ? DB_START_FINISH : DB_STOP_FINISH)
				: (start ? OTHER_START_FINISH : OTHER_STOP_FINISH);
		return Arrays.copyOf(texts, texts.length);
	}

	/**
	 * 解析一行日志；续行并入lastDmLog并返回它（lastDmLog为null时返回时间为0的新记录）
	 */
	public static DmLog parseDmLog(String type, String line, DmLog lastDmLog) {
		Matcher m = LOG_HEAD.matcher(line);
		if (!m.find()) {
			if (lastDmLog != null) {
				lastDmLog.setRawContent(lastDmLog.getRawContent() + SystemUtil.LINE_SEPARATOR + line);
				return lastDmLog;
			}
			DmLog log = new DmLog();
			log.setRawContent(line);
			return log;
		}
		DmLog log = new DmLog();
		log.setRawContent(line);
		try {
			String time = m.group(1) + (m.group(2) == null ? ".000" : (m.group(2) + "00").substring(0, 4));
			log.setTs(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(time).getTime());
		} catch (ParseException e) {
		}
		String level = m.group(3).toUpperCase();
		if (level.startsWith("ERR") || level.startsWith("FATAL")) {
			log.setLogLevel(DmLog.LOG_LEVEL_ERROR);
		} else if (level.startsWith("WARN")) {
			log.setLogLevel(DmLog.LOG_LEVEL_WARNING);
		} else {
			log.setLogLevel(DmLog.LOG_LEVEL_INFO);
		}
		return log;
	}
}
