/*
 * Serializable record whose numeric fields are typed: num and count are ints starting at 0, iscat
 * and isall are booleans starting false, and gaozhiyuan, yunfei and zh_price are doubles.
 * getYunfei and getZh_price return the stored value passed through MathUtils.round with 2 as the
 * second argument, while gaozhiyuan is returned untouched. So a value read back through those two
 * getters may differ from what was set.
 */
package com.obveria.zhongshengpreferred.entity;

import cn.trinea.android.common.util.MathUtils;

import java.io.Serializable;

public class PreferredRightListEntity implements Serializable {

    public String getOtype() {
        return otype;
    }

    public void setOtype(String otype) {
        this.otype = otype;
    }

    public boolean isall() {
        return isall;
    }

    public void setIsall(boolean isall) {
        this.isall = isall;
    }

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

    /**
     * The explicit 0 and false initialisers match Java's defaults. isall below has no initialiser
     * and still starts false.
     */
    private int num = 0;
    private boolean iscat = false;
    private boolean isall;
    private String otype;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private int count = 0;
    private double gaozhiyuan;

    public double getGaozhiyuan() {
        return gaozhiyuan;
    }

    public void setGaozhiyuan(double gaozhiyuan) {
        this.gaozhiyuan = gaozhiyuan;
    }

    public double getYunfei() {
        // Rounding happens on each read; the field itself keeps the full double passed to
        // setYunfei.
        return MathUtils.round(yunfei, 2);
    }

    public void setYunfei(double yunfei) {
        this.yunfei = yunfei;
    }

    private double yunfei;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String url;
    private String zh_pic;

    public String getZh_pic() {
        return zh_pic;
    }

    public void setZh_pic(String zh_pic) {
        this.zh_pic = zh_pic;
    }

    public String getZh_name() {
        return zh_name;
    }

    public void setZh_name(String zh_name) {
        this.zh_name = zh_name;
    }

    private String zh_name;
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getZh_price() {
        return MathUtils.round(zh_price, 2);
    }

    public void setZh_price(double zh_price) {
        this.zh_price = zh_price;
    }

    private double zh_price;
}
