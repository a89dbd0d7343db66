/*
 * Mutable data holder for one list entry: an image string, an id, a text string and a list of
 * GoodsBean items, each of which carries its own flat set of String fields. There is no logic
 * here. Every getter returns its field as stored, and every setter replaces it, so values are only
 * as valid as whatever fills them in. Nothing is parsed or converted, and even the fields named
 * after prices stay String.
 */
package com.obveria.zhongshengpreferred.entity;

import java.util.List;

public class IndexButtomListViewEntity {
    private String cateImage;
    private String id;

    public String getCateImage() {
        return cateImage;
    }

    public void setCateImage(String cateImage) {
        this.cateImage = cateImage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    /**
     * Returns the same List reference last passed to setGoods, or null if none was set. Changes
     * made through that list are seen by everything holding this object.
     */
    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    private String textContent;
    private List<GoodsBean> goods;

    /**
     * Declared static, so a GoodsBean can be created without an enclosing
     * IndexButtomListViewEntity instance. Here thPrice, zh_price, yunfei and gaozhiyuan are
     * Strings, but PreferredRightListEntity keeps gaozhiyuan, yunfei and zh_price as double, so
     * moving values between the two needs an explicit parse.
     */
    public static class GoodsBean {
        private String thPrice;
        private String gaozhiyuan;
        private String id;

        public String getThPrice() {
            return thPrice;
        }

        public void setThPrice(String thPrice) {
            this.thPrice = thPrice;
        }

        public String getGaozhiyuan() {
            return gaozhiyuan;
        }

        public void setGaozhiyuan(String gaozhiyuan) {
            this.gaozhiyuan = gaozhiyuan;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMessageUrl() {
            return messageUrl;
        }

        public void setMessageUrl(String messageUrl) {
            this.messageUrl = messageUrl;
        }

        public String getOtype() {
            return otype;
        }

        public void setOtype(String otype) {
            this.otype = otype;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getYunfei() {
            return yunfei;
        }

        public void setYunfei(String yunfei) {
            this.yunfei = yunfei;
        }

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

        private String messageUrl;
        private String otype;
        private String url;
        private String yunfei;
        private String zh_name;
        private String zh_pic;
        private String zh_pica;
        private String zh_price;
    }
}
