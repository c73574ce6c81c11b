/*
 * Declares the shop's HTTP endpoints for Retrofit, which turns each method into a call on
 * ApiClient's shared client and decodes the body with Gson into the return type. Calls return
 * RxJava Observables, which send nothing until subscribed. @Query values go into the URL and
 * @Field values into a form body; Retrofit leaves out any query or field whose value is null. The
 * type argument of Response picks the model for data, while a raw Response leaves data untyped, so
 * Gson fills it with maps, lists and strings. No member call carries a user id, so these calls
 * rely on the session cookies in ApiClient's jar.
 */
package com.melrolio.mobile.network;

import com.google.gson.internal.LinkedTreeMap;
import com.melrolio.mobile.model.Address;
import com.melrolio.mobile.model.Bonus;
import com.melrolio.mobile.model.CartItem;
import com.melrolio.mobile.model.Goods;
import com.melrolio.mobile.model.GoodsDetail;
import com.melrolio.mobile.model.ImageGallery;
import com.melrolio.mobile.model.Message;
import com.melrolio.mobile.model.NewCommentInfo;
import com.melrolio.mobile.model.Order;
import com.melrolio.mobile.model.OrderItem;
import com.melrolio.mobile.model.PriceAmount;
import com.melrolio.mobile.model.Region;
import com.melrolio.mobile.model.Shipping;
import com.melrolio.mobile.model.Transaction;
import com.melrolio.mobile.model.UserInfo;
import com.melrolio.mobile.model.Wallet;
import com.melrolio.mobile.network.modle.CartItemList;
import com.melrolio.mobile.network.modle.ExpressChargeInfo;
import com.melrolio.mobile.network.modle.GoodsInfo;
import com.melrolio.mobile.network.modle.GoodsSpec;
import com.melrolio.mobile.network.modle.LoginUser;
import com.melrolio.mobile.network.modle.OrderDetails;
import com.melrolio.mobile.network.modle.OrderListBean;
import com.melrolio.mobile.network.modle.OrderPrice;
import com.melrolio.mobile.network.modle.PayParam;
import com.melrolio.mobile.network.modle.Response;
import com.melrolio.mobile.network.modle.ReturnOrderList;
import com.melrolio.mobile.network.modle.StatusCount;
import com.melrolio.mobile.network.modle.SubOrderRep;
import com.melrolio.mobile.network.modle.SubOrderVo;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The shop's API, as Retrofit calls it. Paths are relative to ApiConfig.serviceUrl; every call
 * answers the JSON envelope network.modle.Response.
 */
public interface ApiService {

    // ---- account ----

    /**
     * username: account name or mobile; password: PhoneUtils.encryptPassword of what was typed.
     */
    @FormUrlEncoded
    @POST("api/mobile/member!login.do")
    Observable<Response<LoginUser>> login(@Field("username") String username, @Field("password") String password);

    /**
     * Takes no parameters: which member is read depends only on the cookies ApiClient's jar sends.
     * The call means something only after one of the login calls has stored those cookies.
     */
    @GET("api/mobile/member!info.do")
    Observable<Response<UserInfo>> getUserInfo();

    /**
     * Raw Response, so data is untyped. ApiClient's jar changes only when a response sets cookies,
     * so this call clears nothing on the client by itself.
     */
    @GET("api/mobile/member!logout.do")
    Observable<Response> logout();

    /**
     * The QQ account the QQ app signed in (QqLoginHelper); a new one becomes a member.
     */
    @FormUrlEncoded
    @POST("api/mobile/member!qqLogin.do")
    Observable<Response<LoginUser>> loginWithQq(@Field("openid") String openId, @Field("access_token") String accessToken);

    /**
     * The code WeChat gave for the sign-in (WeChatLoginHelper); the server learns the account from it.
     */
    @FormUrlEncoded
    @POST("api/mobile/member!wechatLogin.do")
    Observable<Response<LoginUser>> loginWithWechatCode(@Field("code") String code);

