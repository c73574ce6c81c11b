package com.melrolio.mobile.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shop API stand-in, wallet endpoints (see ShopServer for how an endpoint reads the call and answers).
 * Transactions are kept in fen and sent as yuan; pay passwords arrive encrypted
 * (PhoneUtils.encryptPassword) and are compared as sent. The wallet itself (wallet!info.do) and
 * the payment of a recharge order are served with the payment endpoints.
 */
final class WalletEndpoints {

    /** Session value: the first entry of a new pay password, waiting for its confirmation. */
    private static final String NEW_PAY_PASSWORD = "newPayPassword";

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
        server.onMember("api/mobile/wallet!transactions.do", call -> {
            List<Store.Transaction> all = new ArrayList<>(call.member().transactions);
            all.sort((a, b) -> Long.compare(b.createtime, a.createtime));
            int size = Math.max(1, call.intParam("pageSize", 10));
            int page = Math.max(1, call.intParam("page", 1));
            List<Map<String, Object>> rows = new ArrayList<>();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                Store.Transaction t = all.get(i);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("identity", t.identity);
                row.put("price", String.format("%.2f", t.price / 100.0));
                row.put("createtime", format.format(new Date(t.createtime * 1000)));
                row.put("type", t.type);
                rows.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("totalPageCount", (all.size() + size - 1) / size);
            data.put("result", rows);
            return ShopServer.ok(data);
        });
        server.on("api/mobile/recharge!amounts.do", call -> ShopServer.ok(call.store.rechargeAmounts));
        server.onMember("api/mobile/recharge!create.do", call -> {
            Store.RechargeAmount amount = rechargeAmount(call.store, call.param("price"));
            if (amount == null) {
                return ShopServer.fail("请选择充值金额");
            }
            Store.Order order = new Store.Order();
            order.order_id = call.store.nextId();
            order.sn = "CZ" + order.order_id;
            order.member_id = call.member().member_id;
            order.recharge = true;
            order.create_time = call.store.now();
            order.goods_amount = order.order_amount = order.need_pay_money = amount.price;
            call.store.orders.add(order);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("ordersn", order.sn);
            return ShopServer.ok(data);
        });
        server.onMember("api/mobile/recharge!order.do", call -> {
            Store.Order order = call.store.order(String.valueOf(call.param("ordersn")));
            if (order == null || !order.recharge || order.member_id != call.member().member_id) {
                return ShopServer.fail("充值订单不存在");
            }
            return ShopServer.ok(order);
        });
        server.onMember("api/mobile/wallet!verifyPayPassword.do", call -> {
            String password = call.member().payPassword;
            return password != null && password.equals(call.param("password"))
                    ? ShopServer.ok() : ShopServer.fail("支付密码错误");
        });
        server.onMember("api/mobile/wallet!resetPayPassword.do", call -> {
            if (call.param("password") == null || call.param("password").isEmpty()) {
                return ShopServer.fail("请输入支付密码");
            }
            call.session.values.put(NEW_PAY_PASSWORD, call.param("password"));
            return ShopServer.ok();
        });
        server.onMember("api/mobile/wallet!setPayPassword.do", call -> {
            Object first = call.session.values.get(NEW_PAY_PASSWORD);
            if (first == null || !first.equals(call.param("password"))) {
                return ShopServer.fail("两次输入的密码不一致");
            }
            call.session.values.remove(NEW_PAY_PASSWORD);
            call.member().payPassword = (String) first;
            return okWith("设置成功");
        });
        // havpassword "0": pay small amounts without the pay password, which must be given to turn it on.
        server.onMember("api/mobile/wallet!setPasswordRequired.do", call -> {
            Store.Member member = call.member();
            boolean free = "0".equals(call.param("havpassword"));
            if (free && (member.payPassword == null || !member.payPassword.equals(call.param("password")))) {
                return ShopServer.fail("支付密码错误");
            }
            member.payWithoutPassword = free;
            return ShopServer.ok();
        });
        server.onMember("api/mobile/wallet!amountOptions.do", call -> ShopServer.ok(amountOptions(call.store)));
        server.onMember("api/mobile/wallet!setAmountWithoutPwd.do", call -> {
            Store.Member member = call.member();
            Double limit = amountOptions(call.store).get(call.param("key"));
            if (limit == null) {
                return ShopServer.fail("请选择额度");
            }
            if (member.payPassword == null || !member.payPassword.equals(call.param("password"))) {
                return ShopServer.fail("支付密码错误");
            }
            member.amountWithoutPwd = limit;
            return ShopServer.ok();
        });
    }

    private static Map<String, Object> okWith(String message) {
        Map<String, Object> response = ShopServer.ok();
        response.put("message", message);
        return response;
    }

    /**
     * Keys "1".."n" in the order the store offers them.
     */
    private static Map<String, Double> amountOptions(Store store) {
        Map<String, Double> options = new LinkedHashMap<>();
        for (Double limit : store.noSecretAmounts) {
            options.put(String.valueOf(options.size() + 1), limit);
        }
        return options;
    }

    private static Store.RechargeAmount rechargeAmount(Store store, String price) {
        for (Store.RechargeAmount amount : store.rechargeAmounts) {
            try {
                if (amount.price == Double.parseDouble(price)) {
                    return amount;
                }
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }
}
