package com.melmebex.network;

import android.content.Context;

import com.melmebex.R;
import com.melmebex.app.TBApplication;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls to the event's server: a JSON body posted (or, without a body, a GET) with the user's
 * token as "Authorization: Bearer …". The server replies {"result", "message", "error"}.
 */
public class HttpClientNew {

    static final int TIME_OUT = 30000;

    /** Posts the JSON body and returns the reply text. */
    public static String POST1(String url, String jsonBody, String userToken) throws IOException {
        return request(url, jsonBody, userToken, TIME_OUT);
    }

    static String request(String url, String body, String userToken, int timeOut) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeOut);
            connection.setReadTimeout(timeOut);
            connection.setRequestProperty("Authorization", "Bearer " + (userToken == null ? "" : userToken));
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            return IOUtils.toString(connection.getInputStream(), "UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** Posts the body to server_url + the path resource with the current user's token; the reply envelope. */
    public static JSONObject call(Context context, int path, JSONObject body) throws IOException, JSONException {
        String url = context.getString(R.string.server_url) + context.getString(path);
        String token = ((TBApplication) context.getApplicationContext()).getUserToken();
        return new JSONObject(request(url, body.toString(), token, TIME_OUT));
    }

    /** The reply's result as text: JSON text for an object or array, "" when missing. */
    public static String result(JSONObject reply) {
        Object result = reply.opt("result");
        return result == null || result == JSONObject.NULL ? "" : result.toString();
    }

    public static boolean succeeded(JSONObject reply) {
        return "0".equals(reply.optString("error"));
    }
}
