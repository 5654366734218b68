// Stand-in for xUtils 2's HttpUtils (not served by any registry): HttpURLConnection on a background thread, callbacks on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpCache;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class HttpUtils {

    public static final HttpCache sHttpCache = new HttpCache();

    private int timeout = 15 * 1000;

    /** Connect and read timeout in milliseconds. */
    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /** Sends to url as given; the query params go into its query string and the body params form a POST's body. The result is the body as text. */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        String query = params == null ? "" : params.getQueryString();
        if (!query.isEmpty()) {
            url += (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        execute(method.name(), url, params == null ? "" : params.getBodyString(), null, callBack);
    }

    /** GETs url into the file target (parent folders are made); the result is that File. */
    public void download(String url, String target, RequestCallBack<File> callBack) {
        execute("GET", url, "", new File(target), callBack);
    }

    @SuppressWarnings("unchecked")
    private <T> void execute(final String method, final String url, final String body, final File target, final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(timeout);
                    conn.setReadTimeout(timeout);
                    conn.setRequestMethod(method);
                    if ("POST".equals(method)) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        try (OutputStream os = conn.getOutputStream()) {
                            os.write(body.getBytes("UTF-8"));
                        }
                    }
                    int code = conn.getResponseCode();
                    if (code >= 300) {
                        String reason = conn.getResponseMessage();
                        fail(main, callBack, new HttpException(code + " " + reason), reason != null ? reason : String.valueOf(code));
                        return;
                    }
                    final long total = conn.getContentLength();
                    long read = 0;
                    OutputStream out = target == null ? new ByteArrayOutputStream() : openTarget(target);
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; read += n) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        out.close();
                    }
                    final long current = read;
                    final Object result = target == null ? ((ByteArrayOutputStream) out).toString("UTF-8") : target;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is reported only once, after the whole body has been read,
                            // rather than repeatedly during the transfer as xUtils does.
                            callBack.onLoading(total, current, false);
                            callBack.onSuccess(new ResponseInfo<>((T) result));
                        }
                    });
                } catch (Exception e) {
                    if (target != null) {
                        target.delete();
                    }
                    String msg = e instanceof SocketTimeoutException ? SocketTimeoutException.class.getName()
                            : e.getMessage() != null ? e.getMessage() : e.getClass().getName();
                    fail(main, callBack, new HttpException(e), msg);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }, "HttpUtils " + url);
        worker.setDaemon(true);
        worker.start();
    }

    private static OutputStream openTarget(File target) throws Exception {
        File dir = target.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        return new FileOutputStream(target);
    }

    private static void fail(Handler main, final RequestCallBack<?> callBack, final HttpException e, final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(e, msg);
            }
        });
    }
}
