/*
 * Holds one listing's data as ten plain String fields: a url, an id, a time, a picture, a title, a
 * price, a description, a user name, a phone value and an address. Nothing converts or checks the
 * values; each setter stores its argument as given, and each getter returns that stored value.
 * Price and time are kept as text here, so a caller that needs a number or a date must parse it.
 */
package com.obveria.zhongshengpreferred.entity;

public class SeconhandListEntity {
    /**
     * Every field starts as null until its setter is called.
     */
    private String url;
    private String id;
    private String time;
    private String zh_pic;
    private String zh_title;
    private String zh_price;
    private String zh_desc;
    private String zh_username;
    private String zh_tel;
    private String address;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getZh_pic() {
        return zh_pic;
    }

    public void setZh_pic(String zh_pic) {
        this.zh_pic = zh_pic;
    }

    public String getZh_title() {
        return zh_title;
    }

    public void setZh_title(String zh_title) {
        this.zh_title = zh_title;
    }

    public String getZh_price() {
        return zh_price;
    }

    public void setZh_price(String zh_price) {
        this.zh_price = zh_price;
    }

    public String getZh_desc() {
        return zh_desc;
    }

    public void setZh_desc(String zh_desc) {
        this.zh_desc = zh_desc;
    }

    public String getZh_username() {
        return zh_username;
    }

    public void setZh_username(String zh_username) {
        this.zh_username = zh_username;
    }

    public String getZh_tel() {
        return zh_tel;
    }

    public void setZh_tel(String zh_tel) {
        this.zh_tel = zh_tel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