    /**
     * The path MobileRegisterActivity1 calls through HttpUtils; here to send the code again.
     */
    @GET("api/mobile/member!sendRegisterCode.do")
    Observable<Response> sendRegisterCode(@Query("mobile") String mobile);

    /**
     * Registration step 2: the SMS code of the mobile; then registerMobileStep2 sets the password.
     */
    @GET("api/shop/member!registerMobileStep1.do")
    Observable<Response> checkRegisterCode(@Query("mobile") String mobile, @Query("code") String code);

    /**
     * The member's orders waiting to be paid, sent, received and appraised.
     */
    @GET("api/mobile/member!orderCount.do")
    Observable<Response<StatusCount>> getStatusCount();

    /**
     * Not in the envelope: {result, count}, the member's usable coupons.
     */
    @GET("api/mobile/bonus!memberCount.do")
    Observable<LinkedTreeMap> getCouponCount();

    /**
     * data {usable, unusable}: the member's coupons, usable ones and used or expired ones.
     */
    @GET("api/mobile/bonus!memberList.do")
    Observable<Response<Map<String, List<Bonus>>>> getMemberCoupons();

    /**
     * data {member_coupon_open}: "1" when members have coupons.
     */
    @GET("api/mobile/bonus!setting.do")
    Observable<Response> getCouponSetting();

    /**
     * data {state, title, url}: the invite-friends activity, on when state is 1.
     */
    @GET("api/mobile/member!inviteActivity.do")
    Observable<Response> getActivityInfo();

    /**
     * The member's favourite goods.
     */
    @GET("api/mobile/favorite!list.do")
    Observable<Response<List<Goods>>> getFavorites();

    /**
     * A code to a mobile to be bound to the member.
     */
    @GET("api/mobile/member!sendBindCode.do")
    Observable<Response> sendBindCode(@Query("mobile") String mobile);

    /**
     * Binds the mobile the code went to; changing a bound mobile needs the old one checked first.
     */
    @GET("api/mobile/member!bindMobile.do")
    Observable<Response> bindPhone(@Query("mobile") String mobile, @Query("code") String code);

    /**
     * A code to the member's own mobile, to prove it before changing it or the pay password.
     */
    @GET("api/mobile/member!sendCheckCode.do")
    Observable<Response> sendUnbindCode(@Query("mobile") String mobile);

    /**
     * The code of the member's own mobile, before binding another one.
     */
    @GET("api/mobile/member!checkOldMobile.do")
    Observable<Response> checkOldMobileCode(@Query("code") String code);

    /**
     * The code of the member's own mobile, before setting the pay password.
     */
    @GET("api/mobile/member!checkPayMobile.do")
    Observable<Response> checkPayMobileCode(@Query("code") String code);

    /**
     * data {latestMsg {content, ...}, notReadCount}.
     */
    @GET("api/mobile/message!latest.do")
    Observable<Response> getLastMessage();

    /**
     * One page of the member's order notifications, newest first; the page is marked read.
     */
    @GET("api/mobile/message!list.do")
    Observable<Response<Message>> getMessages(@Query("page") String page);

    // ---- wallet ----

    /**
     * price in fen (Wallet.getPrice divides by 100), havpassword ("0" = small payments without the
     * pay password), is_set_pay_pwd ("1" = set), amount_without_pwd (yuan).
     */
    @GET("api/mobile/wallet!info.do")
    Observable<Response<Wallet>> getWallet();

    /**
     * One page (1-based) of the member's transactions, newest first.
     */
    @GET("api/mobile/wallet!transactions.do")
    Observable<Response<Transaction>> getTransactions(@Query("page") String page, @Query("pageSize") String pageSize);

    /**
     * Each entry decodes into PriceAmount with double fields, but createRecharge takes its price
     * as a string, so the caller has to turn the chosen amount into text.
     */
    @GET("api/mobile/recharge!amounts.do")
    Observable<Response<List<PriceAmount>>> getRechargeAmounts();

