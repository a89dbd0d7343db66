/*
 * Holds the saved search words as one list; Serializable so the whole object can be stored as one
 * value, and the list stays null until set.
 */
package com.obveria.zhongshengpreferred.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索历史（存于 ACache）
 */
public class SearchCacheEntity implements Serializable {
	private List<String> text;

	public List<String> getText() {
		return text;
	}

	public void setText(List<String> text) {
		this.text = text;
	}
}
