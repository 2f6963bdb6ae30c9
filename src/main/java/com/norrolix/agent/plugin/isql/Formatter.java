package com.norrolix.agent.plugin.isql;

import com.norrolix.common.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 将行数据格式化为文本表格
 */
public class Formatter {

	public static String format(List<Map> rows, String[] titles, String[] fields, int maxWidth, boolean wrap, boolean escape, String gtitle) {
		return format(rows, titles, fields, maxWidth, wrap, escape, gtitle, false);
	}

	/**
	 * Formats rows as a bordered table: the title row, then one row per map, each cell read from the
	 * map under fields[i] (NULL when absent) and shown under titles[i]. A cell wider than maxWidth is wrapped onto more
	 * lines when wrap is on, else cut and ended with "...". With escape, \r, \n and \t are shown as
	 * such; without it a line break starts a new line in the cell. gtitle, when not null, is printed
	 * above the table; lineEnd ends the text with a line separator.
	 */
	public static String format(List<Map> rows, String[] titles, String[] fields, int maxWidth, boolean wrap, boolean escape, String gtitle, boolean lineEnd) {
		int columns = titles.length;
		List<List<String>[]> lines = new ArrayList<List<String>[]>();
		lines.add(cells(titles, maxWidth, wrap, escape));
		for (Map row : rows) {
			String[] values = new String[columns];
			for (int i = 0; i < columns; i++) {
				Object value = row == null ? null : row.get(fields[i]);
				values[i] = value == null ? "NULL" : String.valueOf(value);
			}
			lines.add(cells(values, maxWidth, wrap, escape));
		}

		int[] widths = new int[columns];
		for (List<String>[] cells : lines) {
			for (int i = 0; i < columns; i++) {
				for (String part : cells[i]) {
					widths[i] = Math.max(widths[i], width(part));
				}
			}
		}

		StringBuilder border = new StringBuilder("+");
		for (int width : widths) {
			border.append(repeat('-', width + 2)).append('+');
		}

		StringBuilder sb = new StringBuilder();
		if (gtitle != null) sb.append(gtitle).append(SystemUtil.LINE_SEPARATOR);
		sb.append(border);
		for (int r = 0; r < lines.size(); r++) {
			List<String>[] cells = lines.get(r);
			int height = 1;
			for (List<String> cell : cells) height = Math.max(height, cell.size());
			for (int h = 0; h < height; h++) {
				sb.append(SystemUtil.LINE_SEPARATOR).append('|');
				for (int i = 0; i < columns; i++) {
					String part = h < cells[i].size() ? cells[i].get(h) : "";
					sb.append(' ').append(part).append(repeat(' ', widths[i] - width(part) + 1)).append('|');
				}
			}
			if (r == 0 || r == lines.size() - 1) sb.append(SystemUtil.LINE_SEPARATOR).append(border);
		}
		if (lineEnd) sb.append(SystemUtil.LINE_SEPARATOR);
		return sb.toString();
	}

	private static List<String>[] cells(String[] values, int maxWidth, boolean wrap, boolean escape) {
		List<String>[] cells = new List[values.length];
		for (int i = 0; i < values.length; i++) {
			String value = values[i] == null ? "" : values[i];
			if (escape) {
				value = value.replace("\r", "\\r").replace("\n", "\\n").replace("\t", "\\t");
			} else {
				value = value.replace("\r\n", "\n").replace('\r', '\n').replace('\t', ' ');
			}
			cells[i] = new ArrayList<String>();
			for (String line : value.split("\n", -1)) {
				split(line, maxWidth, wrap, cells[i]);
			}
		}
		return cells;
	}

	private static void split(String line, int maxWidth, boolean wrap, List<String> parts) {
		if (width(line) <= maxWidth) {
			parts.add(line);
			return;
		}
		StringBuilder part = new StringBuilder();
		int width = 0;
		int limit = wrap ? maxWidth : maxWidth - 3;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (width + width(c) > limit) {
				if (!wrap) {
					parts.add(part.append("...").toString());
					return;
				}
				parts.add(part.toString());
				part.setLength(0);
				width = 0;
			}
			part.append(c);
			width += width(c);
		}
		parts.add(part.toString());
	}

	/**
	 * East Asian characters take two columns on a terminal.
	 */
	private static int width(char c) {
		return c >= 0x1100 && (c <= 0x115F || (c >= 0x2E80 && c <= 0xA4CF) || (c >= 0xAC00 && c <= 0xD7A3)
				|| (c >= 0xF900 && c <= 0xFAFF) || (c >= 0xFE30 && c <= 0xFE4F) || (c >= 0xFF00 && c <= 0xFF60)
				|| (c >= 0xFFE0 && c <= 0xFFE6)) ? 2 : 1;
	}

	private static int width(String s) {
		int width = 0;
		for (int i = 0; i < s.length(); i++) {
			width += width(s.charAt(i));
		}
		return width;
	}

	private static String repeat(char c, int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append(c);
		}
		return sb.toString();
	}
}
