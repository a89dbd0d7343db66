/*
 * Feeds a RecyclerView with category tiles. Each tile shows an image, loaded asynchronously
 * through Universal Image Loader, and a name taken from a FirstCityCateEntity. onCreateViewHolder
 * inflates the tile and sizes its outer layout to a square one fifth of the screen width, so five
 * tiles span one screen width. onBindViewHolder only fills in the image and the text. A click
 * travels from the ViewHolder to the listener given to setItemClickListener, and each holder keeps
 * whichever listener was current when it was created.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.widget.image.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.entity.FirstCityCateEntity;

import java.util.List;

public  class IndexRecycleviewAdapter extends RecyclerView.Adapter<IndexRecycleviewAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Assigned by reference in the constructor, so changes the caller makes to this list show up
     * after the adapter is notified.
     */
    private List<FirstCityCateEntity> mList;
    private MyRecycleViewItemClickListener mItemClickListener;
    /**
     * Holds only the most recently created holder; onBindViewHolder works on its own parameter,
     * not on this field.
     */
    private ViewHolder viewHolder;
Context context;
    private int width;
    private ViewGroup.LayoutParams layoutParams;
    public IndexRecycleviewAdapter(Context context, List<FirstCityCateEntity> data){
        this.mInflater = LayoutInflater.from(context);
        this.mList = data;
        this.context=context;
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType){
        View view = mInflater.inflate(R.layout.fragment_index_head_cate, viewGroup,false);
         viewHolder  = new ViewHolder(view, mItemClickListener);
        viewHolder.appicon = (RoundImageView) view.findViewById(R.id.item_index_cate_img);
        viewHolder.name= (TextView) view.findViewById(R.id.item_index_cate_textview);
        viewHolder.out_linearlayout= (LinearLayout) view.findViewById(R.id.out_linearlayout);
        WindowManager wm = (WindowManager) context
                .getSystemService(context.WINDOW_SERVICE);
         // The width is read again for every new holder. On a 1080-pixel-wide display, each tile
         // becomes 216 by 216 pixels.
         width = wm.getDefaultDisplay().getWidth();
         layoutParams=viewHolder.out_linearlayout.getLayoutParams();
        layoutParams.width=width/5;
        // Height copies the computed width, so the tile stays square.
        layoutParams.height=layoutParams.width;
        viewHolder.out_linearlayout.setLayoutParams(layoutParams);


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        ImageLoader.getInstance()
                .displayImage(mList.get(position).getImg(), viewHolder.appicon, ImageLoaderUtil.getNoBgPoints());
        viewHolder.name.setText(mList.get(position).getName());
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

         RoundImageView appicon;
        TextView name;
        LinearLayout out_linearlayout;

        private MyRecycleViewItemClickListener mListener;

        public ViewHolder(View itemView, MyRecycleViewItemClickListener
                listener) {
            super(itemView);
            mListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A holder created before any listener was set has null here, and its clicks are
            // ignored.
            if(mListener != null){
                mListener.onItemClick(v,getPosition());
            }
        }
    }

    /**
     * Set this before the RecyclerView creates its holders, because holders made earlier keep the
     * listener they were given.
     */
    public void setItemClickListener(MyRecycleViewItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public interface MyRecycleViewItemClickListener{
        void onItemClick(View view, int postion);
    }
}
