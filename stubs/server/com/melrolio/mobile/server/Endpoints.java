package com.melrolio.mobile.server;

/**
 * Where the shop API stand-in learns its endpoints: one file per area, each with a static
 * register(ShopServer) that calls server.on / server.onMember for its paths. An area fills its own
 * file; a new area adds one line here.
 */
final class Endpoints {

    private Endpoints() {
    }

    static void register(ShopServer server) {
        AccountEndpoints.register(server);
        WalletEndpoints.register(server);
        GoodsEndpoints.register(server);
        CartEndpoints.register(server);
        PaymentEndpoints.register(server);
        OrderEndpoints.register(server);
        WebEndpoints.register(server);
    }
}
