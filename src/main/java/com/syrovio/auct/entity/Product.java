/*
 * Holds one auction work's listing data as a mutable bean: picture paths and pixel size, names of
 * the work, author and seller, category, prices, auction and order times, and counts kept as text.
 * Most accessors only read or write a field, but three getters reshape what they return. The
 * current price is raised to the starting price, the size string is normalised, and the author
 * name falls back to the display name. Because getCurrentPrice writes back into its field, the
 * order in which the two prices are set and read affects the result.
 */
package com.syrovio.auct.entity;

import java.io.Serializable;

public class Product implements Serializable {

	/**
	 * Main picture path. Apart from the two pixel sizes, it is the only field the three-argument
	 * constructor sets.
	 */
	private String worksPicPath;

	private int categoryId;
	private int picWidth;
	private int orderFlag;
	private int picHeight;
	private String showName;
	/**
	 * Praise, focus, sale and collect counts are kept as strings, so nothing in this class checks
	 * or parses them as numbers.
	 */
	private String praiseNum;
	private String praise;
	private String focus;
	private String salenum;
	private int memberId;
	/**
	 * Starts at -1 rather than 0, so a Product built by either constructor carries -1 until
	 * setRefPrice is called.
	 */
	private int refPrice = -1;
	private int dealPrice;
	private int diamond;
	/**
	 * The long and the string system time are separate fields, and setting one never updates the
	 * other.
	 */
	private long systemTimeLong;
	private String systemTime;
	private String auctionBeginTime;
	private String auctionEndTime;
	private String worksName;// 作品名称
	private int worksId; // 作品id
	private int sellType;
	/**
	 * The starting and current prices are long, while refPrice and dealPrice are int, so only the
	 * first two can hold values beyond the int range.
	 */
	private long worksBasePrice; // 起拍价
	private long currentPrice;// 当前价
	private String worksSize; // 作品尺寸
	private String worksIntro;
	private String authorName;
	private String collectNum;// 被收藏数量
	private String memberPicPath;// 出售者图片
	private String orderCreateTime; // 订单创建时间
	private String label;// 作家标签
	private String worksPicPath1;// 作品图片路径
	private String worksPicPath2;// 作品图片路径
	private String worksPicPath3;// 作品图片路径
	private String worksCategoryName;// 作品分类名称
	private int worksType;
	private int dynamicId;
	private int vFlag;
	private String url;

	public int getDiamond() {
		return diamond;
	}

	public void setDiamond(int diamond) {
		this.diamond = diamond;
	}

	public int getOrderFlag() {
		return orderFlag;
	}

	public void setOrderFlag(int orderFlag) {
		this.orderFlag = orderFlag;
	}

	public int getWorksType() {
		return worksType;
	}

	public void setWorksType(int worksType) {
		this.worksType = worksType;
	}

	public int getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(int dynamicId) {
		this.dynamicId = dynamicId;
	}

	public int getvFlag() {
		return vFlag;
	}

