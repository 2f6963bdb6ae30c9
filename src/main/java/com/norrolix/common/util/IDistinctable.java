package com.norrolix.common.util;

/**
 * 可按内容去重的对象，见StringUtil.distinct。
 */
public interface IDistinctable {

    String getContent();
}