    /**
     * price: one of the recharge amounts; data {ordersn} of the recharge created.
     */
    @FormUrlEncoded
    @POST("api/mobile/recharge!create.do")
    Observable<Response> createRecharge(@Field("price") String price);

    /**
     * The unpaid order of the recharge ordersn, to hand to payment.
     */
    @FormUrlEncoded
    @POST("api/mobile/recharge!order.do")
    Observable<Response<Order>> createRechargeOrder(@Field("ordersn") String ordersn);

    /**
     * Pay passwords are sent as PhoneUtils.encryptPassword makes them.
     */
    @FormUrlEncoded
    @POST("api/mobile/wallet!verifyPayPassword.do")
    Observable<Response> verifyPayPassword(@Field("password") String password);

    /**
     * The first entry of a new pay password; setPayPassword(password) confirms it.
     */
    @FormUrlEncoded
    @POST("api/mobile/wallet!resetPayPassword.do")
    Observable<Response> resetPayPassword(@Field("password") String password);

    /**
     * Shares its Java name with the two-argument overload below, which posts to a different path.
     * The compiler picks the method by argument count, so adding or dropping an argument changes
     * which endpoint is hit. This one sends only the confirming password.
     */
    @FormUrlEncoded
    @POST("api/mobile/wallet!setPayPassword.do")
    Observable<Response> setPayPassword(@Field("password") String password);

    /**
     * havpassword: "0" turns small payments without the pay password on (the password is needed),
     * "1" turns them off (password null).
     */
    @FormUrlEncoded
    @POST("api/mobile/wallet!setPasswordRequired.do")
    Observable<Response> setPayPassword(@Field("havpassword") String havpassword, @Field("password") String password);

    /**
     * data {"1": limit, "2": ...}: the limits (yuan) offered for payments without the pay password.
     */
    @GET("api/mobile/wallet!amountOptions.do")
    Observable<Response> getAmountOptions();

    /**
     * key: the option's key in getAmountOptions.
     */
    @FormUrlEncoded
    @POST("api/mobile/wallet!setAmountWithoutPwd.do")
    Observable<Response> setNoSecretAmount(@Field("key") String key, @Field("password") String password);

    // ---- goods ----

    /**
     * type "0": all comments, "1": those with pictures; page from "1".
     */
    @GET("api/mobile/comment!list.do")
    Observable<Response<NewCommentInfo.DataBean>> getCommentList(@Query("goods_id") String goodsId, @Query("type") String type, @Query("page") String page);

    /**
     * Stock, on/off shelf and whether the member keeps it among the favourites.
     */
    @GET("api/mobile/goods!info.do")
    Observable<Response<GoodsInfo>> getGoodsInfo(@Query("goods_id") String goodsId);

    /**
     * The spec groups with their values and the products (one per combination) with price and
     * stock.
     */
    @GET("api/mobile/goods!spec.do")
    Observable<Response<GoodsSpec>> getGoodsSpec(@Query("goods_id") int goodsId);

    /**
     * goodsId is a string here while getGoodsSpec takes an int. Retrofit writes either one as text
     * in the query, so both reach the server the same way.
     */
    @GET("api/mobile/goods!gallery.do")
    Observable<Response<List<ImageGallery.DataBean>>> getGalleryImages(@Query("goods_id") String goodsId);

    /**
     * Same query shape as getGalleryImages; the body decodes into GoodsDetail.
     */
    @GET("api/mobile/goods!detail.do")
    Observable<Response<GoodsDetail>> getGoodsDetail(@Query("goods_id") String goodsId);

    /**
     * data {url, imgUrl, title, desc}.
     */
    @GET("api/mobile/goods!share.do")
    Observable<Response> getShareInfo(@Query("goods_id") String goodsId);

    /**
     * Form POST with the int goods id. data is untyped, so the outcome can be read only from the
     * envelope.
     */
    @FormUrlEncoded
    @POST("api/mobile/favorite!add.do")
    Observable<Response> favoriteGoods(@Field("goods_id") int goodsId);

