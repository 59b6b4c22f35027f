/*
 * Groups two lists of records. works describes auctioned works with their seller, prices and
 * auction window. offerMemberList describes one member's offer each, with its price and time.
 * Every value in both inner classes is a String, so callers must convert numbers and times
 * themselves, and no getter here transforms or defaults what was stored. Both inner classes are
 * non-static, so each instance belongs to an enclosing WorksResult.
 */
package com.syrovio.auct.entity;

import java.util.ArrayList;

public class WorksResult {

	/**
	 * Both lists are public and never assigned in this class, so they stay null until something
	 * sets them. Readers must handle null as well as an empty list.
	 */
	public ArrayList<Works> works;
	public ArrayList<OfferMemberList> offerMemberList;

	/**
	 * A non-static inner class. Creating one outside WorksResult needs an enclosing instance, as
	 * in result.new OfferMemberList().
	 */
	public class OfferMemberList {
		private String memberId;
		private String realName;
		private String showName;
		private String offerTime;
		private String photoPath;
		/**
		 * The offer price is text, so comparing two offers as strings orders them by character:
		 * "900" sorts after "1000".
		 */
		private String offerPrice;

		public String getMemberId() {
			return memberId;
		}

		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}

		public String getRealName() {
			return realName;
		}

		public void setRealName(String realName) {
			this.realName = realName;
		}

		public String getShowName() {
			return showName;
		}

		public void setShowName(String showName) {
			this.showName = showName;
		}

		public String getOfferTime() {
			return offerTime;
		}

		public void setOfferTime(String offerTime) {
			this.offerTime = offerTime;
		}

		public String getPhotoPath() {
			return photoPath;
		}

		public void setPhotoPath(String photoPath) {
			this.photoPath = photoPath;
		}

		public String getOfferPrice() {
			return offerPrice;
		}

		public void setOfferPrice(String offerPrice) {
			this.offerPrice = offerPrice;
		}
	}

	/**
	 * Unlike Product, which keeps ids, sizes and prices as int or long, this class stores every
	 * one of them as a string exactly as given.
	 */
	public class Works {

		private String systemTime;
		private String createTime;
		private String worksIntro;
		private String worksType;
		private String refPrice;

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getWorksIntro() {
			return worksIntro;
		}

		public void setWorksIntro(String worksIntro) {
			this.worksIntro = worksIntro;
		}

		private String auctionBeginTime;

		private String photoPath;
		private String showName;

		private String province;
		private String auctionEndTime;
		private String vFlag;
		/**
		 * Heights, widths, ids and prices are strings here. An empty or non-numeric value only
		 * fails later, when a caller parses it.
		 */
		private String picHeight;
		private String worksNum;
		private String worksId;
		private String worksName;
		private String currentPrice;
		private String picWidth;
		private String authorName;
		private String worksSize;
		private String worksBasePrice;
		private String realName;
		private String memberId;
		private String worksCategoryName;
		private String memberLevel;
		private String worksPicPath;// 作品图片路径

		public String getWorksPicPath() {
			return worksPicPath;
		}

		public void setWorksPicPath(String worksPicPath) {
			this.worksPicPath = worksPicPath;
		}

		public String getWorksType() {
			return worksType;
		}

		public void setWorksType(String worksType) {
			this.worksType = worksType;
		}

		public String getRefPrice() {
			return refPrice;
		}

		public void setRefPrice(String refPrice) {
			this.refPrice = refPrice;
		}

		public String getAuctionBeginTime() {
			return auctionBeginTime;
		}

		public void setAuctionBeginTime(String auctionBeginTime) {
			this.auctionBeginTime = auctionBeginTime;
		}

		public String getPhotoPath() {
			return photoPath;
		}

		public void setPhotoPath(String photoPath) {
			this.photoPath = photoPath;
		}

		public String getSystemTime() {
			return systemTime;
		}

		public void setSystemTime(String systemTime) {
			this.systemTime = systemTime;
		}

		public String getShowName() {
			return showName;
		}

		public void setShowName(String showName) {
			this.showName = showName;
		}

		public String getProvince() {
			return province;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public String getAuctionEndTime() {
			return auctionEndTime;
		}

		public void setAuctionEndTime(String auctionEndTime) {
			this.auctionEndTime = auctionEndTime;
		}

		public String getvFlag() {
			return vFlag;
		}

		public void setvFlag(String vFlag) {
			this.vFlag = vFlag;
		}

		public String getPicHeight() {
			return picHeight;
		}

		public void setPicHeight(String picHeight) {
			this.picHeight = picHeight;
		}

		public String getWorksNum() {

			return worksNum;
		}

		public void setWorksNum(String worksNum) {
			this.worksNum = worksNum;
		}

		public String getWorksId() {
			return worksId;
		}

		public void setWorksId(String worksId) {
			this.worksId = worksId;
		}

		public String getWorksName() {
			return worksName;
		}

		public void setWorksName(String worksName) {
			this.worksName = worksName;
		}

		/**
		 * Returns the stored string unchanged. Unlike Product.getCurrentPrice, it is not raised to
		 * worksBasePrice.
		 */
		public String getCurrentPrice() {
			return currentPrice;
		}

		public void setCurrentPrice(String currentPrice) {
			this.currentPrice = currentPrice;
		}

		public String getPicWidth() {
			return picWidth;
		}

		public void setPicWidth(String picWidth) {
			this.picWidth = picWidth;
		}

		/**
		 * No fallback to showName here, unlike Product.getAuthorName, so a missing author stays
		 * null.
		 */
		public String getAuthorName() {

			return authorName;
		}

		public void setAuthorName(String authorName) {
			this.authorName = authorName;
		}

		/**
		 * Returned unchanged, including any spaces or unit suffix. Product.getWorksSize is the
		 * getter that strips them.
		 */
		public String getWorksSize() {
			return worksSize;
		}

		public void setWorksSize(String worksSize) {
			this.worksSize = worksSize;
		}

		public String getWorksBasePrice() {
			return worksBasePrice;
		}

		public void setWorksBasePrice(String worksBasePrice) {
			this.worksBasePrice = worksBasePrice;
		}

		public String getRealName() {
			return realName;
		}

		public void setRealName(String realName) {
			this.realName = realName;
		}

		public String getMemberId() {
			return memberId;
		}

		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}

		public String getWorksCategoryName() {
			return worksCategoryName;
		}

		public void setWorksCategoryName(String worksCategoryName) {
			this.worksCategoryName = worksCategoryName;
		}

		public String getMemberLevel() {
			return memberLevel;
		}

		public void setMemberLevel(String memberLevel) {
			this.memberLevel = memberLevel;
		}

	}
}
