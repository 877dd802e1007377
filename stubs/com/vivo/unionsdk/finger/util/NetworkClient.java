package com.vivo.unionsdk.finger.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the fingerprint SDK's network client: a form POST on a worker thread, answered on
 * the main thread.
 */
public class NetworkClient {
    // The context the answer is stored under; GeneratorManager sets it.
    public static Context context;

    public interface ResponseCallback {
        void onFailure(String message);

        void onSuccess(String body);
    }

    public static void post(final String url, final Map<String, String> form, final ResponseCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String body = null;
            String error = null;
            try {
                StringBuilder builder = new StringBuilder();
                for (Map.Entry<String, String> field : form.entrySet()) {
                    builder.append(builder.length() == 0 ? "" : "&").append(field.getKey()).append("=")
                            .append(URLEncoder.encode(field.getValue(), StandardCharsets.UTF_8));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.getOutputStream().write(builder.toString().getBytes(StandardCharsets.UTF_8));
                int code = connection.getResponseCode();
                if (code == 200) {
                    body = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                } else {
                    error = "HTTP " + code;
                }
            } catch (Exception e) {
                error = String.valueOf(e);
            }
            final String answer = body;
            final String failure = error;
            main.post(() -> {
                if (failure == null) {
                    callback.onSuccess(answer);
                } else {
                    callback.onFailure(failure);
                }
            });
        }).start();
    }
}
