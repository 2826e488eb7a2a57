/*
 * Every call to doHttpReqeustPostJson queues one task on a shared single-thread executor, so
 * requests go out one at a time, and a slow one, up to 10 s to connect plus 10 s to read, holds
 * back those behind it. Each task writes the UTF-8 body, reads the reply or error stream and
 * reports through the callback on the worker thread, not the main thread.
 */
package com.dalnotra.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 在后台线程按提交顺序 POST JSON */
public class ZyqsHttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public interface StringCallback {
        void onFaileure(String response);

        void onSuccess(String response);
    }

    public static void doHttpReqeustPostJson(final String url, final String json, final StringCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(json.getBytes("UTF-8"));
                    }
                    int code = connection.getResponseCode();
                    // Codes outside 200 to 299 are read from the error stream, which can be null.
                    InputStream in = code >= 200 && code < 300 ? connection.getInputStream() : connection.getErrorStream();
                    String body = read(in);
                    if (code >= 200 && code < 300) {
                        callback.onSuccess(body);
                    } else {
                        // For example, a 500 reply gives "500 " followed by its body.
                        callback.onFaileure(code + " " + body);
                    }
                } catch (Exception e) {
                    // Covers timeouts and I/O errors; an exception thrown inside onSuccess also
                    // lands here, so onFaileure can follow it.
                    callback.onFaileure(e.toString());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    private static String read(InputStream in) throws Exception {
        // A missing error stream reads as an empty body.
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoded as UTF-8 whatever charset the reply names.
            return out.toString("UTF-8");
        }
    }
}
