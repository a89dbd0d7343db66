/*
 * Plain data holder for one gift, with a getter and setter per field and no logic. It is
 * Serializable, so an instance and its five fields can be written out with Java serialization as
 * one object.
 */
package com.obveria.zhongshengpreferred.entity;

import java.io.Serializable;

/**
 * 积分商城的礼品 (yz_integral)
 */
public class IntegeralShopEntity implements Serializable {
    private String id;
    private String name;
    /**
     * An int, so only whole values can be held; a fractional value from the server cannot be
     * stored here.
     */
    private int integral;
    private String pic;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
