/*
 * Binds a list of collected shops into ListView rows. getView reuses a recycled row when one is
 * passed in; otherwise it inflates item_first_shop_list and caches the row's child views in a
 * ViewHolder stored as the row's tag. It then fills the picture, name, address, category, review
 * count and rating from the entity at that position.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.entity.MeShopCollectionEntity;

import java.util.List;

public class MeShopCollectionAdapter extends ArrayAdapter<MeShopCollectionEntity> {
	/**
	 * One ImageLoader singleton is shared by every row and fetches each shop picture into that
	 * row's ImageView.
	 */
	private ImageLoader loader = ImageLoader.getInstance();
	private Context context;
	public MeShopCollectionAdapter(Context _context, List<MeShopCollectionEntity> objects,
			int resource) {
		// getView below inflates its own layout, so this resource id is not what shapes these
		// rows.
		super(_context, resource, objects);  
		this.context=_context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no recycled row is available. The findViewById lookups run only
		// here, and later binds read the same views back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_first_shop_list, null);
	        viewHolder = new ViewHolder();
	        viewHolder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
	        viewHolder.shop_address = (TextView) convertView.findViewById(R.id.shop_address);
	        viewHolder.item_index_shop_img = (ImageView) convertView.findViewById(R.id.item_index_shop_img);
	        viewHolder.item_index_shop_distance= (TextView) convertView.findViewById(R.id.item_index_shop_distance);
	        viewHolder.merchant_details= (RelativeLayout) convertView.findViewById(R.id.merchant_details);
	        viewHolder.item_fitst_is_top = (ImageView) convertView.findViewById(R.id.item_fitst_is_top);
	        viewHolder.item_first_shop_num = (TextView) convertView.findViewById(R.id.item_first_shop_num);
	        viewHolder.item_first_shop_list_rat = (RatingBar) convertView.findViewById(R.id.item_first_shop_list_rat);
	        convertView.setTag(viewHolder);
		}else {
	        viewHolder = (ViewHolder) convertView.getTag();
		}
		MeShopCollectionEntity shopInfo = getItem(position);
		// ImageLoaderUtil.getPoints() supplies the display options. The request is tied to the
		// row's ImageView, so each bind asks for the picture of the current position.
		loader.displayImage(shopInfo.getZh_pic(), viewHolder.item_index_shop_img, ImageLoaderUtil.getPoints());
		viewHolder.shop_name.setText(shopInfo.getZh_name());
		viewHolder.shop_address.setText(shopInfo.getZh_address());
		// The view named for distance shows the entity's cat_type here.
		viewHolder.item_index_shop_distance.setText(shopInfo.getCat_type());
		// Appends the review suffix to the count, so a count of 12 shows as 12评价.
		viewHolder.item_first_shop_num.setText(shopInfo.getZh_zmun()+"评价");
		viewHolder.item_first_shop_list_rat.setRating(shopInfo.getZh_omun());
		return convertView;
	}
	
    private class ViewHolder {
    	public TextView shop_name,shop_address,item_index_shop_distance,item_first_shop_num;
    	public ImageView item_index_shop_img,item_fitst_is_top;
    	public RatingBar item_first_shop_list_rat;
    	public RelativeLayout merchant_details;
    	
    }
    

	
}
