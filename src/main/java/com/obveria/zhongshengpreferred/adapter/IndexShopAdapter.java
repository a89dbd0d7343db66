/*
 * Builds a list of category blocks. Each block is a header image plus a nested MyGridview of the
 * goods returned by IndexButtomListViewEntity.getGoods(). getView reuses row views through a
 * ViewHolder tag. On every call, though, it gives the grid a fresh IndexBottomGridViewAdapter and
 * click listener, so a recycled row shows the goods of its current position. Tapping a good starts
 * TwoPreferredMarketDetailActivity with that good's fields as intent extras. The outer row
 * position and the inner grid position together select the good.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.activity.TwoPreferredMarketDetailActivity;
import com.obveria.zhongshengpreferred.entity.IndexButtomListViewEntity;
import com.obveria.zhongshengpreferred.widget.MyGridview;

import java.util.List;

public class IndexShopAdapter extends BaseAdapter {


    /**
     * Its size drives getCount, and rows index into it directly by position.
     */
    private List<IndexButtomListViewEntity> indexButtomListViewEntities;
    private Context context;
    private ImageLoader loader;
    private ViewGroup.LayoutParams layoutParams;
    private int width;
    private int height;
    public IndexShopAdapter(Context context, List<IndexButtomListViewEntity> indexButtomListViewEntities) {

        this.indexButtomListViewEntities = indexButtomListViewEntities;

        this.context = context;
        // The shared ImageLoader instance is fetched once here and reused for every row.
        loader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return indexButtomListViewEntities.size();
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_indexbottom, null);
            viewHolder.iv_bottomhead = (ImageView) convertView.findViewById(R.id.iv_bottomhead);
            viewHolder.gridView= (MyGridview) convertView.findViewById(R.id.index_gv_preferential);
            // Nested scrolling is switched off so the inner grid does not take scroll gestures
            // from the enclosing list. The call is guarded because it only exists from API 21
            // onward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewHolder.gridView.setNestedScrollingEnabled(false);
            }


            // The tag stores the holder, so a recycled convertView skips the findViewById lookups.
            convertView.setTag(viewHolder);

        }else{

            viewHolder= (ViewHolder) convertView.getTag();
        }
        loader.displayImage(indexButtomListViewEntities.get(position).getCateImage(),
                viewHolder.iv_bottomhead, ImageLoaderUtil.getNoBgPoints());
        // A new grid adapter is made on every bind, even for a recycled row, because the row may
        // now show a different category's goods.
        viewHolder.gridView.setAdapter(new IndexBottomGridViewAdapter(context,indexButtomListViewEntities.get(position).getGoods()));
        // The listener is also replaced on each bind. It captures the final outer position, so a
        // tap resolves against the category currently shown.
        viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {

                Intent intent=new Intent(context, TwoPreferredMarketDetailActivity.class);
                // Launches from this adapter always put the string "0" under key "a".
                intent.putExtra("a","0");
                intent.putExtra("gaozhiyuan",indexButtomListViewEntities.get(position).getGoods().get(position1).getGaozhiyuan());
                intent.putExtra("id",indexButtomListViewEntities.get(position).getGoods().get(position1).getId());
                intent.putExtra("url",indexButtomListViewEntities.get(position).getGoods().get(position1).getUrl());
                intent.putExtra("yunfei",indexButtomListViewEntities.get(position).getGoods().get(position1).getYunfei());
                intent.putExtra("otype",indexButtomListViewEntities.get(position).getGoods().get(position1).getOtype());
                // Some keys differ from the getter names: "zhprice" carries getZh_price and
                // "thprice" carries getThPrice. The receiving screen must read these exact keys.
                intent.putExtra("zhprice",indexButtomListViewEntities.get(position).getGoods().get(position1).getZh_price());
                intent.putExtra("zh_pic",indexButtomListViewEntities.get(position).getGoods().get(position1).getZh_pic());
                intent.putExtra("thprice",indexButtomListViewEntities.get(position).getGoods().get(position1).getThPrice());
                Log.e("========00",indexButtomListViewEntities.get(position).getGoods().get(position1).getZh_pic());
                intent.putExtra("zh_name",indexButtomListViewEntities.get(position).getGoods().get(position1).getZh_name());
                Log.e("========00",indexButtomListViewEntities.get(position).getGoods().get(position1).getZh_name());
                context.startActivity(intent);

            }
        });
        return convertView;
    }

    private class ViewHolder {

        private ImageView iv_bottomhead;

       private MyGridview gridView;

    }
}
