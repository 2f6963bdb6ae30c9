/*
 * Declares the type name and object name that an auditable model reports.
 */
package com.norrolix.agent.share;

/**
 * 本接口被需要进行审计的应用程序及配置模型类所实现
 */
public interface IModelNeedsAudit {

	public String getModelTypeName();
	public String getModelObjName();
	
}
