/*
 * Plain String holder with id, stock, thPrice, url, zh_name, zh_pica and zh_price; apart from
 * stock, these are the same names as the matching GoodsBean fields in IndexButtomListViewEntity.
 * Every accessor returns or stores its field unchanged.
 */
package com.obveria.zhongshengpreferred.entity;

public class SeckillBean {
    private String id;
    /**
     * stock is a String, so any numeric comparison needs the caller to parse it first; it reads as
     * null until set.
     */
    private String stock;
    private String thPrice;
    private String url;
    private String zh_name;
    private String zh_pica;
    private String zh_price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getThPrice() {
        return thPrice;
    }

    public void setThPrice(String thPrice) {
        this.thPrice = thPrice;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getZh_name() {
        return zh_name;
    }

    public void setZh_name(String zh_name) {
        this.zh_name = zh_name;
    }

    public String getZh_pica() {
        return zh_pica;
    }

    public void setZh_pica(String zh_pica) {
        this.zh_pica = zh_pica;
    }

    public String getZh_price() {
        return zh_price;
    }

    public void setZh_price(String zh_price) {
        this.zh_price = zh_price;
    }
}
