/*
 * Result callback carrying a success flag, a millisecond count and an arbitrary data object.
 */
package com.velralix.android.csw.ui.callback;

/**
 * 一个封装的callback，相比{@link ResultListener}本callback还多一个毫秒时间参数
 */
public interface TimedResultListener {
    public void onTimedResult(boolean code, long millisecond, Object data);
}
