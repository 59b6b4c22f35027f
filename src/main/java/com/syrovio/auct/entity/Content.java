/*
 * Serializable holder for one text entry with its time, author display name, photo and member id,
 * plus an int mark. photo and mark have getters only; the other fields can also be set.
 */
package com.syrovio.auct.entity;

import java.io.Serializable;

public class Content implements Serializable {

	private String content;
	/**
	 * contentTime is a String, so any ordering or formatting is left to the caller.
	 */
	private String contentTime;
	private String showName;
	private String photo;
	private int mark;
	private int memberId;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentTime() {
		return contentTime;
	}

	public void setContentTime(String contentTime) {
		this.contentTime = contentTime;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public String getPhoto() {
		return photo;
	}

	public int getMark() {
		return mark;
	}

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}
}
