package com.obveria.zhongshengpreferred.entity;

/**
 * The home special picture (yz_top_list topone[]).
 */
public class TopOneEntity {
    /**
     * A picture only; this entry has no title or link.
     */
    private String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
