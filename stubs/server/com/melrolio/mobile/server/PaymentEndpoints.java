package com.melrolio.mobile.server;

/**
 * Shop API stand-in, payment endpoints (see ShopServer for how an endpoint reads the call and answers).
 */
final class PaymentEndpoints {

    private PaymentEndpoints() {
    }

    static void register(ShopServer server) {
    }
}
