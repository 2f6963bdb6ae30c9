package com.norrolix.common.event;

/**
 * NotifierListener的适配器默认实现，可以根据需要实现对应方法
 * 
 */
public class NotifierAdapter implements NotifierListener {

    /**
     * 发出事件成功响应接口
     * 
     * @param event
     *            发出的事件
     */
    public void notifiySuccess(NotifierEvent event) {
        return;
    }

    /**
     * 发出事件失败响应接口
     * 
     * @param event
     *            发出的事件
     */
    public void notifiyFail(NotifierEvent event) {
        return;
    }
}
