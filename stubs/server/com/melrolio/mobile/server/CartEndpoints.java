package com.melrolio.mobile.server;

import java.util.Collections;

/**
 * Shop API stand-in, cart and checkout endpoints (see ShopServer for how an endpoint reads the call
 * and answers).
 */
final class CartEndpoints {

    private CartEndpoints() {
    }

    static void register(ShopServer server) {
        // The pieces in the member's cart.
        server.onMember("api/mobile/cart!count.do", call -> {
            int count = 0;
            for (Store.CartLine line : call.member().cart) {
                count += line.num;
            }
            return ShopServer.ok(Collections.singletonMap("count", count));
        });
    }
}
