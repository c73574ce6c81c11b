package com.melrolio.mobile.server;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shop API stand-in, payment endpoints (see ShopServer for how an endpoint reads the call and answers).
 * The pay parameters are what the app hands to the payment client (the Alipay order string, the
 * WeChat request JSON, the UnionPay transaction number); an order becomes paid here only through
 * the wallet. Alipay, WeChat and UnionPay never tell this stand-in of a payment: a test that plays
 * their server sets the order's pay_status itself.
 */
final class PaymentEndpoints {

    private PaymentEndpoints() {
    }

    static void register(ShopServer server) {
        // The shop's payment methods, in the shop's order.
        server.on("api/mobile/order!paymentlist.do", call -> ShopServer.ok(call.store.payments));
        server.onMember("api/shop/order!updatePayMethod.do",
                call -> choose(call, order(call, call.param("orderSn"), false)));
        server.onMember("api/mobile/order!updateVirtualPayMethod.do",
                call -> choose(call, order(call, call.param("orderSn"), true)));
        server.onMember("api/mobile/payment!payParam.do", call -> {
            Store.Order order = order(call, call.param("orderId"), false);
            Store.Payment payment = payment(call.store, call.intParam("paymentId", 0));
            if (order == null || payment == null || order.pay_status != 0) {
                return ShopServer.fail(order == null ? "订单不存在" : payment == null ? "支付方式不存在" : "订单已支付");
            }
            if ("walletPlugin".equals(payment.type)) {
                Store.Member member = call.member();
                if (!member.payWithoutPassword || order.need_pay_money > member.amountWithoutPwd) {
                    return ShopServer.fail("请输入支付密码");
                }
                return payFromWallet(call.store, member, order, payment);
            }
            return payParam(call.store, order, payment);
        });
        // A top-up pays by the method updateVirtualPayMethod.do chose; never from the wallet.
        server.onMember("api/mobile/payment!rechargePayParam.do", call -> {
            Store.Order order = order(call, call.param("orderId"), true);
            Store.Payment payment = order == null ? null : payment(call.store, order.payment_id);
            if (order == null || payment == null || "walletPlugin".equals(payment.type) || order.pay_status != 0) {
                return ShopServer.fail(order == null ? "订单不存在" : order.pay_status != 0 ? "订单已支付" : "请选择支付方式");
            }
            return payParam(call.store, order, payment);
        });
        server.onMember("api/mobile/payment!payByWallet.do", call -> {
            Store.Member member = call.member();
            Store.Order order = order(call, call.param("orderId"), false);
            Store.Payment payment = payment(call.store, call.intParam("paymentId", 0));
            if (order == null || payment == null || !"walletPlugin".equals(payment.type)) {
                return ShopServer.fail(order == null ? "订单不存在" : "支付方式不存在");
            }
            if (member.payPassword == null) {
                return ShopServer.fail("请先设置支付密码");
            }
            if (!member.payPassword.equals(call.param("password"))) {
                return ShopServer.fail("支付密码错误");
            }
            return order.pay_status != 0 ? ShopServer.fail("订单已支付")
                    : payFromWallet(call.store, member, order, payment);
        });
        // result 1 only when the order is paid.
        server.onMember("api/mobile/payment!checkPay.do", call -> {
            Store.Order order = call.store.order(call.param("orderSn"));
            boolean paid = order != null && order.member_id == call.member().member_id && order.pay_status != 0;
            return paid ? ShopServer.ok() : ShopServer.fail("订单未支付");
        });
    }

    /**
     * The member's order by sn or id; a top-up order only when recharge is asked, and the other way.
     */
    private static Store.Order order(ShopServer.Call call, String snOrId, boolean recharge) {
        Store.Order order = call.store.order(snOrId);
        return order != null && order.member_id == call.member().member_id && order.recharge == recharge ? order : null;
    }

    private static Store.Payment payment(Store store, int id) {
        for (Store.Payment payment : store.payments) {
            if (payment.id == id) {
                return payment;
            }
        }
        return null;
    }

    /**
     * The order takes the method newPaymentId.
     */
    private static Object choose(ShopServer.Call call, Store.Order order) {
        Store.Payment payment = payment(call.store, call.intParam("newPaymentId", 0));
        if (order == null || payment == null) {
            return ShopServer.fail(order == null ? "订单不存在" : "支付方式不存在");
        }
        order.payment_id = payment.id;
        order.payment_name = payment.name;
        order.payment_type = payment.type;
        return ShopServer.ok();
    }

    private static Object payParam(Store store, Store.Order order, Store.Payment payment) {
        String amount = String.format("%.2f", order.need_pay_money);
        String param;
        if ("wechatMobilePlugin".equals(payment.type)) {
            Map<String, String> request = new LinkedHashMap<>();
            request.put("appid", "YOUR_WECHAT_APP_ID");
            request.put("partnerid", "YOUR_WECHAT_PARTNER_ID");
            // WeChat Pay normally issues the prepayid from its own order call; here it is only
            // "wx" followed by the order sn, so no WeChat order stands behind it.
            request.put("prepayid", "wx" + order.sn);
            request.put("package", "Sign=WXPay");
            request.put("noncestr", Integer.toHexString(store.random.nextInt()));
            request.put("timestamp", String.valueOf(store.now()));
            request.put("sign", Store.md5(request.toString()).toUpperCase());
            param = new Gson().toJson(request);
        } else if ("unionpayMobilePlugin".equals(payment.type)) {
            // A UnionPay transaction number is normally obtained from UnionPay's server for each
            // order; here it is made locally as the current seconds times 1000 plus order_id,
            // zero-padded to 21 digits (now 1000 and order 7 give 1000007 with 14 leading zeros).
            param = String.format("%021d", store.now() * 1000 + order.order_id);
        } else {
            // Alipay's mobile order string normally also carries the partner, the seller and a
            // sign over the fields; this one has only out_trade_no, subject and total_fee,
            // unsigned.
            param = "out_trade_no=\"" + order.sn + "\"&subject=\"" + order.sn + "\"&total_fee=\"" + amount + "\"";
        }
        return ShopServer.ok(Collections.singletonMap("payparam", param));
    }

    /**
     * Takes the amount from the member's wallet (in fen) and marks the order paid, waiting for
     * shipment; answers the order sn as the pay parameter.
     */
    private static Object payFromWallet(Store store, Store.Member member, Store.Order order, Store.Payment payment) {
        long fen = Math.round(order.need_pay_money * 100);
        if (member.balance < fen) {
            return ShopServer.fail("余额不足");
        }
        member.balance -= fen;
        order.pay_status = 1;
        order.status = 2;
        order.payment_id = payment.id;
        order.payment_name = payment.name;
        order.payment_type = payment.type;
        Store.Transaction transaction = new Store.Transaction();
        transaction.id = store.nextId();
        transaction.identity = "2";
        transaction.price = fen;
        transaction.type = "订单支付 " + order.sn;
        transaction.createtime = store.now();
        member.transactions.add(transaction);
        return ShopServer.ok(Collections.singletonMap("payparam", order.sn));
    }
}
