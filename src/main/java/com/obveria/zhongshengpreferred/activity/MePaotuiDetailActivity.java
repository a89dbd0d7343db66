/*
 * Shows one errand record handed over by the list screen and offers actions chosen by two keys:
 * the list's "type" extra (`metype`) and the record's status code `zh_typeone` (`onetype`).
 * initDate fills the text fields and sets which panels are shown for each key pair, and onClick
 * uses the same pair to choose between dialling a number, opening the review screen, or posting a
 * status code through getPaotuiAddOrder and then closing. The pickup, drop-off and location
 * buttons open PaotuiDetailMapActivity with coordinates. The description row starts or stops a
 * looping MediaPlayer, which onDestroy releases.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.application.BaseApplication;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.entity.MePaotuiEntity;
import com.obveria.zhongshengpreferred.utils.LocationUtil;

public class MePaotuiDetailActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private Button me_paotui_wei;
    private Button me_paotui_bo;
    private TextView name;
    private TextView type;
    private TextView time;
    private TextView price;
    private TextView qu;
    private TextView song;
    private RelativeLayout miaoshu_rel;
    private RelativeLayout qu_rel;
    private RelativeLayout song_rel;
    private TextView tel;
    private ImageView me_paotui_img;
    private TextView me_paotui_name;
    private TextView me_paotui_num;
    private RelativeLayout me_paotui_detail_tel;
    private RelativeLayout me_paotui_detail_type;
    /**
     * Panel that only status 0 shows when `metype` is not "1".
     */
    private RelativeLayout aa;
    private TextView me_paotui_detail_text;
    private RelativeLayout me_paotui_title;
    /**
     * Read from the intent in initDate and used by every click handler, so clicks rely on initDate
     * having run first.
     */
    private MePaotuiEntity errand;
    private TextView lefet_text;
    private RatingBar me_paotui_rat;
    /**
     * The list screen's tab type: "1" selects one set of labels and actions, and any other value
     * selects the other set.
     */
    private String metype;
    /**
     * The record's status code; initDate handles 0, 1, 2, 3 and 9, and any other value leaves the
     * layout's defaults unchanged.
     */
    private int onetype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_paotui_detail);
        context = this;

        // initView must come before initDate, which writes into the views that initView finds.
        initView();
        initDate();
        initLis();
        initYin();
    }

    private void initView() {
        aa = (RelativeLayout) findViewById(R.id.aa);
        name = (TextView) findViewById(R.id.item_iwant_name);
        type = (TextView) findViewById(R.id.item_iwant_type);
        time = (TextView) findViewById(R.id.item_iwant_time);
        price = (TextView) findViewById(R.id.item_iwant_price);
        qu = (TextView) findViewById(R.id.item_iwant_qu);
        song = (TextView) findViewById(R.id.item_iwant_song);
        miaoshu_rel = (RelativeLayout) findViewById(R.id.miaoshu_rel);
        qu_rel = (RelativeLayout) findViewById(R.id.qu_rel);
        song_rel = (RelativeLayout) findViewById(R.id.song_rel);
        tel = (TextView) findViewById(R.id.window_head_right_textview);
        me_paotui_img = (ImageView) findViewById(R.id.me_paotui_img);
        me_paotui_name = (TextView) findViewById(R.id.me_paotui_name);
        me_paotui_num = (TextView) findViewById(R.id.me_paotui_num);
        me_paotui_wei = (Button) findViewById(R.id.me_paotui_wei);
        me_paotui_bo = (Button) findViewById(R.id.me_paotui_bo);
        me_paotui_detail_tel = (RelativeLayout) findViewById(R.id.me_paotui_detail_tel);
        me_paotui_detail_type = (RelativeLayout) findViewById(R.id.me_paotui_detail_type);
        me_paotui_detail_text = (TextView) findViewById(R.id.me_paotui_detail_text);
        me_paotui_title = (RelativeLayout) findViewById(R.id.me_paotui_title);
        lefet_text = (TextView) findViewById(R.id.lefet_text);
        me_paotui_rat = (RatingBar) findViewById(R.id.me_paotui_rat);
    }

    private void initDate() {


        bindExit();
        setHeadName("详情");
        tel.setText("联系客服");
        tel.setVisibility(View.VISIBLE);
        // The list screen always sends "info", so `errand` is expected to be non-null here.
        errand = (MePaotuiEntity) getIntent().getSerializableExtra("info");
        name.setText(errand.getZh_title());
        // Only the exact string "1" shows 代买; any other class value shows 代送.
        if (errand.getZh_classs().equals("1")) {
            type.setText("代买");
        } else {
            type.setText("代送");
        }
        // The rating string is parsed twice, once for the bar and once for `rating`; a value that
        // is not a number makes Float.parseFloat throw NumberFormatException.
        me_paotui_rat.setRating(Float.parseFloat(errand.getMun()));
        float rating = Float.parseFloat(errand.getMun());
        time.setText(errand.getTimes());
        price.setText("跑腿费" + errand.getZh_pmoney() + "元");
        qu.setText(errand.getZh_address_name());
        song.setText(errand.getZh_over_name());
        ImageLoader.getInstance().displayImage(errand.getUserpic(), me_paotui_img);
        me_paotui_name.setText(errand.getNickname());
        me_paotui_num.setText(errand.getNum() + "人评价");
        metype = getIntent().getStringExtra("type");
        onetype = errand.getZh_typeone();
        // In "1" mode the title panel is always hidden, and only the action label changes, for
        // statuses 1 to 3.
        if (metype.equals("1")) {
            me_paotui_title.setVisibility(View.GONE);

            switch (onetype) {
                default:
                    break;

                case 1:
                    me_paotui_detail_text.setText("完成任务");
                    break;
                case 2:
                    me_paotui_detail_text.setText("待确认");
                    break;
                case 3:
                    me_paotui_detail_text.setText("已完成");
                    break;
            }
        } else {
            // In the other mode each status sets four things together: the title panel, the `aa`
            // panel, the action panel and the left button's label.
            switch (onetype) {


                default:
                    break;
                case 0:
                    me_paotui_title.setVisibility(View.GONE);
                    aa.setVisibility(View.VISIBLE);
                    me_paotui_detail_text.setText("待接单");
                    me_paotui_detail_type.setVisibility(View.VISIBLE);
                    lefet_text.setText("取消订单");
                    break;
                case 1:
                    me_paotui_title.setVisibility(View.VISIBLE);
                    aa.setVisibility(View.GONE);
                    me_paotui_detail_text.setText("进行中");
                    me_paotui_detail_type.setVisibility(View.VISIBLE);
                    lefet_text.setText("取消订单");
                    break;
                case 2:
                    me_paotui_title.setVisibility(View.VISIBLE);
                    aa.setVisibility(View.GONE);
                    me_paotui_detail_text.setText("确认完成");
                    me_paotui_detail_type.setVisibility(View.VISIBLE);
                    lefet_text.setText("取消订单");
                    break;
                // Status 3 hides the action panel and changes the left button into a review button
                // (评价).
                case 3:
                    me_paotui_title.setVisibility(View.VISIBLE);
                    aa.setVisibility(View.GONE);
                    lefet_text.setText("评价");
                    me_paotui_detail_type.setVisibility(View.GONE);
                    break;
                // Status 9 is split by rating. For example, a rating of "4.5" shows 已完成 and
                // disables the left button, while "0" shows 已取消 and leaves it enabled.
                case 9:
                    if (rating > 0) {
                        lefet_text.setText("已完成");
                        me_paotui_detail_type.setVisibility(View.GONE);
                        me_paotui_title.setVisibility(View.VISIBLE);
                        aa.setVisibility(View.GONE);
                        me_paotui_detail_tel.setEnabled(false);
                    }else {
                        lefet_text.setText("已取消");
                        me_paotui_detail_type.setVisibility(View.GONE);
                        me_paotui_detail_tel.setEnabled(true);
                        me_paotui_title.setVisibility(View.VISIBLE);
                        aa.setVisibility(View.GONE);

                    }
                    break;

            }
        }
    }

    private void initYin() {


    }

    private void initLis() {
        tel.setOnClickListener(this);
        miaoshu_rel.setOnClickListener(this);
        qu_rel.setOnClickListener(this);
        song_rel.setOnClickListener(this);
        me_paotui_wei.setOnClickListener(this);
        me_paotui_bo.setOnClickListener(this);
        me_paotui_detail_tel.setOnClickListener(this);
        me_paotui_detail_type.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left button's behaviour depends on the mode. In "1" mode it dials the errand's
            // own number. In the other mode, status 3 with getType "0" opens the review screen,
            // statuses 0 and 9 dial support, and any other status posts code "5".
            case R.id.me_paotui_detail_tel:
                if (metype.equals("1")) {
                    Intent mebo = new Intent(Intent.ACTION_DIAL);
                    Uri meb = Uri.parse("tel:" + errand.getZh_tels());
                    mebo.setData(meb);
                    startActivity(mebo);
                } else {
                    if (onetype == 3 && errand.getType().equals("0")) {
                        Intent i = new Intent(context, MePaotuiReviewActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("info", errand);
                        i.putExtras(mBundle);
                        startActivity(i);
                        // Closing here means the user returns to the list after the review screen,
                        // and the list reloads in onResume.
                        finish();
                    } else if(onetype == 0 || onetype == 9){
                        Intent mebo = new Intent(Intent.ACTION_DIAL);
                        // The support number is read from shared preferences, as it is for the
                        // header's contact button.
                        Uri meb = Uri.parse("tel:" + BaseApplication.BASE_SHAREPREFERENCE.readPhone());
                        mebo.setData(meb);
                        ToastUtil.Show(context,"请联系客服取消订单");
                        startActivity(mebo);
                    } else {
                        // On success a toast is shown and the screen closes so the list reloads.
                        // On failure only a toast is shown and the screen stays open.
                        AppAction.getInstance().getPaotuiAddOrder(context, "5", errand.getId(), "", new HttpResponseHandler() {
                            @Override
                            public void onResponeseSucess(int code,BaseJsonEntity baseJson) {

                                ToastUtil.Show(context,baseJson.getMessage());
                                finish();
                            }

                            @Override
                            public void onResponeseFail(BaseJsonEntity baseJson) {
                                super.onResponeseFail(baseJson);
                                ToastUtils.show(context, baseJson.getMessage());
                            }
                        });
                    }

                }
                break;

            // Only two combinations post a status change: "1" mode with status 1 sends "2", and
            // the other mode with status 2 sends "3"; every other combination does nothing.
            case R.id.me_paotui_detail_type:
                if (metype.equals("1")) {
                    switch (onetype) {
                        case 1:
                            AppAction.getInstance().getPaotuiAddOrder(context, "2", errand.getId(), "", new HttpResponseHandler() {
                                @Override
                                public void onResponeseSucess(int code,BaseJsonEntity baseJson) {

                                    ToastUtil.Show(context,baseJson.getMessage());
                                    finish();
                                }

                                @Override
                                public void onResponeseFail(BaseJsonEntity baseJson) {
                                    super.onResponeseFail(baseJson);
                                    ToastUtils.show(context, baseJson.getMessage());
                                }
                            });
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (onetype) {
                        case 2:
                            AppAction.getInstance().getPaotuiAddOrder(context, "3", errand.getId(), "", new HttpResponseHandler() {
                                @Override
                                public void onResponeseSucess(int code,BaseJsonEntity baseJson) {
                                    ToastUtil.Show(context,baseJson.getMessage());
                                    finish();
                                }

                                @Override
                                public void onResponeseFail(BaseJsonEntity baseJson) {
                                    super.onResponeseFail(baseJson);
                                    ToastUtils.show(context, baseJson.getMessage());
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }

                break;

            case R.id.me_paotui_wei:
                // The map opens at the coordinates LocationUtil returns, not at a point stored on
                // the errand; if locating fails, only a toast is shown.
                LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {
                    @Override
                    public void OnSuccess(double lng, double lat, String ADDRESS, String now_city) {
                        Intent peisongyuan_locarion = new Intent(context, PaotuiDetailMapActivity.class);
                        // The doubles are turned into strings by concatenation, for example 39.9
                        // becomes "39.9".
                        peisongyuan_locarion.putExtra("lat", lat + "");
                        peisongyuan_locarion.putExtra("lng", lng + "");
                        startActivity(peisongyuan_locarion);

                    }

                    @Override
                    public void OnFail() {
                        ToastUtils.show(context, "配送员定位失败");
                    }
                }, true);
                break;
            case R.id.me_paotui_bo:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent bo = new Intent(Intent.ACTION_DIAL);
                Uri telUri = Uri.parse("tel:" + errand.getZh_tels());
                bo.setData(telUri);
                startActivity(bo);
                break;
            case R.id.miaoshu_rel:
                // Toggle looping playback of the audio description
                String path = errand.getZh_desc();
                // The description field is used as a media URI, which MediaPlayer.create loads on
                // the first tap.
                Uri uri = Uri.parse(path);
                try {
                    if (!isPlaying) {
                        mMediaPlayer = MediaPlayer.create(this,uri);
                        // If create returns null, `isPlaying` stays false, so the next tap tries
                        // to create a player again.
                        if (mMediaPlayer != null) {
                            isPlaying = true;
                            mMediaPlayer.setLooping(true);
                            mMediaPlayer.start();
                        }

                    } else {
                        isPlaying = false;
                        // A stopped player is released, not reused: the next tap creates a new one
                        // from the URI.
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                    }

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.qu_rel:
                // Opens the map at the pickup coordinates stored on the errand.
                Intent qu = new Intent(context, PaotuiDetailMapActivity.class);
                qu.putExtra("lat", errand.getZh_address_lat());
                qu.putExtra("lng", errand.getZh_address_lng());
                startActivity(qu);
                break;
            case R.id.song_rel:
                // Opens the map at the drop-off coordinates stored on the errand.
                Intent song = new Intent(context, PaotuiDetailMapActivity.class);
                song.putExtra("lat", errand.getZh_over_lat());
                song.putExtra("lng", errand.getZh_over_lng());
                startActivity(song);


                break;
            case R.id.window_head_right_textview:
                // The header's right text reads 联系客服, and tapping it dials the stored support
                // number.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + BaseApplication.BASE_SHAREPREFERENCE.readPhone());
                intent.setData(data);
                startActivity(intent);
                break;

        }
    }

    /**
     * The current player, if any; it is created only by the description click and is released
     * either by that click's stop branch or by onDestroy.
     */
    private MediaPlayer mMediaPlayer = null;
    /**
     * True only while a player created by the description click is playing; it decides whether the
     * next tap starts or stops playback.
     */
    private boolean isPlaying = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the screen is destroyed, so looping playback does not outlive
        // the activity.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }
}
