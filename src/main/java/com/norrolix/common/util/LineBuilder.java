/*
 * Collects text in a single StringBuilder, adding the current line separator after each appendLine
 * call. Every constructor delegates to the two-argument one, and each append method returns this
 * so calls can be chained.
 */
package com.norrolix.common.util;

/**
 * StringBuilder wrapper whose appendLine ends each line with a chosen separator. Passing null to a
 * constructor selects SystemUtil.LINE_SEPARATOR.
 */
public class LineBuilder {
    /**
     * Ready-made values to pass to a constructor or to setLineSeparator.
     */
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

    /**
     * Unlike the constructor, this stores null as is rather than falling back to the default. The
     * new separator applies only to later appends.
     */
    public void setLineSeparator(String lineSeparator) {
        this.lineSeparator = lineSeparator;
    }

    public String getLineSeparator() {
        return lineSeparator;
    }

    public LineBuilder append(String str) {
        sb.append(str);
        return this;
    }

    public LineBuilder append(Object obj) {
        sb.append(obj);
        return this;
    }

    public LineBuilder appendLine(String str) {
        // A null str is written as "null" through String.valueOf.
        sb.append(new StringBuilder(String.valueOf(str)).append(this.lineSeparator).toString());
        return this;
    }

    public LineBuilder appendLine(Object obj) {
        // String.valueOf turns a null object into "null" before the separator is added.
        return appendLine(String.valueOf(obj));
    }

    public LineBuilder appendLine() {
        sb.append(this.lineSeparator);
        return this;
    }

    public int length() {
        return sb.length();
    }

    public void setLength(int length) {
        sb.setLength(length);
    }

    /**
     * Removes the last character, if any.
     */
    public LineBuilder deleteLastChar() {
        // Only one character goes, so removing a trailing "\r\n" takes two calls.
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }
        return this;
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
