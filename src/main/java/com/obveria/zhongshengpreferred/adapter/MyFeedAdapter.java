/*
 * Shows feed posts in a ListView and sends like, unlike and delete requests for them through
 * AppAction.getUserMyFriendZan. Each getView binds one FeedEntity: the decoded text, the like
 * count, a like icon chosen from newtype, a nested grid of post images, and click listeners that
 * capture the row position. Server callbacks and screen launches go through the static instances
 * MyFeedActivity.myFeedActivity and FeedActivity.feedActivity, so both must be set while the list
 * is on screen. After a successful action, MyFeedActivity.update is called with the row's
 * position, and refresh swaps in a new list and rebinds.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import cn.trinea.android.common.util.Toast;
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
import com.obveria.zhongshengpreferred.activity.MyFeedActivity;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.entity.FeedEntity;

import java.util.ArrayList;
import java.util.List;

public class MyFeedAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied. refresh replaces it, and the click callbacks read it at click
     * time, not at bind time.
     */
    private List<FeedEntity> list;
    private Context context;
    /**
     * Overwritten on every getView call, so after binding it points at the most recently bound
     * row. The callbacks therefore use the final rowHolder copy taken inside getView.
     */
    ViewHolder holder = null;
    /**
     * Replaced by a new FeedGriveAdapter for every bound row, so only the last one stays in this
     * field.
     */
    private FeedGriveAdapter feedGriveAdapter;

    public MyFeedAdapter(Context context, List<FeedEntity> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an item's id changes whenever the list changes.
        return position;
    }

    /**
     * Keeps the passed list itself, then calls notifyDataSetChanged so the ListView rebinds its
     * visible rows from that list.
     */
    public void refresh(ArrayList<FeedEntity> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its ViewHolder as its tag. Only a fresh row pays for
        // inflation and the findViewById lookups.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_feed, null);
            holder = new ViewHolder();
            holder.feed_name = (TextView) convertView
                    .findViewById(R.id.feed_name);
            holder.feed_time = (TextView) convertView
                    .findViewById(R.id.feed_time);
            holder.feed_dic = (TextView) convertView.findViewById(R.id.feed_dic);

            holder.feed_grive = (GridView) convertView
                    .findViewById(R.id.feed_griveView);
            holder.feed_user_pic = (ImageView) convertView
                    .findViewById(R.id.feed_user_pic);
            holder.comment = (RelativeLayout) convertView
                    .findViewById(R.id.relativeLayout_comment);
            holder.click = (RelativeLayout) convertView
                    .findViewById(R.id.relativeLayout_click);
            holder.comment = (RelativeLayout) convertView
                    .findViewById(R.id.relativeLayout_comment);
            holder.click_num = (TextView) convertView
                    .findViewById(R.id.click_num);
            holder.click_img = (ImageView) convertView
                    .findViewById(R.id.click_img);
            holder.delete_feed = (TextView) convertView.findViewById(R.id.delete_feed);
            convertView.setTag(holder);
        }
        // 当前行的holder，供点赞回调使用
        final ViewHolder rowHolder = holder;
        holder.feed_name.setText(list.get(position).getZh_nickname());
        holder.feed_time.setText(list.get(position).getTimet());
        // Post content is held Base64-encoded and is decoded here only for display.
        holder.feed_dic.setText(Base64Util.decryptBASE64(list.get(position).getZh_content()));
        // Concatenating with "" turns the like count into text, so a count of 3 becomes "3".
        holder.click_num.setText(list.get(position).getMun() + "");
        holder.delete_feed.setVisibility(View.VISIBLE);


        // newtype must be non-null here. "1" shows the click_like_esl icon, and any other value
        // shows click_like.
        if(list.get(position).getNewtype().equals("1")) {
            holder.click_img.setBackgroundResource(R.mipmap.click_like_esl);
        } else {
            holder.click_img.setBackgroundResource(R.mipmap.click_like);
        }

        // Listeners are set again on every bind because a recycled row would otherwise keep the
        // position it was first bound to.
        holder.delete_feed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setMessage("确定删除吗？").setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Delete uses the same getUserMyFriendZan call as liking, with
                                // code "7" and the post's xid. Only a success response shows the
                                // server's message and calls update for this position.
                                AppAction.getInstance().getUserMyFriendZan(
                                        context,
                                        "7",
                                        list.get(position).getXid(),
                                        new HttpResponseHandler() {
                                            @Override
                                            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                                                Toast.show(context,baseJson.getMessage());
                                                MyFeedActivity.myFeedActivity.update(position);
                                            }
                                        });

                            }
                        }).setNegativeButton("取消", null);
                alert.create().show();
            }
        });
        holder.click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user is not logged in, no request is sent: the login screen is started
                // through FeedActivity's static instance and a toast asks the user to log in.
                if (PreferredApplication.UserPF.readIsLogin()) {
                    // If newtype is "0", code "4" is sent and success sets the click_like_esl
                    // icon. Any other newtype sends "5", and success sets click_like. Either way
                    // the icon changes only after the server answers, on the captured rowHolder,
                    // and update(position) is called afterwards.
                    if (list.get(position).getNewtype().equals("0")) {
                        AppAction.getInstance().getUserMyFriendZan(
                                context,
                                "4",
                                list.get(position).getXid(),
                                new HttpResponseHandler() {
                                    @Override
                                    public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                                        rowHolder.click_img
                                                .setBackgroundResource(R.mipmap.click_like_esl);

                                        MyFeedActivity.myFeedActivity.update(position);
                                    }
                                });
                    } else {
                        AppAction.getInstance().getUserMyFriendZan(
                                context,
                                "5",
                                list.get(position).getXid(),
                                new HttpResponseHandler() {
                                    @Override
                                    public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                                        rowHolder.click_img
                                                .setBackgroundResource(R.mipmap.click_like);

                                        MyFeedActivity.myFeedActivity.update(position);
                                    }
                                });
                    }
                } else {
                    Intent intentLogin = new Intent(context,
                            LoginActivity.class);
                    FeedActivity.feedActivity.startActivity(intentLogin);
                    ToastUtil.Show(context, "请登录后操作");
                }
            }
        });

        holder.comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PreferredApplication.UserPF.readIsLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(context, FeedCommentActivity.class);
                    Bundle mBundle = new Bundle();
                    // The whole FeedEntity is passed as a Serializable extra under "info". Request
                    // code 1 is distinct from the 0 used for the image pager below.
                    mBundle.putSerializable("info", list.get(position));
                    intent.putExtras(mBundle);
                    MyFeedActivity.myFeedActivity.startActivityForResult(intent, 1);
                } else {
                    Intent intentLogin = new Intent(context,
                            LoginActivity.class);
                    FeedActivity.feedActivity.startActivity(intentLogin);
                    ToastUtil.Show(context, "请登录后操作");
                }
            }
        });

        // The avatar is loaded with ImageLoader's default options, since no options argument is
        // passed.
        ImageLoader.getInstance().displayImage(list.get(position).getUserpic(),
                holder.feed_user_pic);

        // Each post's son array and base_url build the adapter for that row's nested image grid.
        feedGriveAdapter = new FeedGriveAdapter(context, list.get(position).getSon(), list.get(position).getBase_url());
        holder.feed_grive.setAdapter(feedGriveAdapter);

        holder.feed_grive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                // Copies the post's son array into an ArrayList for the pager's extras. A post
                // with no images opens nothing.
                ArrayList<String> l = new ArrayList<String>();
                // position is the outer list row, while position1 is the tapped cell inside the
                // grid.
                int length = list.get(position).getSon().length;
                for (int i = 0; i < length; i++) {
                    l.add(list.get(position).getSon()[i]);
                }
                if (l.size() != 0) {
                    Intent intent = new Intent(context, ImagePagerActivity.class);
                    Bundle bundle = new Bundle();
                    // The pager receives canDelete false, the full image list and the tapped
                    // index; tapping the second of three images sends position 1.
                    bundle.putBoolean("canDelete", false);
                    bundle.putStringArrayList("dataList",
                            l);
                    // index of the tapped image within the pager
                    bundle.putInt("position", position1);
                    intent.putExtras(bundle);
                    MyFeedActivity.myFeedActivity.startActivityForResult(intent, 0);
                }
            }
        });

        return convertView;
    }

    public class ViewHolder {
        private ImageView feed_user_pic;
        private TextView feed_name, feed_time, feed_dic;
        private GridView feed_grive;
        private RelativeLayout comment, click;
        private ImageView click_img;
        private TextView click_num;
        private TextView delete_feed;
    }


    /**
     * Cuts str to the characters from s up to e and appends "..." whenever str has at least e
     * characters. For example, ("abcdefgh",0,5) gives "abcde...", ("abcde",0,5) also gives
     * "abcde...", and ("abc",0,5) returns "abc" unchanged. substring throws if s is negative or
     * larger than e.
     */
    public String substr(String str, int s, int e) {
        if (str.length() >= e) {
            String subsrt = str.substring(s, e);
            if (str.length() >= e) {
                str = subsrt + "...";
            } else
                str = subsrt;
        }
        return str;
    }

    private ArrayList<String> getIntentArrayList(ArrayList<String> dataList) {
        ArrayList<String> tDataList = new ArrayList<String>();

        return tDataList;
    }
}
