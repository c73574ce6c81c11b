package com.melrolio.mobile.server;

import com.melrolio.mobile.base.CancelReasons;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shop API stand-in, orders endpoints (see ShopServer for how an endpoint reads the call and answers):
 * the member's orders, sub-orders and goods by status, details, cancel, delete, confirm receipt,
 * logistics and cancel progress, returns and exchanges, and the member's comment on a goods.
 * An order's status is the lowest of its packages' that are not cancelled (8 when all are); a paid
 * order (not cash on delivery) that the member cancels stays as it is, "in cancel", until the shop
 * refunds it.
 */
final class OrderEndpoints {

    static final int PAGE_SIZE = 20;

    private OrderEndpoints() {
    }

    static void register(ShopServer server) {
        server.onMember("api/mobile/order!list.do", call -> {
            List<Object> list = new ArrayList<>();
            for (Store.Order order : page(call, orders(call))) {
                list.add(orderJson(call.store, order));
            }
            return ShopServer.ok(Collections.singletonMap("orderList", list));
        });
        server.onMember("api/mobile/order!subOrderList.do", call -> {
            List<Object> subs = new ArrayList<>();
            for (Store.Order order : orders(call)) {
                for (Store.SubOrder sub : order.subOrders) {
                    if (inStatus(call.param("status"), sub.status)) {
                        subs.add(subJson(call.store, order, sub, true));
                    }
                }
            }
            return ShopServer.ok(Collections.singletonMap("suborderList", page(call, subs)));
        });
        // sn: a sub-order's or an order's sn; both empty: the goods of every completed package.
        server.onMember("api/mobile/order!items.do", call -> {
            String sn = blankToNull(call.param("sn"));
            String parentSn = blankToNull(call.param("parentSn"));
            Store.Order order = sn == null ? null : mine(call, sn);
            if (sn != null && (order == null || parentSn != null && !parentSn.equals(order.sn))) {
                return ShopServer.fail("订单不存在");
            }
            List<Object> items = new ArrayList<>();
            for (Store.Order each : order == null ? mine(call) : Collections.singletonList(order)) {
                for (Store.SubOrder sub : each.subOrders) {
                    if (sn != null ? sn.equals(sub.sn) || sn.equals(each.sn) || sn.equals("" + each.order_id)
                            : sub.status == 6 || sub.status == 7) {
                        for (Store.OrderItem item : sub.items) {
                            items.add(itemJson(call.store, each, sub, item));
                        }
                    }
                }
            }
            return ShopServer.ok(items);
        });
        server.onMember("api/mobile/order!detail.do", call -> {
            Store.Order order = mine(call, call.param("orderid"));
            if (order == null) {
                return ShopServer.fail("订单不存在");
            }
            Map<String, Object> details = new LinkedHashMap<>();
            details.put("order", orderJson(call.store, order));
            details.put("receipt", receiptJson(order));
            return ShopServer.ok(details);
        });
        server.onMember("api/mobile/order!subOrderDetail.do", call -> {
            String sn = call.param("sn");
            Store.Order order = mine(call, sn);
            if (order == null) {
                return ShopServer.fail("订单不存在");
            }
            List<Object> vos = new ArrayList<>();
            for (Store.SubOrder sub : order.subOrders) {
                if (sub.sn.equals(sn) || order.sn.equals(sn)) {
                    vos.add(subOrderVo(call.store, order, sub));
                }
            }
            return ShopServer.ok(vos);
        });
        // sn with the reason as the member gave it, or orderid with the index of a CancelReasons one.
        server.onMember("api/mobile/order!cancel.do", call -> {
            Store.Order order = mine(call, call.param("sn") != null ? call.param("sn") : call.param("orderid"));
            if (order == null) {
                return ShopServer.fail("订单不存在");
            }
            if (order.status == 8 || inCancel(order)) {
                return ShopServer.fail("订单已取消");
            }
            if (order.status >= 5) {
                return ShopServer.fail("订单已发货，不能取消");
            }
            order.cancel_reason = call.param("sn") != null ? String.valueOf(call.param("reason"))
                    : CancelReasons.REASONS[call.intParam("reason", 0)];
            order.cancel_time = call.store.now();
            if (!inCancel(order)) {
                for (Store.SubOrder sub : order.subOrders) {
                    sub.status = 8;
                }
                order.status = 8;
            }
            return ShopServer.ok();
        });
        server.onMember("api/mobile/order!cancelSub.do", call -> {
            Store.Order order = mine(call, call.param("orderid"));
            Store.SubOrder sub = order == null ? null : sub(order, call.param("subid"));
            if (sub == null) {
                return ShopServer.fail("订单不存在");
            }
            if (sub.status >= 5) {
                return ShopServer.fail(sub.status == 8 ? "订单已取消" : "订单已发货，不能取消");
            }
            sub.status = 8;
            syncStatus(order);
            return ShopServer.ok();
        });
        // orderid: an order's id or sn (every shipped package) or a sub-order's sn (that package).
        server.onMember("api/mobile/order!rogConfirm.do", call -> {
            String sn = call.param("orderid");
            Store.Order order = mine(call, sn);
            if (order == null) {
                return ShopServer.fail("订单不存在");
            }
            boolean confirmed = false;
            for (Store.SubOrder sub : order.subOrders) {
                if (sub.status == 5 && (sub.sn.equals(sn) || !isSubSn(order, sn))) {
                    sub.status = 7;
                    confirmed = true;
                }
            }
            if (!confirmed) {
                return ShopServer.fail("订单尚未发货");
            }
            syncStatus(order);
            return ShopServer.ok();
        });
        server.onMember("api/mobile/order!delete.do", call -> {
            Store.Order order = mine(call, call.param("sn"));
            if (order == null || order.status != 8) {
                return ShopServer.fail(order == null ? "订单不存在" : "只能删除已取消的订单");
            }
            call.store.orders.remove(order);
            return ShopServer.ok();
        });
        server.onMember("api/mobile/order!logistics.do", call -> {
            String sn = call.param("sn");
            Store.Order order = mine(call, sn);
            if (order == null) {
                return ShopServer.fail("订单不存在");
            }
            List<String> lines = new ArrayList<>();
            lines.add(time(order.create_time) + " 订单已提交");
            if (order.pay_status != 0) {
                lines.add("订单已付款，等待发货");
            }
            for (Store.SubOrder sub : order.subOrders) {
                if (!isSubSn(order, sn) || sub.sn.equals(sn)) {
                    if (sub.status >= 5 && sub.status != 8) {
                        lines.add("包裹 " + sub.sn + " 已发出，送往 " + order.shipping_area + " " + order.ship_addr);
                    }
                    if (sub.status == 6 || sub.status == 7) {
                        lines.add("包裹 " + sub.sn + " 已签收，签收人 " + order.ship_name);
                    }
                }
            }
            return ShopServer.ok(lines);
        });
        server.onMember("api/mobile/order!cancelProgress.do", call -> {
            Store.Order order = mine(call, call.param("sn"));
            if (order == null || order.cancel_time == 0) {
                return ShopServer.fail(order == null ? "订单不存在" : "订单没有取消申请");
            }
            List<String> lines = new ArrayList<>();
            lines.add(time(order.cancel_time) + " 提交取消申请，原因：" + order.cancel_reason);
            lines.add(inCancel(order) ? String.format("等待商家审核，审核后退款 ￥%.2f 将退回原支付账户", order.need_pay_money)
                    : "订单已取消");
            return ShopServer.ok(lines);
        });
        server.onMember("api/mobile/returnOrder!add.do", OrderEndpoints::addReturn);
        // sn: an order's, a package's or a request's sn; empty: all of the member's.
        server.onMember("api/mobile/returnOrder!list.do", call -> {
            String sn = blankToNull(call.param("sn"));
            List<Object> list = new ArrayList<>();
            for (int i = call.store.returns.size() - 1; i >= 0; i--) {
                Store.ReturnRequest request = call.store.returns.get(i);
                Store.Order order = call.store.order("" + request.order_id);
                if (request.member_id == call.member().member_id && order != null
                        && (sn == null || sn.equals(request.sn) || sn.equals(order.sn) || sn.equals(request.sub_order_sn))) {
                    list.add(returnJson(order, request));
                }
            }
            return ShopServer.ok(Collections.singletonMap("resultList", list));
        });
        server.onMember("api/mobile/order!comment.do", call -> {
            Store.Order order = mine(call, call.param("order_id"));
            for (Store.Comment comment : call.store.comments) {
                if (order != null && comment.order_id == order.order_id
                        && String.valueOf(comment.goods_id).equals(call.param("goods_id"))) {
                    Map<String, Object> json = new LinkedHashMap<>();
                    json.put("comment_id", comment.comment_id);
                    json.put("goods_id", comment.goods_id);
                    json.put("content", comment.content);
                    json.put("grade", comment.grade);
                    json.put("dateline", comment.dateline);
                    return ShopServer.ok(json);
                }
            }
            return ShopServer.fail("没有找到评价");
        });
    }

