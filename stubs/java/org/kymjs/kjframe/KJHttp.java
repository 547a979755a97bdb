/*
 * Stand-in for KJFrame's KJHttp (the library is not served by any registry): a small HTTP client
 * over HttpURLConnection. Requests run on a background thread; every callback is posted to the
 * main thread. Requests still pending when cancelAll is called deliver no callback.
 */
package org.kymjs.kjframe;

import android.os.Handler;
import android.os.Looper;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class KJHttp {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(4);
    private static final AtomicInteger GENERATION = new AtomicInteger();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void post(String url, HttpParams params, HttpCallBack callback) {
        request("POST", url, params, null, callback);
    }

    public void get(String url, HttpParams params, HttpCallBack callback) {
        String query = params == null ? "" : params.encode();
        request("GET", query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, params, null, callback);
    }

    public void download(String storeFilePath, String url, HttpCallBack callback) {
        request("GET", url, null, new File(storeFilePath), callback);
    }

    /** Drops the callbacks of every request started before this call. */
    public void cancelAll() {
        GENERATION.incrementAndGet();
    }

    private void request(final String method, final String url, final HttpParams params, final File store,
                         final HttpCallBack cb) {
        final int generation = GENERATION.get();
        onMain(generation, new Runnable() {
            public void run() {
                cb.onPreStart();
            }
        });
        POOL.execute(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    conn.setRequestMethod(method);
                    if (params != null) {
                        for (Map.Entry<String, String> h : params.headers.entrySet()) {
                            conn.setRequestProperty(h.getKey(), h.getValue());
                        }
                    }
                    if ("POST".equals(method)) {
                        conn.setDoOutput(true);
                        writeBody(conn, params);
                    }
                    final int code = conn.getResponseCode();
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    final long length = conn.getContentLength();
                    OutputStream out = store != null && code < 400 ? new FileOutputStream(store) : new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int n;
                    while (in != null && (n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        if (store != null) {
                            final long current = done;
                            onMain(generation, new Runnable() {
                                public void run() {
                                    cb.onLoading(length > 0 ? length : current, current);
                                }
                            });
                        }
                    }
                    out.close();
                    final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                    for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                        if (h.getKey() != null && !h.getValue().isEmpty()) {
                            headers.put(h.getKey(), h.getValue().get(0));
                        }
                    }
                    final byte[] body = out instanceof ByteArrayOutputStream
                            ? ((ByteArrayOutputStream) out).toByteArray() : new byte[0];
                    onMain(generation, new Runnable() {
                        public void run() {
                            if (code >= 400) {
                                cb.onFailure(code, new String(body));
                            } else {
                                cb.onSuccess(headers, body);
                            }
                            cb.onFinish();
                        }
                    });
                } catch (final Exception e) {
                    onMain(generation, new Runnable() {
                        public void run() {
                            cb.onFailure(-1, String.valueOf(e));
                            cb.onFinish();
                        }
                    });
                }
            }
        });
    }

    private static void writeBody(HttpURLConnection conn, HttpParams params) throws java.io.IOException {
        if (params == null || params.fileParams.isEmpty()) {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write((params == null ? "" : params.encode()).getBytes("UTF-8"));
            os.close();
            return;
        }
        String boundary = "----kj" + System.nanoTime();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        DataOutputStream os = new DataOutputStream(conn.getOutputStream());
        for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
            os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
        }
        for (Map.Entry<String, File> e : params.fileParams.entrySet()) {
            os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + e.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            FileInputStream in = new FileInputStream(e.getValue());
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            in.close();
            os.write("\r\n".getBytes("UTF-8"));
        }
        os.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        os.close();
    }

    private static void onMain(final int generation, final Runnable r) {
        MAIN.post(new Runnable() {
            public void run() {
                if (generation == GENERATION.get()) {
                    r.run();
                }
            }
        });
    }
}
