package com.syrovio.auct.entity;

/**
 * Filled by Gson, so field names must match the JSON keys as spelled. Only praise and praisesum
 * can be changed after parsing. commentsum is a String while praisesum is an int.
 */
public class Dynamic {

	private int dynimicid;
	private String memberid;
	private String showname;
	private String photo;
	private int vflag;
	private String headLine;
	private String photo1;
	private String createtime;
	private int commodity1;
	private int praise;
	private int praisesum;
	private String commentsum;

	public int getDynimicid() {
		return dynimicid;
	}

	public String getMemberid() {
		return memberid;
	}

	public String getShowname() {
		return showname;
	}

	public String getPhoto() {
		return photo;
	}

	public int getVflag() {
		return vflag;
	}

	public String getHeadLine() {
		return headLine;
	}

	public String getPhoto1() {
		return photo1;
	}

	public String getCreatetime() {
		return createtime;
	}

	public int getCommodity1() {
		return commodity1;
	}

	public int getPraise() {
		return praise;
	}

	public void setPraise(int praise) {
		this.praise = praise;
	}

	public int getPraisesum() {
		return praisesum;
	}

	public void setPraisesum(int praisesum) {
		this.praisesum = praisesum;
	}

	public String getCommentsum() {
		return commentsum;
	}
}
