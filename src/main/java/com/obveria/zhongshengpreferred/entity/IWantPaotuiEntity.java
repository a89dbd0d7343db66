/*
 * Holds one errand request as string fields: phone, two class fields, id, title, description,
 * time, two places and a subsidy amount. It implements Serializable, so it can be passed whole in
 * an Intent or Bundle.
 */
package com.obveria.zhongshengpreferred.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape and it changes
 * whenever a field is added or renamed.
 */
public class IWantPaotuiEntity implements Serializable {
	private String zh_tel;
	private String zh_classs;// 哪个模块
	/**
	 * zh_classs and zh_class differ by one letter but are separate fields with separate getters,
	 * so each returns its own value.
	 */
	private String zh_class;
	private String id;// 类型主键ID
	private String zh_title;// 标题
	private String zh_desc;// 描述
	private String time;
	/**
	 * The first place is stored as latitude, longitude and name strings; the zh_over_ fields hold
	 * a second place in the same three-part form.
	 */
	private String zh_address_lat;
	private String zh_address_lng;
	private String zh_address_name;
	private String zh_over_lat;
	private String zh_over_lng;
	private String zh_over_name;
	// 跑腿累计补贴金额
	private String zh_pmoney;
	/**
	 * zh_typeone is a plain string with a plain getter and setter; nothing here checks its value.
	 */
	private String zh_typeone;

	public String getZh_typeone() {
		return zh_typeone;
	}

	public void setZh_typeone(String zh_typeone) {
		this.zh_typeone = zh_typeone;
	}

	public String getZh_classs() {
		return zh_classs;
	}

	public void setZh_classs(String zh_classs) {
		this.zh_classs = zh_classs;
	}

	public String getZh_class() {
		return zh_class;
	}

	public void setZh_class(String zh_class) {
		this.zh_class = zh_class;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getZh_title() {
		return zh_title;
	}

	public void setZh_title(String zh_title) {
		this.zh_title = zh_title;
	}

	public String getZh_desc() {
		return zh_desc;
	}

	public void setZh_desc(String zh_desc) {
		this.zh_desc = zh_desc;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getZh_address_lat() {
		return zh_address_lat;
	}

	public void setZh_address_lat(String zh_address_lat) {
		this.zh_address_lat = zh_address_lat;
	}

	public String getZh_address_lng() {
		return zh_address_lng;
	}

	public void setZh_address_lng(String zh_address_lng) {
		this.zh_address_lng = zh_address_lng;
	}

	public String getZh_address_name() {
		return zh_address_name;
	}

	public void setZh_address_name(String zh_address_name) {
		this.zh_address_name = zh_address_name;
	}

	public String getZh_over_lat() {
		return zh_over_lat;
	}

	public void setZh_over_lat(String zh_over_lat) {
		this.zh_over_lat = zh_over_lat;
	}

	public String getZh_over_lng() {
		return zh_over_lng;
	}

	public void setZh_over_lng(String zh_over_lng) {
		this.zh_over_lng = zh_over_lng;
	}

	public String getZh_over_name() {
		return zh_over_name;
	}

	public void setZh_over_name(String zh_over_name) {
		this.zh_over_name = zh_over_name;
	}

	public String getZh_pmoney() {
		return zh_pmoney;
	}

	public void setZh_pmoney(String zh_pmoney) {
		this.zh_pmoney = zh_pmoney;
	}

	public String getZh_tel() {
		return zh_tel;
	}

	public void setZh_tel(String zh_tel) {
		this.zh_tel = zh_tel;
	}

}