    /**
     * Multipart fields orderId, subOrderSn, productId, num, desc, reason, name, phone, serviceType,
     * and up to 4 photo parts "images". The goods must be in a completed package of the member's
     * order, the number at most what is left to return, the reason given and the phone a mobile.
     */
    private static Object addReturn(ShopServer.Call call) {
        Map<String, String> fields = new LinkedHashMap<>();
        List<String> images = new ArrayList<>();
        parseMultipart(call, fields, images);
        Store.Order order = mine(call, fields.get("orderId"));
        String subSn = fields.get("subOrderSn");
        Store.SubOrder sub = null;
        Store.OrderItem item = null;
        for (Store.SubOrder each : order == null ? Collections.<Store.SubOrder>emptyList() : order.subOrders) {
            for (Store.OrderItem line : each.items) {
                if (String.valueOf(line.product_id).equals(fields.get("productId"))
                        && (each.sn.equals(subSn) || order.sn.equals(subSn))) {
                    sub = each;
                    item = line;
                }
            }
        }
        int num;
        try {
            num = Integer.parseInt(fields.get("num"));
        } catch (RuntimeException e) {
            num = 0;
        }
        String phone = fields.get("phone");
        if (item == null) {
            return ShopServer.fail("订单中没有此商品");
        } else if (sub.status != 6 && sub.status != 7) {
            return ShopServer.fail("订单完成后才能退换货");
        } else if (num < 1 || num > item.num - item.return_num) {
            return ShopServer.fail("退换数量不正确");
        } else if (!"1".equals(fields.get("serviceType")) && !"2".equals(fields.get("serviceType"))) {
            return ShopServer.fail("请选择服务类型");
        } else if (blankToNull(fields.get("reason")) == null) {
            return ShopServer.fail("请选择退货原因");
        } else if (phone == null || !phone.matches("1\\d{10}")) {
            return ShopServer.fail("联系电话不正确");
        }
        Store.ReturnRequest request = new Store.ReturnRequest();
        request.return_id = call.store.nextId();
        request.sn = "TH" + request.return_id;
        request.member_id = call.member().member_id;
        request.order_id = order.order_id;
        request.sub_order_sn = sub.sn;
        request.product_id = item.product_id;
        request.num = num;
        request.service_type = fields.get("serviceType");
        request.reason = fields.get("reason");
        request.desc = String.valueOf(fields.get("desc"));
        request.name = fields.get("name");
        request.phone = phone;
        request.create_time = call.store.now();
        request.images.addAll(images);
        call.store.returns.add(request);
        item.return_num += num;
        return ShopServer.ok(request.sn);
    }

