/*
 * Serializable record of String fields plus one int, zh_typeone, with plain getters and setters.
 * Every field is a String or an int, so default Java serialization covers all of them without
 * extra code. Two parallel location triples, zh_address_lat/lng/name and zh_over_lat/lng/name, are
 * held as text, so any numeric use must parse them first. zh_typeone is 0 until set, while every
 * String field is null until set.
 */
package com.obveria.zhongshengpreferred.entity;

import java.io.Serializable;

public class MePaotuiEntity implements Serializable {

    private String userpic;

    public String getZh_classs() {
        return zh_classs;
    }

    public void setZh_classs(String zh_classs) {
        this.zh_classs = zh_classs;
    }

    /**
     * Returns the primitive int directly, which is 0 until set, so an unset value cannot be told
     * apart from an explicit 0.
     */
    public int getZh_typeone() {
        return zh_typeone;
    }

    public void setZh_typeone(int zh_typeone) {
        this.zh_typeone = zh_typeone;
    }

    /**
     * mun and num are separate fields; getMun and getNum each return their own value.
     */
    private String mun;
    private String zh_title;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    private String num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String type;

    public String getMun() {
        return mun;
    }

    public void setMun(String mun) {
        this.mun = mun;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * pid and id are independent; nothing here ties one to the other.
     */
    private String  pid;

    public String getZh_title() {
        return zh_title;
    }

    public void setZh_title(String zh_title) {
        this.zh_title = zh_title;
    }

    public String getZh_pmoney() {
        return zh_pmoney;
    }

    public void setZh_pmoney(String zh_pmoney) {
        this.zh_pmoney = zh_pmoney;
    }

    /**
     * zh_pmoney is kept as text, so callers doing arithmetic must parse it and decide how to treat
     * null or a non-numeric string.
     */
    private String zh_pmoney;
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    /**
     * Each coordinate getter returns the exact string stored, with no range check or number format
     * imposed.
     */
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

    public String getZh_tels() {
        return zh_tels;
    }

    public void setZh_tels(String zh_tels) {
        this.zh_tels = zh_tels;
    }

    public String getZh_over_name() {
        return zh_over_name;
    }

    public void setZh_over_name(String zh_over_name) {
        this.zh_over_name = zh_over_name;
    }

    public String getZh_desc() {
        return zh_desc;
    }

    public void setZh_desc(String zh_desc) {
        this.zh_desc = zh_desc;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    private String zh_address_lat;

    private String zh_address_lng;
    private String zh_address_name;
    private String zh_over_lat;
    private String zh_over_lng;
    private String zh_over_name;
    private String zh_desc;
    private String zh_tels;
    private String times;
    private String id;
    private int zh_typeone;

    /**
     * Spelled zh_classs, which differs from zh_class in LoginEntity; the two are unrelated fields
     * in separate classes.
     */
    private String zh_classs;
}
