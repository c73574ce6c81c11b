package com.melrolio.mobile.server;

/**
 * Shop API stand-in, goods endpoints (see ShopServer for how an endpoint reads the call and answers).
 */
final class GoodsEndpoints {

    private GoodsEndpoints() {
    }

    static void register(ShopServer server) {
    }
}
