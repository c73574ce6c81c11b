package com.melrolio.mobile.network;

/**
 * The shop's API, as Retrofit calls it. Paths are relative to ApiConfig.serviceUrl; every call
 * answers the JSON envelope network.modle.Response.
 */
public interface ApiService {

    // ---- account ----

    // ---- wallet ----

    // ---- goods ----

    // ---- cart and checkout ----

    // ---- payment ----

    // ---- orders ----

    // ---- web ----
}
