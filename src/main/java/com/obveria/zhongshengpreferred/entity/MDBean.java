package com.obveria.zhongshengpreferred.entity;

/**
 * What a seckill goods item costs to buy now (choice_pay): freight, count, price and title, all as text.
 */
public class MDBean {
    /**
     * All four values are text, including num and price, so callers must parse them before any
     * arithmetic.
     */
    private String freight;
    private String num;
    private String price;
    private String title;

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
