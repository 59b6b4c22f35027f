/*
 * Serializable, read-only shop record with the shop id, owner member id, shop and display names,
 * info, photo, city and coordinates.
 */
package com.syrovio.auct.entity;

import java.io.Serializable;

public class Shop implements Serializable {

	private int id;
	private int memberId;
	private String shopName;
	private String showName;
	private String info;
	private String photo;
	private String city;
	/**
	 * Longitude and latitude are Strings, so callers must parse them before any numeric use.
	 */
	private String longitude;
	private String latitude;

	public int getId() {
		return id;
	}

	public int getMemberId() {
		return memberId;
	}

	public String getShopName() {
		return shopName;
	}

	public String getShowName() {
		return showName;
	}

	public String getInfo() {
		return info;
	}

	public String getPhoto() {
		return photo;
	}

	public String getCity() {
		return city;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}
}
