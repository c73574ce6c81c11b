/*
 * Synchronous OkHttp calls through the client from ApiClient, with each URL first passed through
 * ApiConfig.absoluteUrl. All three public methods funnel into call, which blocks the calling
 * thread until the response arrives. call turns any non-2xx status, missing body or caught
 * exception into an empty string.
 */
package com.melrolio.mobile.utils;

import com.melrolio.mobile.network.ApiClient;
import com.melrolio.mobile.network.ApiConfig;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Blocking HTTP calls for code that runs on its own thread. A path that starts with "/" is on the
 * shop's server. Each call answers the body, or "" when the request failed.
 */
public class HttpUtils {

    public static String get(String url) {
        return call(new Request.Builder().url(ApiConfig.absoluteUrl(url)).build());
    }

    /**
     * Posts the params as a form.
     */
    public static String post(String url, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A null value is sent as an empty field rather than handed to FormBody. A null params
            // map throws at entrySet.
            form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        return call(new Request.Builder().url(ApiConfig.absoluteUrl(url)).post(form.build()).build());
    }

    /**
     * Posts an empty body of the given content type.
     */
    public static String post(String url, String contentType) {
        // MediaType.parse returns null for text it cannot parse, and the empty body is then sent
        // without a content type.
        RequestBody body = RequestBody.create(MediaType.parse(contentType), "");
        return call(new Request.Builder().url(ApiConfig.absoluteUrl(url)).post(body).build());
    }

    private static String call(Request request) {
        // try-with-resources closes the response after string() has read the body. A non-2xx
        // status returns "" without logging, and only exceptions are logged.
        try (okhttp3.Response response = ApiClient.getHttpClient().newCall(request).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().string() : "";
        } catch (IOException | IllegalArgumentException e) {
            LogUtils.error("request failed: " + request.url() + " " + e);
            return "";
        }
    }
}
