package com.norrolix.audit;

import java.io.Serializable;

/**
 * 审计记录，由AuditDll的本地方法创建并填写；其字段布局由本地库决定。
 */
public class AuditRecord implements Serializable {
	private static final long serialVersionUID = 1L;
}
