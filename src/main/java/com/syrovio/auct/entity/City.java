/*
 * Region record with id, name, parent id and level.
 */
package com.syrovio.auct.entity;

public class City {

	private int id;
	private String name;
	/**
	 * parentId has a setter but no getter, so it is write-only through this class.
	 */
	private int parentId;
	private int level;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
