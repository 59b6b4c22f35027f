/*
 * Mutable pair of a picture path and an int works id, both with a getter and a setter.
 */
package com.syrovio.auct.entity;

public class Image {

	private String picpath;
	private int worksid;

	public String getPicpath() {
		return picpath;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	public int getWorksid() {
		return worksid;
	}

	public void setWorksid(int worksid) {
		this.worksid = worksid;
	}
}
