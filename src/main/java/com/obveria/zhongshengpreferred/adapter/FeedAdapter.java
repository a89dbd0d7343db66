/*
 * Binds feed posts to rows showing author, time, Base64-decoded text, like count and like icon,
 * plus a grid of the post's pictures. The like and comment controls check the login flag first;
 * when it is off, they open LoginActivity through the static FeedActivity instance and show a
 * toast. A logged-in like passes "4" or "5" to getUserMyFriendZan depending on the post's newtype,
 * and on success it swaps the icon and asks FeedActivity to update that position. Comments open
 * FeedCommentActivity with the post serialised as info, and grid taps open ImagePagerActivity over
 * the post's full picture URLs.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.Base64Util;
import cn.zcx.android.widget.util.ToastUtil;

import com.android.album.ImagePagerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.activity.FeedActivity;
import com.obveria.zhongshengpreferred.activity.FeedCommentActivity;
import com.obveria.zhongshengpreferred.activity.LoginActivity;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.entity.FeedEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态adapter
 *
 */
public class FeedAdapter extends BaseAdapter {
    private List<FeedEntity> list;
    private Context context;

    private FeedGriveAdapter feedGriveAdapter;
    /**
     * Holds the caller's list by reference; refresh swaps in a new list and repaints.
     */
    public FeedAdapter(Context context, List<FeedEntity> list) {
        this.list = list;
        this.context = context;
    }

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

    /**
     * Shared across getView calls and overwritten for each bound row; callbacks that run later use
     * a per-row copy instead.
     */
    ViewHolder holder = null;

    public void refresh(ArrayList<FeedEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_feed, null);
            holder = new ViewHolder();

            holder.feed_name = (TextView) view.findViewById(R.id.feed_name);
            holder.feed_time = (TextView) view.findViewById(R.id.feed_time);
            holder.feed_dic = (TextView) view.findViewById(R.id.feed_dic);
            holder.feed_grive = (GridView) view.findViewById(R.id.feed_griveView);
            holder.feed_user_pic = (ImageView) view.findViewById(R.id.feed_user_pic);


            holder.comment = (RelativeLayout) view.findViewById(R.id.relativeLayout_comment);
            holder.click = (RelativeLayout) view.findViewById(R.id.relativeLayout_click);

            holder.comment = (RelativeLayout) view.findViewById(R.id.relativeLayout_comment);

            holder.click_num= (TextView) view.findViewById(R.id.click_num);
            holder.click_img= (ImageView) view.findViewById(R.id.click_img);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // 当前行的holder，供点赞回调使用
        final ViewHolder rowHolder = holder;

        holder.feed_name.setText(list.get(position).getZh_nickname());

        holder.feed_time.setText(list.get(position).getTimet());
        // zh_content is Base64 text and is decoded again on every bind.
        holder.feed_dic.setText(Base64Util.decryptBASE64(list.get(position).getZh_content()));

        holder.click_num.setText(list.get(position).getMun()+"");

        // newtype "1" shows the filled like icon; any other value, including "0", shows the plain
        // one.
        if (list.get(position).getNewtype().equals("1")){
            holder.click_img.setBackgroundResource(R.mipmap.click_like_esl);
        }else{
            holder.click_img.setBackgroundResource(R.mipmap.click_like);
        }

        //赞
        holder.click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PreferredApplication.UserPF.readIsLogin()) {

                    // newtype "0" sends "4" and every other value sends "5", so a value other than
                    // "0" or "1" takes the second branch while the plain icon is showing.
                    if (list.get(position).getNewtype().equals("0")){
                        AppAction.getInstance().getUserMyFriendZan(context, "4", list.get(position).getXid(), new HttpResponseHandler() {
                            @Override
                            public void onResponeseSucess(int i, BaseJsonEntity baseJson) {
                                // rowHolder is used because the shared holder field may point at
                                // another row by the time the response arrives.
                                rowHolder.click_img.setBackgroundResource(R.mipmap.click_like_esl);
                                // Only the icon changes here; the count text is not touched in
                                // this callback.
                                FeedActivity.feedActivity.update(position);

                            }
                        });
                    }else{
                        AppAction.getInstance().getUserMyFriendZan(context, "5", list.get(position).getXid(), new HttpResponseHandler() {
                            @Override
                            public void onResponeseSucess(int i, BaseJsonEntity baseJson) {
                                rowHolder.click_img.setBackgroundResource(R.mipmap.click_like);
                                FeedActivity.feedActivity.update(position);
                            }
                        });
                    }
                } else {
                    Intent intentLogin = new Intent(context, LoginActivity.class);
                    FeedActivity.feedActivity.startActivity(intentLogin);
                    ToastUtil.Show(context, "请登录后操作");

                }
            }
        });
        //评论
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started for a result with request code 1 from the FeedActivity instance; the
                // image pager below uses 0.
                if (PreferredApplication.UserPF.readIsLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(context, FeedCommentActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("info", list.get(position));
                    intent.putExtras(mBundle);
                    FeedActivity.feedActivity.startActivityForResult(intent,1);
                } else {
                    Intent intentLogin = new Intent(context, LoginActivity.class);
                    FeedActivity.feedActivity.startActivity(intentLogin);
                    ToastUtil.Show(context, "请登录后操作");

                }

            }
        });



        ImageLoader.getInstance().displayImage(list.get(position).getUserpic(),holder.feed_user_pic);

        // A new FeedGriveAdapter is built on every bind from the post's picture names and base
        // URL; the field keeps only the most recent one.
        feedGriveAdapter=new FeedGriveAdapter(context, list.get(position).getSon(), list.get(position).getBase_url());
        holder.feed_grive.setAdapter(feedGriveAdapter);
        holder.feed_grive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {

                ArrayList<String> l = new ArrayList<String>();

                // Each picture URL is base_url followed by a name from son, so base P with names
                // a.jpg and b.jpg gives Pa.jpg and Pb.jpg.
                for (int j=0;j<list.get(position).getSon().length;j++){
                    l.add(list.get(position).getBase_url()+list.get(position).getSon()[j]);
                }

                // An empty son array opens nothing; otherwise the pager starts at the tapped index
                // with deletion turned off.
                if (l.size() != 0) {
                Intent intent = new Intent(context, ImagePagerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("canDelete", false);
                bundle.putStringArrayList("dataList", l);
                bundle.putInt("position", i);
                intent.putExtras(bundle);
                FeedActivity.feedActivity.startActivityForResult(intent, 0);
            }
            }
        });

        return view;
    }

    /**
     * Cuts str to the range s to e and appends an ellipsis whenever its length is at least e, so
     * substr("abcdefgh", 0, 5) gives "abcde..." and even a five-character string gets the dots;
     * shorter strings come back unchanged.
     */
    public String substr(String str, int s, int e) {
        if (str.length() >= e) {
            String subsrt = str.substring(s, e);
            if (str.length() >= e) {
                str = subsrt + "...";
            } else {
                str = subsrt;
            }
        }
        return str;
    }


    private ArrayList<String> getIntentArrayList(ArrayList<String> dataList) {
        ArrayList<String> tDataList = new ArrayList<String>();
        return tDataList;
    }


    public class ViewHolder {

        private TextView feed_name;
        private TextView feed_time;
        private TextView feed_dic;
        private GridView feed_grive;
        private ImageView feed_user_pic;

        private RelativeLayout comment;
        private RelativeLayout click;

        private TextView click_num;
        private ImageView click_img;
    }
}
