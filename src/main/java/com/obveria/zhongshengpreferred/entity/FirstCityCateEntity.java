package com.obveria.zhongshengpreferred.entity;

/**
 * One service category of the home strip (yz_top_list city[]): its id, name and icon.
 */
public class FirstCityCateEntity {
    /**
     * No checks: id, name and img stay null until set, and id is kept as a String.
     */
    private String id;
    private String name;
    private String img;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
