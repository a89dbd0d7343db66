/*
 * Holds one order line as a goods name, a count, a price and a goods id.
 */
package com.obveria.zhongshengpreferred.entity;

public class HightLifeOrdersEntity {

	private String goodsName;
	private int goodsMun;
	/**
	 * The price is a float, so sums of prices can pick up binary rounding error.
	 */
	private float goodsPrice;
	/*** 商品ID **/
	private String zh_goodid;

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public int getGoodsMun() {
		return goodsMun;
	}

	public void setGoodsMun(int goodsMun) {
		this.goodsMun = goodsMun;
	}

	public float getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(float goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getZh_goodid() {
		return zh_goodid;
	}

	public void setZh_goodid(String zh_goodid) {
		this.zh_goodid = zh_goodid;
	}

}
