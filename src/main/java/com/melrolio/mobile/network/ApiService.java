package com.melrolio.mobile.network;

import com.melrolio.mobile.model.NewCommentInfo;
import com.melrolio.mobile.model.OrderItem;
import com.melrolio.mobile.model.UserInfo;
import com.melrolio.mobile.network.modle.LoginUser;
import com.melrolio.mobile.network.modle.OrderDetails;
import com.melrolio.mobile.network.modle.OrderListBean;
import com.melrolio.mobile.network.modle.Response;
import com.melrolio.mobile.network.modle.ReturnOrderList;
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

    @GET("api/mobile/member!info.do")
    Observable<Response<UserInfo>> getUserInfo();

    @GET("api/mobile/member!logout.do")
    Observable<Response> logout();

    // ---- wallet ----

    // ---- goods ----

    // ---- cart and checkout ----

    /**
     * data {count}: the pieces in the member's cart.
     */
    @GET("api/mobile/cart!count.do")
    Observable<Response<Object>> getCartCount();

    // ---- payment ----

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

    @GET("api/mobile/order!cancel.do")
    Observable<Response> cancelOrder(@Query("orderid") int orderId, @Query("reason") int reason);

    @GET("api/mobile/order!cancel.do")
    Observable<Response> cancelOrderBySn(@Query("sn") String sn, @Query("reason") String reason);

    @GET("api/mobile/order!cancelSub.do")
    Observable<Response> cancelSubOrder(@Query("orderid") String orderId, @Query("subid") String subOrderId);

    /**
     * orderId: the id or sn of an order, or the sn of a sub-order.
     */
    @GET("api/mobile/order!rogConfirm.do")
    Observable<Response> confirmReceipt(@Query("orderid") String orderId);

    @GET("api/mobile/order!delete.do")
    Observable<Response> deleteOrder(@Query("sn") String orderId);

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
     * The member's returns and exchanges; sn: an order's sn or a request's sn, "" for all.
     */
    @GET("api/mobile/returnOrder!list.do")
    Observable<Response<ReturnOrderList>> getReturnOrders(@Query("sn") String sn);

    @GET("api/shop/commentApi!add.do")
    Observable<Response> addComment(@Query("order_id") String orderId, @Query("goods_id") String goodsId, @Query("commenttype") int type, @Query("content") String content);

    /**
     * The member's comment on the goods of the order.
     */
    @GET("api/mobile/order!comment.do")
    Observable<Response<NewCommentInfo.DataBean.ResultBean>> getComment(@Query("order_id") String orderId, @Query("goods_id") String goodsId);

    // ---- web ----
}
