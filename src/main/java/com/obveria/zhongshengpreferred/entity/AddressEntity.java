/*
 * Holds one region with its id, name and street list. Both it and Son are Serializable, so a whole
 * region including its streets can be put in a Bundle.
 */
package com.obveria.zhongshengpreferred.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 发布二手选的区域及其街道（yz_play_list 的 city[]），放进 Bundle 传给选街道页
 */
public class AddressEntity implements Serializable {
	private String id;
	private String name;
	/**
	 * May be null for a region without streets; SendSecondhandMarkQAdapter counts null as zero
	 * rows.
	 */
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

	/** 街道 */
	public static class Son implements Serializable {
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
