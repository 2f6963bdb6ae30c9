package com.norrolix.common.event;

/**
 * NotifierListener 定义了用于相应某个线程执行通知事件的回调接口
 * 
 */
public interface NotifierListener {

    /**
     * 发出事件成功响应接口
     * 
     * @param event
     *            发出的事件
     */
    public void notifiySuccess(NotifierEvent event);

    /**
     * 发出事件失败响应接口
     * 
     * @param event
     *            发出的事件
     */
    public void notifiyFail(NotifierEvent event);
}
