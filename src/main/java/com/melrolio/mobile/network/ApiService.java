package com.melrolio.mobile.network;

import com.melrolio.mobile.model.Order;
import com.melrolio.mobile.model.PriceAmount;
import com.melrolio.mobile.model.Transaction;
import com.melrolio.mobile.model.UserInfo;
import com.melrolio.mobile.model.Wallet;
import com.melrolio.mobile.network.modle.LoginUser;
import com.melrolio.mobile.network.modle.Response;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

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

    /**
     * The member's wallet: price in fen (Wallet.getPrice divides by 100), havpassword "0" when
     * small payments need no pay password, is_set_pay_pwd "1" once a pay password is set.
     */
    @GET("api/mobile/wallet!get.do")
    Observable<Response<Wallet>> getWallet();

    /**
     * One page (1-based) of the member's transactions, newest first.
     */
    @GET("api/mobile/wallet!transactions.do")
    Observable<Response<Transaction>> getTransactions(@Query("page") String page, @Query("pageSize") String pageSize);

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
