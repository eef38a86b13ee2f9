/*
 * Builds form parameter maps and posts them to the configured server. post blocks and returns the
 * parsed JSON. request runs post through a BaseTask and turns the answer into a callback on the
 * main thread. Transport errors and non-JSON bodies both surface as IOException.
 */
package com.weldeno.http;

import com.weldeno.base.BaseTask;
import com.weldeno.core.SdkManager;
import com.weldeno.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form-encoded POSTs to the channel server, whose answers are JSON: {code, msg, data}, code 200
 * when done.
 */
public final class HttpClient {

    private HttpClient() {
    }

    /**
     * Arguments alternate key, value, so the count must be even. params("a","1","b",null) gives
     * {a=1, b=null} in that order, and a repeated key keeps its last value.
     */
    public static Map<String, String> params(String... pairs) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    /**
     * Blocks until the answer comes; for worker threads only.
     */
    public static JSONObject post(String path, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // A null value still sends its key, so b=null becomes "b=". URLEncoder turns a space
            // into "+".
            String value = entry.getValue() == null ? "" : entry.getValue();
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        // The path is appended to the configured address as is, so paths start with a slash, as
        // "/role/enter" does.
        URL url = new URL(SdkManager.getInstance().getSdkConfig().serverUrl + path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            // The connect timeout is 5 seconds and the read timeout 10 seconds; either one
            // surfaces as an IOException.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // For a status of 400 or above the error stream is read, so a JSON error body from the
            // server is still parsed.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The loop runs until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(text.toString("UTF-8"));
        } catch (JSONException e) {
            // Wrapping the parse error means callers handle one exception type for every failure.
            throw new IOException(e);
        } finally {
            // The finally block disconnects on success and on every exception.
            conn.disconnect();
        }
    }

    /**
     * Posts off the main thread; the answer's data, or its error, reaches the callback on the main
     * thread.
     */
    public static void request(final String path, final Map<String, String> params,
                               final ResponseCallback<JSONObject> callback) {
        new BaseTask() {
            @Override
            public Object doInBackground() {
                try {
                    return post(path, params);
                } catch (IOException e) {
                    Logger.error(path, e);
                    // Returning null tells onPostExecute that no answer arrived.
                    return null;
                }
            }

            @Override
            public void onPostExecute(Object result) {
                JSONObject answer = (JSONObject) result;
                if (answer == null) {
                    // -1 marks a failure with no answer, together with a fixed message.
                    callback.onFailed(-1, "网络异常，请稍后重试");
                } else if (answer.optInt("code") == 200) {
                    // optJSONObject returns null when data is missing or not an object, and that
                    // null is passed on.
                    callback.onSuccess(answer.optJSONObject("data"));
                } else {
                    callback.onFailed(answer.optInt("code"), answer.optString("msg"));
                }
            }
        }.execute();
    }
}
