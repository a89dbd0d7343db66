package com.obveria.zhongshengpreferred.entity;

/**
 * A count the user chose for one goods item in the market list (PreferredMarketActivity.goods_note_list).
 */
public class GoodsNotesEntity {
    /**
     * goods_num is an int, so a count that was never set reads as 0, not null.
     */
    private String goods_id;
    private int goods_num;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }
}
