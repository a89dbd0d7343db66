/*
 * Plain data holder for one slide, a picture and the page it opens, with getters and setters and
 * no logic.
 */
package com.obveria.zhongshengpreferred.entity;

/**
 * 二手市场轮播图一项（two_hand 的 pic[]）：图片与点开的网页
 */
public class SecondhandClassEntity {
	private String pic;
	private String news_url;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getNews_url() {
		return news_url;
	}

	public void setNews_url(String news_url) {
		this.news_url = news_url;
	}
}
