package com.melrolio.mobile.server;

/**
 * Shop API stand-in, web endpoints (see ShopServer for how an endpoint reads the call and answers).
 */
final class WebEndpoints {

    private WebEndpoints() {
    }

    static void register(ShopServer server) {
    }
}
