/*
 * Plain data holder for one errand fee quote, with getters and setters and no logic. Only zhiyuang
 * is numeric; the three prices are kept as text, so any sum or comparison must parse them first.
 */
package com.obveria.zhongshengpreferred.entity;

/**
 * 跑腿费：起点到终点的距离（米）和三档价格
 */
public class PaotuiFeiEntity {
	/**
	 * A double, so a fractional distance is kept as given.
	 */
	private double zhiyuang;
	private String price_one;
	private String price_two;
	private String price_three;

	public double getZhiyuang() {
		return zhiyuang;
	}

	public void setZhiyuang(double zhiyuang) {
		this.zhiyuang = zhiyuang;
	}

	public String getPrice_one() {
		return price_one;
	}

	public void setPrice_one(String price_one) {
		this.price_one = price_one;
	}

	public String getPrice_two() {
		return price_two;
	}

	public void setPrice_two(String price_two) {
		this.price_two = price_two;
	}

	public String getPrice_three() {
		return price_three;
	}

	public void setPrice_three(String price_three) {
		this.price_three = price_three;
	}
}
