package com.obveria.zhongshengpreferred.entity;

import java.util.List;

/**
 * The goods of an order that can be reviewed (evaluation_order_goods): {obj:[{id, zh_name, zh_order}]}.
 */
public class pingbean {
    /**
     * obj stays null until set, so check it before iterating.
     */
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    /**
     * One goods line: id is the goods id, zh_order the order id.
     */
    public static class ObjBean {
        private String id;
        private String zh_name;
        /**
         * zh_order is the order id repeated on every line, so all lines from one order share it.
         */
        private String zh_order;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getZh_name() {
            return zh_name;
        }

        public void setZh_name(String zh_name) {
            this.zh_name = zh_name;
        }

        public String getZh_order() {
            return zh_order;
        }

        public void setZh_order(String zh_order) {
            this.zh_order = zh_order;
        }
    }
}
