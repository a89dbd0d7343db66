/*
 * Plain data holder of an id and a name, both text, with getters and setters and no checks.
 */
package com.obveria.zhongshengpreferred.entity;

/**
 * 二手市场分类一项（two_hand 的 list[]），分类格子显示它
 */
public class SecondhandSliderEntity {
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
