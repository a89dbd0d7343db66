/*
 * Holds one address record with only getters and setters, keeping every field, coordinates
 * included, as a string.
 */
package com.obveria.zhongshengpreferred.entity;

/**
 * No equals is defined, so two records with the same did are still different objects.
 */
public class AddressListEntity {
	private String did;// 地址id
	private String zh_name;// 姓名
	private String zh_address;// 地址
	private String zh_addressdesc;
	/**
	 * Latitude and longitude are strings, so any numeric use needs parsing by the caller.
	 */
	private String zh_lat;
	private String zh_lng;
	private String zh_tel;

	public String getZh_tel() {
		return zh_tel;
	}

	public void setZh_tel(String zh_tel) {
		this.zh_tel = zh_tel;
	}

	public String getZh_addressdesc() {
		return zh_addressdesc;
	}

	public void setZh_addressdesc(String zh_addressdesc) {
		this.zh_addressdesc = zh_addressdesc;
	}

	public String getZh_address() {
		return zh_address;
	}

	public void setZh_address(String zh_address) {
		this.zh_address = zh_address;
	}

	public String getZh_name() {
		return zh_name;
	}

	public void setZh_name(String zh_name) {
		this.zh_name = zh_name;
	}

	public String getZh_lat() {
		return zh_lat;
	}

	public void setZh_lat(String zh_lat) {
		this.zh_lat = zh_lat;
	}

	public String getZh_lng() {
		return zh_lng;
	}

	public void setZh_lng(String zh_lng) {
		this.zh_lng = zh_lng;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

}
