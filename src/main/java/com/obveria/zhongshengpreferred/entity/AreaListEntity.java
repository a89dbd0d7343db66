/*
 * Holds one region and its streets, and exposes them to an expandable menu through
 * ExpandViewEntity. The region name is the parent title and each street name is a child title.
 */
package com.obveria.zhongshengpreferred.entity;

import com.android.widget.menu.ExpandViewEntity;

import java.util.List;

/**
 * 商圈：区域及其街道（yz_play_list 的 city[]），区域菜单的一项
 */
public class AreaListEntity implements ExpandViewEntity {
	private String id;
	private String name;
	private List<Son> son;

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

	public List<Son> getSon() {
		return son;
	}

	public void setSon(List<Son> son) {
		this.son = son;
	}

	@Override
	public String getFatherTitle() {
		return name;
	}

	@Override
	public int getSonCount() {
		// A null street list counts as no children. getSonTitle does not check for null, so it
		// must only get positions below getSonCount.
		return son == null ? 0 : son.size();
	}

	@Override
	public String getSonTitle(int sonPosition) {
		// Reads the list directly, so a position outside 0 to getSonCount()-1 throws.
		return son.get(sonPosition).getName();
	}

	/** 街道 */
	public static class Son {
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
}
