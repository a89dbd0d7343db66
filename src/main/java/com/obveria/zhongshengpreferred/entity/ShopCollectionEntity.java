/*
 * Holds one collected item: an id, a name, a float price, a count, a boolean flag, a picture, and
 * the text fields yunfei, gaozhiyuan and url. Each accessor only reads or writes its own field.
 */
package com.obveria.zhongshengpreferred.entity;

public class ShopCollectionEntity {
    private String cid;
    private String zh_name;
    /**
     * The price is a float here, while other entities keep prices as String or double, so callers
     * moving prices between them must convert.
     */
    private float zh_price;
    /**
     * The count starts at 0 and the flag starts at false, so a new object means zero items and not
     * flagged until the setters change them.
     */
    private int num = 0;
    private boolean iscat = false;
    private String zh_pica;
    private String yunfei;
    private String gaozhiyuan;
    private String url;


    public String getYunfei() {
        return yunfei;
    }

    public void setYunfei(String yunfei) {
        this.yunfei = yunfei;
    }

    public String getGaozhiyuan() {
        return gaozhiyuan;
    }

    public void setGaozhiyuan(String gaozhiyuan) {
        this.gaozhiyuan = gaozhiyuan;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * This getter is named iscat() rather than getIscat() or isIscat(), so callers have to use
     * exactly this name.
     */
    public boolean iscat() {
        return iscat;
    }

    public void setIscat(boolean iscat) {
        this.iscat = iscat;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getZh_pica() {
        return zh_pica;
    }

    public void setZh_pica(String zh_pica) {
        this.zh_pica = zh_pica;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getZh_name() {
        return zh_name;
    }

    public void setZh_name(String zh_name) {
        this.zh_name = zh_name;
    }

    public float getZh_price() {
        return zh_price;
    }

    public void setZh_price(float zh_price) {
        this.zh_price = zh_price;
    }

}