    /**
     * Counterpart of favoriteGoods on the delete path, with the same single form field.
     */
    @FormUrlEncoded
    @POST("api/mobile/favorite!delete.do")
    Observable<Response> unfavoriteGoods(@Field("goods_id") int goodsId);

    /**
     * Adds num pieces of the product to the member's cart.
     */
    @FormUrlEncoded
    @POST("api/mobile/cart!addItem.do")
    Observable<Response> addCartItem(@Field("product_id") String productId, @Field("num") String num);

    /**
     * Buy now: the product is what the next checkout of cart type 1 is for.
     */
    @FormUrlEncoded
    @POST("api/mobile/cart!addProduct.do")
    Observable<Response> addProductToCart(@Field("goods_id") int goodsId, @Field("product_id") int productId, @Field("num") int num);

    // ---- cart and checkout ----

    /**
     * data {count}: the pieces in the member's cart.
     */
    @GET("api/mobile/cart!count.do")
    Observable<Response<Object>> getCartCount();

    /**
     * The member's cart: data {goodslist, count}.
     */
    @GET("api/mobile/cart!list.do")
    Observable<Response<CartItemList>> getCartList();

    /**
     * The goods of a guest's local cart, ids: product ids "3,7"; data {goodslist}.
     */
    @GET("api/mobile/cart!goods.do")
    Observable<Response<CartItemList>> getCartGoods(@Query("ids") String ids);

    /**
     * itemId: the cart line's id.
     */
    @GET("api/mobile/cart!updateNum.do")
    Observable<Response> updateCartItem(@Query("productid") int productId, @Query("num") int num, @Query("itemid") int itemId);

    /**
     * data {count}: the pieces left in the cart.
     */
    @GET("api/mobile/cart!delete.do")
    Observable<Response<Object>> deleteCartItem(@Query("productid") String productId);

    /**
     * Chooses the cart lines to check out (product ids "3,7") and checks their stock.
     */
    @GET("api/mobile/cart!checkStore.do")
    Observable<Response> checkProductStock(@Query("productids") String productIds);

    /**
     * goods: the guest's lines as a JSON list of LocalCartReq, added to the member's cart.
     */
    @FormUrlEncoded
    @POST("api/mobile/cart!sync.do")
    Observable<Response> syncLocalCart(@Field("goods") String goodsJson);

    /**
     * The member's default address; data null when there is none.
     */
    @GET("api/mobile/checkout!address.do")
    Observable<Response<Address>> getDefaultAddress();

    /**
     * cartType 0: the cart lines chosen by the stock check; 1: the buy-now line.
     */
    @GET("api/mobile/checkout!goods.do")
    Observable<Response<List<CartItem>>> getCheckoutGoods(@Query("cartType") int cartType);

    /**
     * The 报名字打八折 bonus; data null when the member has none.
     */
    @GET("api/mobile/checkout!specialBonus.do")
    Observable<Response<Bonus>> getSpecialBonus(@Query("cartType") int cartType);

    /**
     * data {usable, disabled}: the member's coupons for these goods.
     */
    @GET("api/mobile/checkout!bonusList.do")
    Observable<Response<Map<String, List<Bonus>>>> getBonusList(@Query("cartType") int cartType);

    /**
     * Unlike the other checkout calls, this one sends no cart type and no region, so the request
     * says nothing about the goods or the address. Each entry decodes into Shipping with its price
     * as a double.
     */
    @GET("api/mobile/checkout!shippings.do")
    Observable<Response<List<Shipping>>> getShippings();

    /**
     * Takes no parameters; the body decodes into ExpressChargeInfo.
     */
    @GET("api/mobile/checkout!expressChargeInfo.do")
    Observable<Response<ExpressChargeInfo>> getExpressChargeInfo();

    /**
     * data {isAvaliable, applyStatus, couponId, couponText}: "1" when coupons are open, "1" with the
     * coupon the session already applied.
     */
    @GET("api/mobile/checkout!couponStatus.do")
    Observable<Response<Map<String, String>>> getCouponStatus();

