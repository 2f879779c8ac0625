package com.melmebex.asynctask;

/** Callback of a background operation with its result. */
public interface ServiceInterface<T> {
    void onComplete(T result);
}
