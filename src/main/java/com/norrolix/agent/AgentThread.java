package com.norrolix.agent;

/**
 * Agent 的工作线程，构造时可指定是否为守护线程。
 */
public class AgentThread extends Thread {

    public AgentThread() {
    }

    public AgentThread(boolean daemon) {
        setDaemon(daemon);
    }
}
