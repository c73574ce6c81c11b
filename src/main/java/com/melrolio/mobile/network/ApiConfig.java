/*
 * Holds the server base URL and turns site paths into absolute URLs against it.
 */
package com.melrolio.mobile.network;

/**
 * Where the shop's API and site are. The system property {@code shop.api} points the app at
 * another server, such as the stand-in on this machine.
 */
public class ApiConfig {

    /**
     * Read from the system property once, at class load. The field is public and mutable, and
     * ApiClient.getRetrofit picks up a new value on its next call.
     */
    public static String serviceUrl = System.getProperty("shop.api", "https://m.shopmall.example");

    /**
     * A site path ("/help.html") made absolute against serviceUrl; a full URL is kept.
     */
    public static String absoluteUrl(String pathOrUrl) {
        // Example: "help.html" and "/help.html" both become serviceUrl + "/help.html", while a URL
        // starting with a scheme is returned as it is. A null argument throws
        // NullPointerException.
        if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) {
            return pathOrUrl;
        }
        return serviceUrl + (pathOrUrl.startsWith("/") ? "" : "/") + pathOrUrl;
    }
}
