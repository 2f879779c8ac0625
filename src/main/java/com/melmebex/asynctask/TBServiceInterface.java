package com.melmebex.asynctask;

/** Callback of an upload that reports success or an error message. */
public interface TBServiceInterface<T> {
    void onSuccess(T message);

    void onError(String message, Boolean errorFlag);
}
