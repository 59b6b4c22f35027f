/*
 * Serializable message record carrying an id, a type, text, a photo and a long timestamp, plus
 * works and order ids, a read flag, and offer details: price, the offering member's id, name and
 * photo, and the offer time.
 */
package com.syrovio.auct.entity;

import java.io.Serializable;

public class SocketMessage implements Serializable {

	private String id;
	private String type;
	private String content;
	private String photo;
	/**
	 * timestamp is a long; this class fixes no unit for it.
	 */
	private long timestamp;
	private int worksId;
	private int orderId;
	/**
	 * isRead has a setter but no getter, so it can only be written through this class.
	 */
	private int isRead;
	/**
	 * The offer fields, offerPrice through offerTime, have getters only, unlike the settable
	 * fields above them.
	 */
	private int offerPrice;
	private int memberId;
	private String memberName;
	private String memberPhoto;
	private String offerTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getWorksId() {
		return worksId;
	}

	public void setWorksId(int worksId) {
		this.worksId = worksId;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public int getOfferPrice() {
		return offerPrice;
	}

	public int getMemberId() {
		return memberId;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getMemberPhoto() {
		return memberPhoto;
	}

	public String getOfferTime() {
		return offerTime;
	}
}
