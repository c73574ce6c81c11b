package com.melrolio.mobile.network;

import com.melrolio.mobile.model.UserInfo;
import com.melrolio.mobile.network.modle.LoginUser;
import com.melrolio.mobile.network.modle.Response;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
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

    // ---- web ----
}
