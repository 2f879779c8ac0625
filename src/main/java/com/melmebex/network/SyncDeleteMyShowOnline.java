package com.melmebex.network;

import android.content.Context;

import com.melmebex.R;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;

/** Removes a my-show row on the server at once; answers as SyncInsertMyShowOnline. */
public class SyncDeleteMyShowOnline extends SyncInsertMyShowOnline {

    public SyncDeleteMyShowOnline(Context context, GetRelData data, ServiceInterface<String> listener) {
        super(context, data, listener, R.string.delete_relation_url);
    }
}
