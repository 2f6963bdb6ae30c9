package com.norrolix.common.aop;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 代理调用处理：依次调用拦截器，再经doInvoke调用目标对象。目标方法抛出的异常原样抛出。
 */
public class ProxyHandler implements InvocationHandler {

    private final Object target;
    private final ProxyInterceptor[] interceptors;

    public ProxyHandler(Object target, ProxyInterceptor[] interceptors) {
        this.target = target;
        this.interceptors = interceptors;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            for (ProxyInterceptor interceptor : interceptors) {
                interceptor.beforeInvoke(target, method, args);
            }
            return doInvoke(proxy, target, method, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /**
     * 默认直接调用目标对象的方法，子类可改变调用方式。
     */
    public Object doInvoke(Object proxy, Object target, Method method, Object[] args) throws IllegalArgumentException, Exception {
        return method.invoke(target, args);
    }
}
