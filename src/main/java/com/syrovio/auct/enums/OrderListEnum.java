package com.syrovio.auct.enums;

/**
 * 订单列表 -- type: listOrder 的订单类型(0:竞拍成功)
 */
public enum OrderListEnum {

	SUCCESS_ORDER("0");

	private String type;

	OrderListEnum(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
