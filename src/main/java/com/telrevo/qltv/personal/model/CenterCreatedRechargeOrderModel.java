package com.telrevo.qltv.personal.model;

/**
 * 生成的充值订单（未支付）；页面不读取其字段
 */
public class CenterCreatedRechargeOrderModel {
}
