package com.norrolix.common.aop;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * 为接口创建JDK动态代理。
 */
public class ProxyFactory {

    public static <T> T getProxy(Class<T> iface, InvocationHandler handler) {
        return iface.cast(Proxy.newProxyInstance(ProxyFactory.class.getClassLoader(), new Class<?>[] { iface }, handler));
    }
}
