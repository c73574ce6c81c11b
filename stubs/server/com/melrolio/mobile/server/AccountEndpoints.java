package com.melrolio.mobile.server;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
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
        // The profile form (PersonEditActivity); the name is the one info.do answers as name and
        // nickname.
        server.onMember("api/mobile/member!save.do", call -> {
            Store.Member member = call.member();
            if (empty(call.param("member.name"))) {
                return ShopServer.fail("姓名不能为空");
            }
            member.nickname = call.param("member.name");
            member.sex = call.intParam("member.sex", member.sex);
            long birthday = call.intParam("member.birthday", 0);
            member.birthday = birthday == 0 ? null : birthday;
            member.province = call.param("member.province");
            member.province_id = call.intParam("member.province_id", 0);
            member.city = call.param("member.city");
            member.city_id = call.intParam("member.city_id", 0);
            member.region = call.param("member.region");
            member.region_id = call.intParam("member.region_id", 0);
            member.address = call.param("member.address");
            member.mobile = empty(call.param("member.mobile")) ? member.mobile : call.param("member.mobile");
            member.tel = call.param("member.tel");
            member.zip = call.param("member.zip");
            return ShopServer.ok();
        });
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
        registerMemberCentre(server);
    }

    /**
     * The member centre: order counts, coupons, favourites, the invite activity, mobile binding
     * and messages.
     */
    static void registerMemberCentre(ShopServer server) {
        // By OrderStatus: 0 unpaid; 1-4 to be sent; 5 shipped; 6-7 done, waiting for a comment
        // while one of its goods has none.
        server.onMember("api/mobile/member!orderCount.do", call -> {
            int[] counts = new int[4];
            for (Store.Order order : call.store.orders) {
                if (order.member_id == call.member().member_id && !order.recharge) {
                    int step = order.status == 0 ? 0 : order.status <= 4 ? 1 : order.status == 5 ? 2
                            : order.status <= 7 && !commented(order) ? 3 : -1;
                    if (step >= 0) {
                        counts[step]++;
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("waitPayCount", counts[0]);
            data.put("waitSendCount", counts[1]);
            data.put("waitReceiveCount", counts[2]);
            data.put("waitAppraiseCount", counts[3]);
            return ShopServer.ok(data);
        });
        server.on("api/mobile/bonus!memberCount.do", call -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("result", call.member() == null ? 0 : 1);
            answer.put("count", call.member() == null ? 0 : coupons(call, true).size());
            return answer;
        });
        server.onMember("api/mobile/bonus!memberList.do", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("usable", coupons(call, true));
            data.put("unusable", coupons(call, false));
            return ShopServer.ok(data);
        });
        server.on("api/mobile/bonus!setting.do", call -> ShopServer.ok(Collections.singletonMap(
                "member_coupon_open", String.valueOf(call.store.settings.getOrDefault("member_coupon_open", "0")))));
        // The store's settings invite_state (1 = on), invite_title and invite_url.
        server.on("api/mobile/member!inviteActivity.do", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("state", call.store.settings.getOrDefault("invite_state", 0));
            data.put("title", call.store.settings.getOrDefault("invite_title", ""));
            data.put("url", call.store.settings.getOrDefault("invite_url", ""));
            return ShopServer.ok(data);
        });
        server.onMember("api/mobile/favorite!list.do", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int goodsId : call.member().favorites) {
                Store.Goods goods = call.store.goods(goodsId);
                if (goods != null) {
                    Store.Category category = call.store.category(goods.cat_id);
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("goods_id", goods.goods_id);
                    row.put("name", goods.name);
                    row.put("thumbnail", goods.thumbnail);
                    row.put("goods_type", category == null ? "" : category.name);
                    row.put("slogan", goods.slogan);
                    list.add(row);
                }
            }
            return ShopServer.ok(list);
        });
        // Binding: a code to the new mobile, then the code binds it. A member who has a mobile
        // proves it first (checkOldMobile); checkPayMobile proves it before a pay password is set.
        server.onMember("api/mobile/member!sendBindCode.do", call -> {
            String mobile = call.param("mobile");
            if (empty(mobile)) {
                return ShopServer.fail("请输入手机号");
            }
            Store.Member holder = call.store.member(mobile);
            if (holder != null && holder != call.member()) {
                return ShopServer.fail("该手机号已被绑定");
            }
            call.store.sendSmsCode(mobile);
            return message("验证码已发送");
        });
        server.onMember("api/mobile/member!bindMobile.do", call -> {
            Store.Member member = call.member();
            if (!empty(member.mobile) && call.session.values.remove("oldMobileChecked") == null) {
                return ShopServer.fail("请先验证原手机号");
            }
            if (!codeMatches(call)) {
                return ShopServer.fail("验证码错误");
            }
            if (member.uname == null || member.uname.equals(member.mobile)) {
                member.uname = call.param("mobile");
            }
            member.mobile = call.param("mobile");
            call.store.smsCodes.remove(member.mobile);
            return message("绑定成功");
        });
        server.onMember("api/mobile/member!sendCheckCode.do", call -> {
            if (empty(call.member().mobile) || !call.member().mobile.equals(call.param("mobile"))) {
                return ShopServer.fail("请输入绑定的手机号");
            }
            call.store.sendSmsCode(call.member().mobile);
            return message("验证码已发送");
        });
        server.onMember("api/mobile/member!checkOldMobile.do", call -> checkOwnMobile(call, "oldMobileChecked"));
        server.onMember("api/mobile/member!checkPayMobile.do", call -> checkOwnMobile(call, "payMobileChecked"));
        // The latest notification and the unread count; a page of the list is read once shown.
        server.onMember("api/mobile/message!latest.do", call -> {
            List<Store.Message> messages = call.member().messages;
            int unread = 0;
            for (Store.Message message : messages) {
                unread += message.read_flag == 1 ? 0 : 1;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("latestMsg", messages.isEmpty() ? Collections.singletonMap("content", "暂无消息")
                    : messages.get(messages.size() - 1));
            data.put("notReadCount", unread);
            return ShopServer.ok(data);
        });
        server.onMember("api/mobile/message!list.do", call -> {
            List<Store.Message> newestFirst = new ArrayList<>(call.member().messages);
            Collections.reverse(newestFirst);
            int page = Math.max(1, call.intParam("page", 1));
            List<Store.Message> shown = newestFirst.subList(Math.min(newestFirst.size(), (page - 1) * PAGE_SIZE),
                    Math.min(newestFirst.size(), page * PAGE_SIZE));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("totalPageCount", (newestFirst.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            // written as they were, then marked read
            data.put("result", new Gson().toJsonTree(shown));
            for (Store.Message message : shown) {
                message.read_flag = 1;
            }
            return ShopServer.ok(data);
        });
    }

    /** Messages per page. */
    static final int PAGE_SIZE = 10;

    private static boolean commented(Store.Order order) {
        for (Store.SubOrder subOrder : order.subOrders) {
            for (Store.OrderItem item : subOrder.items) {
                if (!item.commented) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The member's coupons as model.Bonus reads them: usable ones, or those used or expired.
     */
    private static List<Map<String, Object>> coupons(ShopServer.Call call, boolean usable) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Bonus bonus : call.store.bonuses) {
            if (bonus.member_id == call.member().member_id) {
                Map<String, Object> row = CartEndpoints.bonus(bonus, bonus.used);
                boolean canUse = !bonus.used && !(Boolean) row.get("expired");
                if (canUse == usable) {
                    row.put("agree", canUse);
                    list.add(row);
                }
            }
        }
        return list;
    }

    /**
     * The code sent to the member's own mobile; a match is kept in the session under the key.
     */
    private static Object checkOwnMobile(ShopServer.Call call, String key) {
        String code = call.store.smsCodes.get(String.valueOf(call.member().mobile));
        if (code == null || !code.equals(call.param("code"))) {
            return ShopServer.fail("验证码错误");
        }
        call.store.smsCodes.remove(call.member().mobile);
        call.session.values.put(key, Boolean.TRUE);
        return message("验证成功");
    }

    /**
     * Success with the text the app shows.
     */
    private static Map<String, Object> message(String text) {
        Map<String, Object> answer = ShopServer.ok();
        answer.put("message", text);
        return answer;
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