    /**
     * withDiscount: count the coupon, code or 报名字打八折 discount applied; memberDiscountMode 1 asks
     * for the member discount.
     */
    @GET("api/mobile/checkout!orderPrice.do")
    Observable<Response<OrderPrice>> getOrderPrice(@Query("regionId") int regionId, @Query("typeId") int shippingTypeId,
                                                   @Query("cartType") int cartType, @Query("withDiscount") boolean withDiscount,
                                                   @Query("memberDiscountMode") int memberDiscountMode);

    /**
     * The order of the cart type's goods, with the shipping last priced; category 0: no invoice.
     */
    @FormUrlEncoded
    @POST("api/mobile/checkout!create.do")
    Observable<Response<Order>> createOrder(@Field("addrId") int addrId, @Field("remark") String remark,
                                            @Field("cartType") int cartType, @Field("category") int category,
                                            @Field("title") String title, @Field("receiptId") int receiptId,
                                            @Field("memberDiscountMode") int memberDiscountMode, @Field("taxNo") String taxNo);

    /**
     * Every saved address of the member, decoded into Address objects; no paging parameter is
     * sent.
     */
    @GET("api/mobile/address!list.do")
    Observable<Response<List<Address>>> getAddressList();

    /**
     * addrId 0 adds an address; regionId: the deepest region chosen. data: the saved address.
     */
    @FormUrlEncoded
    @POST("api/mobile/address!save.do")
    Observable<Response<Address>> saveAddress(@Field("addr_id") int addrId, @Field("name") String name,
                                              @Field("mobile") String mobile, @Field("region_id") int regionId,
                                              @Field("addr") String addr, @Field("def_addr") int defAddr);

    /**
     * A GET that changes server state, with the address id as its only parameter.
     */
    @GET("api/mobile/address!delete.do")
    Observable<Response> deleteAddress(@Query("addr_id") int addrId);

    /**
     * Also a GET whose only parameter is the address id; data is untyped.
     */
    @GET("api/mobile/address!setDefault.do")
    Observable<Response> setDefaultAddress(@Query("addr_id") int addrId);

    /**
     * The regions under parentId; 0 gives the provinces.
     */
    @GET("api/mobile/region!list.do")
    Observable<Response<List<Region>>> getRegions(@Query("parent_id") int parentId);

    // ---- payment ----

    /**
     * The payment parameters of the order's chosen method: the Alipay order string, the WeChat
     * request JSON; for the wallet, the payment itself when it may go without the pay password.
     */
    @GET("api/mobile/payment!payParam.do")
    Observable<Response<PayParam>> getPayParam(@Query("orderId") String orderId, @Query("paymentId") String paymentId);

    /**
     * The same for a wallet top-up order, by the method its updateVirtualPayMethod.do chose.
     */
    @GET("api/mobile/payment!rechargePayParam.do")
    Observable<Response<PayParam>> getRechargePayParam(@Query("orderId") String orderId);

    /**
     * Pays the order from the wallet; password: PhoneUtils.encryptPassword of the pay password.
     */
    @FormUrlEncoded
    @POST("api/mobile/payment!payByWallet.do")
    Observable<Response<PayParam>> getPayParamWithPassword(@Field("orderId") String orderId, @Field("paymentId") String paymentId,
                                                          @Field("password") String password);

    /**
     * result 1 once the server has the order paid.
     */
    @GET("api/mobile/payment!checkPay.do")
    Observable<Response> checkPayResult(@Query("orderSn") String orderSn, @Query("paymentId") String paymentId);

    // ---- orders ----

    /**
     * One page (20) of the member's orders, newest first. status: an OrderStatus code, "" for all;
     * orderId: "" for any order.
     */
    @GET("api/mobile/order!list.do")
    Observable<Response<OrderListBean>> getOrders(@Query("status") String status, @Query("orderid") String orderId, @Query("page") int page);

