package com.syrovio.auct.entity;

/**
 * focus 0 means not followed, and any other value means followed. AddPhone sets it to 1 after a
 * follow.
 */
public class FenSi {

	private int memberId;
	private String showName;
	private String photo;
	private int focus;
	private String intro;

	public int getMemberId() {
		return memberId;
	}

	public String getShowName() {
		return showName;
	}

	public String getPhoto() {
		return photo;
	}

	public int getFocus() {
		return focus;
	}

	public void setFocus(int focus) {
		this.focus = focus;
	}

	public String getIntro() {
		return intro;
	}
}
