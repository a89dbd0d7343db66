/*
 * Holds one carousel slide as two strings, the picture pic and the link new_url.
 */
package com.obveria.zhongshengpreferred.entity;

/**
 * 吃喝玩乐轮播图（yz_play_list 的 pic[]）
 */
public class HightLifeSilEntity {
	private String pic;
	private String new_url;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getNew_url() {
		return new_url;
	}

	public void setNew_url(String new_url) {
		this.new_url = new_url;
	}
}
