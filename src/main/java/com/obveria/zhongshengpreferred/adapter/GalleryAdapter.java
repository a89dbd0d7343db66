/*
 * Shows SeckillBean items in a RecyclerView; each row has a picture loaded by the shared
 * ImageLoader and four text fields filled from the bean's stock, name and two prices. The adapter
 * itself is the click listener of every row view. onBindViewHolder stores the row position in the
 * view's tag, and onClick reads that tag back and passes it to the registered OnItemClickListener.
 * A click therefore reports the position from the latest bind of that view.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.entity.SeckillBean;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> implements View.OnClickListener {
    private List<SeckillBean> mDatas;
    private OnItemClickListener mItemClickListener;
    private Context context;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public GalleryAdapter(Context context, List<SeckillBean> datats) {
        this.context = context;
        mDatas = datats;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, and one listener instance serves all rows; rows are told
        // apart only by their tag.
        View view = View.inflate(context, R.layout.newlist_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(this);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.ItemImage);
        viewHolder.spm = (TextView) view.findViewById(R.id.spm);
        viewHolder.gg = (TextView) view.findViewById(R.id.gg);
        viewHolder.m = (TextView) view.findViewById(R.id.m);
        viewHolder.nm = (TextView) view.findViewById(R.id.nm);


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag must be an Integer, because onClick casts it back to Integer.
        holder.itemView.setTag(position);
        holder.gg.setText(mDatas.get(position).getStock());
        holder.spm.setText(mDatas.get(position).getZh_name());
        holder.m.setText(mDatas.get(position).getThPrice());
        holder.nm.setText(mDatas.get(position).getZh_price());

        ImageLoader.getInstance().displayImage(mDatas.get(position).getZh_pica(), holder.mImg);

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView gg,spm,m,nm;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }


    @Override
    public void onClick(View v) {
        // Clicks are ignored until setItemClickListener supplies a listener.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick((Integer) v.getTag());
        }
    }
}