    /**
     * Text parts into fields; the file name of each file part into images.
     */
    private static void parseMultipart(ShopServer.Call call, Map<String, String> fields, List<String> images) {
        if (call.contentType == null || !call.contentType.contains("boundary=")) {
            return;
        }
        String boundary = "--" + call.contentType.substring(call.contentType.indexOf("boundary=") + 9);
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                images.add(fileName);
            } else if (name != null) {
                fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) {
            return null;
        }
        int start = at + name.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    /**
     * The member's orders (wallet recharges aside) in the "status" parameter's state, newest first;
     * "orderid", when given, keeps the one order.
     */
    private static List<Store.Order> orders(ShopServer.Call call) {
        String only = blankToNull(call.param("orderid"));
        List<Store.Order> list = new ArrayList<>();
        for (Store.Order order : mine(call)) {
            if (inStatus(call.param("status"), order.status)
                    && (only == null || only.equals(order.sn) || only.equals("" + order.order_id))) {
                list.add(order);
            }
        }
        return list;
    }

    private static List<Store.Order> mine(ShopServer.Call call) {
        List<Store.Order> list = new ArrayList<>();
        for (int i = call.store.orders.size() - 1; i >= 0; i--) {
            Store.Order order = call.store.orders.get(i);
            if (order.member_id == call.member().member_id && !order.recharge) {
                list.add(order);
            }
        }
        return list;
    }

