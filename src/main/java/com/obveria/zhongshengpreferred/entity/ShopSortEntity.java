/*
 * Sort choice that is fixed at construction, since it has no setters. As an ExpandViewEntity it
 * reports its name as the title and no children, so an expand menu treats it as a one-level row
 * whose tap is the choice.
 */
package com.obveria.zhongshengpreferred.entity;

import com.android.widget.menu.ExpandViewEntity;

/**
 * 排序菜单的一项（id 为请求里的 good）
 */
public class ShopSortEntity implements ExpandViewEntity {
	private String id;
	private String name;

	public ShopSortEntity(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	@Override
	public String getFatherTitle() {
		return name;
	}

	@Override
	public int getSonCount() {
		// Zero children makes this a one-level item, so there is no child position for getSonTitle
		// to answer.
		return 0;
	}

	@Override
	public String getSonTitle(int sonPosition) {
		return null;
	}
}
