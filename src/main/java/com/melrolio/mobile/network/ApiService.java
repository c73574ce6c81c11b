package com.melrolio.mobile.network;

import com.melrolio.mobile.model.UserInfo;
import com.melrolio.mobile.model.Wallet;
import com.melrolio.mobile.network.modle.LoginUser;
import com.melrolio.mobile.network.modle.PayParam;
import com.melrolio.mobile.network.modle.Response;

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

    /**
     * price in fen (Wallet.getPrice divides by 100), havpassword ("0" = small payments without the
     * pay password), is_set_pay_pwd ("1" = set), amount_without_pwd (yuan).
     */
    @GET("api/mobile/wallet!info.do")
    Observable<Response<Wallet>> getWallet();

    // ---- goods ----

    // ---- cart and checkout ----

    /**
     * data {count}: the pieces in the member's cart.
     */
    @GET("api/mobile/cart!count.do")
    Observable<Response<Object>> getCartCount();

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

    // ---- web ----
}
