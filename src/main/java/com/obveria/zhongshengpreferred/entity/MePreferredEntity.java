/*
 * Holder for one record of String fields, including zh_orders, zh_order_type, zh_money, zh_moneys,
 * zh_num and two URL fields, lefturl and righturl, each with a plain getter and setter. No field
 * is computed from another, so zh_money and zh_moneys are stored and read independently, and an
 * unset field reads as null. Unlike MePaotuiEntity and PreferredRightListEntity, it does not
 * implement Serializable, so Java object serialization of an instance throws
 * NotSerializableException.
 */
package com.obveria.zhongshengpreferred.entity;

public class MePreferredEntity {
    /**
     * lefturl and righturl are two separate strings; nothing here picks between them or checks
     * that either is a valid URL.
     */
    private String lefturl;

    public String getZh_order_type() {
        return zh_order_type;
    }

    public void setZh_order_type(String zh_order_type) {
        this.zh_order_type = zh_order_type;
    }

    private String zh_order_type;

    public String getLefturl() {
        return lefturl;
    }

    public void setLefturl(String lefturl) {
        this.lefturl = lefturl;
    }

    public String getRighturl() {
        return righturl;
    }

    public void setRighturl(String righturl) {
        this.righturl = righturl;
    }

    private String righturl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String id;
    private String zh_time;

    public String getZh_time() {
        return zh_time;
    }

    public void setZh_time(String zh_time) {
        this.zh_time = zh_time;
    }

    public String getZh_orders() {
        return zh_orders;
    }

    public void setZh_orders(String zh_orders) {
        this.zh_orders = zh_orders;
    }

    public String getZh_name() {
        return zh_name;
    }

    public void setZh_name(String zh_name) {
        this.zh_name = zh_name;
    }

    public String getZh_money() {
        return zh_money;
    }

    public void setZh_money(String zh_money) {
        this.zh_money = zh_money;
    }

    public String getZh_desc() {
        return zh_desc;
    }

    public void setZh_desc(String zh_desc) {
        this.zh_desc = zh_desc;
    }

    public String getZh_address() {
        return zh_address;
    }

    public void setZh_address(String zh_address) {
        this.zh_address = zh_address;
    }

    public String getZh_tel() {
        return zh_tel;
    }

    public void setZh_tel(String zh_tel) {
        this.zh_tel = zh_tel;
    }

    public String getZh_num() {
        return zh_num;
    }

    public void setZh_num(String zh_num) {
        this.zh_num = zh_num;
    }

    public String getZh_moneys() {
        return zh_moneys;
    }

    public void setZh_moneys(String zh_moneys) {
        this.zh_moneys = zh_moneys;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    private String zh_orders;
    private String zh_name;
    private String zh_money;
    private String zh_desc;
    private String zh_address;
    private String zh_tel;
    private String zh_num;
    /**
     * zh_moneys sits beside zh_money, and neither setter updates the other.
     */
    private String zh_moneys;
    /**
     * cc is opaque text, returned exactly as set.
     */
    private String cc;

}
