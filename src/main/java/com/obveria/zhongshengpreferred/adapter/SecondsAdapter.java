/*
 * Binds goods entries into RecyclerView items and reports item taps by position.
 * onCreateViewHolder inflates items, looks up the four views once and registers this adapter as
 * the item's click listener. onBindViewHolder fills the name, both prices and the picture, and
 * stores the bound position as the item's tag. onClick reads that tag back and passes it to the
 * listener set through setItemClickListener.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.entity.secondlb;

import java.util.List;

public class SecondsAdapter extends RecyclerView.Adapter<SecondsAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<secondlb.SeckillGoodsListBean> list;
    public SecondsAdapter(Context context, List<secondlb.SeckillGoodsListBean> list) {
        this.context = context;
        this.list= list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with parent and false gives the item the parent's layout params without
        // attaching it; RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.items, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // One listener, this adapter, serves every item, so the tag is the only thing that tells
        // the items apart.
        view.setOnClickListener(this);
        viewHolder.imaget = (ImageView) view.findViewById(R.id.imaget);
        viewHolder.texjiaa = (TextView) view.findViewById(R.id.texjiaa);
        viewHolder.teyjiaa = (TextView) view.findViewById(R.id.teyjiaa);
        viewHolder.textviewa = (TextView) view.findViewById(R.id.textviewa);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textviewa.setText(list.get(position).getZh_name());
        holder.texjiaa.setText(list.get(position).getZh_price());
        holder.teyjiaa.setText(list.get(position).getThPrice());
        ImageLoader.getInstance().displayImage(list.get(position).getZh_pica(), holder.imaget, ImageLoaderUtil.getPoints());
        // The tag is refreshed on every bind because holders are reused for other positions; a
        // holder rebound for position 4 then reports 4 on its next tap.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if(mItemClickListener!=null){
            mItemClickListener.onItemClick((Integer) v.getTag());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imaget;
        private TextView texjiaa,teyjiaa,textviewa;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    public void  setItemClickListener(OnItemClickListener itemClickListener){
        this.mItemClickListener=itemClickListener;
    }
}
