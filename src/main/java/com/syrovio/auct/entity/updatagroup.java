/*
 * Serializable, read-only group record with a string id, name, intro and photo, plus an int member
 * id; no setters exist.
 */
package com.syrovio.auct.entity;

import java.io.Serializable;

public class updatagroup implements Serializable {

	private String id;
	private String name;
	private String intro;
	private String photo;
	private int memberId;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIntro() {
		return intro;
	}

	public String getPhoto() {
		return photo;
	}

	public int getMemberId() {
		return memberId;
	}
}
