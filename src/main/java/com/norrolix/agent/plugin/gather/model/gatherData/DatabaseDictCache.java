/*
 * Plain serializable holder for dictionary cache size, usage, entry count and LRU discard figures,
 * all in public fields.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import java.io.Serializable;

/**
 * 数据字典缓存
 */
public class DatabaseDictCache implements Serializable {
	private static final long serialVersionUID = 443696284469581327L;
	public long totalSize;
	public long usedSize;
	public int dictCount;
	public long lruDiscardSize;
	public int lruDiscardCount;
}
