package com.melrolio.mobile.server;

/**
 * Shop API stand-in, wallet endpoints (see ShopServer for how an endpoint reads the call and answers).
 */
final class WalletEndpoints {

    private WalletEndpoints() {
    }

    static void register(ShopServer server) {
    }
}
