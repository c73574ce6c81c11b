package com.melrolio.mobile.server;

/**
 * Shop API stand-in, orders endpoints (see ShopServer for how an endpoint reads the call and answers).
 */
final class OrderEndpoints {

    private OrderEndpoints() {
    }

    static void register(ShopServer server) {
    }
}
