/*
 * Builds one OkHttpClient with an in-memory cookie jar at class load and hands it out both
 * directly and inside a Retrofit instance, so every request shares the same cookies. The Retrofit
 * instance is cached and rebuilt whenever ApiConfig.serviceUrl no longer matches its base URL.
 * Cookies live only in memory and are lost when the process ends.
 */
package com.melrolio.mobile.network;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one HTTP client of the app (Retrofit and HttpUtils share it, and with it the session
 * cookie).
 */
public class ApiClient {

    /**
     * Both jar methods lock the jar object, so threads saving and loading cookies at the same time
     * never see the list half-changed.
     */
    private static final CookieJar COOKIES = new CookieJar() {
        private final List<Cookie> cookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
            // Before a received cookie is added, any stored cookie with the same name and domain
            // is dropped. A new session cookie therefore replaces the old one instead of both
            // being sent. Path is not part of this match.
            for (Cookie cookie : received) {
                Iterator<Cookie> it = cookies.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())) {
                        it.remove();
                    }
                }
                cookies.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            // Returns a new list of the stored cookies whose domain, path and secure flag fit the
            // URL; the stored list itself is never handed out.
            List<Cookie> matching = new ArrayList<>();
            for (Cookie cookie : cookies) {
                if (cookie.matches(url)) {
                    matching.add(cookie);
                }
            }
            return matching;
        }
    };

    /**
     * Built once and shared, so all callers use the same connection pool and cookie jar.
     */
    private static final OkHttpClient HTTP = new OkHttpClient.Builder().cookieJar(COOKIES).build();

    private static Retrofit retrofit;

    public static OkHttpClient getHttpClient() {
        return HTTP;
    }

    /**
     * Retrofit on ApiConfig.serviceUrl; built again when that setting changed.
     */
    public static synchronized Retrofit getRetrofit() {
        // Retrofit requires a base URL ending in "/", hence the appended slash. The cached
        // instance is compared against this string, so a new value assigned to
        // ApiConfig.serviceUrl takes effect on the next call.
        String baseUrl = ApiConfig.serviceUrl + "/";
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(HTTP)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
