/*
 * Plain data holder for a contact and delivery record: name, mobile and phone numbers, postal
 * code, region fields, street, a default marker and shipping fields. It implements Serializable so
 * it can be passed around in serialized form. Only name and isDefault have setters; every other
 * field is read-only through this class.
 */
package com.syrovio.auct.entity;

import java.io.Serializable;

public class Addres implements Serializable {

	private String id;
	private String name;
	private String mobile;
	private String phone;
	private String postCode;
	private String province;
	private String city;
	private String municipios;
	private String street;
	/**
	 * isDefault is an int flag, not a boolean, and this class enforces no particular values for
	 * it.
	 */
	private int isDefault;
	private String logisticsCompany;
	private String wayBillId;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPhone() {
		return phone;
	}

	public String getPostCode() {
		return postCode;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getMunicipios() {
		return municipios;
	}

	public String getStreet() {
		return street;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public String getLogisticsCompany() {
		return logisticsCompany;
	}

	public String getWayBillId() {
		return wayBillId;
	}
}
