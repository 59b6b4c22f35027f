/*
 * Bean with the same four fields as ShouCang (work id, name, picture path, update time) and plain
 * accessors. Unlike ShouCang, it does not implement Serializable.
 */
package com.syrovio.auct.entity;

public class Zan {

	private String worksPicPath;

	public String getWorksPicPath() {
		return worksPicPath;
	}

	public void setWorksPicPath(String worksPicPath) {
		this.worksPicPath = worksPicPath;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getWorksName() {
		return worksName;
	}

	public void setWorksName(String worksName) {
		this.worksName = worksName;
	}

	public int getWorksId() {
		return worksId;
	}

	public void setWorksId(int worksId) {
		this.worksId = worksId;
	}

	/**
	 * Declared after the accessors. The id reads 0 and the strings read null until their setters
	 * run.
	 */
	private int worksId;
	private String updateTime;
	private String worksName;
}
