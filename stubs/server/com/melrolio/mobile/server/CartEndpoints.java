/*
 * Each endpoint is a lambda registered on ShopServer that reads the call's parameters and changes
 * the shared Store objects and the call's session map in place, answering through ShopServer.ok or
 * ShopServer.fail. The checkout steps depend on call order. The checkStore call sets each cart
 * line's checked flag, and chosen reads that flag to give the goods, coupon and price endpoints
 * their lines. The orderPrice call saves the shipping type id in the session, and the Price built
 * during order creation reads it back. Order creation marks the session's discounts as used, takes
 * the stock, and clears those session keys and the bought lines.
 */
package com.melrolio.mobile.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shop API stand-in, cart and checkout endpoints (see ShopServer for how an endpoint reads the call
 * and answers): the member's cart and the goods of a guest's local cart, the stock check before
 * checkout, the checkout's goods, coupons, shippings and prices, the discounts a session applies
 * (a coupon, a coupon code or the 报名字打八折 bonus, kept in the session until the order is
 * created), order creation, and addresses and regions.
 * <p>
 * Cart type 0 is the member's cart lines chosen by the last stock check (CartLine.checked); cart
 * type 1 is the buy-now line GoodsEndpoints keeps in the session under "buyNow".
 * A coupon of type {@link #BMZDZ} is the 报名字打八折 bonus: 20 % off the goods for any name given.
 * The member discount (asked for with memberDiscountMode 1) is 20 % for staff (specialtypeid 1) and
 * 10 % for other privileged members. Freight is the chosen shipping's price, free from the
 * setting "free_shipping_amount" (yuan) when it is set.
 */
final class CartEndpoints {

    /** Store.Bonus.type of the 报名字打八折 bonus. */
    static final int BMZDZ = 3;

    private static final String COUPON = "coupon";
    private static final String CODE = "code";
    private static final String NAME_DISCOUNT = "bmzdz";
    private static final String SHIPPING = "shipping";

    private CartEndpoints() {
    }

    static void register(ShopServer server) {
        // The pieces in the member's cart.
        server.onMember("api/mobile/cart!count.do", call -> ShopServer.ok(count(call.member())));
        server.onMember("api/mobile/cart!list.do", call -> {
            Map<String, Object> data = new LinkedHashMap<>(count(call.member()));
            data.put("goodslist", items(call.store, call.member().cart));
            return ShopServer.ok(data);
        });
        // The goods of a guest's local cart (product ids "3,7"); the app fills in the quantities.
        server.on("api/mobile/cart!goods.do", call -> {
            List<Store.CartLine> lines = new ArrayList<>();
            for (String id : text(call, "ids").split(",")) {
                Store.Product product = call.store.product(toInt(id));
                if (product != null) {
                    lines.add(line(product, 0));
                }
            }
            return ShopServer.ok(Collections.singletonMap("goodslist", items(call.store, lines)));
        });
        server.onMember("api/mobile/cart!updateNum.do", call -> {
            Store.CartLine line = cartLine(call.member(), call.intParam("productid", 0));
            int num = call.intParam("num", 0);
            if (line == null) {
                return ShopServer.fail("购物车中没有该商品");
            } else if (num < 1) {
                return ShopServer.fail("数量不能小于1");
            } else if (num > call.store.product(line.product_id).enable_store) {
                return ShopServer.fail("库存不足");
            }
            line.num = num;
            return ShopServer.ok();
        });
        server.onMember("api/mobile/cart!delete.do", call -> {
            Store.CartLine line = cartLine(call.member(), call.intParam("productid", 0));
            if (line == null) {
                return ShopServer.fail("购物车中没有该商品");
            }
            call.member().cart.remove(line);
            return ShopServer.ok(count(call.member()));
        });
        // Chooses the lines to check out (the product ids sent) and checks that they can be bought.
        server.onMember("api/mobile/cart!checkStore.do", call -> {
            List<String> ids = Arrays.asList(text(call, "productids").split(","));
            for (Store.CartLine line : call.member().cart) {
                line.checked = ids.contains(String.valueOf(line.product_id));
            }
            List<Store.CartLine> lines = chosen(call, 0);
            String refusal = lines.isEmpty() ? "请选择商品" : stockRefusal(call.store, lines);
            return refusal == null ? ShopServer.ok() : ShopServer.fail(refusal);
        });
        // The guest's lines [{product_id, num}] added to the member's cart.
        server.onMember("api/mobile/cart!sync.do", call -> {
            List<Map<String, String>> sent = new Gson().fromJson(call.param("goods"),
                    new TypeToken<List<Map<String, String>>>() { }.getType());
            for (Map<String, String> item : sent) {
                Store.Product product = call.store.product(toInt(item.get("product_id")));
                if (product != null) {
                    Store.CartLine line = cartLine(call.member(), product.product_id);
                    if (line == null) {
                        call.member().cart.add(line = line(product, 0));
                    }
                    line.num += toInt(item.get("num"));
                }
            }
            return ShopServer.ok();
        });

        registerCheckout(server);
        registerDiscounts(server);
        registerAddresses(server);
    }

    private static void registerCheckout(ShopServer server) {
        // The default address, else the first, else none (data null).
        server.onMember("api/mobile/checkout!address.do", call -> {
            List<Store.Address> addresses = call.member().addresses;
            for (Store.Address address : addresses) {
                if (address.def_addr == 1) {
                    return ShopServer.ok(address);
                }
            }
            return ShopServer.ok(addresses.isEmpty() ? null : addresses.get(0));
        });
        server.onMember("api/mobile/checkout!goods.do", call ->
                ShopServer.ok(items(call.store, chosen(call, call.intParam("cartType", 0)))));
        // The 报名字打八折 bonus the member may use, or none.
        server.onMember("api/mobile/checkout!specialBonus.do", call -> {
            for (Store.Bonus bonus : call.store.bonuses) {
                if (bonus.type == BMZDZ && !bonus.used && (bonus.member_id == 0 || bonus.member_id == call.member().member_id)) {
                    return ShopServer.ok(bonus(bonus, call.session.values.get(NAME_DISCOUNT) == bonus));
                }
            }
            return ShopServer.ok(null);
        });
        // The member's coupons, usable for these goods now or not.
        server.onMember("api/mobile/checkout!bonusList.do", call -> {
            double goods = goodsAmount(call.store, chosen(call, call.intParam("cartType", 0)));
            List<Object> usable = new ArrayList<>();
            List<Object> disabled = new ArrayList<>();
            for (Store.Bonus bonus : call.store.bonuses) {
                if (bonus.member_id == call.member().member_id && bonus.type != BMZDZ && !bonus.used) {
                    boolean applied = call.session.values.get(COUPON) == bonus;
                    (usable(call.store, bonus, goods) ? usable : disabled).add(bonus(bonus, applied));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("usable", usable);
            data.put("disabled", disabled);
            return ShopServer.ok(data);
        });
        server.on("api/mobile/checkout!shippings.do", call -> ShopServer.ok(call.store.shippings));
        server.on("api/mobile/checkout!expressChargeInfo.do", call -> {
            List<String> lines = new ArrayList<>();
            for (Store.Shipping shipping : call.store.shippings) {
                lines.add(shipping.name + "：运费" + money(shipping.price) + "元");
            }
            Object free = call.store.settings.get("free_shipping_amount");
            if (free != null) {
                lines.add("商品满" + money(((Number) free).doubleValue()) + "元免运费");
            }
            return ShopServer.ok(Collections.singletonMap("expressChargeInfo", lines));
        });
        // Coupons open in this shop ("1"), and the coupon this session already applied, if any.
        server.onMember("api/mobile/checkout!couponStatus.do", call -> {
            Store.Bonus coupon = (Store.Bonus) call.session.values.get(COUPON);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isAvaliable", Boolean.FALSE.equals(call.store.settings.get("member_coupon_open")) ? "0" : "1");
            data.put("applyStatus", coupon == null ? "0" : "1");
            data.put("couponId", coupon == null ? "" : String.valueOf(coupon.bonus_id));
            data.put("couponText", coupon == null ? "" : coupon.type_name);
            return ShopServer.ok(data);
        });
        // As network.modle.OrderPrice reads it; the shipping is kept for the order.
        server.onMember("api/mobile/checkout!orderPrice.do", call -> {
            call.session.values.put(SHIPPING, call.intParam("typeId", 0));
            Price price = new Price(call, call.intParam("cartType", 0), "true".equals(call.param("withDiscount")),
                    call.intParam("memberDiscountMode", 0));
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("goodsPrice", price.goods);
            bean.put("shippingPrice", price.shipping);
            bean.put("discountPrice", price.discount);
            bean.put("memberdis", price.member);
            bean.put("orderPrice", price.goods + price.shipping);
            bean.put("needPayMoney", price.needPay());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orderPrice", bean);
            data.put("memberdis", price.member);
            data.put("memberdisp", price.memberRate);
            data.put("memberdisn", price.memberName);
            return ShopServer.ok(data);
        });
        server.onMember("api/mobile/checkout!create.do", CartEndpoints::createOrder);
    }

    private static Object createOrder(ShopServer.Call call) {
        int cartType = call.intParam("cartType", 0);
        List<Store.CartLine> lines = chosen(call, cartType);
        Store.Address address = null;
        for (Store.Address each : call.member().addresses) {
            if (each.addr_id == call.intParam("addrId", 0)) {
                address = each;
            }
        }
        String refusal = lines.isEmpty() ? "没有要结算的商品" : address == null ? "请选择收货地址" : stockRefusal(call.store, lines);
        if (refusal != null) {
            return ShopServer.fail(refusal);
        }
        Price price = new Price(call, cartType, true, call.intParam("memberDiscountMode", 0));
        Store.Order order = new Store.Order();
        order.order_id = call.store.nextId();
        order.sn = String.format("%d%04d", call.store.now(), order.order_id);
        order.member_id = call.member().member_id;
        order.create_time = call.store.now();
        order.goods_amount = price.goods;
        order.shipping_amount = price.shipping;
        order.discount = price.discount + price.member;
        order.order_amount = price.needPay();
        order.need_pay_money = price.needPay();
        order.ship_name = address.name;
        order.ship_mobile = address.mobile;
        order.shipping_area = address.province + "-" + address.city + "-" + address.region;
        order.ship_addr = address.addr;
        order.region_id = address.region_id;
        order.shipping_id = price.shippingId;
        order.remark = text(call, "remark");
        int category = call.intParam("category", 0);
        order.receipt_title = category == 0 ? "" : text(call, "title");
        order.receipt_tax_no = category == 0 ? "" : text(call, "taxNo");
        // The ordinary goods' package first, then a package of its own for each presale goods.
        Map<Integer, Store.SubOrder> packages = new LinkedHashMap<>();
        packages.put(0, new Store.SubOrder());
        for (Store.CartLine line : lines) {
            Store.Product product = call.store.product(line.product_id);
            Store.Goods goods = call.store.goods(line.goods_id);
            Store.OrderItem item = new Store.OrderItem();
            item.item_id = call.store.nextId();
            item.goods_id = goods.goods_id;
            item.product_id = product.product_id;
            item.name = goods.name;
            item.specs = specs(goods, product);
            item.image = goods.thumbnail;
            item.price = product.price;
            item.num = line.num;
            packages.computeIfAbsent(goods.ispresale ? goods.goods_id : 0, key -> new Store.SubOrder()).items.add(item);
            product.enable_store -= line.num;
        }
        for (Store.SubOrder sub : packages.values()) {
            if (!sub.items.isEmpty()) {
                sub.sub_order_id = call.store.nextId();
                sub.sn = order.sn + "-" + (order.subOrders.size() + 1);
                order.subOrders.add(sub);
            }
        }
        // Freight and discounts go on the first package.
        Store.SubOrder sub = order.subOrders.get(0);
        sub.sub_discount = price.discount;
        sub.sub_member_discount = price.member;
        sub.shipping_amount = price.shipping;
        for (Object used : Arrays.asList(call.session.values.get(COUPON), call.session.values.get(CODE),
                call.session.values.get(NAME_DISCOUNT))) {
            if (used != null) {
                ((Store.Bonus) used).used = true;
                ((Store.Bonus) used).member_id = call.member().member_id;
                order.bonus_id = ((Store.Bonus) used).bonus_id;
            }
        }
        call.session.values.keySet().removeAll(Arrays.asList(COUPON, CODE, NAME_DISCOUNT));
        if (cartType == 1) {
            call.session.values.remove("buyNow");
        } else {
            call.member().cart.removeAll(lines);
        }
        call.store.orders.add(order);
        return ShopServer.ok(order);
    }

    /** The bonus .do paths the checkout and the coupon picker call through HttpUtils. */
    private static void registerDiscounts(ShopServer server) {
        // A coupon of the member; bonusid 0 drops the applied one.
        server.onMember("api/mobile/bonus!useOne.do", call -> {
            if (call.intParam("bonusid", 0) == 0) {
                call.session.values.remove(COUPON);
                return message("已取消使用优惠券");
            }
            Store.Bonus bonus = null;
            for (Store.Bonus each : call.store.bonuses) {
                if (each.bonus_id == call.intParam("bonusid", 0) && each.member_id == call.member().member_id
                        && each.type != BMZDZ && !each.used) {
                    bonus = each;
                }
            }
            double goods = goodsAmount(call.store, chosen(call, call.intParam("cartType", 0)));
            String refusal = other(call, COUPON) ? "不能同时使用多种优惠"
                    : bonus == null || !usable(call.store, bonus, goods) ? "该优惠券不可用" : null;
            return apply(call, COUPON, bonus, refusal);
        });
        // A coupon code: an unclaimed coupon (or one of the member's) with this sn.
        server.onMember("api/mobile/bonus!useSn.do", call -> {
            String sn = text(call, "sn");
            Store.Bonus bonus = null;
            for (Store.Bonus each : call.store.bonuses) {
                if (sn.equals(each.sn) && each.type != BMZDZ && !each.used
                        && (each.member_id == 0 || each.member_id == call.member().member_id)) {
                    bonus = each;
                }
            }
            double goods = goodsAmount(call.store, chosen(call, call.intParam("cartType", 0)));
            String refusal = sn.isEmpty() ? "请输入优惠码" : other(call, CODE) ? "不能同时使用多种优惠"
                    : bonus == null ? "优惠码无效" : !usable(call.store, bonus, goods) ? "该优惠码未达到使用条件" : null;
            return apply(call, CODE, bonus, refusal);
        });
        server.onMember("api/mobile/bonus!cancelSn.do", call -> {
            Store.Bonus code = (Store.Bonus) call.session.values.get(CODE);
            if (code == null || !code.sn.equals(call.param("sn"))) {
                return ShopServer.fail("优惠码未使用");
            }
            call.session.values.remove(CODE);
            return message("已取消使用优惠码");
        });
        server.onMember("api/mobile/bonus!useBmzdbz.do", call -> {
            Store.Bonus bonus = null;
            for (Store.Bonus each : call.store.bonuses) {
                if (String.valueOf(each.bonus_id).equals(call.param("bonusid")) && each.type == BMZDZ && !each.used) {
                    bonus = each;
                }
            }
            String refusal = text(call, "bmzdbzName").isEmpty() ? "请输入推荐人姓名或猜一个姓名"
                    : other(call, NAME_DISCOUNT) ? "不能同时使用多种优惠" : bonus == null ? "优惠券不存在" : null;
            return apply(call, NAME_DISCOUNT, bonus, refusal);
        });
        server.onMember("api/mobile/bonus!cancelBmzdbz.do", call -> {
            call.session.values.remove(NAME_DISCOUNT);
            return message("已取消打折");
        });
    }

    private static void registerAddresses(ShopServer server) {
        server.onMember("api/mobile/address!list.do", call -> ShopServer.ok(call.member().addresses));
        // New (addr_id 0) or changed; region_id is the deepest region chosen, its parents fill in
        // the province and city.
        server.onMember("api/mobile/address!save.do", call -> {
            List<Store.Region> path = new ArrayList<>();
            for (Store.Region region = region(call.store, call.intParam("region_id", 0)); region != null;
                 region = region(call.store, region.p_region_id)) {
                path.add(0, region);
            }
            String refusal = text(call, "name").isEmpty() ? "请填写收货人"
                    : !text(call, "mobile").matches("1\\d{10}") ? "手机号码格式不正确"
                    : path.isEmpty() ? "请选择所在地区" : text(call, "addr").isEmpty() ? "请填写详细地址" : null;
            Store.Address address = address(call.member(), call.intParam("addr_id", 0));
            if (refusal == null && address == null && call.intParam("addr_id", 0) != 0) {
                refusal = "地址不存在";
            }
            if (refusal != null) {
                return ShopServer.fail(refusal);
            }
            if (address == null) {
                address = new Store.Address();
                address.addr_id = call.store.nextId();
                call.member().addresses.add(address);
            }
            address.name = text(call, "name");
            address.mobile = text(call, "mobile");
            address.addr = text(call, "addr");
            address.province = path.get(0).local_name;
            address.province_id = path.get(0).region_id;
            address.city = path.size() > 1 ? path.get(1).local_name : "";
            address.city_id = path.size() > 1 ? path.get(1).region_id : 0;
            address.region = path.size() > 2 ? path.get(2).local_name : "";
            address.region_id = path.get(path.size() - 1).region_id;
            if (call.intParam("def_addr", 0) == 1 || call.member().addresses.size() == 1) {
                makeDefault(call.member(), address);
            }
            return ShopServer.ok(address);
        });
        server.onMember("api/mobile/address!delete.do", call -> {
            Store.Address address = address(call.member(), call.intParam("addr_id", 0));
            if (address == null) {
                return ShopServer.fail("地址不存在");
            }
            call.member().addresses.remove(address);
            if (address.def_addr == 1 && !call.member().addresses.isEmpty()) {
                makeDefault(call.member(), call.member().addresses.get(0));
            }
            return message("删除成功");
        });
        server.onMember("api/mobile/address!setDefault.do", call -> {
            Store.Address address = address(call.member(), call.intParam("addr_id", 0));
            if (address == null) {
                return ShopServer.fail("地址不存在");
            }
            makeDefault(call.member(), address);
            return message("设置成功");
        });
        // The regions under parent_id (0: the provinces).
        server.on("api/mobile/region!list.do", call -> {
            List<Store.Region> children = new ArrayList<>();
            for (Store.Region region : call.store.regions) {
                if (region.p_region_id == call.intParam("parent_id", 0)) {
                    children.add(region);
                }
            }
            return ShopServer.ok(children);
        });
    }

    /** What the lines cost and which discounts take off how much, in yuan. */
    private static final class Price {
        final double goods;
        final double shipping;
        final int shippingId;
        double discount;
        double member;
        String memberRate = "";
        String memberName = "";

        Price(ShopServer.Call call, int cartType, boolean withDiscount, int memberDiscountMode) {
            Map<String, Object> session = call.session.values;
            goods = goodsAmount(call.store, chosen(call, cartType));
            Store.Shipping chosen = null;
            for (Store.Shipping each : call.store.shippings) {
                if (each.type_id == (session.containsKey(SHIPPING) ? (Integer) session.get(SHIPPING) : 0)) {
                    chosen = each;
                }
            }
            shippingId = chosen == null ? 0 : chosen.type_id;
            // To the order's address, or to the region a price request names.
            Store.Address address = address(call.member(), call.intParam("addrId", 0));
            int regionId = address == null ? call.intParam("regionId", 0) : address.region_id;
            Object free = call.store.settings.get("free_shipping_amount");
            shipping = chosen == null || free != null && goods >= ((Number) free).doubleValue() ? 0
                    : chosen.regionPrices.getOrDefault(regionId, chosen.price);
            if (withDiscount) {
                for (String key : Arrays.asList(COUPON, CODE)) {
                    Store.Bonus bonus = (Store.Bonus) session.get(key);
                    if (bonus != null && usable(call.store, bonus, goods)) {
                        discount += bonus.money;
                    }
                }
                if (session.containsKey(NAME_DISCOUNT)) {
                    discount += round(goods * 0.2);
                }
                discount = Math.min(discount, goods);
            }
            int type = call.member().specialtypeid;
            if (memberDiscountMode == 1 && type != 0) {
                member = round((goods - discount) * (type == 1 ? 0.2 : 0.1));
                memberRate = type == 1 ? "8折" : "9折";
                memberName = type == 1 ? "员工折扣" : "";
            }
        }

        double needPay() {
            return round(Math.max(0, goods + shipping - discount - member));
        }
    }

    /** Puts the bonus into the session under key, unless there is a refusal. */
    private static Object apply(ShopServer.Call call, String key, Store.Bonus bonus, String refusal) {
        if (refusal != null) {
            return ShopServer.fail(refusal);
        }
        call.session.values.put(key, bonus);
        return message("使用成功");
    }

    /** Whether a discount other than key is applied in the session. */
    private static boolean other(ShopServer.Call call, String key) {
        for (String each : Arrays.asList(COUPON, CODE, NAME_DISCOUNT)) {
            if (!each.equals(key) && call.session.values.get(each) != null) {
                return true;
            }
        }
        return false;
    }

    private static boolean usable(Store store, Store.Bonus bonus, double goods) {
        long now = store.now();
        return !bonus.used && (bonus.use_start_date == 0 || bonus.use_start_date <= now)
                && (bonus.use_end_date == 0 || now <= bonus.use_end_date) && goods >= bonus.min_goods_amount;
    }

    /** As model.Bonus reads it; used marks the one this session applied. */
    static Map<String, Object> bonus(Store.Bonus bonus, boolean applied) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("bonus_id", String.valueOf(bonus.bonus_id));
        item.put("type_name", bonus.type_name);
        item.put("type", bonus.type);
        item.put("useGoodsDesc", bonus.useGoodsDesc);
        item.put("limitInfo", bonus.limitInfo);
        item.put("note", bonus.note);
        item.put("use_start_date", bonus.use_start_date);
        item.put("use_end_date", bonus.use_end_date);
        item.put("send_end_date", bonus.send_end_date);
        item.put("used", applied);
        item.put("expired", bonus.use_end_date != 0 && bonus.use_end_date < System.currentTimeMillis() / 1000);
        return item;
    }

    /** The lines of the cart type: the buy-now line, or the member's cart lines chosen for checkout. */
    private static List<Store.CartLine> chosen(ShopServer.Call call, int cartType) {
        List<Store.CartLine> lines = new ArrayList<>();
        if (cartType == 1) {
            if (call.session.values.get("buyNow") != null) {
                lines.add((Store.CartLine) call.session.values.get("buyNow"));
            }
        } else {
            for (Store.CartLine line : call.member().cart) {
                if (line.checked) {
                    lines.add(line);
                }
            }
        }
        return lines;
    }

    /** Why the lines can't be bought now, or null. */
    private static String stockRefusal(Store store, List<Store.CartLine> lines) {
        for (Store.CartLine line : lines) {
            Store.Goods goods = store.goods(line.goods_id);
            if (!goods.market_enable) {
                return goods.name + "已下架";
            } else if (line.num > store.product(line.product_id).enable_store) {
                return goods.name + "库存不足";
            }
        }
        return null;
    }

    private static double goodsAmount(Store store, List<Store.CartLine> lines) {
        double amount = 0;
        for (Store.CartLine line : lines) {
            amount += store.product(line.product_id).price * line.num;
        }
        return round(amount);
    }

    /** Cart lines as model.CartItem reads them. */
    private static List<Map<String, Object>> items(Store store, List<Store.CartLine> lines) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Store.CartLine line : lines) {
            Store.Product product = store.product(line.product_id);
            Store.Goods goods = store.goods(product.goods_id);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", line.product_id);
            item.put("product_id", product.product_id);
            item.put("goods_id", goods.goods_id);
            item.put("name", goods.name);
            item.put("specs", specs(goods, product));
            item.put("image_default", goods.thumbnail);
            item.put("mktprice", goods.mktprice);
            item.put("price", product.price);
            item.put("num", line.num);
            item.put("subtotal", round(product.price * line.num));
            item.put("market_enable", goods.market_enable ? 1 : 0);
            item.put("enable_store", product.enable_store);
            item.put("off", goods.market_enable ? "0" : "1");
            item.put("catid", goods.cat_id);
            item.put("ispresale", goods.ispresale ? "1" : "0");
            item.put("selected", line.checked ? "1" : "0");
            items.add(item);
        }
        return items;
    }

    /** The product's spec values, "红色 M". */
    private static String specs(Store.Goods goods, Store.Product product) {
        StringBuilder text = new StringBuilder();
        for (Store.Spec spec : goods.specs) {
            for (Store.SpecValue value : spec.values) {
                if (product.specsvIds.contains(value.spec_value_id)) {
                    text.append(text.length() == 0 ? "" : " ").append(value.spec_value);
                }
            }
        }
        return text.toString();
    }

    private static Map<String, Object> count(Store.Member member) {
        int count = 0;
        for (Store.CartLine line : member.cart) {
            count += line.num;
        }
        return Collections.singletonMap("count", count);
    }

    private static Store.CartLine line(Store.Product product, int num) {
        Store.CartLine line = new Store.CartLine();
        line.product_id = product.product_id;
        line.goods_id = product.goods_id;
        line.num = num;
        return line;
    }

    private static Store.CartLine cartLine(Store.Member member, int productId) {
        for (Store.CartLine line : member.cart) {
            if (line.product_id == productId) {
                return line;
            }
        }
        return null;
    }

    private static Store.Address address(Store.Member member, int addrId) {
        for (Store.Address address : member.addresses) {
            if (address.addr_id == addrId) {
                return address;
            }
        }
        return null;
    }

    private static void makeDefault(Store.Member member, Store.Address chosen) {
        for (Store.Address address : member.addresses) {
            address.def_addr = address == chosen ? 1 : 0;
        }
    }

    private static Store.Region region(Store store, int regionId) {
        for (Store.Region region : store.regions) {
            if (region.region_id == regionId) {
                return region;
            }
        }
        return null;
    }

    private static Map<String, Object> message(String message) {
        Map<String, Object> response = ShopServer.ok();
        response.put("message", message);
        return response;
    }

    /** The parameter trimmed, "" when it was not sent. */
    private static String text(ShopServer.Call call, String name) {
        return call.param(name) == null ? "" : call.param(name).trim();
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static String money(double amount) {
        return String.format("%.2f", amount);
    }
}
