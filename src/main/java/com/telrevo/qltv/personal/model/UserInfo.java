package com.telrevo.qltv.personal.model;

/**
 * 用户信息
 */
public class UserInfo {

	private String uid;
	private String uname;
	private String nickname;
	private String mobile;
	private String mobilecheck;
	private String avatar;
	private String user_currency;
	private String user_order_num;
	private String user_money;
	private String user_favorites_num;

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getNickname() {
		return nickname;
	}

	public String getMobile() {
		return mobile;
	}

	public String getMobilecheck() {
		return mobilecheck;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getUser_currency() {
		return user_currency;
	}

	public String getUser_order_num() {
		return user_order_num;
	}

	public String getUser_money() {
		return user_money;
	}

	public String getUser_favorites_num() {
		return user_favorites_num;
	}
}
