package com.melrolio.mobile.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shop API stand-in, goods endpoints (see ShopServer for how an endpoint reads the call and answers):
 * categories, goods lists, a goods' info, specs, gallery, detail, comments and share info,
 * favourites, and the two ways goods detail puts a product into a cart. Buy now keeps its one line
 * in the session under {@link #BUY_NOW} (a Store.CartLine), apart from the member's cart; the
 * checkout of cart type 1 reads it there.
 */
final class GoodsEndpoints {

    /** Session key of the buy-now line. */
    static final String BUY_NOW = "buyNow";
    /** Goods and comments per page. */
    static final int PAGE_SIZE = 10;

    private GoodsEndpoints() {
    }

    static void register(final ShopServer server) {
        // The categories under cat_id (0: the top ones), as model.ClassifyLeft reads them.
        server.on("api/mobile/goodscat!getGoodsCatlist.do", call -> {
            int parentId = call.intParam("cat_id", 0);
            if (parentId != 0 && call.store.category(parentId) == null) {
                return ShopServer.fail("分类不存在");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Category category : call.store.categories) {
                if (category.parent_id == parentId) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("cat_id", String.valueOf(category.cat_id));
                    item.put("name", category.name);
                    item.put("image", category.image);
                    item.put("parent_id", String.valueOf(category.parent_id));
                    list.add(item);
                }
            }
            return ShopServer.ok(list);
        });
        // The goods on sale in the category and its sub-categories, one page of them.
        server.on("api/mobile/goods!listGoods.do", call -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Store.Goods goods : call.store.goods) {
                if (goods.market_enable && inCategory(call.store, goods.cat_id, call.intParam("catid", 0))) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("goods_id", String.valueOf(goods.goods_id));
                    item.put("name", goods.name);
                    item.put("slogan", goods.slogan);
                    item.put("price", price(goods.price));
                    item.put("mktprice", price(goods.mktprice));
                    item.put("smallimage", goods.thumbnail);
                    item.put("cat_name", call.store.category(goods.cat_id).name);
                    all.add(item);
                }
            }
            return ShopServer.ok(page(all, call.intParam("page", 1)));
        });
        server.on("api/mobile/goods!info.do", forGoods((call, goods) -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("enable_store", stock(goods));
            info.put("goods_off", goods.market_enable ? 1 : 0);
            info.put("is_keep", isFavorite(call, goods) ? "1" : "0");
            return ShopServer.ok(info);
        }));
        // Specs and products as network.modle.GoodsSpec reads them.
        server.on("api/mobile/goods!spec.do", forGoods((call, goods) -> {
            List<Map<String, Object>> specs = new ArrayList<>();
            for (Store.Spec spec : goods.specs) {
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("spec_name", spec.spec_name);
                group.put("valueList", spec.values);
                specs.add(group);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("have_spec", goods.specs.isEmpty() ? "0" : "1");
            data.put("productid", goods.products.isEmpty() ? 0 : goods.products.get(0).product_id);
            data.put("defaultimg", goods.thumbnail);
            data.put("specList", specs);
            data.put("productList", goods.products);
            return ShopServer.ok(data);
        }));
        server.on("api/mobile/goods!gallery.do", forGoods((call, goods) -> {
            List<Map<String, Object>> images = new ArrayList<>();
            for (String url : goods.gallery) {
                images.add(Collections.<String, Object>singletonMap("big", url));
            }
            return ShopServer.ok(images);
        }));
        // As model.GoodsDetail reads it, with the services as serviceContents.
        server.on("api/mobile/goods!detail.do", forGoods((call, goods) -> {
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("goods_id", goods.goods_id);
            detail.put("name", goods.name);
            detail.put("slogan", goods.slogan);
            detail.put("price", goods.price);
            detail.put("thumbnail", goods.thumbnail);
            detail.put("have_spec", goods.specs.isEmpty() ? "0" : "1");
            detail.put("store", stock(goods));
            detail.put("enable_store", stock(goods));
            detail.put("goods_off", goods.market_enable ? 1 : 0);
            detail.put("favorited", isFavorite(call, goods));
            List<Map<String, Object>> services = new ArrayList<>();
            for (Map.Entry<String, String> service : goods.services.entrySet()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("name", service.getKey());
                item.put("detail", service.getValue());
                services.add(item);
            }
            detail.put("serviceContents", services);
            return ShopServer.ok(detail);
        }));
        // The goods' page on this server, its picture, name and slogan.
        server.on("api/mobile/goods!share.do", forGoods((call, goods) -> {
            Map<String, Object> share = new LinkedHashMap<>();
            share.put("url", server.url() + "/goods-" + goods.goods_id + ".html");
            share.put("imgUrl", goods.thumbnail);
            share.put("title", goods.name);
            share.put("desc", goods.slogan);
            return ShopServer.ok(share);
        }));
        // type 0: all comments, 1: those with pictures; newest first.
        server.on("api/mobile/comment!list.do", call -> {
            int goodsId = call.intParam("goods_id", 0);
            boolean withImages = call.intParam("type", 0) == 1;
            List<Map<String, Object>> all = new ArrayList<>();
            for (int i = call.store.comments.size() - 1; i >= 0; i--) {
                Store.Comment comment = call.store.comments.get(i);
                if (comment.goods_id == goodsId && (!withImages || !comment.images.isEmpty())) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("comment_id", comment.comment_id);
                    item.put("goods_id", comment.goods_id);
                    item.put("member_id", comment.member_id);
                    item.put("name", comment.uname);
                    item.put("uname", comment.uname);
                    item.put("face", comment.face);
                    item.put("content", comment.content);
                    item.put("grade", comment.grade);
                    item.put("dateline", comment.dateline);
                    for (int slot = 1; slot <= comment.images.size() && slot <= 10; slot++) {
                        item.put("image_thumbnail_" + slot, comment.images.get(slot - 1));
                        item.put("image_original_" + slot, comment.images.get(slot - 1));
                    }
                    all.add(item);
                }
            }
            return ShopServer.ok(page(all, call.intParam("page", 1)));
        });
        server.onMember("api/mobile/favorite!add.do", forGoods((call, goods) -> {
            if (!call.member().favorites.contains(goods.goods_id)) {
                call.member().favorites.add(goods.goods_id);
            }
            return message(ShopServer.ok(), "收藏成功");
        }));
        server.onMember("api/mobile/favorite!delete.do", call -> {
            call.member().favorites.remove(Integer.valueOf(call.intParam("goods_id", 0)));
            return message(ShopServer.ok(), "已取消收藏");
        });
        // Into the member's cart, added to what it already holds of the product.
        server.onMember("api/mobile/cart!addItem.do", call -> {
            Store.Product product = call.store.product(call.intParam("product_id", 0));
            int num = call.intParam("num", 0);
            Store.CartLine line = null;
            for (Store.CartLine each : call.member().cart) {
                if (product != null && each.product_id == product.product_id) {
                    line = each;
                }
            }
            String refusal = refusal(call.store, product, num + (line == null ? 0 : line.num));
            if (refusal != null) {
                return ShopServer.fail(refusal);
            }
            if (line == null) {
                line = new Store.CartLine();
                line.product_id = product.product_id;
                line.goods_id = product.goods_id;
                call.member().cart.add(line);
            }
            line.num += num;
            return message(ShopServer.ok(), "加入购物车成功");
        });
        // Buy now: the one line the next checkout of cart type 1 is for.
        server.onMember("api/mobile/cart!addProduct.do", call -> {
            Store.Product product = call.store.product(call.intParam("product_id", 0));
            if (product != null && product.goods_id != call.intParam("goods_id", 0)) {
                product = null;
            }
            int num = call.intParam("num", 0);
            String refusal = refusal(call.store, product, num);
            if (refusal != null) {
                return ShopServer.fail(refusal);
            }
            Store.CartLine line = new Store.CartLine();
            line.product_id = product.product_id;
            line.goods_id = product.goods_id;
            line.num = num;
            call.session.values.put(BUY_NOW, line);
            return ShopServer.ok();
        });
    }

    interface GoodsAnswer {
        Object answer(ShopServer.Call call, Store.Goods goods) throws Exception;
    }

    /** Answers for the goods of the call's goods_id, or that there is no such goods. */
    private static ShopServer.Endpoint forGoods(GoodsAnswer answer) {
        return call -> {
            Store.Goods goods = call.store.goods(call.intParam("goods_id", 0));
            return goods == null ? ShopServer.fail("商品不存在") : answer.answer(call, goods);
        };
    }

    /** Why num pieces of the product can't be bought, or null when they can. */
    private static String refusal(Store store, Store.Product product, int num) {
        if (product == null) {
            return "商品不存在";
        }
        if (!store.goods(product.goods_id).market_enable) {
            return "商品已下架";
        }
        if (num < 1) {
            return "购买数量有误";
        }
        return num > product.enable_store ? "库存不足" : null;
    }

    private static boolean inCategory(Store store, int catId, int wanted) {
        for (Store.Category category = store.category(catId); category != null;
             category = store.category(category.parent_id)) {
            if (category.cat_id == wanted) {
                return true;
            }
        }
        return false;
    }

    private static int stock(Store.Goods goods) {
        int stock = 0;
        for (Store.Product product : goods.products) {
            stock += product.enable_store;
        }
        return stock;
    }

    private static boolean isFavorite(ShopServer.Call call, Store.Goods goods) {
        return call.member() != null && call.member().favorites.contains(goods.goods_id);
    }

    private static String price(double price) {
        return String.format("%.2f", price);
    }

    private static Map<String, Object> message(Map<String, Object> response, String message) {
        response.put("message", message);
        return response;
    }

    /** The page (from 1) of the list, with the counts the app's paged lists read. */
    private static Map<String, Object> page(List<Map<String, Object>> all, int page) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("currentPageNo", page);
        data.put("pageSize", PAGE_SIZE);
        data.put("totalCount", all.size());
        data.put("totalPageCount", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int from = Math.min(all.size(), Math.max(0, (page - 1) * PAGE_SIZE));
        data.put("result", new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
        return data;
    }
}
