package com.obveria.zhongshengpreferred.adapter;

/**
 * Adapter of the goods favourites list. PreferredMarketActivity only declares a field of this type and never
 * builds one (its favourites reach the goods list through PreferrRightAdapter), so it has no members.
 */
public class ShopCollectionAdapter {
}
