/*
 * Shows the same goods entries in a ListView, where each row opens
 * TwoPreferredMarketDetailActivity. getView reuses a recycled row's ViewHolder or inflates itemst
 * and caches its views, then binds the name, both prices and the picture. Tapping the row or its
 * btqg button builds the same intent from the entry at that position and starts it from the
 * adapter's context.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.activity.TwoPreferredMarketDetailActivity;
import com.obveria.zhongshengpreferred.entity.secondlb;

import java.util.List;

public class SecondsAdaptert extends BaseAdapter {
    private List<secondlb.SeckillGoodsListBean> list;
    private Context context;

    public SecondsAdaptert(Context context, List<secondlb.SeckillGoodsListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // getCount, getItem and getView all read the list given to the constructor, and no method
        // here replaces it.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a fresh row is inflated and looked up; a recycled row hands back its cached
        // ViewHolder through the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the layout params declared on the row's root are not
            // applied by the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.itemst, null);

            viewHolder.imagett = (ImageView) convertView.findViewById(R.id.imagett);
            viewHolder.tename = (TextView) convertView.findViewById(R.id.tename);
            viewHolder.texjia = (TextView) convertView.findViewById(R.id.texjia);
            viewHolder.teyjia= (TextView) convertView.findViewById(R.id.teyjia);
            viewHolder.btqg = (Button) convertView.findViewById(R.id.btqg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tename.setText(list.get(position).getZh_name());
        viewHolder.texjia.setText(list.get(position).getZh_price());
        viewHolder.teyjia.setText(list.get(position).getThPrice());
        ImageLoader.getInstance().displayImage(list.get(position).getZh_pica(), viewHolder.imagett, ImageLoaderUtil.getPoints());
        // Both listeners are replaced on every bind, so a recycled row opens the entry for its
        // current position and not an earlier one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TwoPreferredMarketDetailActivity.class);
                // The extras are the fixed pair "aa" "0" and "a" "1", followed by the entry's
                // stock, id, url, ThPrice, name, price and picture under the keys below.
                intent.putExtra("aa", "0");
                intent.putExtra("a", "1");
                intent.putExtra("gaozhiyuan", list.get(position).getStock());
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("url", list.get(position).getUrl());
                intent.putExtra("yunfei", list.get(position).getThPrice());
                intent.putExtra("otype", list.get(position).getZh_name());
                intent.putExtra("zhprice", list.get(position).getZh_price());
                intent.putExtra("zh_pic", list.get(position).getZh_pica());
                context.startActivity(intent);
            }
        });
        // The button sends exactly the same extras as a row tap, so a change to one intent has to
        // be made in the other too.
        viewHolder.btqg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, TwoPreferredMarketDetailActivity.class);
                        intent.putExtra("aa", "0");
                        intent.putExtra("a", "1");
                        intent.putExtra("gaozhiyuan", list.get(position).getStock());
                        intent.putExtra("id", list.get(position).getId());
                        intent.putExtra("url", list.get(position).getUrl());
                        intent.putExtra("yunfei", list.get(position).getThPrice());
                        intent.putExtra("otype", list.get(position).getZh_name());
                        intent.putExtra("zhprice", list.get(position).getZh_price());
                        intent.putExtra("zh_pic", list.get(position).getZh_pica());
                        context.startActivity(intent);
                    }
                });
        return convertView;
    }

    class ViewHolder {

      private ImageView imagett;
        private TextView tename,texjia,teyjia;
        private Button btqg;
    }


}
