/*
 * Account and profile record: ids, login and display names, photo, token, an int vFlag, mobile,
 * province, intro, hot and works counters, and fans, focus and praise counts stored as strings.
 */
package com.syrovio.auct.entity;

public class User {

	private int id;
	/**
	 * id and memberId are separate fields, each with its own setter; OfferUser copies id, not
	 * memberId.
	 */
	private int memberId;
	private String loginName;
	private String showName;
	private String photo;
	private String token;
	private int vFlag;
	private String mobile;
	private String province;
	private String intro;
	private int hotNum;
	private int worksNum;
	/**
	 * fans, focus and praiseNum are Strings while hotNum and worksNum are ints, so these counts
	 * need parsing before arithmetic.
	 */
	private String fans;
	private String focus;
	private String praiseNum;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getShowName() {
		return showName;
	}

	public String getPhoto() {
		return photo;
	}

	public String getToken() {
		return token;
	}

	/**
	 * The accessors getvFlag and setvFlag keep the lower-case v of the field name.
	 */
	public int getvFlag() {
		return vFlag;
	}

	public void setvFlag(int vFlag) {
		this.vFlag = vFlag;
	}

	public String getMobile() {
		return mobile;
	}

	public String getProvince() {
		return province;
	}

	public String getIntro() {
		return intro;
	}

	public int getHotNum() {
		return hotNum;
	}

	public int getWorksNum() {
		return worksNum;
	}

	public String getFans() {
		return fans;
	}

	public String getFocus() {
		return focus;
	}

	public String getPraiseNum() {
		return praiseNum;
	}
}
