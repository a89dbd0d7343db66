/*
 * Holds one exchange record as six plain strings: namet, mun, type, times, pic and url. There is
 * no parsing or checking, so any number or time in them stays as text, and a field not set reads
 * null.
 */
package com.obveria.zhongshengpreferred.entity;

/**
 * 兑换记录 (integrallit)
 */
public class ConvertEntity {
    private String namet;
    private String mun;
    private String type;
    private String times;
    private String pic;
    private String url;

    public String getNamet() {
        return namet;
    }

    public void setNamet(String namet) {
        this.namet = namet;
    }

    public String getMun() {
        return mun;
    }

    public void setMun(String mun) {
        this.mun = mun;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
