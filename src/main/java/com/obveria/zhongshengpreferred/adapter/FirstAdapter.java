/*
 * Fills a RecyclerView in which each row is one IndexButtomListViewEntity category. The row has a
 * header image, loaded through the shared ImageLoader with ImageLoaderUtil.getPoints() options,
 * and a MyGridview of that category's goods. Tapping a grid cell opens
 * TwoPreferredMarketDetailActivity and passes the tapped good's fields as string-keyed Intent
 * extras. Two indexes pick the good: the row position captured at bind time selects the category,
 * and the tapped cell index selects the entry in that category's getGoods().
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.activity.TwoPreferredMarketDetailActivity;
import com.obveria.zhongshengpreferred.entity.IndexButtomListViewEntity;
import com.obveria.zhongshengpreferred.widget.MyGridview;

import java.util.List;

public class FirstAdapter extends RecyclerView.Adapter<FirstAdapter.ViewHolder> {
    private List<IndexButtomListViewEntity> indexButtomListViewEntities;
    private Context context;
    private int width;
    private int height;
    private ImageLoader loader;
    private ViewGroup.LayoutParams layoutParams;

    public FirstAdapter(Context context, List<IndexButtomListViewEntity> indexButtomListViewEntities) {
        this.indexButtomListViewEntities = indexButtomListViewEntities;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row ignores the layout params of its XML root.
        View view = LayoutInflater.from(context).inflate(R.layout.item_indexbottom, null);
        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.iv_bottomhead = (ImageView) view.findViewById(R.id.iv_bottomhead);
        viewHolder.gridView = (MyGridview) view.findViewById(R.id.index_gv_preferential);
        // setNestedScrollingEnabled exists on View only from API 21, hence the version check;
        // turning it off stops the grid from scrolling on its own inside the RecyclerView.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            viewHolder.gridView.setNestedScrollingEnabled(false);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ImageLoader.getInstance().displayImage(indexButtomListViewEntities.get(position).getCateImage(),
                holder.iv_bottomhead, ImageLoaderUtil.getPoints());
        // A new listener is set on each bind, so a recycled grid reports clicks against the
        // category now bound, not the one it showed before.
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int posi, long id) {
                // Every extra is read from the good at index posi in this category's getGoods()
                // list, so posi must be a valid index into that list.
                Intent intent = new Intent(context, TwoPreferredMarketDetailActivity.class);
                // This adapter always sends the string "0" under the "a" key.
                intent.putExtra("a", "0");
                intent.putExtra("gaozhiyuan",indexButtomListViewEntities.get(position).getGoods().get(posi).getGaozhiyuan());
                intent.putExtra("id", indexButtomListViewEntities.get(position).getGoods().get(posi).getId());
                intent.putExtra("url",indexButtomListViewEntities.get(position).getGoods().get(posi).getUrl());
                intent.putExtra("yunfei", indexButtomListViewEntities.get(position).getGoods().get(posi).getYunfei());
                intent.putExtra("otype", indexButtomListViewEntities.get(position).getGoods().get(posi).getOtype());
                intent.putExtra("zhprice", indexButtomListViewEntities.get(position).getGoods().get(posi).getZh_price());
                intent.putExtra("zh_pic", indexButtomListViewEntities.get(position).getGoods().get(posi).getZh_pic());
                // Logs the picture and name of the tapped good at error level on each tap.
                Log.e("========00", indexButtomListViewEntities.get(position).getGoods().get(posi).getZh_pic());
                intent.putExtra("zh_name", indexButtomListViewEntities.get(position).getGoods().get(posi).getZh_name());
                Log.e("========00", indexButtomListViewEntities.get(position).getGoods().get(posi).getZh_name());
                context.startActivity(intent);
            }
        });
        // Stores the bound position on the row view.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return indexButtomListViewEntities.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_bottomhead;
        private MyGridview gridView;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