    /**
     * One page of the member's sub-orders in the status (as getOrders), each with its goods.
     */
    @GET("api/mobile/order!subOrderList.do")
    Observable<Response<SubOrderRep>> getSubOrders(@Query("status") String status, @Query("orderid") String orderId, @Query("page") int page);

    /**
     * The goods of the sub-order or order sn (parentSn, when not empty, is its order's sn); with
     * both empty, the goods of every completed order.
     */
    @GET("api/mobile/order!items.do")
    Observable<Response<List<OrderItem>>> getOrderItems(@Query("sn") String sn, @Query("parentSn") String parentSn);

    /**
     * The order (by id, sn or the sn of one of its sub-orders) and its invoice.
     */
    @GET("api/mobile/order!detail.do")
    Observable<Response<OrderDetails>> getOrderDetails(@Query("orderid") String sn);

    /**
     * The sub-order of the sn with its goods (all sub-orders for an order's sn).
     */
    @GET("api/mobile/order!subOrderDetail.do")
    Observable<Response<List<SubOrderVo>>> getSubOrderDetails(@Query("sn") String sn);

    /**
     * Shares its path with cancelOrderBySn but names the order by the int orderid. The reason is
     * an int here and a string there, and Retrofit writes both as text.
     */
    @GET("api/mobile/order!cancel.do")
    Observable<Response> cancelOrder(@Query("orderid") int orderId, @Query("reason") int reason);

    /**
     * Sends sn instead of orderid; a null sn or reason is left out of the query.
     */
    @GET("api/mobile/order!cancel.do")
    Observable<Response> cancelOrderBySn(@Query("sn") String sn, @Query("reason") String reason);

    /**
     * Names both the order and the sub-order, as strings under orderid and subid.
     */
    @GET("api/mobile/order!cancelSub.do")
    Observable<Response> cancelSubOrder(@Query("orderid") String orderId, @Query("subid") String subOrderId);

    /**
     * orderId: the id or sn of an order, or the sn of a sub-order.
     */
    @GET("api/mobile/order!rogConfirm.do")
    Observable<Response> confirmReceipt(@Query("orderid") String orderId);

    /**
     * Names the order only by its sn; a GET that changes server state.
     */
    @GET("api/mobile/order!delete.do")
    Observable<Response> deleteOrder(@Query("sn") String sn);

    /**
     * The shipping steps of the order (or sub-order) sn, one line each.
     */
    @GET("api/mobile/order!logistics.do")
    Observable<Response<List<String>>> getLogistics(@Query("sn") String sn);

    /**
     * The steps of the order's cancellation, one line each.
     */
    @GET("api/mobile/order!cancelProgress.do")
    Observable<Response<List<String>>> getCancelProgress(@Query("sn") String sn);

    /**
     * A return or exchange of one product: the fields, and the photos as parts "images". data:
     * the request's sn.
     */
    @Multipart
    @POST("api/mobile/returnOrder!add.do")
    Observable<Response<String>> submitReturn(@PartMap Map<String, RequestBody> fields, @Part List<MultipartBody.Part> images);

    /**
     * The member's returns and exchanges; sn: an order's, a package's or a request's sn, "" for all.
     */
    @GET("api/mobile/returnOrder!list.do")
    Observable<Response<ReturnOrderList>> getReturnOrders(@Query("sn") String sn);

    /**
     * Besides checkRegisterCode, the only path here under api/shop/ rather than api/mobile/. The
     * comment text travels in the URL query, so Retrofit percent-encodes it and a long comment
     * makes a long URL.
     */
    @GET("api/shop/commentApi!add.do")
    Observable<Response> addComment(@Query("order_id") String orderId, @Query("goods_id") String goodsId, @Query("commenttype") int type, @Query("content") String content);

    /**
     * The member's comment on the goods of the order.
     */
    @GET("api/mobile/order!comment.do")
    Observable<Response<NewCommentInfo.DataBean.ResultBean>> getComment(@Query("order_id") String orderId, @Query("goods_id") String goodsId);
}
