package com.melrolio.mobile.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shop API stand-in, account endpoints (see ShopServer for how an endpoint reads the call and
 * answers).
 */
final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(ShopServer server) {
        // username: account name or mobile; password: as PhoneUtils.encryptPassword sends it.
        server.on("api/mobile/member!login.do", call -> {
            Store.Member member = call.store.member(call.param("username"));
            if (member == null || !member.password.equals(call.param("password"))) {
                return ShopServer.fail("用户名或密码错误");
            }
            return signIn(call, member);
        });
        server.onMember("api/mobile/member!info.do", call -> ShopServer.ok(memberInfo(call.member())));
        // Ends the session: the next call gets a new one, signed out.
        server.on("api/mobile/member!logout.do", call -> {
            call.store.sessions.remove(call.session.id);
            return ShopServer.ok();
        });
        // QQ vouched for the openid.
        server.on("api/mobile/member!qqLogin.do", call -> {
            String openId = call.param("openid");
            if (empty(openId) || empty(call.param("access_token"))) {
                return ShopServer.fail("QQ授权失败");
            }
            return socialSignIn(call, true, openId);
        });
        // The code stands for the WeChat user it was given to (Store.wechatCodes), once.
        server.on("api/mobile/member!wechatLogin.do", call -> {
            String unionid = call.store.wechatCodes.remove(String.valueOf(call.param("code")));
            return unionid == null ? ShopServer.fail("微信授权失败") : socialSignIn(call, false, unionid);
        });
        // Registration: a code to a mobile no member has, the code checked (kept in the session),
        // then the password makes the member.
        server.on("api/mobile/member!sendRegisterCode.do", call -> {
            String mobile = call.param("mobile");
            if (empty(mobile)) {
                return ShopServer.fail("请输入手机号");
            }
            if (call.store.member(mobile) != null) {
                return ShopServer.fail("该手机号已注册");
            }
            call.store.sendSmsCode(mobile);
            return ShopServer.ok();
        });
        server.on("api/shop/member!registerMobileStep1.do", call -> {
            if (!codeMatches(call)) {
                return ShopServer.fail("验证码错误");
            }
            call.session.values.put("registerMobile", call.param("mobile"));
            return ShopServer.ok();
        });
        server.on("api/shop/member!registerMobileStep2.do", call -> {
            String mobile = call.param("mobile");
            if (mobile == null || !mobile.equals(call.session.values.get("registerMobile"))) {
                return ShopServer.fail("请先验证手机号");
            }
            if (call.store.member(mobile) != null) {
                return ShopServer.fail("该手机号已注册");
            }
            if (empty(call.param("password"))) {
                return ShopServer.fail("请设置密码");
            }
            Store.Member member = call.store.addMember(mobile, "", mobile);
            member.password = call.param("password");
            call.session.values.remove("registerMobile");
            return ShopServer.ok();
        });
        // Password by SMS code: a code to a member's mobile, then the code sets the new password.
        server.on("api/mobile/member!sendModifyPassCode.do", call -> {
            if (call.store.member(call.param("mobile")) == null) {
                return ShopServer.fail("该手机号未注册");
            }
            call.store.sendSmsCode(call.param("mobile"));
            return ShopServer.ok();
        });
        server.on("api/mobile/member!modifyPwdByMobile.do", call -> {
            Store.Member member = call.store.member(call.param("mobile"));
            if (member == null || !codeMatches(call)) {
                return ShopServer.fail("验证码错误");
            }
            if (empty(call.param("password")) || !call.param("password").equals(call.param("re_passwd"))) {
                return ShopServer.fail("两次输入密码不一致");
            }
            member.password = call.param("password");
            call.store.smsCodes.remove(call.param("mobile"));
            return ShopServer.ok();
        });
    }

    static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * The "code" sent is the last SMS code of the "mobile" sent.
     */
    static boolean codeMatches(ShopServer.Call call) {
        String code = call.store.smsCodes.get(String.valueOf(call.param("mobile")));
        return code != null && code.equals(call.param("code"));
    }

    /**
     * The member of the QQ openid or WeChat unionid signs in; the first sign-in makes one.
     */
    private static Object socialSignIn(ShopServer.Call call, boolean qq, String id) {
        for (Store.Member member : call.store.members) {
            if (id.equals(qq ? member.qqOpenId : member.wechatUnionid)) {
                return signIn(call, member);
            }
        }
        Store.Member member = call.store.addMember(null, "", qq ? "QQ用户" : "微信用户");
        if (qq) {
            member.qqOpenId = id;
        } else {
            member.wechatUnionid = id;
        }
        return signIn(call, member);
    }

    private static Object signIn(ShopServer.Call call, Store.Member member) {
        call.session.member = member;
        return ShopServer.ok(loginUser(member));
    }

    /**
     * The member as network.modle.LoginUser reads a login's answer.
     */
    static Map<String, Object> loginUser(Store.Member member) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("username", member.nickname);
        user.put("level", member.lvname);
        user.put("face", member.face);
        user.put("lvimg", member.lvimg);
        user.put("specialtypeid", member.specialtypeid);
        return user;
    }

    /**
     * The member as model.UserInfo reads it, with the profile fields (name, birthday in seconds,
     * address parts, tel, zip) that the profile editor reads from the same path.
     */
    static Map<String, Object> memberInfo(Store.Member member) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uname", member.uname);
        info.put("nickname", member.nickname);
        info.put("name", member.nickname);
        info.put("sex", member.sex);
        info.put("birthday", member.birthday);
        info.put("birthdayStr", member.birthday == null ? ""
                : new SimpleDateFormat("yyyy-MM-dd").format(new Date(member.birthday * 1000)));
        info.put("mobile", member.mobile);
        info.put("face", member.face);
        info.put("hasimage", member.face.isEmpty() ? 0 : 1);
        info.put("lvname", member.lvname);
        info.put("lvimg", member.lvimg);
        info.put("isemployee", member.isemployee);
        info.put("specialtypeid", member.specialtypeid);
        info.put("province", member.province);
        info.put("province_id", member.province_id);
        info.put("city", member.city);
        info.put("city_id", member.city_id);
        info.put("region", member.region);
        info.put("region_id", member.region_id);
        info.put("address", member.address);
        info.put("tel", member.tel);
        info.put("zip", member.zip);
        return info;
    }
}
