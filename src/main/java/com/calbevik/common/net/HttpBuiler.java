/*
 * Each builder holds one URL and either query parameters or a JSON body. execute sends the request
 * on a shared client, parses the body into the callback's type and posts onResponse or onError to
 * the main looper. Whether params is null decides the method: getBuilder gives a GET, and
 * postStringBuilder plus content gives a POST.
 */
package com.calbevik.common.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's requests: a GET with query parameters or a POST of a JSON string, answered on the
 * main thread. The system property "watermark.server" (such as http://127.0.0.1:8090) sends them
 * to that server instead of the host in their URL, keeping the path.
 */
public class HttpBuiler {

    public static final String SERVER_PROPERTY = "watermark.server";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * One client serves every request, so connections and threads are pooled across them.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final String url;
    private final Map<String, Object> params;
    private String content;

    private HttpBuiler(String url, Map<String, Object> params) {
        this.url = url;
        this.params = params;
    }

    public static HttpBuiler getBuilder(String url, Map<String, Object> params) {
        return new HttpBuiler(url, params);
    }

    public static HttpBuiler postStringBuilder(String url) {
        return new HttpBuiler(url, null);
    }

    public HttpBuiler content(String content) {
        this.content = content;
        return this;
    }

    public HttpBuiler build() {
        return this;
    }

    public <T> void execute(GenericsCallback<T> callback) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(serverUrl(url)).newBuilder();
        Request.Builder request = new Request.Builder();
        // A non-null params map means GET. A null map, as postStringBuilder gives, means POST, and
        // then content must be set before execute.
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                // Each value goes through String.valueOf, so a null value becomes the text "null".
                urlBuilder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
        } else {
            request.post(RequestBody.create(content, JSON));
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        client.newCall(request.url(urlBuilder.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on its own thread, so each outcome is posted to the main
                // looper. The id passed is 0 in every case.
                mainHandler.post(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A status outside 2xx becomes an IOException, so it reaches onError just
                        // as a network failure does.
                        throw new IOException("HTTP " + response.code());
                    }
                    // The body is read and parsed on OkHttp's thread. A parse error also ends in
                    // onError.
                    T data = callback.parseNetworkResponse(response.body().string());
                    mainHandler.post(() -> callback.onResponse(data, 0));
                } catch (Exception e) {
                    mainHandler.post(() -> callback.onError(call, e, 0));
                } finally {
                    // The response is closed whether parsing succeeded or failed.
                    response.close();
                }
            }
        });
    }

    private static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        return server + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }
}
