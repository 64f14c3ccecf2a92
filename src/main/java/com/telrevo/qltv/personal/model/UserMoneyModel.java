package com.telrevo.qltv.personal.model;

/**
 * 账户余额
 */
public class UserMoneyModel {

	private String user_money;

	public String getUser_money() {
		return user_money;
	}
}
