package com.melrolio.mobile.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The data of the shop API stand-in, in memory: plain public fields, lists and maps, every id from
 * one counter. A new Store is empty; {@link #seed()} adds a small default shop and the add methods
 * let a test add its own data. Field names follow the JSON names the app reads where there is one.
 * Money: goods, order and coupon amounts are in yuan (double), as the app shows them; a member's
 * wallet is in fen (long), as model.Wallet.getPrice divides it by 100. Times are epoch seconds.
 * Passwords are kept as the app sends them (PhoneUtils.encryptPassword: MD5 in lowercase hex).
 */
public class Store {

    /** The member {@link #seed()} adds, and the password that signs them in. */
    public static final String SEED_MOBILE = "13800138000";
    public static final String SEED_PASSWORD = "123456";

    private int lastId;

    public final Map<String, Session> sessions = new HashMap<>();
    public final List<Member> members = new ArrayList<>();
    /** The last SMS code "sent" to each mobile; tests read the code here. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Sign-in codes WeChat gave out, and the unionid of the WeChat user each stands for. */
    public final Map<String, String> wechatCodes = new HashMap<>();
    public final List<Category> categories = new ArrayList<>();
    public final List<Goods> goods = new ArrayList<>();
    public final List<Region> regions = new ArrayList<>();
    public final List<Shipping> shippings = new ArrayList<>();
    public final List<Payment> payments = new ArrayList<>();
    /** Coupons: member_id 0 is one not yet claimed, redeemable by its sn. */
    public final List<Bonus> bonuses = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<ReturnRequest> returns = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    /** PNG pictures the server serves, by path ("/images/invite.png"). */
    public final Map<String, byte[]> pictures = new HashMap<>();
    /** What the reverse geocoder knows: addresses at their coordinates. */
    public final List<Place> places = new ArrayList<>();
    /** Shop switches and options the app reads (such as "member_coupon_open"). */
    public final Map<String, Object> settings = new LinkedHashMap<>();
    /** The wallet recharges offered. */
    public final List<RechargeAmount> rechargeAmounts = new ArrayList<>();
    /** The limits (yuan) a member may choose for payments without the pay password. */
    public final List<Double> noSecretAmounts = new ArrayList<>();
    public final Random random = new Random();

    /** One browser session: its member once signed in, and what the member chose in it. */
    public static class Session {
        public String id;
        public Member member;
        public final Map<String, Object> values = new HashMap<>();
    }

    public static class Member {
        public int member_id;
        /** The account name the member signs in with (besides the mobile). */
        public String uname;
        public String mobile;
        public String password;
        public String nickname;
        public String lvname = "普通会员";
        public String lvimg = "";
        public String face = "";
        /** 1 = male, 2 = female, as the profile form codes it. */
        public int sex = 1;
        public Long birthday;
        public String isemployee = "0";
        public int specialtypeid;
        public String province;
        public Integer province_id;
        public String city;
        public Integer city_id;
        public String region;
        public Integer region_id;
        public String address;
        public String tel;
        public String zip;
        public String qqOpenId;
        public String wechatUnionid;
        /** As sent (encrypted); null = not set. */
        public String payPassword;
        /** Small payments without the pay password, up to amountWithoutPwd (yuan). */
        public boolean payWithoutPassword;
        public double amountWithoutPwd;
        /** Wallet balance and its gift part, in fen. */
        public long balance;
        public long giftBalance;
        /** Goods ids. */
        public final List<Integer> favorites = new ArrayList<>();
        public final List<CartLine> cart = new ArrayList<>();
        public final List<Address> addresses = new ArrayList<>();
        public final List<Transaction> transactions = new ArrayList<>();
        public final List<Message> messages = new ArrayList<>();
    }

    public static class CartLine {
        public int product_id;
        public int goods_id;
        public int num;
        public boolean checked = true;
    }

    public static class Category {
        public int cat_id;
        /** 0 for a top category. */
        public int parent_id;
        public String name;
        public String image = "";
    }

    public static class Goods {
        public int goods_id;
        public int cat_id;
        public String name;
        public String slogan = "";
        public double price;
        public double mktprice;
        public String thumbnail = "";
        /** Big image URLs. */
        public final List<String> gallery = new ArrayList<>();
        /** On sale; false = taken off the shelf. */
        public boolean market_enable = true;
        public String intro = "";
        /** Service name -> detail text. */
        public final Map<String, String> services = new LinkedHashMap<>();
        public final List<Spec> specs = new ArrayList<>();
        public final List<Product> products = new ArrayList<>();
        /** Sold before it is made: it ships between its presale start and end ("yyyy-MM-dd HH:mm:ss"). */
        public boolean ispresale;
        public String startTime_presale;
        public String endTime_presale;
    }

    public static class Spec {
        public int spec_id;
        public String spec_name;
        public final List<SpecValue> values = new ArrayList<>();
    }

    public static class SpecValue {
        public int spec_value_id;
        public String spec_value;
    }

    /** One buyable variant of a goods: one value of each of its specs. */
    public static class Product {
        public int product_id;
        public int goods_id;
        public double price;
        /** Stock, and the part not yet held by orders. */
        public int store;
        public int enable_store;
        public final List<Integer> specsvIds = new ArrayList<>();
    }

    public static class Address {
        public int addr_id;
        public String name;
        public String mobile;
        public String tel = "";
        public String province;
        public int province_id;
        public String city;
        public int city_id;
        public String region;
        public int region_id;
        public String addr;
        public String zip = "";
        /** 1 = the default address. */
        public int def_addr;
    }

    public static class Region {
        public int region_id;
        /** 0 for a province. */
        public int p_region_id;
        public String local_name;
        public int region_grade;
    }

    public static class Shipping {
        public int type_id;
        public String name;
        public double price;
        /** The price to a region (its region_id) where it is not price. */
        public final Map<Integer, Double> regionPrices = new HashMap<>();
    }

    public static class Payment {
        public int id;
        public String name;
        /** alipayMobilePlugin, wechatMobilePlugin, unionpayMobilePlugin or walletPlugin. */
        public String type;
    }

    public static class Bonus {
        public int bonus_id;
        public int member_id;
        public String sn;
        public String type_name;
        public int type;
        public double money;
        /** The goods amount from which it applies. */
        public double min_goods_amount;
        public long use_start_date;
        public long use_end_date;
        public long send_end_date;
        public boolean used;
        public String note = "";
        public String useGoodsDesc = "";
        public String limitInfo = "";
    }

    public static class Order {
        public int order_id;
        public String sn;
        public int member_id;
        public int status;
        /** 0 = unpaid. */
        public int pay_status;
        public int payment_id;
        public String payment_name;
        public String payment_type;
        public long create_time;
        public double goods_amount;
        public double shipping_amount;
        public double discount;
        public double order_amount;
        public double need_pay_money;
        public String ship_name;
        public String ship_mobile;
        public String shipping_area;
        public String ship_addr;
        public int region_id;
        public int shipping_id;
        public String remark = "";
        public String receipt_title = "";
        public String receipt_tax_no = "";
        public int bonus_id;
        public String cancel_reason = "";
        /** When the member asked to cancel it; 0 = never. */
        public long cancel_time;
        /** A wallet recharge rather than goods. */
        public boolean recharge;
        public final List<SubOrder> subOrders = new ArrayList<>();
    }

    public static class SubOrder {
        public int sub_order_id;
        public String sn;
        public int status;
        public double sub_discount;
        public double sub_member_discount;
        public double shipping_amount;
        public final List<OrderItem> items = new ArrayList<>();
    }

    public static class OrderItem {
        public int item_id;
        public int goods_id;
        public int product_id;
        public String name;
        public String specs = "";
        public String image = "";
        public double price;
        public int num;
        public int return_num;
        public boolean commented;
    }

    public static class ReturnRequest {
        public int return_id;
        public String sn;
        public int member_id;
        public int order_id;
        public String sub_order_sn;
        public int product_id;
        public int num;
        public String service_type;
        public String reason;
        public String desc;
        public String name;
        public String phone;
        public int status;
        public long create_time;
        public final List<String> images = new ArrayList<>();
    }

    public static class Transaction {
        public int id;
        /** The kind of movement, as the app's transaction list reads it. */
        public String identity;
        /** Fen. */
        public long price;
        public String type;
        public long createtime;
    }

    /** A recharge offered: price paid and the gift added with it (yuan). */
    public static class RechargeAmount {
        public double price;
        public double gift_amount;

        public RechargeAmount(double price, double giftAmount) {
            this.price = price;
            this.gift_amount = giftAmount;
        }
    }

    public static class Message {
        public int id;
        public int mtype;
        public String title;
        public String content;
        public String obj_sn = "";
        public long create_time;
        /** 1 = read. */
        public int read_flag;
    }

    public static class Comment {
        public int comment_id;
        public int goods_id;
        public int member_id;
        public int order_id;
        public String uname;
        public String face = "";
        public String content;
        public int grade;
        public long dateline;
        public final List<String> images = new ArrayList<>();
    }

    public static class Place {
        public double lat;
        public double lng;
        public String formatted_address;
    }

    public int nextId() {
        return ++lastId;
    }

    public long now() {
        return System.currentTimeMillis() / 1000;
    }

    Session newSession() {
        Session session = new Session();
        session.id = UUID.randomUUID().toString();
        sessions.put(session.id, session);
        return session;
    }

    /**
     * A new 6-digit code for the mobile, kept in {@link #smsCodes}.
     */
    public String sendSmsCode(String mobile) {
        // No text message leaves the process: the code is only kept in smsCodes, where the real
        // service would have an SMS gateway deliver it to the phone.
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        return code;
    }

    /**
     * The password as the app sends and the store keeps it.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- look-ups ----

    /**
     * By account name or mobile; null when none.
     */
    public Member member(String account) {
        for (Member member : members) {
            if (account != null && (account.equals(member.uname) || account.equals(member.mobile))) {
                return member;
            }
        }
        return null;
    }

    public Category category(int catId) {
        for (Category category : categories) {
            if (category.cat_id == catId) {
                return category;
            }
        }
        return null;
    }

    public Goods goods(int goodsId) {
        for (Goods item : goods) {
            if (item.goods_id == goodsId) {
                return item;
            }
        }
        return null;
    }

    public Product product(int productId) {
        for (Goods item : goods) {
            for (Product product : item.products) {
                if (product.product_id == productId) {
                    return product;
                }
            }
        }
        return null;
    }

    /**
     * By sn or by order_id written as text; null when none.
     */
    public Order order(String snOrId) {
        for (Order order : orders) {
            if (order.sn.equals(snOrId) || String.valueOf(order.order_id).equals(snOrId)) {
                return order;
            }
        }
        return null;
    }

    // ---- adding data (tests and seed) ----

    /**
     * A member signing in with the mobile (also the account name) and the plain password.
     */
    public Member addMember(String mobile, String password, String nickname) {
        Member member = new Member();
        member.member_id = nextId();
        member.uname = mobile;
        member.mobile = mobile;
        member.password = md5(password);
        member.nickname = nickname;
        members.add(member);
        return member;
    }

    public Category addCategory(int parentId, String name) {
        Category category = new Category();
        category.cat_id = nextId();
        category.parent_id = parentId;
        category.name = name;
        categories.add(category);
        return category;
    }

    /**
     * A goods without products yet: add its specs, then {@link #addProduct} for each variant
     * (once, without spec values, for a goods without specs).
     */
    public Goods addGoods(int catId, String name, double price) {
        Goods item = new Goods();
        item.goods_id = nextId();
        item.cat_id = catId;
        item.name = name;
        item.price = price;
        item.mktprice = price;
        goods.add(item);
        return item;
    }

    public Spec addSpec(Goods item, String name, String... values) {
        Spec spec = new Spec();
        spec.spec_id = nextId();
        spec.spec_name = name;
        for (String text : values) {
            SpecValue value = new SpecValue();
            value.spec_value_id = nextId();
            value.spec_value = text;
            spec.values.add(value);
        }
        item.specs.add(spec);
        return spec;
    }

    public Product addProduct(Goods item, double price, int stock, SpecValue... values) {
        Product product = new Product();
        product.product_id = nextId();
        product.goods_id = item.goods_id;
        product.price = price;
        product.store = stock;
        product.enable_store = stock;
        for (SpecValue value : values) {
            product.specsvIds.add(value.spec_value_id);
        }
        item.products.add(product);
        return product;
    }

    /**
     * An order of the member with one piece of each product, one sub-order (package) per product,
     * all in the status (a raw code 0-8); paid unless the status is 0, sent to the member's mobile.
     */
    public Order addOrder(Member member, int status, Product... products) {
        Order order = new Order();
        order.order_id = nextId();
        order.sn = "SN" + order.order_id;
        order.member_id = member.member_id;
        order.status = status;
        order.pay_status = status == 0 ? 0 : 1;
        order.payment_id = 1;
        order.payment_name = "支付宝";
        order.payment_type = "alipayMobilePlugin";
        order.create_time = now();
        order.ship_name = member.nickname;
        order.ship_mobile = member.mobile;
        order.shipping_area = "北京-北京市-朝阳区";
        order.ship_addr = "建国路1号";
        for (Product product : products) {
            Goods item = goods(product.goods_id);
            SubOrder sub = new SubOrder();
            sub.sub_order_id = nextId();
            sub.sn = order.sn + "-" + (order.subOrders.size() + 1);
            sub.status = status;
            OrderItem line = new OrderItem();
            line.item_id = nextId();
            line.goods_id = item.goods_id;
            line.product_id = product.product_id;
            line.name = item.name;
            line.image = item.thumbnail;
            line.price = product.price;
            line.num = 1;
            sub.items.add(line);
            order.subOrders.add(sub);
            order.goods_amount += product.price;
        }
        order.order_amount = order.goods_amount;
        order.need_pay_money = order.goods_amount;
        orders.add(order);
        return order;
    }

    /**
     * The default shop: categories 服装 > T恤 and 食品 > 零食; a T恤 with specs 颜色 (红色, 蓝色) and
     * 尺码 (M, L), one product of 10 pieces per pair; a 坚果礼盒 without specs; and the member
     * {@link #SEED_MOBILE} / {@link #SEED_PASSWORD} with 100 yuan in the wallet; recharges of 100,
     * 200 (10 given) and 500 (50 given) yuan and password-free limits of 200, 500 and 1000 yuan.
     * Answers the member.
     */
    public Member seed() {
        Category clothes = addCategory(0, "服装");
        Category tees = addCategory(clothes.cat_id, "T恤");
        Category food = addCategory(0, "食品");
        Category snacks = addCategory(food.cat_id, "零食");
        Goods tee = addGoods(tees.cat_id, "纯棉T恤", 99);
        Spec color = addSpec(tee, "颜色", "红色", "蓝色");
        Spec size = addSpec(tee, "尺码", "M", "L");
        for (SpecValue colorValue : color.values) {
            for (SpecValue sizeValue : size.values) {
                addProduct(tee, 99, 10, colorValue, sizeValue);
            }
        }
        addProduct(addGoods(snacks.cat_id, "坚果礼盒", 58), 58, 100);
        Member member = addMember(SEED_MOBILE, SEED_PASSWORD, "小明");
        member.balance = 10000;
        rechargeAmounts.add(new RechargeAmount(100, 0));
        rechargeAmounts.add(new RechargeAmount(200, 10));
        rechargeAmounts.add(new RechargeAmount(500, 50));
        noSecretAmounts.add(200.0);
        noSecretAmounts.add(500.0);
        noSecretAmounts.add(1000.0);
        return member;
    }
}
