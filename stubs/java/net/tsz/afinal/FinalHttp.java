/*
 * Stand-in for afinal's FinalHttp (afinal is served by no registry here): a real HTTP GET on a
 * thread of its own, whose answer or failure goes to the AjaxCallBack on the main thread.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class FinalHttp {
    private final Map<String, String> headers = new LinkedHashMap<>();

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /**
     * Unlike afinal, whose callback also hears of a request's start and progress, this stub calls
     * only onSuccess or onFailure.
     */
    public void get(final String url, final AjaxCallBack<String> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                int status = 0;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    try {
                        status = connection.getResponseCode();
                        if (status != HttpURLConnection.HTTP_OK) {
                            throw new IOException("HTTP " + status + " for " + url);
                        }
                        final String body = read(connection.getInputStream());
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(body);
                            }
                        });
                    } finally {
                        connection.disconnect();
                    }
                } catch (final IOException e) {
                    final int errorNo = status;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, errorNo, e.getMessage());
                        }
                    });
                }
            }
        }.start();
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
