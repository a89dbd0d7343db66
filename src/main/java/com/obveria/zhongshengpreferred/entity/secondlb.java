/*
 * Holds one batch of seckill goods: a start value kept as text and a list of nested
 * SeckillGoodsListBean rows. Each row holds the url, stock, thPrice, name, zh_price, picture and
 * id fields, all as Strings. The accessors only store and return references, so a caller that
 * changes a returned list changes this object's list too.
 */
package com.obveria.zhongshengpreferred.entity;

import java.util.List;

public class secondlb {
    /**
     * start is a String, so a caller that needs it as a time must parse it.
     */
    private String start;
    /**
     * This list stays null until setSeckill_goods_list is called, so readers must check for null
     * before iterating it.
     */
    private List<SeckillGoodsListBean> seckill_goods_list;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public List<SeckillGoodsListBean> getSeckill_goods_list() {
        return seckill_goods_list;
    }

    public void setSeckill_goods_list(List<SeckillGoodsListBean> seckill_goods_list) {
        this.seckill_goods_list = seckill_goods_list;
    }

    /**
     * The class is static nested, so a row can be created without an outer secondlb instance.
     */
    public static class SeckillGoodsListBean {
        private String url;
        /**
         * stock is text, not a number, so a caller must parse it before comparing or doing
         * arithmetic.
         */
        private String stock;
        private String thPrice;//秒杀价格
        private String zh_name;
        private String zh_price;  //原价
        private String zh_pica;
        private String id;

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
}
