package com.syrovio.auct.enums;

/**
 * 订单列表 -- type: listOrder 的订单类型(0:竞拍成功, 1:历史参与, 2:卖出的订单)
 */
public enum OrderListEnum {

	/**
	 * getType() gives the string passed as type to listOrder.
	 */
	SUCCESS_ORDER("0"), HISTORY_ORDER("1"), SELL_ORDER("2");

	private String type;

	OrderListEnum(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
