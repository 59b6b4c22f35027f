/*
 * Read-only id and name pair; no setters exist.
 */
package com.syrovio.auct.entity;

public class ProductType {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
