/*
 * Read-only pair of an int member id and a photo path.
 */
package com.syrovio.auct.entity;

public class Dysonmic {

	private int memberId;
	private String photoPath;

	public int getMemberId() {
		return memberId;
	}

	public String getPhotoPath() {
		return photoPath;
	}
}
