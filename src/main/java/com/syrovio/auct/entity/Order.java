package com.syrovio.auct.entity;

import com.syrovio.auct.enums.OrderEnum;

import java.io.Serializable;

/**
 * Serializable so it can be passed whole in the "order" Intent extra.
 */
public class Order implements Serializable {

	private int orderId;
	private String orderNumber;
	private int status;
	private int worksId;
	private String worksName;
	private String worksPicPath;
	private String worksSize;
	private int categoryId;
	private String authorName;
	/**
	 * Shown as-is after "￥", with no unit conversion.
	 */
	private int dealPrice;
	private String createTime;
	private String payTime;
	private String sendTime;
	private String finishTime;
	private int memberId;
	private String showName;

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public int getStatus() {
		return status;
	}

	public int getWorksId() {
		return worksId;
	}

	public String getWorksName() {
		return worksName;
	}

	public String getWorksPicPath() {
		return worksPicPath;
	}

	public String getWorksSize() {
		return worksSize;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public String getAuthorName() {
		return authorName;
	}

	public int getDealPrice() {
		return dealPrice;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getPayTime() {
		return payTime;
	}

	public String getSendTime() {
		return sendTime;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public int getMemberId() {
		return memberId;
	}

	public String getShowName() {
		return showName;
	}

	/** 0 待付款, 1/2 已付款待发货, 3 已发货, 4 交易成功 */
	public OrderEnum getStatusEnum() {
		// Any value outside 0 to 4, including negatives, maps to FAILED.
		switch (status) {
		case 0:
			return OrderEnum.PENDING_PAYMENT;
		case 1:
		case 2:
			return OrderEnum.WAITING_DELIVER_GOODS;
		case 3:
			return OrderEnum.SHIPPED;
		case 4:
			return OrderEnum.SUCCESS;
		default:
			return OrderEnum.FAILED;
		}
	}
}
