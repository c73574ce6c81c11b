package com.melrolio.mobile.server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shop API stand-in, web endpoints (see ShopServer for how an endpoint reads the call and answers):
 * the comment the H5 comment page sends through the app bridge, and the reverse geocoder that
 * DeviceInfoUtils reaches through its baidu.geocoder setting.
 */
final class WebEndpoints {

    private WebEndpoints() {
    }

    static void register(ShopServer server) {
        // order_id: sn or id of one of the member's orders; goods_id: a goods in it not yet commented.
        server.onMember("api/shop/commentApi!add.do", call -> {
            Store.Order order = call.store.order(call.param("order_id"));
            if (order == null || order.member_id != call.member().member_id) {
                return ShopServer.fail("订单不存在");
            }
            Store.OrderItem item = item(order, call.intParam("goods_id", 0));
            if (item == null) {
                return ShopServer.fail("订单中没有此商品");
            }
            if (item.commented) {
                return ShopServer.fail("已经评论过此商品");
            }
            String content = call.param("content");
            if (content == null || content.trim().isEmpty()) {
                return ShopServer.fail("评论内容不能为空");
            }
            Store.Comment comment = new Store.Comment();
            comment.comment_id = call.store.nextId();
            comment.goods_id = item.goods_id;
            comment.member_id = order.member_id;
            comment.order_id = order.order_id;
            comment.uname = call.member().nickname;
            comment.face = call.member().face;
            comment.content = content;
            comment.grade = 5;
            comment.dateline = call.store.now();
            call.store.comments.add(comment);
            item.commented = true;
            return ShopServer.ok();
        });
        // Baidu's reverse geocoder: location "lat,lng" gives the nearest known place, wrapped in
        // the callback the caller names.
        server.on("geocoder/v2/", call -> {
            String[] latLng = String.valueOf(call.param("location")).split(",");
            Store.Place nearest = null;
            double best = Double.MAX_VALUE;
            try {
                double lat = Double.parseDouble(latLng[0]);
                double lng = Double.parseDouble(latLng[1]);
                for (Store.Place place : call.store.places) {
                    // Any valid "lat,lng" gets the store place with the smallest squared
                    // difference in degrees, so a point far from every place still gets the
                    // nearest one and never an address of its own, and "pois" is always empty. The
                    // real Baidu geocoder describes the point it is given and requires an ak key,
                    // which this stub ignores.
                    double distance = Math.pow(place.lat - lat, 2) + Math.pow(place.lng - lng, 2);
                    if (distance < best) {
                        best = distance;
                        nearest = place;
                    }
                }
            } catch (RuntimeException e) {
                nearest = null;
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            if (nearest == null) {
                answer.put("status", 1);
                answer.put("message", "无相关结果");
            } else {
                Map<String, Object> result = new LinkedHashMap<>();
                Map<String, Object> location = new LinkedHashMap<>();
                location.put("lng", nearest.lng);
                location.put("lat", nearest.lat);
                result.put("location", location);
                result.put("formatted_address", nearest.formatted_address);
                result.put("pois", new ArrayList<>());
                answer.put("status", 0);
                answer.put("result", result);
            }
            String callback = call.param("callback");
            String json = new Gson().toJson(answer);
            return callback == null ? json : callback + "&&" + callback + "(" + json + ")";
        });
    }

    private static Store.OrderItem item(Store.Order order, int goodsId) {
        for (Store.SubOrder subOrder : order.subOrders) {
            for (Store.OrderItem item : subOrder.items) {
                if (item.goods_id == goodsId) {
                    return item;
                }
            }
        }
        return null;
    }
}
