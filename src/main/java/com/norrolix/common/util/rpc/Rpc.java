package com.norrolix.common.util.rpc;

import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.rpc.arpc.AsyncCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 远程服务调用。
 * <p>
 * 协议：每次调用一个TCP连接。客户端用Java对象序列化写出一个RpcContext（服务接口全名、方法名、参数类型、
 * 参数、服务密钥），服务端写回一个 Object[]{结果, 异常}，然后关闭连接。服务端设置了服务密钥时，
 * 密钥不同的调用被拒绝（SecurityException）。服务地址形如 rpc://host:port。
 */
public class Rpc {

    private static final Log log = LogFactory.getLog(Rpc.class);

    public static final String PROTOCOL = "rpc://";

    /** 默认连接超时，毫秒 */
    public static final int DEFAULT_CONNECT_TIMEOUT = 10000;

    /** 默认读超时，毫秒；0表示不限 */
    public static final int DEFAULT_READ_TIMEOUT = 0;

    private static final String ASYNC_SUFFIX = "Async";

    /** 服务端读取请求时允许的类：本项目的类，以及参数所用的JDK类型；其余的类不反序列化 */
    private static final ObjectInputFilter REQUEST_FILTER = ObjectInputFilter.Config.createFilter(
        "com.norrolix.**;java.lang.*;java.util.*;java.math.*;java.io.File;!*");

    /** 本进程的服务密钥：客户端调用时携带，服务端据此校验 */
    private static volatile String serviceKey;

    // ==================== 服务密钥 ====================

    /**
     * 设置服务密钥，key为空时不改变已有密钥。
     */
    public static void fillServiceKey(String key) {
        if (StringUtil.isNotEmpty(key)) {
            serviceKey = key;
        }
    }

    /**
     * 设置服务密钥。
     */
    public static void setServiceKey(String key) {
        serviceKey = key;
    }

    /**
     * 返回当前服务密钥，未设置时返回defaultKey。
     */
    public static String extractServiceKey(String defaultKey) {
        String key = serviceKey;
        return StringUtil.isNotEmpty(key) ? key : defaultKey;
    }

    // ==================== 客户端 ====================

    /**
     * 解析 rpc://host:port[/...]，返回的Properties中 host 为String，port 为Integer。
     */
    public static Properties parseUrl(String url) {
        String s = StringUtil.trimToEmpty(url);
        int i = s.indexOf("://");
        if (i >= 0) {
            s = s.substring(i + 3);
        }
        i = s.indexOf('/');
        if (i >= 0) {
            s = s.substring(0, i);
        }
        i = s.lastIndexOf(':');
        if (i <= 0) {
            throw new IllegalArgumentException("Invalid rpc url(" + url + "), rpc://host:port expected!");
        }
        Properties properties = new Properties();
        properties.put("host", s.substring(0, i));
        properties.put("port", Integer.valueOf(s.substring(i + 1).trim()));
        return properties;
    }

    public static <T> T getService(String url, Class<T> clazz) {
        Properties properties = parseUrl(url);
        return getService((String) properties.get("host"), (Integer) properties.get("port"), clazz);
    }

    public static <T> T getService(String ip, int port, Class<T> clazz) {
        return getService(ip, port, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT, clazz);
    }

    public static <T> T getService(String ip, int port, int connectTimeout, int readTimeout, Class<T> clazz) {
        return getService(ip, port, null, connectTimeout, readTimeout, clazz);
    }

