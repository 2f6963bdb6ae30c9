package com.norrolix.common.util.rpc.arpc;

/**
 * 异步调用回调：*Async接口的方法以它为最后一个参数，调用结果或异常交给它。
 */
public interface AsyncCallback<T> {

    public void onSuccess(T result);

    public void onFailure(Throwable caught);
}
