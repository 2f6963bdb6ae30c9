package com.norrolix.agent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Agent 共用的线程池，线程按需创建，均为守护线程；提交者自行等待结果。
 */
public class AgentExecutorService {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "AgentExecutorService");
        thread.setDaemon(true);
        return thread;
    });

    public static Future<?> submit(Runnable task) {
        return EXECUTOR.submit(task);
    }
}
