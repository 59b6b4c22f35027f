/*
 * Read-only, fully expanded entry: the author's display name, photo and vflag; headline,
 * subheadline and label; creation time; two praise fields; three text blocks; four photo paths;
 * three commodity strings; and three work picture paths. Unlike DongTai, the photos and
 * commodities here are Strings, and the class has no setters.
 */
package com.syrovio.auct.entity;

public class DongTaiDetial {

	private String showName;
	private String photo;
	private int vflag;
	private String headline;
	private String subheadline;
	private String label;
	/**
	 * createtime stays a String; no date parsing happens here.
	 */
	private String createtime;
	/**
	 * praise and praiseNum are separate ints, and nothing in this class links their values.
	 */
	private int praise;
	private int praiseNum;
	private String content1;
	private String content2;
	private String content3;
	/**
	 * photo1 to photo4 are path strings, one more than the three content blocks.
	 */
	private String photo1;
	private String photo2;
	private String photo3;
	private String photo4;
	private String commodity1;
	private String commodity2;
	private String commodity3;
	private String workpicPath1;
	private String workpicPath2;
	private String workpicPath3;

	public String getShowName() {
		return showName;
	}

	public String getPhoto() {
		return photo;
	}

	public int getVflag() {
		return vflag;
	}

	public String getHeadline() {
		return headline;
	}

	public String getSubheadline() {
		return subheadline;
	}

	public String getLabel() {
		return label;
	}

	public String getCreatetime() {
		return createtime;
	}

	public int getPraise() {
		return praise;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public String getContent1() {
		return content1;
	}

	public String getContent2() {
		return content2;
	}

	public String getContent3() {
		return content3;
	}

	public String getPhoto1() {
		return photo1;
	}

	public String getPhoto2() {
		return photo2;
	}

	public String getPhoto3() {
		return photo3;
	}

	public String getPhoto4() {
		return photo4;
	}

	public String getCommodity1() {
		return commodity1;
	}

	public String getCommodity2() {
		return commodity2;
	}

	public String getCommodity3() {
		return commodity3;
	}

	public String getWorkpicPath1() {
		return workpicPath1;
	}

	public String getWorkpicPath2() {
		return workpicPath2;
	}

	public String getWorkpicPath3() {
		return workpicPath3;
	}
}
