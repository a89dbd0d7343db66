/*
 * Flat record of seventeen String fields, among them zh_orders, zh_money, allprice, mun, zh_num,
 * cc, zh_shopid and shop_tel, each with a getter and setter and no other behaviour. Nothing is
 * converted or checked, so zh_money, allprice and zh_time all stay text, and an unset field reads
 * as null. Callers that compute with allprice or zh_money must parse it first.
 */
package com.obveria.zhongshengpreferred.entity;

public class MeHightLifeEntity {

    private String zh_name;
    private String zh_money;
    private String zh_desc;
    private String comment;
    private String zh_order_type;

    private String url;
    private String zh_time;
    /**
     * mun and zh_num are two separate fields with independent accessors; setting one leaves the
     * other unchanged.
     */
    private String mun;
    private String zh_orders;
    private String id;
    private String cc;
    private String allprice;
    private String shop_tel;

    /**
     * shop_tel and zh_tel are both kept, each with its own getter and setter; neither is derived
     * from the other.
     */
    public String getShop_tel() {
        return shop_tel;
    }

    public void setShop_tel(String shop_tel) {
        this.shop_tel = shop_tel;
    }

    public String getZh_shopid() {
        return zh_shopid;
    }

    public void setZh_shopid(String zh_shopid) {
        this.zh_shopid = zh_shopid;
    }

    /**
     * Spelled zh_shopid, unlike zh_shop_id in MeShopCollectionEntity, so code that copies values
     * between the two classes must map the names itself.
     */
    private String zh_shopid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getZh_order_type() {
        return zh_order_type;
    }

    public void setZh_order_type(String zh_order_type) {
        this.zh_order_type = zh_order_type;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getMun() {
        return mun;
    }

    public void setMun(String mun) {
        this.mun = mun;
    }

    /**
     * allprice is a String independent of zh_money and mun; this class never computes one from the
     * others.
     */
    public String getAllprice() {
        return allprice;
    }

    public void setAllprice(String allprice) {
        this.allprice = allprice;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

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

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    private String zh_address;
    private String zh_tel;
    private String zh_num;
}
