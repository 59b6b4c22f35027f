/*
 * Read-only profile listing entry holding a display name, photo, province, intro, a preformatted
 * distance string, hot and works counters, and an int vFlag.
 */
package com.syrovio.auct.entity;

public class Artist {

	private int id;
	private String showName;
	private String photo;
	private String province;
	private String intro;
	/**
	 * distanceString is kept as text, so no arithmetic is done on it here.
	 */
	private String distanceString;
	private int hotNum;
	private int worksNum;
	private int vFlag;

	public int getId() {
		return id;
	}

	public String getShowName() {
		return showName;
	}

	public String getPhoto() {
		return photo;
	}

	public String getProvince() {
		return province;
	}

	public String getIntro() {
		return intro;
	}

	public String getDistanceString() {
		return distanceString;
	}

	public int getHotNum() {
		return hotNum;
	}

	public int getWorksNum() {
		return worksNum;
	}

	public int getvFlag() {
		return vFlag;
	}
}
