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
            call.session.member = member;
            return ShopServer.ok(loginUser(member));
        });
        server.onMember("api/mobile/member!info.do", call -> ShopServer.ok(memberInfo(call.member())));
        // Ends the session: the next call gets a new one, signed out.
        server.on("api/mobile/member!logout.do", call -> {
            call.store.sessions.remove(call.session.id);
            return ShopServer.ok();
        });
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
