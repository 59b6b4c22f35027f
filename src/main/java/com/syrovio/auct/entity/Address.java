/*
 * Extends Addres with a photo path and an int vflag, both read-only here.
 */
package com.syrovio.auct.entity;

public class Address extends Addres {

	private String photo;
	private int vflag;

	public String getPhoto() {
		return photo;
	}

	public int getVflag() {
		return vflag;
	}
}
