/*
 * Holds one shop or activity entry for a listing as plain fields with getters and setters.
 */
package com.obveria.zhongshengpreferred.entity;

public class FirstShopEntity {
	private String id;
	private String zh_top;
	private String zh_pica;
	private String cat_type;
	/**
	 * zh_discount is kept as raw text; any parsing is left to callers.
	 */
	private String zh_discount;
	private String url;// 活动图片
	private String otype;// 活动1-10 店铺11
	public String getZh_discount() {
		return zh_discount;
	}

	public void setZh_discount(String zh_discount) {
		this.zh_discount = zh_discount;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getOtype() {
		return otype;
	}

	public void setOtype(String otype) {
		this.otype = otype;
	}

	public String getCat_type() {
		return cat_type;
	}

	public void setCat_type(String cat_type) {
		this.cat_type = cat_type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getZh_top() {
		return zh_top;
	}

	public void setZh_top(String zh_top) {
		this.zh_top = zh_top;
	}

	public String getZh_pica() {
		return zh_pica;
	}

	public void setZh_pica(String zh_pica) {
		this.zh_pica = zh_pica;
	}

	public String getZh_name() {
		return zh_name;
	}

	public void setZh_name(String zh_name) {
		this.zh_name = zh_name;
	}

	public String getZh_address() {
		return zh_address;
	}

	public void setZh_address(String zh_address) {
		this.zh_address = zh_address;
	}

	public int getZh_omun() {
		return zh_omun;
	}

	public void setZh_omun(int zh_omun) {
		this.zh_omun = zh_omun;
	}

	public String getZh_zmun() {
		return zh_zmun;
	}

	public void setZh_zmun(String zh_zmun) {
		this.zh_zmun = zh_zmun;
	}

	/**
	 * These fields are declared after the accessors; zh_omun is an int while zh_zmun is a string,
	 * whereas HightLifeEntity makes both ints, so values copied between the two need converting.
	 */
	private String zh_name;
	private String zh_address;
	private int zh_omun;
	private String zh_zmun;
}
