/*
 * Holds one shared post's ids, text and picture address, plus four more string fields declared
 * after the accessors, all reached through plain getters and setters.
 */
package com.obveria.zhongshengpreferred.entity;

public class FriendsShowInfoEntity {
	private String zh_pid;
	private String zh_uid;
	private String zh_content;
	private String zh_pic;
	private String zh_parentid;
	private String xid;

	public String getZh_pic() {
		return zh_pic;
	}

	public void setZh_pic(String zh_pic) {
		this.zh_pic = zh_pic;
	}

	public String getZh_parentid() {
		return zh_parentid;
	}

	public void setZh_parentid(String zh_parentid) {
		this.zh_parentid = zh_parentid;
	}

	public String getXid() {
		return xid;
	}

	public void setXid(String xid) {
		this.xid = xid;
	}

	public String getZh_pid() {
		return zh_pid;
	}

	public void setZh_pid(String zh_pid) {
		this.zh_pid = zh_pid;
	}

	public String getZh_uid() {
		return zh_uid;
	}

	public void setZh_uid(String zh_uid) {
		this.zh_uid = zh_uid;
	}

	public String getZh_content() {
		return zh_content;
	}

	public void setZh_content(String zh_content) {
		this.zh_content = zh_content;
	}

	public String getGfd() {
		return gfd;
	}

	public void setGfd(String gfd) {
		this.gfd = gfd;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getB() {
		return b;
	}

	public void setB(String b) {
		this.b = b;
	}

	public String getA() {
		return a;
	}

	public void setA(String a) {
		this.a = a;
	}

	/**
	 * gfd and time are plain strings like the rest; nothing here converts or checks their values.
	 */
	private String gfd;
	private String time;
	private String b;
	private String a;
}
