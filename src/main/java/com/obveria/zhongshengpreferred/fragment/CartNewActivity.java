package com.obveria.zhongshengpreferred.fragment;

import com.obveria.zhongshengpreferred.activity.CartActivity;

/**
 * 购物车页面：the screens of the market open the cart under this name; it is activity.CartActivity.
 */
public class CartNewActivity extends CartActivity {
}
