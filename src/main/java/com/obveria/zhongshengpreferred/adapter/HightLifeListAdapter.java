/*
 * Binds shop entities to rows showing picture, name, address, category text, review count, rating
 * bar and a top marker. Rows are reused through a ViewHolder kept in the tag, so each bind only
 * sets values on views found once.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.entity.HightLifeEntity;

import java.util.List;

/**
 * 吃喝玩乐商家列表（与商家收藏同用 item_first_shop_list）；mode 为显示方式，只用到 0
 */
public class HightLifeListAdapter extends ArrayAdapter<HightLifeEntity> {
	/**
	 * One shared loader instance is fetched for the adapter and reused on every bind.
	 */
	private ImageLoader loader = ImageLoader.getInstance();

	/**
	 * The resource id given to ArrayAdapter is 0 because getView inflates its own layout.
	 */
	public HightLifeListAdapter(Context context, List<HightLifeEntity> objects, int mode) {
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_first_shop_list, null);
			holder = new ViewHolder();
			holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
			holder.shop_address = (TextView) convertView.findViewById(R.id.shop_address);
			holder.item_index_shop_img = (ImageView) convertView.findViewById(R.id.item_index_shop_img);
			holder.item_index_shop_distance = (TextView) convertView.findViewById(R.id.item_index_shop_distance);
			holder.item_fitst_is_top = (ImageView) convertView.findViewById(R.id.item_fitst_is_top);
			holder.item_first_shop_num = (TextView) convertView.findViewById(R.id.item_first_shop_num);
			holder.item_first_shop_list_rat = (RatingBar) convertView.findViewById(R.id.item_first_shop_list_rat);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HightLifeEntity shop = getItem(position);
		loader.displayImage(shop.getZh_pica(), holder.item_index_shop_img, ImageLoaderUtil.getPoints());
		holder.shop_name.setText(shop.getZh_name());
		holder.shop_address.setText(shop.getZh_address());
		// The distance view is filled with the entity's category type text.
		holder.item_index_shop_distance.setText(shop.getCat_type());
		// E.g. a review count of 12 shows as "12评价".
		holder.item_first_shop_num.setText(shop.getZh_zmun() + "评价");
		holder.item_first_shop_list_rat.setRating(shop.getZh_omun());
		// The marker is hidden when top is null, empty or "0" and shown for any other value, e.g.
		// "1". Setting visibility both ways keeps a recycled row from carrying the previous shop's
		// marker.
		holder.item_fitst_is_top.setVisibility(TextUtils.isEmpty(shop.getTop()) || "0".equals(shop.getTop())
				? View.GONE : View.VISIBLE);
		return convertView;
	}

	/**
	 * Holds the seven views of one row so they are looked up once per inflated row.
	 */
	private class ViewHolder {
		TextView shop_name, shop_address, item_index_shop_distance, item_first_shop_num;
		ImageView item_index_shop_img, item_fitst_is_top;
		RatingBar item_first_shop_list_rat;
	}
}
