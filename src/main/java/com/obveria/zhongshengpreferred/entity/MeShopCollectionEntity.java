/*
 * Record of mixed String and int fields with plain getters and setters. num and zh_omun are
 * primitive ints that start at 0. zh_zmun, despite its similar name, is a String that starts as
 * null, so code handling the pair must treat the two differently.
 */
package com.obveria.zhongshengpreferred.entity;

public class MeShopCollectionEntity {


    private String cat_type;
    private String zh_uid;

    public int getZh_omun() {
        return zh_omun;
    }

    public void setZh_omun(int zh_omun) {
        this.zh_omun = zh_omun;
    }

    public String getZh_zmun() {
        return zh_zmun;
    }

    public void setZh_zmun(String zh_zmun) {
        this.zh_zmun = zh_zmun;
    }

    /**
     * An unset zh_omun reads as 0, which cannot be told apart from an explicit 0; zh_zmun just
     * below reads as null when unset.
     */
    private int zh_omun;
    private String zh_zmun;
    public String getCat_type() {
        return cat_type;
    }

    public void setCat_type(String cat_type) {
        this.cat_type = cat_type;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String url;

    public String getZh_name() {
        return zh_name;
    }

    public void setZh_name(String zh_name) {
        this.zh_name = zh_name;
    }

    public String getZh_pic() {
        return zh_pic;
    }

    public void setZh_pic(String zh_pic) {
        this.zh_pic = zh_pic;
    }

    public String getZh_address() {
        return zh_address;
    }

    public void setZh_address(String zh_address) {
        this.zh_address = zh_address;
    }

    public String getZh_shop_id() {
        return zh_shop_id;
    }

    public void setZh_shop_id(String zh_shop_id) {
        this.zh_shop_id = zh_shop_id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getZh_uid() {
        return zh_uid;
    }

    public void setZh_uid(String zh_uid) {
        this.zh_uid = zh_uid;
    }

    private int num;
    private String zh_name;
    private String zh_pic;
    private String zh_address;
    /**
     * zh_shop_id and zh_uid are plain text; this class neither checks nor derives them.
     */
    private String zh_shop_id;

}
