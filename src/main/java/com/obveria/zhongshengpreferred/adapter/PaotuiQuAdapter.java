/*
 * Reuses SelectAddressAdapter unchanged for a list of Baidu map POI results, adding only a
 * constructor.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * 跑腿选址附近地点适配器：与地图选址的 SelectAddressAdapter 相同
 */
public class PaotuiQuAdapter extends SelectAddressAdapter {

	public PaotuiQuAdapter(Context context, List<PoiInfo> list) {
		super(context, list);
	}
}
