/*
 * Plain data holder of an id and a name, both text, with getters and setters and no checks; both
 * stay null until set.
 */
package com.obveria.zhongshengpreferred.entity;

/**
 * A market category of the left list (yz_Market_list).
 */
public class PreferredOneCatEntity {
    private String id;
    private String name;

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
}
