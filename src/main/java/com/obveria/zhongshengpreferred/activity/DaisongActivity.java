/*
 * Collects a deliver-for-me errand order on the same form as the buy-for-me screen: a title, an
 * optional voice recording and time, a pickup place, a drop-off place and a phone number. Picker
 * and recorder results arrive in onActivityResult, which fills the row texts and coordinate
 * fields. Once both ends are known, setPaotuiMoney fetches a fee into paotuia_money. Submission
 * checks title, ends and phone, blocks while the fee is zero, and then passes everything to the
 * payment screen tagged with order class "2".
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.MathUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.utils.DateTimePickDialogUtil;
import com.obveria.zhongshengpreferred.utils.ValidateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Description 跑腿代送
 */
public class DaisongActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Voice file path from the recording screen; empty until a recording is returned, and it may
     * still be empty at submit because voice is not required here.
     */
    private String path = "";
    /*****语音等Activity返回标识****/
    private static final int MIAOSHU = 1;
    /**
     * Both end rows launch the same picker activity; only these request codes tell the start
     * result apart from the end result.
     */
    private static final int QUNA = 2;
    private static final int SONGQU = 3;
    /*****语音等Activity返回标识****/

    /*****控件*****/
    private EditText paotui_name, paotui_tel;
    private TextView paotui_submit, paotui_money_textview;
    private RelativeLayout miaoshu_rel, time_rel, qidian_rel, zhongdian_rel;
    private TextView paotui_miaoshu, paotui_time, paotui_qidian, paotui_zhongdian;

    /*****控件*****/
    /*****经纬度*****/
    private String zh_address_lat, zh_address_lng, zh_over_lat, zh_over_lng;
    /*****经纬度*****/

    private Context context;
    /**
     * Fee from the last successful quote; it starts at zero, and zero blocks submission.
     */
    private double paotuia_money = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the buy-for-me layout, so the view ids looked up below are the same; only the
        // header text set in initDate differs.
        setContentView(R.layout.activity_paotui_daimai);
        // Stored for the click branches and the anonymous fee callback, which need a Context.
        context = DaisongActivity.this;
        initView();
        initDate();
        initLis();
    }

    private void initView() {
        paotui_name = (EditText) findViewById(R.id.paotui_name);
        paotui_tel = (EditText) findViewById(R.id.paotui_tel);
        miaoshu_rel = (RelativeLayout) findViewById(R.id.miaoshu_rel);
        time_rel = (RelativeLayout) findViewById(R.id.time_rel);
        qidian_rel = (RelativeLayout) findViewById(R.id.qidian_rel);
        zhongdian_rel = (RelativeLayout) findViewById(R.id.zhongdian_rel);
        paotui_miaoshu = (TextView) findViewById(R.id.paotui_miaoshu);
        paotui_time = (TextView) findViewById(R.id.paotui_time);
        paotui_qidian = (TextView) findViewById(R.id.paotui_qidian);
        paotui_zhongdian = (TextView) findViewById(R.id.paotui_zhongdian);
        paotui_submit = (TextView) findViewById(R.id.paotui_submit);
        paotui_money_textview = (TextView) findViewById(R.id.paotui_money_textview);
    }

    private void initDate() {
        bindExit();
        setHeadName("跑腿代送");
    }

    private void initLis() {
        // Every row and the submit button share the onClick below, which separates them by view
        // id.
        miaoshu_rel.setOnClickListener(this);
        time_rel.setOnClickListener(this);
        qidian_rel.setOnClickListener(this);
        zhongdian_rel.setOnClickListener(this);
        paotui_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.miaoshu_rel://描述
                i = new Intent(context, PaotuirecordungActivity.class);
                startActivityForResult(i, MIAOSHU);
                break;
            case R.id.time_rel://时间
                // The picker starts from the current moment in this zero-padded pattern.
                String initStartDateTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date());// 初始化开始时间
                // 通过自定义控件DateTimePicker实现日期控件
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                        DaisongActivity.this, initStartDateTime);
                // The chosen time is written to paotui_time, whose text is sent unchanged as the
                // time extra.
                dateTimePicKDialog.dateTimePicKDialog(paotui_time);
                break;
            case R.id.qidian_rel://起点
                Intent qu = new Intent(context, PaotuiQuActivity.class);
                // QUNA routes the returned place to the pickup side.
                startActivityForResult(qu, QUNA);
                break;
            case R.id.zhongdian_rel://终点
                Intent song = new Intent(context, PaotuiQuActivity.class);
                // The same picker activity as the start row; SONGQU sends its result to the
                // drop-off fields.
                startActivityForResult(song, SONGQU);
                break;
            case R.id.paotui_submit://提交订单
                // After the title check, only start, end and phone are validated, in that order.
                // Time and voice are optional, so path can be empty and the time extra can carry
                // the row's unpicked text.
                if (ValidateUtil.inNotNull(paotui_name, "标题不能为空")) {
                    // An end counts as unpicked when its text is empty or reads "null" in any
                    // letter case.
                    if (paotui_qidian.getText().toString().equals("")||paotui_qidian.getText().toString().equalsIgnoreCase("null")) {
                        ToastUtil.Show(context, "请选择起点");

                    } else if (paotui_zhongdian.getText().toString().equals("")||paotui_zhongdian.getText().toString().equalsIgnoreCase("null")) {
                        ToastUtil.Show(context, "请选择终点");
                    } else if (paotui_tel.getText().toString().equals("")||paotui_tel.getText().toString().equalsIgnoreCase("null")) {
                        ToastUtil.Show(context, "请输入电话");
                    } else {
                        // Zero means no usable quote yet: an end is unpicked, no response has
                        // arrived, or the quoted price itself was zero.
                        if (paotuia_money == 0.0) {
                            ToastUtil.Show(context, "当前城市未开通跑腿服务！");
                        } else {
                            // The extras use the same keys as the buy-for-me screen, so the
                            // payment screen reads both order kinds the same way; only zh_class
                            // differs.
                            Intent sub = new Intent(context, PaotuiPaymentActivity.class);
                            sub.putExtra("zh_title", paotui_name.getText().toString());
                            sub.putExtra("zh_desc", path);
                            sub.putExtra("zh_address_lat", zh_address_lat);
                            sub.putExtra("zh_address_lng", zh_address_lng);
                            sub.putExtra("zh_address_name", paotui_qidian.getText().toString());
                            sub.putExtra("zh_over_lat", zh_over_lat);
                            sub.putExtra("zh_over_lng", zh_over_lng);
                            sub.putExtra("zh_over_name", paotui_zhongdian.getText().toString());
                            sub.putExtra("zh_tel", paotui_tel.getText().toString());
                            sub.putExtra("time", paotui_time.getText().toString());
                            // zh_class "2" marks a deliver-for-me order.
                            sub.putExtra("zh_class", "2");
                            sub.putExtra("zh_class", "2");
                            startActivity(sub);
                            // Closing the form keeps back navigation from payment from landing on
                            // an already submitted order.
                            finish();
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a returned intent is processed, and requestCode decides whether it is the
        // recording, the pickup or the drop-off.
        if (data != null) {
            switch (requestCode) {
                case MIAOSHU:
                    // The recording screen returns the file under the key "puth" and a length
                    // under "time", which defaults to 0 when absent.
                    path = data.getStringExtra("puth");
                    int time = data.getIntExtra("time", 0);
                    // Single-digit lengths get a leading zero: 4 shows as 0:04, and 15 shows as
                    // 0:15.
                    if (time >= 10) {
                        paotui_miaoshu.setText("0:" + time);
                    } else {
                        paotui_miaoshu.setText("0:0" + time);
                    }
                    break;
                case QUNA:
                    paotui_qidian.setText(data.getStringExtra("address"));
                    zh_address_lat = data.getStringExtra("lat");
                    zh_address_lng = data.getStringExtra("lng");
                    // Picking either end again sends a new fee request, so the shown price follows
                    // the latest pair of places.
                    setPaotuiMoney();
                    break;
                case SONGQU:
                    paotui_zhongdian.setText(data.getStringExtra("address"));
                    zh_over_lat = data.getStringExtra("lat");
                    zh_over_lng = data.getStringExtra("lng");
                    setPaotuiMoney();
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 根据起点和终点的距离获取跑腿费
     */
    public void setPaotuiMoney() {
        // The request waits for all four coordinates; the first of the two picks does nothing
        // here, and each later pick re-quotes.
        if (zh_address_lat != null && zh_address_lng != null
                && zh_over_lat != null && zh_over_lng != null) {
            AppAction.getInstance().getPaotuiMoney(context, zh_address_lat, zh_address_lng, zh_over_lat, zh_over_lng, new HttpResponseHandler() {
                @Override
                public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                    System.out.println("获取到的跑腿费用：" + baseJson.getObj());
                    // Three tier prices come back with a zhiyuang value; the tier chosen from
                    // zhiyuang is shown and parsed into paotuia_money.
                    String price_one = FastJsonUtils.getStr(baseJson.getObj(), "price_one");
                    String price_two = FastJsonUtils.getStr(baseJson.getObj(), "price_two");
                    String price_three = FastJsonUtils.getStr(baseJson.getObj(), "price_three");
                    // Double.valueOf throws if zhiyuang or the chosen price is not numeric,
                    // leaving the previous fee in place.
                    double zhiyuang = Double.valueOf(FastJsonUtils.getStr(baseJson.getObj(), "zhiyuang"));
                    zhiyuang = MathUtils.round(zhiyuang, 2);
                    // zhiyuang over 1000 below 5 picks tier one, above 10 picks tier three, and
                    // anything from 5 to 10 inclusive picks tier two. For example, 7400 gives 7.4
                    // and tier two, and 10000 still gives tier two.
                    if (zhiyuang / 1000 < 5) {
                        paotui_money_textview.setText("跑腿费：￥" + price_one);
                        paotuia_money = Double.valueOf(price_one);
                    } else if (zhiyuang / 1000 > 10) {
                        paotui_money_textview.setText("跑腿费：￥" + price_three);
                        paotuia_money = Double.valueOf(price_three);
                    } else {
                        paotui_money_textview.setText("跑腿费：￥" + price_two);
                        paotuia_money = Double.valueOf(price_two);
                    }
                }
            });
        }
    }
}
