package com.norrolix.common.sql.yacc;

import java.io.Serializable;

/**
 * 一条SQL语句在原文中的位置：行、列从1开始，偏移从0开始（结束偏移不含）
 */
public class SqlPosition implements Serializable {
	private static final long serialVersionUID = 1L;

	private final int startLine;
	private final int startColumn;
	private final int startOffset;
	private final int endOffset;

	public SqlPosition(int startLine, int startColumn, int startOffset, int endOffset) {
		this.startLine = startLine;
		this.startColumn = startColumn;
		this.startOffset = startOffset;
		this.endOffset = endOffset;
	}

	public int getStartLine() {
		return startLine;
	}

	public int getStartColumn() {
		return startColumn;
	}

	public int getStartOffset() {
		return startOffset;
	}

	public int getEndOffset() {
		return endOffset;
	}

	@Override
	public String toString() {
		return "line " + startLine + ", column " + startColumn;
	}
}
