package com.melrolio.mobile.network;

import com.melrolio.mobile.model.UserInfo;
import com.melrolio.mobile.network.modle.LoginUser;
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