	public void setvFlag(int vFlag) {
		this.vFlag = vFlag;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getWorksPicPath2() {
		return worksPicPath2;
	}

	public void setWorksPicPath2(String worksPicPath2) {
		this.worksPicPath2 = worksPicPath2;
	}

	public String getWorksPicPath3() {
		return worksPicPath3;
	}

	public void setWorksPicPath3(String worksPicPath3) {
		this.worksPicPath3 = worksPicPath3;
	}

	public String getWorksPicPath1() {
		return worksPicPath1;
	}

	public void setWorksPicPath1(String worksPicPath1) {
		this.worksPicPath1 = worksPicPath1;
	}

	public String getWorksCategoryName() {
		return worksCategoryName;
	}

	public void setWorksCategoryName(String worksCategoryName) {
		this.worksCategoryName = worksCategoryName;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCollectNum() {
		return collectNum;
	}

	public void setCollectNum(String collectNum) {
		this.collectNum = collectNum;
	}

	public int getSellType() {
		return sellType;
	}

	public void setSellType(int sellType) {
		this.sellType = sellType;
	}

	public Product() {

	}

	/**
	 * Fills only the picture path and its width and height. Every other field keeps its default:
	 * 0, null, or -1 for refPrice.
	 */
	public Product(String worksPicPath, int picWidth, int picHeight) {
		this.worksPicPath = worksPicPath;
		this.picWidth = picWidth;
		this.picHeight = picHeight;
	}

	public String getSalenum() {
		return salenum;
	}

	public void setSalenum(String salenum) {
		this.salenum = salenum;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getFocus() {
		return focus;
	}

	public void setFocus(String focus) {
		this.focus = focus;
	}

	public String getWorksPicPath() {
		return worksPicPath;
	}

	public void setWorksPicPath(String worksPicPath) {
		this.worksPicPath = worksPicPath;
	}

	/**
	 * Reads fields directly and prints a fixed subset in bracketed name=value form. It shows
	 * currentPrice as stored, which can be lower than what getCurrentPrice returns. diamond,
	 * label, url, orderFlag and the numbered picture paths do not appear.
	 */
	@Override
	public String toString() {
		return "Product [worksPicPath=" + worksPicPath + ", systemTime="
				+ systemTime + ", systemTimeLong=" + systemTimeLong
				+ ", auctionBeginTime=" + auctionBeginTime + ", worksName="
				+ worksName + ", auctionEndTime=" + auctionEndTime
				+ ", worksIntro=" + worksIntro + ", picWidth=" + picWidth
				+ ", worksId=" + worksId + ", picHeight=" + picHeight
				+ ", worksBasePrice=" + worksBasePrice + ", currentPrice="
				+ currentPrice + ", showName=" + showName + ", authorName="
				+ authorName + ", collectNum=" + collectNum + ", worksSize="
				+ worksSize + ", memberId=" + memberId + ", sellType="
				+ sellType + ", refPrice=" + refPrice + ", orderCreateTime="
				+ orderCreateTime + ", dealPrice=" + dealPrice
				+ ", memberPicPath=" + memberPicPath + ", salenum=" + salenum
				+ ", praiseNum=" + praiseNum + ", praise=" + praise
				+ ", focus=" + focus + "]";
	}

	public long getSystemTimeLong() {
		return systemTimeLong;
	}

	public void setSystemTimeLong(long systemTimeLong) {
		this.systemTimeLong = systemTimeLong;
	}

	public String getAuctionBeginTime() {
		return auctionBeginTime;
	}

	public void setAuctionBeginTime(String auctionBeginTime) {
		this.auctionBeginTime = auctionBeginTime;
	}

	public String getWorksName() {
		return worksName;
	}

	public void setWorksName(String worksName) {
		this.worksName = worksName;
	}

	public String getAuctionEndTime() {
		return auctionEndTime;
	}

	public void setAuctionEndTime(String auctionEndTime) {
		this.auctionEndTime = auctionEndTime;
	}

	public int getPicWidth() {
		return picWidth;
	}

	public void setPicWidth(int picWidth) {
		this.picWidth = picWidth;
	}

	public int getWorksId() {
		return worksId;
	}

	public void setWorksId(int worksId) {
		this.worksId = worksId;
	}

	public int getPicHeight() {
		return picHeight;
	}

	public void setPicHeight(int picHeight) {
		this.picHeight = picHeight;
	}

	public long getWorksBasePrice() {
		return worksBasePrice;
	}

	public void setWorksBasePrice(long worksBasePrice) {
		this.worksBasePrice = worksBasePrice;
	}

	public String getWorksIntro() {
		return worksIntro;
	}

	public void setWorksIntro(String worksIntro) {
		this.worksIntro = worksIntro;
	}

	/**
	 * Clamps the current price to at least the starting price and stores the result. For example,
	 * with base 500 and current 0 it returns 500 and leaves currentPrice at 500. A later
	 * setWorksBasePrice(100) does not lower it back.
	 */
	public long getCurrentPrice() {
		if (currentPrice < worksBasePrice) {
			currentPrice = worksBasePrice;
		}
		return currentPrice;
	}

	public void setCurrentPrice(long currentPrice) {
		this.currentPrice = currentPrice;
	}

	public String getSystemTime() {
		return systemTime;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	/**
	 * Never returns null. Lowercases the stored size and then removes every space and every "cm",
	 * so "30 CM x 40 CM" comes back as "30x40". setWorksSize still keeps the raw text.
	 */
	public String getWorksSize() {
		return worksSize == null ? "" : worksSize.toLowerCase()
				.replace(" ", "").replace("cm", "");
	}

	public void setWorksSize(String worksSize) {
		this.worksSize = worksSize;
	}

	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public int getRefPrice() {
		return refPrice;
	}

	public void setRefPrice(int refPrice) {
		this.refPrice = refPrice;
	}

	public String getOrderCreateTime() {
		return orderCreateTime;
	}

	public void setOrderCreateTime(String orderCreateTime) {
		this.orderCreateTime = orderCreateTime;
	}

	public int getDealPrice() {
		return dealPrice;
	}

	public void setDealPrice(int dealPrice) {
		this.dealPrice = dealPrice;
	}

	public String getMemberPicPath() {
		return memberPicPath;
	}

	public void setMemberPicPath(String memberPicPath) {
		this.memberPicPath = memberPicPath;
	}

	/**
	 * Treats a null or empty author name as missing and returns showName instead. This can still
	 * return null when showName is also unset.
	 */
	public String getAuthorName() {
		return authorName == null || authorName.equals("") ? showName
				: authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

}
