/*
 * Read-only id and name pair with no setters.
 */
package com.syrovio.auct.entity;

public class LogisticsCompany {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
