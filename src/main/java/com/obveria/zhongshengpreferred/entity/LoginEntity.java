/*
 * Plain holder for one user record, including id, zh_pass, session_key and zh_money, each kept as
 * a String with a matching getter and setter. No validation, trimming or conversion is done.
 * zh_money stays text, so any arithmetic on it must parse it first, and an unset field reads back
 * as null.
 */
package com.obveria.zhongshengpreferred.entity;

public class LoginEntity {
    private String zh_pic;
    private String zh_pass;
    private String zh_nickname;
    private String id;

    public String getZh_class() {
        return zh_class;
    }

    public void setZh_class(String zh_class) {
        this.zh_class = zh_class;
    }

    private String zh_class;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getZh_nickname() {
        return zh_nickname;
    }

    public void setZh_nickname(String zh_nickname) {
        this.zh_nickname = zh_nickname;
    }

    /**
     * Stored and returned exactly as given; no transformation is applied in this class.
     */
    public String getZh_pass() {
        return zh_pass;
    }

    public void setZh_pass(String zh_pass) {
        this.zh_pass = zh_pass;
    }

    public String getZh_pic() {
        return zh_pic;
    }

    public void setZh_pic(String zh_pic) {
        this.zh_pic = zh_pic;
    }

    /**
     * Returned exactly as set. This class does not create, check or expire the value, so whichever
     * code calls the setter decides what it holds.
     */
    public String getSession_key() {
        return session_key;
    }

    public void setSession_key(String session_key) {
        this.session_key = session_key;
    }

    public String getZh_inargel() {
        return zh_inargel;
    }

    public void setZh_inargel(String zh_inargel) {
        this.zh_inargel = zh_inargel;
    }

    public String getZh_money() {
        return zh_money;
    }

    public void setZh_money(String zh_money) {
        this.zh_money = zh_money;
    }

    public String getZh_sex() {
        return zh_sex;
    }

    public void setZh_sex(String zh_sex) {
        this.zh_sex = zh_sex;
    }

    public String getZh_sr() {
        return zh_sr;
    }

    public void setZh_sr(String zh_sr) {
        this.zh_sr = zh_sr;
    }

    public String getZh_address() {
        return zh_address;
    }

    public void setZh_address(String zh_address) {
        this.zh_address = zh_address;
    }

    private String session_key;
    private String zh_inargel;
    private String zh_money;
    private String zh_sex;
    private String zh_sr;
    private String zh_address;

}
