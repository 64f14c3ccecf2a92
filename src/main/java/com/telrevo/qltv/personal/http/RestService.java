/*
 * Each method builds form fields and posts them to Constant.IP plus a path through HttpClientUtil.
 * The reply is parsed with JSONUtils into a BaseDataModel of the TypeToken's type, all through
 * post(). Member calls add the uid from Constant.userId through userData, so before a login they
 * send 0. LoginActivity calls login from a BaseTask background thread.
 */
package com.telrevo.qltv.personal.http;

import com.google.gson.reflect.TypeToken;
import com.telrevo.qltv.common.model.BaseDataModel;
import com.telrevo.qltv.personal.model.AdModel;
import com.telrevo.qltv.personal.model.CenterCreatedRechargeOrderModel;
import com.telrevo.qltv.personal.model.NewCollectedNewsModel;
import com.telrevo.qltv.personal.model.UserInfo;
import com.telrevo.qltv.personal.model.UserMoneyModel;
import com.telrevo.qltv.subway.util.JSONUtils;
import com.telrevo.qltv.util.Constant;
import com.telrevo.qltv.util.HttpClientUtil;

import java.util.HashMap;

/**
 * 用户中心服务：向应用服务器提交请求，失败时返回 null
 */
public class RestService {

	/**
	 * 登录
	 */
	public static BaseDataModel<UserInfo> login(String uname, String password) {
		HashMap<String, String> postData = new HashMap<String, String>();
		postData.put("uname", uname);
		postData.put("password", password);
		// The password is posted as the user typed it.
		return post("ucenter/user/login", postData,
				new TypeToken<BaseDataModel<UserInfo>>() {
				});
	}

	/**
	 * 当前用户信息
	 */
	public static BaseDataModel<UserInfo> getUserInfo() {
		return post("ucenter/user/info", userData(),
				new TypeToken<BaseDataModel<UserInfo>>() {
				});
	}

	/**
	 * 用户中心广告
	 */
	public static BaseDataModel<AdModel> getAd() {
		// A new empty map, because the ad request carries no uid.
		return post("ucenter/ad/index", new HashMap<String, String>(),
				new TypeToken<BaseDataModel<AdModel>>() {
				});
	}

	/**
	 * 按新闻、图片、视频分组的收藏
	 */
	public static BaseDataModel<NewCollectedNewsModel> getCollectedNews() {
		return post("ucenter/favorites/index", userData(),
				new TypeToken<BaseDataModel<NewCollectedNewsModel>>() {
				});
	}

	/**
	 * 按时间排列的收藏，返回原始 JSON 字符串
	 */
	public static String getCollectedNewsByTimeLine() {
		// Returns the unparsed text for PersonalTimeLineAdapter, which parses it itself. Any
		// failure returns null.
		try {
			return HttpClientUtil.executePost(Constant.IP
					+ "ucenter/favorites/timeline", userData());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 账户余额
	 */
	public static BaseDataModel<UserMoneyModel> getUCenterdePosit() {
		return post("ucenter/deposit/index", userData(),
				new TypeToken<BaseDataModel<UserMoneyModel>>() {
				});
	}

	/**
	 * 生成充值订单（不是支付）
	 */
	public static BaseDataModel<CenterCreatedRechargeOrderModel> uCenterCreatedRechargeOrder(
			String money) {
		// userData builds a new map on every call, so adding money here touches no other request.
		HashMap<String, String> postData = userData();
		postData.put("money", money);
		return post("ucenter/recharge/create", postData,
				new TypeToken<BaseDataModel<CenterCreatedRechargeOrderModel>>() {
				});
	}

	private static HashMap<String, String> userData() {
		HashMap<String, String> postData = new HashMap<String, String>();
		// Example: before a login, userId is 0 and "0" is sent.
		postData.put("uid", String.valueOf(Constant.userId));
		return postData;
	}

	private static <T> T post(String path, HashMap<String, String> postData,
			TypeToken<T> type) {
		try {
			// Any exception, from the network or from parsing, is printed and becomes null, so
			// callers cannot tell the two apart.
			return JSONUtils.fromJson(
					HttpClientUtil.executePost(Constant.IP + path, postData), type);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
