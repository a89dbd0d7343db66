package com.obveria.zhongshengpreferred.entity;

/**
 * One market class of the home tiles and grid (yz_top_list class[]): its id and picture.
 */
public class FirstClassEntity {
    /**
     * Both values are plain strings with no checks; either one is null until set.
     */
    private String id;
    private String cateImage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCateImage() {
        return cateImage;
    }

    public void setCateImage(String cateImage) {
        this.cateImage = cateImage;
    }
}
