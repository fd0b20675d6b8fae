package com.raldenor.app.util;

import android.content.Context;
import android.os.AsyncTask;

import com.raldenor.app.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends one request to the backend on a background thread and hands the reply body to the listener
 * on the main thread, with the path as the request name. The params go form-encoded, as a POST
 * when method is 1 and as a query string otherwise. baseUrl "" means the api_url setting. A failed
 * connection hands on the error text, which the listeners' JSON parsing rejects.
 */
public class ApiRequestTask extends AsyncTask<String, Void, String> {
    private final String url;
    private final String path;
    private final LinkedHashMap<String, String> params;
    private final ResponseListener listener;
    private final int method;

    /**
     * message is the waiting text of the request; the screens show their own progress views.
     */
    public ApiRequestTask(Context context, String baseUrl, String path, LinkedHashMap<String, String> params,
                          ResponseListener listener, int method, String message) {
        this.url = (baseUrl.isEmpty() ? context.getString(R.string.api_url) : baseUrl) + path;
        this.path = path;
        this.params = params;
        this.listener = listener;
        this.method = method;
    }

    @Override
    protected String doInBackground(String... args) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(method == 1 ? url : url + "?" + form).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (method == 1) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            InputStream in = connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            connection.disconnect();
            return body.toString("UTF-8");
        } catch (Exception e) {
            return "Error: " + e;
        }
    }

    @Override
    protected void onPostExecute(String body) {
        listener.onResponse(body, path);
    }
}