    /**
     * The member's order by its id or sn, or by the sn of one of its sub-orders; null when none.
     */
    private static Store.Order mine(ShopServer.Call call, String snOrId) {
        for (Store.Order order : mine(call)) {
            if (order.sn.equals(snOrId) || String.valueOf(order.order_id).equals(snOrId) || isSubSn(order, snOrId)) {
                return order;
            }
        }
        return null;
    }

    private static boolean isSubSn(Store.Order order, String sn) {
        for (Store.SubOrder sub : order.subOrders) {
            if (sub.sn.equals(sn)) {
                return true;
            }
        }
        return false;
    }

    private static Store.SubOrder sub(Store.Order order, String subId) {
        for (Store.SubOrder sub : order.subOrders) {
            if (String.valueOf(sub.sub_order_id).equals(subId)) {
                return sub;
            }
        }
        return null;
    }

    /**
     * A status filter as the app sends it (OrderStatus codes): "" all, "0" unpaid, "2" waiting for
     * shipping (1-4), "5" shipped, "7" completed (6-7), "8" cancelled.
     */
    static boolean inStatus(String code, int status) {
        if (code == null || code.isEmpty()) {
            return true;
        }
        switch (code) {
            case "2":
                return status >= 1 && status <= 4;
            case "7":
                return status == 6 || status == 7;
            default:
                return code.equals("" + status);
        }
    }

