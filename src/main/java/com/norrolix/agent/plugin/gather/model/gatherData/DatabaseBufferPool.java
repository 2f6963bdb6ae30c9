/*
 * Plain serializable holder for one buffer pool's name, page counts and discard count, filled and
 * read through its public fields.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import java.io.Serializable;

public class DatabaseBufferPool implements Serializable{
	/**
	 * 名称
	 */
	public String name;
	/**
	 * 数据页个数
	 */
	public int pageCount;
	/**
	 * 总数据页个数
	 */
	public int totalPageCount;
	/**
	 * 最大数据页个数
	 */
	public int maxPageCount;
	/**
	 * 丢弃页数个数
	 */
	public long discardCount;
	private static final long serialVersionUID = -287412489122874315L;
}
