package com.melmebex.network;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/** Plain HTTP POST through okhttp; the caller reads the response. */
public class HttpClient {

    /** Posts the body (none when null) and returns the response. */
    public static Response POST(String url, String body, int timeOutMs) throws IOException {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(timeOutMs, TimeUnit.MILLISECONDS);
        client.setReadTimeout(timeOutMs, TimeUnit.MILLISECONDS);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body == null ? "" : body);
        return client.newCall(new Request.Builder().url(url).post(requestBody).build()).execute();
    }
}
