package com.norrolix.common.event;

/**
 * Notifiable接口扩展了Runnable接口，完成一些通用事件功能
 * 
 */
public interface Notifiable extends Runnable {

    /**
     * 是否完成
     * 
     * @return ture 完成，否则false
     */
    public boolean isDone();

    /**
     * 注册事件监听器
     * 
     * @param listener
     *            事件监听器
     */
    public void addNotifierListener(NotifierListener listener);

    /**
     * 删除事件监听器
     * 
     * @param listener
     *            事件监听器
     */
    public void removeNotifierListener(NotifierListener listener);

}
