package com.norrolix.common.util;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射工具。字段与方法在类及其父类中查找（含非public的），异常一律转为非受检异常；
 * 被调用方法自身抛出的RuntimeException原样抛出。
 */
public class ReflectUtil {

    public static final Object[] EMPTY_ARGUMENTS = new Object[0];
    public static final Class<?>[] EMPTY_PARAMETER_TYPES = new Class<?>[0];

    /**
     * 字段不存在时返回null。
     */
    public static Object getFieldValue(Object obj, String fieldName) {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException | RuntimeException e) {
                throw new IllegalStateException("Cannot read field " + fieldName + " of " + obj.getClass().getName(), e);
            }
        }
        return null;
    }

    /**
     * 找不到时返回null。
     */
    public static Method getMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        try {
            return clazz.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    public static Object executeMethod(Method method, Object target, Object... args) {
        try {
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object executeMethod(Object target, String methodName) {
        return executeMethod(target, methodName, EMPTY_PARAMETER_TYPES, EMPTY_ARGUMENTS);
    }

    public static Object executeMethod(Object target, String methodName, Class<?>[] parameterTypes, Object[] args) {
        Method method = getMethod(target.getClass(), methodName, parameterTypes);
        if (method == null) {
            throw new IllegalArgumentException("No method " + methodName + " in " + target.getClass().getName());
        }
        return executeMethod(method, target, args);
    }

    public static PropertyDescriptor[] getPropertyDescriptors(Class<?> clazz) {
        try {
            BeanInfo info = Introspector.getBeanInfo(clazz);
            return info.getPropertyDescriptors();
        } catch (IntrospectionException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 经getter读属性，属性不存在或不可读时返回null。
     */
    public static Object getPropertyValue(Object obj, String propertyName) {
        for (PropertyDescriptor pd : getPropertyDescriptors(obj.getClass())) {
            if (pd.getName().equals(propertyName) && pd.getReadMethod() != null) {
                return executeMethod(pd.getReadMethod(), obj, EMPTY_ARGUMENTS);
            }
        }
        return null;
    }
}