    /**
     * 返回clazz接口的代理，每次方法调用都连到ip:port执行。key为空时携带本进程的服务密钥。
     * 接口名以Async结尾、最后一个参数为AsyncCallback的方法，异步调用去掉Async的同名接口的方法，结果交给回调。
     */
    public static <T> T getService(String ip, int port, String key, int connectTimeout, int readTimeout, Class<T> clazz) {
        Client client = new Client(ip, port, key, connectTimeout, readTimeout);
        return clazz.cast(Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, client));
    }

    private static class Client implements InvocationHandler {

        private final String host;
        private final int port;
        private final String key;
        private final int connectTimeout;
        private final int readTimeout;

        Client(String host, int port, String key, int connectTimeout, int readTimeout) {
            this.host = host;
            this.port = port;
            this.key = key;
            this.connectTimeout = connectTimeout;
            this.readTimeout = readTimeout;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return PROTOCOL + host + ":" + port + "/" + proxy.getClass().getInterfaces()[0].getName();
                }
            }
            Class<?>[] types = method.getParameterTypes();
            String serviceName = method.getDeclaringClass().getName();
            if (serviceName.endsWith(ASYNC_SUFFIX) && types.length > 0 && types[types.length - 1] == AsyncCallback.class) {
                invokeAsync(serviceName.substring(0, serviceName.length() - ASYNC_SUFFIX.length()), method, types, args);
                return null;
            }
            try {
                return call(new RpcContext(serviceName, method.getName(), types, args, key()));
            } catch (Throwable t) {
                throw adapt(method, t);
            }
        }

        @SuppressWarnings("unchecked")
        private void invokeAsync(String serviceName, Method method, Class<?>[] types, Object[] args) {
            final AsyncCallback<Object> callback = (AsyncCallback<Object>) args[args.length - 1];
            final RpcContext context = new RpcContext(serviceName, method.getName(), Arrays.copyOf(types, types.length - 1),
                Arrays.copyOf(args, args.length - 1), key());
            Thread thread = new Thread(() -> {
                Object result;
                try {
                    result = call(context);
                } catch (Throwable t) {
                    if (callback != null) {
                        callback.onFailure(t);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }, "rpc-async-" + method.getName());
            thread.setDaemon(true);
            thread.start();
        }

        private String key() {
            return StringUtil.isNotEmpty(key) ? key : serviceKey;
        }

        private Object call(RpcContext context) throws Throwable {
            Object[] response;
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(host, port), connectTimeout);
                socket.setSoTimeout(readTimeout);
                ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
                out.writeObject(context);
                out.flush();
                ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
                response = (Object[]) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new RemoteException("Rpc call " + context.serviceName + "." + context.methodName + " on " + host + ":" + port + " fail", e);
            }
            if (response[1] != null) {
                throw (Throwable) response[1];
            }
            return response[0];
        }
    }

    /**
     * 方法未声明的受检异常包装为RuntimeException，保留原消息。
     */
    private static Throwable adapt(Method method, Throwable t) {
        if (t instanceof RuntimeException || t instanceof Error) {
            return t;
        }
        for (Class<?> type : method.getExceptionTypes()) {
            if (type.isInstance(t)) {
                return t;
            }
        }
        return new RuntimeException(t.getMessage(), t);
    }

    // ==================== 服务端 ====================

    /**
     * 在port上导出services（port为0时使用空闲端口）：每个服务按其实现的全部接口登记。
     * 服务类有 public void afterInvoke(RpcContext, Throwable) 方法时，每次调用结束后调用它。
     */
    public static Server export(int port, Object... services) throws IOException {
        Server server = new Server(new ServerSocket(port));
        for (Object service : services) {
            for (Class<?> c = service.getClass(); c != null; c = c.getSuperclass()) {
                for (Class<?> i : c.getInterfaces()) {
                    server.register(i, service);
                }
            }
        }
        server.start();
        return server;
    }

    public static class Server {

        private final ServerSocket serverSocket;
        private final Map<String, Object> services = new HashMap<String, Object>();
        private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "rpc-worker");
            thread.setDaemon(true);
            return thread;
        });

        Server(ServerSocket serverSocket) {
            this.serverSocket = serverSocket;
        }

        private void register(Class<?> type, Object service) {
            services.put(type.getName(), service);
            for (Class<?> i : type.getInterfaces()) {
                register(i, service);
            }
        }

        public int getPort() {
            return serverSocket.getLocalPort();
        }

        private void start() {
            Thread thread = new Thread(() -> {
                while (!serverSocket.isClosed()) {
                    try {
                        Socket socket = serverSocket.accept();
                        executor.execute(() -> handle(socket));
                    } catch (IOException e) {
                        if (!serverSocket.isClosed()) {
                            log.warn("rpc accept fail!", e);
                        }
                    }
                }
            }, "rpc-server-" + getPort());
            thread.setDaemon(true);
            thread.start();
        }

        public void close() {
            try {
                serverSocket.close();
            } catch (IOException ignored) {
            }
            executor.shutdown();
        }

        private void handle(Socket socket) {
            try (Socket s = socket) {
                ObjectInputStream in = new ObjectInputStream(s.getInputStream());
                in.setObjectInputFilter(REQUEST_FILTER);
                RpcContext context = (RpcContext) in.readObject();
                context.remoteAddress = s.getRemoteSocketAddress().toString();
                context.startTime = System.currentTimeMillis();
                Object result = null;
                Throwable error = null;
                Object service = services.get(context.serviceName);
                try {
                    String key = serviceKey;
                    if (StringUtil.isNotEmpty(key) && !key.equals(context.serviceKey)) {
                        throw new SecurityException("Rpc service key refused: " + context.serviceName + "." + context.methodName);
                    }
                    if (service == null) {
                        throw new UnsupportedOperationException("Rpc service(" + context.serviceName + ") not exported on port " + getPort());
                    }
                    Method method = Class.forName(context.serviceName, false, service.getClass().getClassLoader())
                        .getMethod(context.methodName, context.parameterTypes);
                    result = method.invoke(service, context.args);
                } catch (InvocationTargetException e) {
                    error = e.getCause();
                } catch (Throwable t) {
                    error = t;
                }
                afterInvoke(service, context, error);
                writeResponse(s.getOutputStream(), result, error);
            } catch (Throwable t) {
                log.warn("rpc request handle fail!", t);
            }
        }

        private void afterInvoke(Object service, RpcContext context, Throwable error) {
            if (service == null) {
                return;
            }
            try {
                service.getClass().getMethod("afterInvoke", RpcContext.class, Throwable.class).invoke(service, context, error);
            } catch (NoSuchMethodException ignored) {
            } catch (Throwable t) {
                log.warn("rpc afterInvoke fail!", t);
            }
        }

        /**
         * 结果先在内存中序列化，结果不能序列化时改为回写该异常。
         */
        private void writeResponse(OutputStream out, Object result, Throwable error) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                ObjectOutputStream oos = new ObjectOutputStream(bytes);
                oos.writeObject(new Object[]{result, error});
                oos.flush();
            } catch (IOException e) {
                bytes.reset();
                ObjectOutputStream oos = new ObjectOutputStream(bytes);
                oos.writeObject(new Object[]{null, new RemoteException("Rpc response write fail: " + e.getMessage())});
                oos.flush();
            }
            bytes.writeTo(out);
            out.flush();
        }
    }
}
