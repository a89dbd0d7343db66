/*
 * Holds one menu category with its id, name and goods list. Each goods item (son) carries an id,
 * name, float unit price, url and a chosen count num. Only son is Serializable, so single goods
 * items can go into a Bundle while the category itself cannot.
 */
package com.obveria.zhongshengpreferred.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 在线点单的菜单分类（orderTime），son 为该分类的商品
 */
public class HightLifeOrderEntity {
	private String id;
	private String name;
	/**
	 * May be null when a category has no goods.
	 */
	private List<son> son;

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

	public List<son> getSon() {
		return son;
	}

	public void setSon(List<son> son) {
		this.son = son;
	}

	/** 商品；num 为已选数量 */
	public static class son implements Serializable {
		private String id;
		private String zh_name;
		/**
		 * An int starting at 0 until setNum is called, so a newly parsed item starts with no count
		 * chosen.
		 */
		private int num;
		private float zh_price;
		private String url;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getZh_name() {
			return zh_name;
		}

		public void setZh_name(String zh_name) {
			this.zh_name = zh_name;
		}

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}

		public float getZh_price() {
			return zh_price;
		}

		public void setZh_price(float zh_price) {
			this.zh_price = zh_price;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
