/*
 * Mutable pair tying an int works id to a works picture path string; both fields have a getter and
 * a setter.
 */
package com.syrovio.auct.entity;

public class GuanLian {

	private int worksId;
	private String worksPicPath;

	public int getWorksId() {
		return worksId;
	}

	public void setWorksId(int worksId) {
		this.worksId = worksId;
	}

	public String getWorksPicPath() {
		return worksPicPath;
	}

	public void setWorksPicPath(String worksPicPath) {
		this.worksPicPath = worksPicPath;
	}
}
