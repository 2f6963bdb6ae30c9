package com.norrolix.common.util;

/**
 * StringBuilder wrapper whose appendLine ends each line with a chosen separator. Passing null to a
 * constructor selects SystemUtil.LINE_SEPARATOR.
 */
public class LineBuilder {
    public static final String LINE_WIN_SEPARATOR = "\r\n";
    public static final String LINE_LINUX_SEPARATOR = "\n";
    private StringBuilder sb;
    private String lineSeparator;

    public LineBuilder() {
        this(-1, null);
    }

    public LineBuilder(int capacity) {
        this(capacity, null);
    }

    public LineBuilder(String lineSeparator) {
        this(-1, lineSeparator);
    }

    /**
     * A negative capacity keeps the StringBuilder default.
     */
    public LineBuilder(int capacity, String lineSeparator) {
        if (capacity < 0) {
            sb = new StringBuilder();
        } else {
            sb = new StringBuilder(capacity);
        }
        if (lineSeparator == null) {
            this.lineSeparator = SystemUtil.LINE_SEPARATOR;
        } else {
            this.lineSeparator = lineSeparator;
        }
    }

    public void setLineSeparator(String lineSeparator) {
        this.lineSeparator = lineSeparator;
    }

    public String getLineSeparator() {
        return lineSeparator;
    }

    public void append(String str) {
        sb.append(str);
    }

    public void appendLine(String str) {
        // A null str is written as "null" through String.valueOf.
        sb.append(new StringBuilder(String.valueOf(str)).append(this.lineSeparator).toString());
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
