package com.norrolix.common.aop;

import java.lang.reflect.Method;

/**
 * 代理方法调用前的拦截器，抛出异常即中止调用。
 */
public interface ProxyInterceptor {

    void beforeInvoke(Object target, Method method, Object[] args) throws Exception;
}
