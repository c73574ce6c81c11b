package com.melrolio.mobile.network;

import com.melrolio.mobile.model.GoodsDetail;
import com.melrolio.mobile.model.ImageGallery;
import com.melrolio.mobile.model.NewCommentInfo;
import com.melrolio.mobile.model.UserInfo;
import com.melrolio.mobile.network.modle.GoodsInfo;
import com.melrolio.mobile.network.modle.GoodsSpec;
import com.melrolio.mobile.network.modle.LoginUser;
import com.melrolio.mobile.network.modle.Response;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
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

    @GET("api/mobile/goods!gallery.do")
    Observable<Response<List<ImageGallery.DataBean>>> getGalleryImages(@Query("goods_id") String goodsId);

    @GET("api/mobile/goods!detail.do")
    Observable<Response<GoodsDetail>> getGoodsDetail(@Query("goods_id") String goodsId);

    /**
     * data {url, imgUrl, title, desc}.
     */
    @GET("api/mobile/goods!share.do")
    Observable<Response> getShareInfo(@Query("goods_id") String goodsId);

    @FormUrlEncoded
    @POST("api/mobile/favorite!add.do")
    Observable<Response> favoriteGoods(@Field("goods_id") int goodsId);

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

    // ---- payment ----

    // ---- orders ----

    // ---- web ----
}
