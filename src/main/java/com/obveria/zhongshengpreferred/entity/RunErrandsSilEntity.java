/*
 * Plain data holder for one slide picture, with no logic.
 */
package com.obveria.zhongshengpreferred.entity;

/**
 * 全民跑腿轮播图
 */
public class RunErrandsSilEntity {
	private String pic;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
