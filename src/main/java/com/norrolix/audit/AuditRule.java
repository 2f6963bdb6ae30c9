package com.norrolix.audit;

import java.io.Serializable;

/**
 * 审计分析规则，由AuditDll的本地方法读取；其字段布局由本地库决定，这里不设字段（即不附加用户规则）。
 */
public class AuditRule implements Serializable {
	private static final long serialVersionUID = 1L;
}
