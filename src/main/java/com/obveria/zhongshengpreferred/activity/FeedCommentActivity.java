/*
 * Shows one friend-feed post with its images, like count and comments, and lets a logged-in user
 * like or unlike it and post comments or replies. The post arrives serialized in the "info" extra
 * and fills a header view placed above the comment list, so list positions are shifted by one.
 * Comments load with action "6" into the single PostListData handler, which replaces
 * friendsShowInfoEntities each time and is reused after a comment is sent. zh_parentid and backuid
 * track which post or comment a reply targets. onResume rebinds the like, submit and comment
 * controls to open LoginActivity while the user is not logged in.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.Base64Util;
import cn.zcx.android.widget.util.ToastUtil;

import com.android.album.ImagePagerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.adapter.FeedCommentAdapter;
import com.obveria.zhongshengpreferred.adapter.FeedGriveAdapter;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseShareActivity;
import com.obveria.zhongshengpreferred.entity.FeedEntity;
import com.obveria.zhongshengpreferred.entity.FriendsShowInfoEntity;
import com.obveria.zhongshengpreferred.widget.PRogDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情与评论
 */
public class FeedCommentActivity extends BaseShareActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private Context context = this;
    private FeedEntity feedEntity;
    private TextView feed_name;
    private TextView feed_time;
    private TextView feed_dic;
    private GridView feed_grive;
    private FeedGriveAdapter feedGriveAdapter;
    private FeedCommentAdapter feedCommentAdapter;
    private ImageView feed_user_pic;
    private ListView feed_comment_list;
    private RelativeLayout head_layout;
    private RelativeLayout relativeLayout_comment;
    private TextView reply;
    private TextView replynName;
    private EditText replyEdot;
    private PostListData postListData;
    private List<FriendsShowInfoEntity> friendsShowInfoEntities;
    /**
     * Set to "0" when replying to the post, and to a comment's getA value when that comment is
     * tapped.
     */
    private String backuid = "0";
    private TextView number;
    /**
     * Stays true until a comment is sent; after that, each comment reload scrolls to the newest
     * comment.
     */
    private boolean first = true;
    private TostClickLis tostLis = new TostClickLis();
    private ImageView click_img;
    private TextView click_num;
    private Button submit;
    private RelativeLayout click;
    /**
     * Starts as the post's xid, so a reply goes to the post until a comment is clicked; clicking
     * the post's comment area sets it back to the post.
     */
    private String zh_parentid;//回复id
    /**
     * Starts as the post's newtype and changes after each successful like or unlike; "0" means the
     * next tap sends a like.
     */
    private String likeState;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_comment);
        PRogDialog.showProgressDialog(this,"加载中...");
        initView();
        initInfo();
        initLis();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // The post's header is inflated separately and becomes the list's first row, so it scrolls
        // together with the comments.
        head_layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.activity_feed_title, null);

        feed_name = (TextView) head_layout.findViewById(R.id.feed_name);
        feed_time = (TextView) head_layout.findViewById(R.id.feed_time);
        feed_dic = (TextView) head_layout.findViewById(R.id.feed_dic);
        feed_grive = (GridView) head_layout.findViewById(R.id.feed_griveView);

        feed_user_pic = (ImageView) head_layout.findViewById(R.id.feed_user_pic);
        click = (RelativeLayout) head_layout.findViewById(R.id.relativeLayout_click);
        feed_comment_list = (ListView) findViewById(R.id.feed_comment_list);
        relativeLayout_comment = (RelativeLayout) head_layout.findViewById(R.id.relativeLayout_comment);

        reply = (TextView) findViewById(R.id.feed_reply);
        replynName = (TextView) findViewById(R.id.feed_reply_name);
        replyEdot = (EditText) findViewById(R.id.feed_reply_dic);
        number = (TextView) head_layout.findViewById(R.id.number);
        click_img = (ImageView) head_layout.findViewById(R.id.click_img);
        click_num = (TextView) head_layout.findViewById(R.id.click_num);
        submit = (Button) findViewById(R.id.submit);
        // The header is added before setAdapter is called in initInfo; older Android versions
        // reject a header added after an adapter is set.
        feed_comment_list.addHeaderView(head_layout);


    }

    /**
     * 初始化数据
     */
    private void initInfo() {
        bindExit();
        setHeadName("详情");
        setHeadBtnClick(R.drawable.head_share_btn, this);
        // Callers must pass the post under "info"; every later step reads from feedEntity.
        feedEntity = (FeedEntity) getIntent().getSerializableExtra("info");//数据列表
        feedGriveAdapter = new FeedGriveAdapter(context, feedEntity.getSon(),feedEntity.getBase_url());
        feed_grive.setAdapter(feedGriveAdapter);
        feed_name.setText(feedEntity.getZh_nickname());
        feed_time.setText(feedEntity.getTimet());

        // The post text arrives Base64-encoded and is decoded before display.
        feed_dic.setText(Base64Util.decryptBASE64(feedEntity.getZh_content()));
        ImageLoader.getInstance().displayImage(feedEntity.getUserpic(), feed_user_pic);
        postListData = new PostListData();
        // Action "6" loads this post's comments into PostListData; the dialog opened in onCreate
        // closes when that request ends.
        AppAction.getInstance().getUserMyFriendZan(context, "6", feedEntity.getXid(), postListData);
        //设置评论数据与适配器
        friendsShowInfoEntities = new ArrayList<FriendsShowInfoEntity>();
        feedCommentAdapter = new FeedCommentAdapter(context, friendsShowInfoEntities);
        feed_comment_list.setAdapter(feedCommentAdapter);


        //设置点赞数目
        click_num.setText(feedEntity.getMun() + "");
        // A newtype of "1" shows the liked icon; any other value shows the unliked one.
        if (feedEntity.getNewtype().equals("1")) {
            click_img.setBackgroundResource(R.mipmap.click_like_esl);

        } else {
            click_img.setBackgroundResource(R.mipmap.click_like);

        }
        // Replies first target the post itself, and likeState starts from the same newtype that
        // chose the icon.
        zh_parentid=feedEntity.getXid();
        likeState=feedEntity.getNewtype();

    }

    /**
     * 初始化监听
     */
    private void initLis() {
        feed_comment_list.setOnItemClickListener(this);
        click_img.setOnClickListener(this);
        submit.setOnClickListener(this);
        relativeLayout_comment.setOnClickListener(this);
        feed_grive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                ArrayList<String> l = new ArrayList<String>();
                // base_url and each son entry are joined into full URLs in grid order, so the
                // clicked position opens that same image in ImagePagerActivity, with deleting
                // turned off.
                for (int i=0;i<feedEntity.getSon().length;i++){
                    l.add(feedEntity.getBase_url()+feedEntity.getSon()[i]);
                }
                if (l.size() != 0) {
                    Intent intent = new Intent(context, ImagePagerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("canDelete", false);
                    bundle.putStringArrayList("dataList", l);
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //设置回复人名
        reply.setVisibility(View.VISIBLE);
        replynName.setVisibility(View.VISIBLE);
        // Position 0 is the post header, so comment rows are read at position - 1: tapping the
        // first comment gives position 1 and index 0. Tapping the header, or tapping before
        // comments load, shows the reply labels without changing the target.
        if (friendsShowInfoEntities.size() != 0 && position != 0) {
            backuid = friendsShowInfoEntities.get(position - 1).getA();
            replynName.setText(friendsShowInfoEntities.get(position - 1).getA());
            zh_parentid= friendsShowInfoEntities.get(position - 1).getXid();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding on every resume means that, after signing in through LoginActivity, coming
        // back switches the controls from the login prompt to their real actions.
        if (PreferredApplication.UserPF.readIsLogin()) {

            click_img.setOnClickListener(this);
            submit.setOnClickListener(this);
            relativeLayout_comment.setOnClickListener(this);

        } else {
            click_img.setOnClickListener(tostLis);
            submit.setOnClickListener(tostLis);
            relativeLayout_comment.setOnClickListener(tostLis);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Empty input only shows a prompt; otherwise the text is sent with zh_parentid,
                // which is either the post's xid or the tapped comment's xid.
                if (replyEdot.getText().toString().length() == 0) {
                    ToastUtil.Show(context, "请输入评论内容");
                } else {
                    PRogDialog.showProgressDialog(this,"加载中...");
                    AppAction.getInstance().getUserMyFriendPing(context, feedEntity.getXid(), replyEdot.getText().toString(), zh_parentid, new HttpResponseHandler() {
                        @Override
                        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                            // After a successful send, first becomes false and the comments reload
                            // through the shared postListData, whose reply then scrolls to the new
                            // end of the list.
                            first = false;
                            replyEdot.setText("");
                            AppAction.getInstance().getUserMyFriendZan(context, "6", feedEntity.getXid(), postListData);
                            ToastUtil.Show(context, baseJson.getMessage());

                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            PRogDialog.ProgressDialogDismiss();
                        }
                    });
                }
                break;
            case R.id.relativeLayout_comment:
                // Besides resetting the target, backuid returns to "0" and the label shows the
                // post author's nickname as the one being replied to.
                backuid = "0";
                zh_parentid = feedEntity.getXid();
                reply.setVisibility(View.VISIBLE);
                replynName.setVisibility(View.VISIBLE);
                replynName.setText(feedEntity.getZh_nickname());
                break;
            case R.id.click_img:
                // Action "4" likes and "5" unlikes. The icon, likeState and counter change only
                // after a successful reply: a count of 3 becomes 4 on a like and 2 on an unlike,
                // and it never goes below 0.
                if(likeState.equals("0")){
                    AppAction.getInstance().getUserMyFriendZan(context, "4", feedEntity.getXid(), new HttpResponseHandler() {
                        @Override
                        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                            click_img.setBackgroundResource(R.mipmap.click_like_esl);
                            likeState="1";
                            click_num.setText((Integer.valueOf(click_num.getText().toString())+1)+"");

                        }
                    });
                }else{
                    AppAction.getInstance().getUserMyFriendZan(context, "5", feedEntity.getXid(), new HttpResponseHandler() {
                        @Override
                        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                            click_img.setBackgroundResource(R.mipmap.click_like);
                            if( Integer.valueOf(click_num.getText().toString())>0){
                                click_num.setText((Integer.valueOf(click_num.getText().toString())-1)+"");
                            }

                            likeState="0";

                        }
                    });
                }

                break;
        }
    }

    /**
     * 未登录弹出提示
     */
    public class TostClickLis implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // While logged out, every protected control gets this listener, which opens the login
            // screen with a prompt instead of acting.
            Intent intentLogin = new Intent(context,
                    LoginActivity.class);
            startActivity(intentLogin);
            ToastUtil.Show(context, "请登录后操作");

        }
    }

    private class PostListData extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {

            List<FriendsShowInfoEntity> entity = FastJsonUtils.getObjectsList(baseJson.getObj(), FriendsShowInfoEntity.class);
            //设置评论数据与适配器
            PRogDialog.ProgressDialogDismiss();
            // The shown comments are replaced, not appended, so a reload after sending shows the
            // fresh set without duplicates.
            friendsShowInfoEntities.clear();
            friendsShowInfoEntities.addAll(entity);
            feedCommentAdapter.notifyDataSetInvalidated();
            // The count comes from the number of comments in this reply; 5 comments give "5条评论".
            number.setText("" + entity.size() + "条评论");
            if (!first) {
                // With the header at position 0, position size is the last comment: 5 comments
                // occupy positions 1 to 5, so the list scrolls to 5.
                feed_comment_list.smoothScrollToPosition(friendsShowInfoEntities.size());
            }
        }

        @Override
        public void onResponeseFail(BaseJsonEntity baseJson) {
            super.onResponeseFail(baseJson);
            ToastUtils.show(context, baseJson.getMessage());

        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Dismissing here as well covers failed loads, where onResponeseSucess never runs.
            PRogDialog.ProgressDialogDismiss();
        }
    }


}
