/*
 * Binds a list of FriendsShowInfoEntity comments to item_feed_comment rows and reuses recycled
 * rows through a ViewHolder kept in the view's tag. Each row shows the getA() text, the time, the
 * commenter picture through the shared ImageLoader, and the comment content. When getB() is
 * non-empty, the reply views show that value and the content gets leading spaces. When it is
 * empty, the reply views are hidden and the content is shown as is.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.entity.FriendsShowInfoEntity;

import java.util.List;

public class FeedCommentAdapter extends BaseAdapter {

    private Context context;
    private List<FriendsShowInfoEntity> list;

    public FeedCommentAdapter(Context context, List<FriendsShowInfoEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Inflated without a parent, so the XML root's layout params are not applied; the
            // holder is built once per new row and read back from the tag afterwards.
            view = LayoutInflater.from(context).inflate(R.layout.item_feed_comment, null);
            holder = new ViewHolder();
            holder.feed_name = (TextView) view.findViewById(R.id.feed_name);
            holder.feed_time = (TextView) view.findViewById(R.id.feed_time);
            holder.feed_reply = (TextView) view.findViewById(R.id.feed_reply);
            holder.feed_reply_name = (TextView) view.findViewById(R.id.feed_reply_name);
            holder.feed_reply_dic = (TextView) view.findViewById(R.id.feed_reply_dic);
            holder.feed_user_pic = (ImageView) view.findViewById(R.id.feed_user_pic);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.feed_name.setText(list.get(i).getA());
        holder.feed_time.setText(list.get(i).getTime());
        // Stays empty for rows without a reply, so their content gets no padding.
        String prefix = "";
        ImageLoader.getInstance().displayImage(list.get(i).getZh_pic(), holder.feed_user_pic);
        holder.feed_user_pic = (ImageView) view.findViewById(R.id.feed_user_pic);
        // getB() must be non-null; an empty value hides both reply views, and the other branch
        // makes them visible again because recycled rows keep their earlier visibility.
        if(list.get(i).getB().length() == 0){
            holder.feed_reply.setVisibility(View.GONE);
            holder.feed_reply_name.setVisibility(View.GONE);
        }else {
            holder.feed_reply.setVisibility(View.VISIBLE);
            holder.feed_reply_name.setVisibility(View.VISIBLE);
            holder.feed_reply_name.setText(list.get(i).getB());
            // indent the content so it starts after the reply name
            for (int count = 0; count < list.get(i).getB().length()+8; count++) {
                // Runs getB().length()+8 times and prepends two spaces on each pass; a 3-character
                // value gives 11 passes and 22 spaces.
                prefix = "  " + prefix;
            }
        }
        holder.feed_reply_dic.setText(prefix + list.get(i).getZh_content());
        return view;
    }

    public class ViewHolder {
        private TextView feed_name;
        private TextView feed_time;
        private TextView feed_reply;
        private TextView feed_reply_name;
        private TextView feed_reply_dic;
        private ImageView feed_user_pic;
    }
}
