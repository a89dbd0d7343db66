/*
 * Holds one slider entry as three String fields, a picture, a news url and a discount, each with a
 * plain getter and setter that store and return the value unchanged.
 */
package com.obveria.zhongshengpreferred.entity;

public class SilderImageEntity {
    private String pic;
    private String news_url;
    private String zh_discount;

    public String getZh_discount() {
        return zh_discount;
    }

    public void setZh_discount(String zh_discount) {
        this.zh_discount = zh_discount;
    }

    public String getNews_url() {
        return news_url;
    }

    public void setNews_url(String news_url) {
        this.news_url = news_url;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
