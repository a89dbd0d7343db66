/*
 * Holds one shop or activity entry with many of the same fields as FirstShopEntity, plus a label,
 * a detail type and two int counters.
 */
package com.obveria.zhongshengpreferred.entity;

public class HightLifeEntity {
	private String id;// 店铺id
	private String zh_top;// 头像
	private String top;// 活动标签 23新
	private String zh_pica;// 店铺图片
	private String cat_type;// 类型
	private String zh_name;// 店铺名
	private String zh_address;// 店铺地址
	private int zh_omun;
	/**
	 * Both counters are ints here, while FirstShopEntity keeps zh_zmun as a string, so copying
	 * values between the two needs a conversion.
	 */
	private int zh_zmun;
	private String url;// 活动图片
	private String type;// 详情类型 1详情 2h5
	private String otype;// 活动1-10 店铺11
	private String zh_discount;// {"e":"1"}店铺内打折信息

	/**
	 * Returns the discount text exactly as stored; parsing the JSON is left to callers.
	 */
	public String getZh_discount() {
		return zh_discount;
	}

	public void setZh_discount(String zh_discount) {
		this.zh_discount = zh_discount;
	}

	public String getOtype() {
		return otype;
	}

	public void setOtype(String otype) {
		this.otype = otype;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTop() {
		return top;
	}

	public void setTop(String top) {
		this.top = top;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getCat_type() {
		return cat_type;
	}

	public void setCat_type(String cat_type) {
		this.cat_type = cat_type;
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

	public int getZh_zmun() {
		return zh_zmun;
	}

	public void setZh_zmun(int zh_zmun) {
		this.zh_zmun = zh_zmun;
	}

}
