package com.norrolix.common.util.rpc;

import java.io.Serializable;

/**
 * 一次远程调用：客户端把它序列化后发给服务端，服务端调用结束后交给服务的afterInvoke。
 */
public class RpcContext implements Serializable {

    private static final long serialVersionUID = 5094633227350591563L;

    /** 服务接口的全名 */
    String serviceName;

    String methodName;

    Class<?>[] parameterTypes;

    Object[] args;

    /** 调用方携带的服务密钥，不输出 */
    String serviceKey;

    /** 调用方地址，服务端填写 */
    transient String remoteAddress;

    /** 服务端开始处理的时间 */
    transient long startTime;

    RpcContext(String serviceName, String methodName, Class<?>[] parameterTypes, Object[] args, String serviceKey) {
        this.serviceName = serviceName;
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
        this.args = args;
        this.serviceKey = serviceKey;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("rpc ");
        sb.append(serviceName).append('.').append(methodName).append('(');
        if (parameterTypes != null) {
            for (int i = 0; i < parameterTypes.length; i++) {
                sb.append(i > 0 ? ", " : "").append(parameterTypes[i].getSimpleName());
            }
        }
        sb.append(')');
        if (remoteAddress != null) {
            sb.append(" from ").append(remoteAddress);
        }
        if (startTime > 0) {
            sb.append(", ").append(System.currentTimeMillis() - startTime).append("ms");
        }
        return sb.toString();
    }
}
