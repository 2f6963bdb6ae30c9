package com.norrolix.common.util.rmi;

import java.rmi.Remote;

/**
 * 通过RMIUtil绑定的远程服务
 */
public interface RMIService extends Remote {
}
