package com.obveria.zhongshengpreferred.entity;

/**
 * One entry of the me-tab grids (top_imgtype): its name and icon.
 */
public class MeBigCateEntity {
    private String name;
    /**
     * pic is the entry's icon; both fields are null until set.
     */
    private String pic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
