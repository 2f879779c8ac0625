package com.melmebex.asynctask;

/** Callback of a server call: the reply's data, its message and its status ("0" = no error). */
public interface ServiceInterfaceNew<T> {
    void onComplete(T data, String message, String status);
}
