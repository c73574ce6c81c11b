package com.melrolio.mobile.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shop API stand-in, wallet endpoints (see ShopServer for how an endpoint reads the call and answers).
 */
final class WalletEndpoints {

    private WalletEndpoints() {
    }

    static void register(ShopServer server) {
        // The member's wallet as model.Wallet reads it: amounts in fen as text, flags as "0"/"1".
        server.onMember("api/mobile/wallet!info.do", call -> {
            Store.Member member = call.member();
            Map<String, Object> wallet = new LinkedHashMap<>();
            wallet.put("price", String.valueOf(member.balance));
            wallet.put("giveprice", String.valueOf(member.giftBalance));
            wallet.put("havpassword", member.payWithoutPassword ? "0" : "1");
            wallet.put("is_set_pay_pwd", member.payPassword == null ? "0" : "1");
            wallet.put("amount_without_pwd", String.valueOf(member.amountWithoutPwd));
            wallet.put("memberID", String.valueOf(member.member_id));
            return ShopServer.ok(wallet);
        });
    }
}
