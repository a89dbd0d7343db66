package com.obveria.zhongshengpreferred.entity;

/**
 * One home headline (yz_top_list slide[]): its title and the page it opens.
 */
public class HorseRaceLampEntity {
    private String title;
    /**
     * url is the page the headline opens; both fields are null until set.
     */
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