    private static <T> List<T> page(ShopServer.Call call, List<T> list) {
        int from = (Math.max(call.intParam("page", 1), 1) - 1) * PAGE_SIZE;
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(list.size(), from + PAGE_SIZE)));
    }

    private static void syncStatus(Store.Order order) {
        int status = 8;
        for (Store.SubOrder sub : order.subOrders) {
            if (sub.status != 8) {
                status = Math.min(status, sub.status);
            }
        }
        order.status = status;
    }

    private static boolean inCancel(Store.Order order) {
        return order.cancel_time != 0 && order.pay_status != 0 && !"cod".equals(order.payment_type)
                && order.status != 8;
    }

    private static String blankToNull(String text) {
        return text == null || text.trim().isEmpty() ? null : text;
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    static Map<String, Object> orderJson(Store store, Store.Order order) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("order_id", order.order_id);
        json.put("sn", order.sn);
        json.put("status", order.status);
        json.put("pay_status", order.pay_status);
        json.put("payment_id", order.payment_id);
        json.put("payment_name", order.payment_name);
        json.put("payment_type", order.payment_type);
        json.put("goods_amount", order.goods_amount);
        json.put("shipping_amount", order.shipping_amount);
        json.put("discount", order.discount);
        json.put("order_amount", order.order_amount);
        json.put("need_pay_money", order.need_pay_money);
        json.put("ship_name", order.ship_name);
        json.put("ship_mobile", order.ship_mobile);
        json.put("shipping_area", order.shipping_area);
        json.put("ship_addr", order.ship_addr);
        json.put("create_time", order.create_time);
        boolean evaluated = true;
        List<Object> subs = new ArrayList<>();
        for (Store.SubOrder sub : order.subOrders) {
            subs.add(subOrderVo(store, order, sub));
            for (Store.OrderItem item : sub.items) {
                evaluated &= item.commented;
            }
        }
        json.put("evaluate", evaluated);
        json.put("inCancel", inCancel(order));
        json.put("subOrderMessage", subs);
        return json;
    }

    private static Map<String, Object> subOrderVo(Store store, Store.Order order, Store.SubOrder sub) {
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("suborder", subJson(store, order, sub, false));
        List<Object> items = new ArrayList<>();
        for (Store.OrderItem item : sub.items) {
            items.add(itemJson(store, order, sub, item));
        }
        vo.put("orderItemList", items);
        return vo;
    }

    private static Map<String, Object> subJson(Store store, Store.Order order, Store.SubOrder sub, boolean withItems) {
        double goods = 0;
        List<Object> items = new ArrayList<>();
        for (Store.OrderItem item : sub.items) {
            goods += item.price * item.num;
            items.add(itemJson(store, order, sub, item));
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("sub_order_id", sub.sub_order_id);
        json.put("order_id", order.order_id);
        json.put("sn", sub.sn);
        json.put("order_sn", order.sn);
        json.put("status", sub.status);
        json.put("sub_goods_amount", goods);
        json.put("sub_shipping_amount", sub.shipping_amount);
        json.put("sub_discount", sub.sub_discount);
        json.put("sub_member_discount", sub.sub_member_discount);
        json.put("sub_need_pay_money", goods + sub.shipping_amount - sub.sub_discount);
        if (withItems) {
            json.put("orderItemList", items);
        }
        return json;
    }

    private static Map<String, Object> itemJson(Store store, Store.Order order, Store.SubOrder sub, Store.OrderItem item) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("item_id", item.item_id);
        json.put("order_id", order.order_id);
        json.put("goods_id", item.goods_id);
        json.put("product_id", item.product_id);
        json.put("name", item.name);
        json.put("specs", item.specs);
        json.put("image", item.image);
        json.put("price", item.price);
        json.put("num", item.num);
        json.put("return_num", item.return_num);
        Store.Goods goods = store.goods(item.goods_id);
        json.put("ispresale", goods.ispresale ? "1" : "0");
        json.put("starttime_presale", goods.startTime_presale);
        json.put("endtime_presale", goods.endTime_presale);
        json.put("commented", item.commented);
        json.put("canReturn", (sub.status == 6 || sub.status == 7) && item.num > item.return_num);
        return json;
    }

    /**
     * The invoice: none without a title; a company's when it has a tax number, else a person's.
     */
    private static Map<String, Object> receiptJson(Store.Order order) {
        if (order.receipt_title == null || order.receipt_title.isEmpty()) {
            return null;
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("category", order.receipt_tax_no.isEmpty() ? 1 : 2);
        json.put("title", order.receipt_title);
        json.put("content", "商品明细");
        json.put("identification", order.receipt_tax_no);
        return json;
    }

    private static Map<String, Object> returnJson(Store.Order order, Store.ReturnRequest request) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", request.return_id);
        json.put("orderid", "" + order.order_id);
        json.put("ordersn", order.sn);
        json.put("tradeno", request.sn);
        json.put("tradestatus", request.status);
        json.put("service_type", request.service_type);
        json.put("reason", request.reason);
        json.put("remark", request.desc);
        json.put("sndto", request.name);
        json.put("tel", request.phone);
        json.put("regtime", request.create_time);
        json.put("order_create_time", order.create_time);
        for (Store.SubOrder sub : order.subOrders) {
            for (Store.OrderItem item : sub.items) {
                if (item.product_id == request.product_id) {
                    json.put("goods_id", item.goods_id);
                    json.put("goods_name", item.name);
                    json.put("thumbnail", item.image);
                    json.put("total", request.num);
                }
            }
        }
        return json;
    }
}
