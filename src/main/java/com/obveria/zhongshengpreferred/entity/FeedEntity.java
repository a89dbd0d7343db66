/*
 * Holds one feed post as string fields plus a string array son, with only getters and setters. It
 * implements Serializable, so it can be put whole into an Intent or Bundle.
 */
package com.obveria.zhongshengpreferred.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and adding or
 * changing a field changes it.
 */
public class FeedEntity implements Serializable {
	private String zh_content;// 内容
	private String userpic;// 图片
	private String timet;
	private String tpc;
	private String zh_nickname;
	private String base_url;
	private String newtype;
	private String xid;
	private String mun;
	private String zh_pid;

	private String zh_parentid;

	public String getZh_pid() {
		return zh_pid;
	}

	public void setZh_pid(String zh_pid) {
		this.zh_pid = zh_pid;
	}

	public String getZh_parentid() {
		return zh_parentid;
	}

	public void setZh_parentid(String zh_parentid) {
		this.zh_parentid = zh_parentid;
	}

	/**
	 * The array is stored and returned as given, so changes made through the getter's result
	 * change this entity's contents.
	 */
	private String[] son;

	public String[] getSon() {
		return son;
	}

	public void setSon(String[] son) {
		this.son = son;
	}

	public String getMun() {
		return mun;
	}

	public void setMun(String mun) {
		this.mun = mun;
	}

	public String getXid() {
		return xid;
	}

	public void setXid(String xid) {
		this.xid = xid;
	}

	public String getNewtype() {
		return newtype;
	}

	public void setNewtype(String newtype) {
		this.newtype = newtype;
	}

	public String getZh_content() {
		return zh_content;
	}

	public void setZh_content(String zh_content) {
		this.zh_content = zh_content;
	}

	public String getUserpic() {
		return userpic;
	}

	public void setUserpic(String userpic) {
		this.userpic = userpic;
	}

	public String getTimet() {
		return timet;
	}

	public void setTimet(String timet) {
		this.timet = timet;
	}

	public String getTpc() {
		return tpc;
	}

	public void setTpc(String tpc) {
		this.tpc = tpc;
	}

	public String getZh_nickname() {
		return zh_nickname;
	}

	public void setZh_nickname(String zh_nickname) {
		this.zh_nickname = zh_nickname;
	}

	public String getBase_url() {
		return base_url;
	}

	public void setBase_url(String base_url) {
		this.base_url = base_url;
	}

}
