/*
 * Holds one article's title, picture and detail-page address as plain strings, with no checks; a
 * field not set reads null.
 */
package com.obveria.zhongshengpreferred.entity;

/**
 * 养生课堂文章：标题、图片和详情网页
 */
public class DistributionEntity {
    private String title;
    private String pic;
    private String news_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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
