/*
 * Background thread that moves text entries from a shared queue into a log file in batches. run
 * polls the queue every 500 ms and flushes when more than INFO_BUFFER_SIZE entries wait or more
 * than INFO_BUFFER_TIME ms have passed since the last flush. Each flush calls addSendData to move
 * entries into infoList, then sendData to append them to logFile. After setStopFlag(true) the loop
 * ends and the rest of the queue is written in batches.
 */
package com.norrolix.agent.plugin.sqlverify;

import com.norrolix.agent.AgentThread;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.MiscUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 批量处理 log info
 *
 */
class LogWriteThread extends AgentThread {
    // 存放 信息
    private LinkedBlockingQueue<String> infoQueue;
    private File logFile;

    private static final int INFO_BUFFER_SIZE = 100; // log info 队列缓冲数量
    private static final int INFO_BUFFER_TIME = 3 * 1000; // log info 队列缓冲时间（3秒）

    private List<String> infoList; // 存放 info 列表

    /**
     * Volatile so that a stop set from another thread is seen by the polling loop; pass a non-null
     * value, because the while test unboxes it.
     */
    private volatile Boolean stopFlag = false;
    private int size = 0;

    public LogWriteThread(LinkedBlockingQueue<String> infoQueue, File logFile) {
        this.infoQueue = infoQueue;
        this.logFile = logFile;
        this.infoList = new ArrayList<>();
    }

    public void setStopFlag(Boolean stopFlag) {
        this.stopFlag = stopFlag;
    }

    @Override
    public void run() {
        Long lastTime = System.currentTimeMillis();
        while (!stopFlag) {
            Long currentTime = System.currentTimeMillis();
            // 缓冲数量控制
            size = infoQueue.size();
            // With 250 entries queued, polls 500 ms apart write 100, then 100; the last 50 wait
            // until more than 3 s after that flush. A quiet queue still flushes an empty batch
            // every 3 s.
            if (size > INFO_BUFFER_SIZE || currentTime - lastTime > INFO_BUFFER_TIME) {
                addSendData();
                sendData();
                lastTime = currentTime;
            }
            MiscUtil.sleep(500);
        }

        // 线程退出前清空
        size = infoQueue.size();
        while (size != 0) {
            addSendData();
            sendData();
            size = infoQueue.size();
        }
    }

    /**
     * Relies on size having just been set by run, and caps each batch at INFO_BUFFER_SIZE.
     */
    private void addSendData() {
        if (size > INFO_BUFFER_SIZE) {
            size = INFO_BUFFER_SIZE;
        }
        infoQueue.drainTo(infoList, size);
    }

    private void sendData() {
        try{
            StringBuilder text = new StringBuilder();
            for(String info : infoList){
                // Entries are joined with nothing between them.
                text.append(info);
            }
            FileUtil.writeTextAppend(logFile, text.toString());
        }catch(Exception e){
            // 写入失败时丢弃本批信息
        }
        // Cleared outside the try, so a batch that failed to write is dropped rather than sent
        // again with the next one.
        infoList.clear();
    }

}
