/*
 * Read-only group record with a string id, name and photo, plus an int flag whose values are not
 * interpreted here.
 */
package com.syrovio.auct.entity;

public class MyGroup {

	private String groupId;
	private String groupName;
	private String groupPhoto;
	private int flag;

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getGroupPhoto() {
		return groupPhoto;
	}

	public int getFlag() {
		return flag;
	}
}
