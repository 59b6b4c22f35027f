/*
 * Holds one offer: who made it, the price as an int and the time as a string. It can be built
 * empty or seeded from a User.
 */
package com.syrovio.auct.entity;

public class OfferUser {

	private int memberId;
	private String showName;
	private String photoPath;
	private int offerPrice;
	private String offerTime;

	public OfferUser() {
	}

	/**
	 * Copies only id, showName and photo from the User, so offerPrice stays 0 and offerTime stays
	 * null until they are set. The member id comes from User.getId, not User.getMemberId.
	 */
	public OfferUser(User user) {
		memberId = user.getId();
		showName = user.getShowName();
		photoPath = user.getPhoto();
	}

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public int getOfferPrice() {
		return offerPrice;
	}

	public void setOfferPrice(int offerPrice) {
		this.offerPrice = offerPrice;
	}

	public String getOfferTime() {
		return offerTime;
	}

	public void setOfferTime(String offerTime) {
		this.offerTime = offerTime;
	}
}
