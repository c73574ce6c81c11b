/*
 * Fills the Unicorn customer-service session with the current user. A null user becomes a guest
 * with a single real_name entry, while a logged-in user contributes name, phone, account, sex and
 * avatar entries. The entry list is serialized with Gson into YSFUserInfo.data. The service
 * options are refreshed with the user's face, or an empty string for guests, before setUserInfo is
 * called.
 */
package com.melrolio.mobile.utils;

import com.melrolio.mobile.base.App;
import com.melrolio.mobile.model.KfUserInfo;
import com.melrolio.mobile.model.UserInfo;
import com.google.gson.Gson;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.util.ArrayList;
import java.util.List;

public class KefuUtils {

	public static void setKefuUserInfo(UserInfo user){
		List<KfUserInfo> kfUserInfoList = new ArrayList<KfUserInfo>();
		YSFUserInfo sessionInfo = new YSFUserInfo();
		if (user == null){
			sessionInfo.userId = "游客";
			kfUserInfoList.add(new KfUserInfo("real_name", "游客"));
			Unicorn.updateOptions(App.getInstance().buildKefuOptions(""));
		}else{
			sessionInfo.userId = user.getUname();
			kfUserInfoList.add(new KfUserInfo("real_name", user.getNickname()));
			kfUserInfoList.add(new KfUserInfo("mobile_phone", user.getMobile()));

			KfUserInfo accountInfo = new KfUserInfo("account", user.getUname());
			accountInfo.setLabel("账号");
			kfUserInfoList.add(accountInfo);

			// Sex 0 maps to the female form of address and any other value to the male one.
			KfUserInfo sex = new KfUserInfo("sex", user.getSex() == 0 ? "女士" : "先生");
			sex.setLabel("性别");
			kfUserInfoList.add(sex);

			kfUserInfoList.add(new KfUserInfo("avatar", user.getFace()));
			Unicorn.updateOptions(App.getInstance().buildKefuOptions(user.getFace()));
		}

		Gson gson = new Gson();
		String userInfo = gson.toJson(kfUserInfoList);
		sessionInfo.data = userInfo;
		Unicorn.setUserInfo(sessionInfo);
	}
}
