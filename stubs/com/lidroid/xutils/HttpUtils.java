// Stand-in for xUtils 2, written for this project: form POSTs and file downloads over HttpURLConnection.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Requests run on a new background thread; every callback is posted to the main looper.
 */
public class HttpUtils {

    private static final int TIMEOUT_MS = 15000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String responseTextCharset = "UTF-8";

    public HttpUtils() {
    }

    /** Charset used to decode response text (default UTF-8). The request body is always UTF-8. */
    public HttpUtils configResponseTextCharset(String charset) {
        if (charset != null && charset.length() > 0) {
            responseTextCharset = charset;
        }
        return this;
    }

    /** POST sends params as a UTF-8 form body. */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<String> callBack) {
        final String charset = responseTextCharset;
        post(callBack::onStart);
        startThread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    String form = params == null ? "" : params.toFormString("UTF-8");
                    conn = open(url);
                    conn.setRequestMethod(method.name());
                    // Only a POST carries the form. For GET and other methods the params are built
                    // but sent nowhere, not even as a query string.
                    if (method == HttpRequest.HttpMethod.POST) {
                        byte[] body = form.getBytes(StandardCharsets.UTF_8);
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        conn.setFixedLengthStreamingMode(body.length);
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(body);
                        }
                    }
                    int code = conn.getResponseCode();
                    // Any status but 200 goes to onFailure, whereas xUtils accepts every code
                    // below 300.
                    if (code != HttpURLConnection.HTTP_OK) {
                        failure(callBack, new HttpException("HTTP " + code), conn.getResponseMessage());
                        return;
                    }
                    String text;
                    try (InputStream in = conn.getInputStream()) {
                        text = new String(readAll(in), charset);
                    }
                    final ResponseInfo<String> info = new ResponseInfo<>(text, conn.getContentEncoding());
                    post(() -> callBack.onSuccess(info));
                } catch (IOException | RuntimeException e) {
                    failure(callBack, new HttpException(e), e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Downloads url into the file at target (parent directories are created, an existing
     * file is overwritten). autoResume and autoRename are accepted but not used.
     */
    public void download(final String url, final String target, boolean autoResume, boolean autoRename,
            final RequestCallBack<File> callBack) {
        post(callBack::onStart);
        startThread(new Runnable() {
            @Override
            public void run() {
                File file = new File(target);
                HttpURLConnection conn = null;
                try {
                    conn = open(url);
                    int code = conn.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        failure(callBack, new HttpException("HTTP " + code), conn.getResponseMessage());
                        return;
                    }
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    final long total = conn.getContentLengthLong();
                    long current = 0;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            current += n;
                        }
                    }
                    final long done = current;
                    final ResponseInfo<File> info = new ResponseInfo<>(file, conn.getContentEncoding());
                    post(() -> {
                        // Progress reaches the callback once, after the whole file is written, not
                        // chunk by chunk. When the server gives no length, total is taken as the
                        // bytes received.
                        callBack.onLoading(total < 0 ? done : total, done, false);
                        callBack.onSuccess(info);
                    });
                } catch (IOException | RuntimeException e) {
                    // A failed download deletes the partial file, so nothing is left to resume
                    // from.
                    file.delete();
                    failure(callBack, new HttpException(e), e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        return conn;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void failure(final RequestCallBack<?> callBack, final HttpException error, final String msg) {
        post(() -> callBack.onFailure(error, msg));
    }

    private void post(Runnable task) {
        mainHandler.post(task);
    }

    private static void startThread(Runnable task) {
        Thread thread = new Thread(task, "HttpUtils");
        thread.setDaemon(true);
        thread.start();
    }
}
