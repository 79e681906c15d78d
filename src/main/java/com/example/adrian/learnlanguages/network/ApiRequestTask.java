/*
 * Runs one HTTP GET per execute call on a new thread and hands the result back on the main looper.
 * The listener must be set before execute. The path is appended to the server string read from
 * resources, and the code is passed back untouched so one listener can tell answers apart. cancel
 * only suppresses delivery; the network call still runs to the end. Every failure arrives as an
 * empty string, so listeners must treat empty as an error.
 */
package com.example.adrian.learnlanguages.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amasoftware.learncroatian.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One GET request to the app's web API, made on a background thread; the listener gets the body
 * on the main thread, or an empty body when the request fails.
 */
public class ApiRequestTask {

    public interface ApiResponseListener {
        void onResponse(String response, String code);
    }

    private String server;
    private ApiResponseListener listener;
    /**
     * Declared volatile because it is written by cancel and read inside the Runnable posted to the
     * main looper.
     */
    private volatile boolean cancelled = false;

    public ApiRequestTask(Context context) {
        server = context.getString(R.string.server);
    }

    public void setListener(ApiResponseListener listener) {
        this.listener = listener;
    }

    /** After cancel the listener is not called. */
    public void cancel() {
        cancelled = true;
    }

    public void execute(final String request, final String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String response = get(server + request);
                // Posting to the main looper lets the listener touch views. The cancelled flag is
                // checked here, at delivery time, so a cancel after the reply was already
                // delivered has no effect.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled && listener != null) {
                            listener.onResponse(response, code);
                        }
                    }
                });
            }
        }).start();
    }

    private static String get(String address) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            // Both limits are 5000 ms, so an unreachable server gives up after about five seconds
            // to connect, and a stalled read gives up after five more.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    body.write(buffer, 0, n);
                }
                // The body is decoded as UTF-8 whatever charset the response declares.
                return body.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            // Any IOException yields an empty string, including an error status of 400 or above,
            // for which getInputStream throws.
            return "";
        }
    }
}
