/*
 * Collects a buy-for-me errand order: a title, a recorded voice description, a delivery time, a
 * buying place, a drop-off place and a phone number. The voice screen and both place pickers
 * report back through onActivityResult, which stores the recording path and the coordinates of
 * each end in fields. Once both ends have coordinates, setPaotuiMoney asks the server for a fee
 * and caches the chosen tier price in paotui_money. Submitting checks the form text in a fixed
 * order, refuses while the fee is still zero, then sends every value to the payment screen as
 * extras and closes this form.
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
 * @Description 跑腿代买
 */
public class DaimaiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Recording path returned by the voice screen; it stays empty until that screen reports back
     * and is sent as zh_desc.
     */
    private String path = "";
    /*****语音等Activity返回标识****/
    private static final int MIAOSHU = 1;
    /**
     * The start and end rows open the same picker activity, so these two request codes are the
     * only way onActivityResult can tell which end a result belongs to.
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
    private double paotui_money;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paotui_daimai);
        // Kept so the click branches and the anonymous fee callback can use this activity as their
        // Context.
        context = DaimaiActivity.this;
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
        setHeadName("跑腿代买");
    }

    private void initLis() {
        // All five rows feed the single onClick below, which separates them by view id.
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
                // The picker opens on the current moment, formatted with this pattern so hours and
                // minutes are zero-padded, such as 09:05.
                String initStartDateTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date());// 初始化开始时间
                // 通过自定义控件DateTimePicker实现日期控件
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                        DaimaiActivity.this, initStartDateTime);
                // paotui_time is passed as the dialog's target view; its text is what the submit
                // branch later compares and sends as the time extra.
                dateTimePicKDialog.dateTimePicKDialog(paotui_time);
                break;
            case R.id.qidian_rel://起点
                Intent qu = new Intent(context, PaotuiQuActivity.class);
                // QUNA marks the returned place as the buying place.
                startActivityForResult(qu, QUNA);
                break;
            case R.id.zhongdian_rel://终点
                Intent song = new Intent(context, PaotuiQuActivity.class);
                // Same picker as the start row, but SONGQU routes the result to the drop-off
                // fields.
                startActivityForResult(song, SONGQU);
                break;
            case R.id.paotui_submit://提交订单
                // Only when the title passes ValidateUtil.inNotNull are the remaining checks run,
                // top to bottom, and the first failing one shows its toast and stops the
                // submission.
                if (ValidateUtil.inNotNull(paotui_name, "标题不能为空")) {
                    // These checks compare against literal prompt strings, so any change to the
                    // text a row starts with must be mirrored here, or an unpicked row passes.
                    if (paotui_time.getText().toString().equals("设置送达时间")||paotui_qidian.getText().toString().equalsIgnoreCase("null")) {
                        ToastUtil.Show(context, "选择送达时间");
                    } else if(paotui_miaoshu.getText().toString().equals("录制语音描述")||paotui_qidian.getText().toString().equals("")){
                        ToastUtil.Show(context, "选择录制语音");
                    } else if (paotui_qidian.getText().toString().equals("去哪买")||paotui_qidian.getText().toString().equalsIgnoreCase("null")) {
                        ToastUtil.Show(context, "请选择起点");

                    } else if (paotui_zhongdian.getText().toString().equals("送哪去")||paotui_zhongdian.getText().toString().equalsIgnoreCase("null")) {
                        ToastUtil.Show(context, "请选择终点");
                    } else if (paotui_tel.getText().toString().equals("")||paotui_tel.getText().toString().equalsIgnoreCase("null")) {
                        ToastUtil.Show(context, "请输入电话");
                    } else {
                        // A zero fee means no quote has been stored yet, either because one end is
                        // still unpicked and setPaotuiMoney never asked, or because no successful
                        // response has arrived; a quoted price of zero is refused the same way.
                        if (paotui_money == 0.0) {
                            ToastUtil.Show(context, "当前城市未开通跑腿服务！");
                        } else {
                            // The payment screen gets the whole order as extras, with start and
                            // end names taken from the row texts and coordinates from the fields
                            // filled by the pickers.
                            Intent sub = new Intent(context, PaotuiPaymentActivity.class);
                            sub.putExtra("zh_title", paotui_name.getText().toString());//标题
                            sub.putExtra("zh_desc", path);//语音路径
                            sub.putExtra("zh_address_lat", zh_address_lat);
                            sub.putExtra("zh_address_lng", zh_address_lng);
                            sub.putExtra("zh_address_name", paotui_qidian.getText().toString());
                            sub.putExtra("zh_over_lat", zh_over_lat);
                            sub.putExtra("zh_over_lng", zh_over_lng);
                            sub.putExtra("zh_over_name", paotui_zhongdian.getText().toString());
                            sub.putExtra("zh_tel", paotui_tel.getText().toString());
                            sub.putExtra("time", paotui_time.getText().toString());//时间
                            // zh_class "1" tags this as a buy-for-me order; the deliver-for-me
                            // screen sends "2" under the same key.
                            sub.putExtra("zh_class", "1");//跑腿订单
                            startActivity(sub);
                            // finish drops the form from the back stack, so backing out of payment
                            // does not return to this filled-in order.
                            finish();
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handled only when an intent came back; requestCode selects which row the
        // data updates.
        if (data != null) {
            switch (requestCode) {
                case MIAOSHU://录制语音返回
                    // The recording screen returns its file under the key "puth" and a length
                    // under "time".
                    path = data.getStringExtra("puth");
                    int time = data.getIntExtra("time", 0);
                    // Lengths below ten get a padding zero: 7 shows as 0:07, while 12 shows as
                    // 0:12.
                    if (time >= 10) {
                        paotui_miaoshu.setText("0:" + time);
                    } else {
                        paotui_miaoshu.setText("0:0" + time);
                    }
                    break;
                case QUNA://去哪买
                    paotui_qidian.setText(data.getStringExtra("address"));
                    zh_address_lat = data.getStringExtra("lat");
                    zh_address_lng = data.getStringExtra("lng");
                    // Every pick asks for a new quote, so changing either end replaces the shown
                    // fee once the new response arrives.
                    setPaotuiMoney();
                    break;
                case SONGQU://送哪去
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
        // No request is made until both ends have coordinates: after picking only the start this
        // does nothing, and the second pick sends the first request.
        if (zh_address_lat != null && zh_address_lng != null
                && zh_over_lat != null && zh_over_lng != null) {
            AppAction.getInstance().getPaotuiMoney(context, zh_address_lat, zh_address_lng, zh_over_lat, zh_over_lng, new HttpResponseHandler() {
                @Override
                public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                    System.out.println("获取到的跑腿费用：" + baseJson.getObj());
                    // The response holds three tier prices and a zhiyuang value; zhiyuang picks
                    // the tier, and the chosen price string is both displayed and parsed into
                    // paotui_money for the submit check.
                    String price_one = FastJsonUtils.getStr(baseJson.getObj(), "price_one");
                    String price_two = FastJsonUtils.getStr(baseJson.getObj(), "price_two");
                    String price_three = FastJsonUtils.getStr(baseJson.getObj(), "price_three");
                    // Double.valueOf throws if zhiyuang or the chosen price is not a numeric
                    // string, and paotui_money then keeps its earlier value.
                    double zhiyuang = Double.valueOf(FastJsonUtils.getStr(baseJson.getObj(), "zhiyuang"));
                    zhiyuang = MathUtils.round(zhiyuang, 2);
                    // zhiyuang is divided by 1000 and compared with 5 and 10. For example, 3200
                    // gives 3.2 and tier one. Values from 5000 through 10000 give tier two, since
                    // both bounds fall into the else branch. 12500 gives 12.5 and tier three.
                    if (zhiyuang / 1000 < 5) {
                        paotui_money_textview.setText("跑腿费：￥" + price_one);
                        paotui_money = Double.valueOf(price_one);
                    } else if (zhiyuang / 1000 > 10) {
                        paotui_money_textview.setText("跑腿费：￥" + price_three);
                        paotui_money = Double.valueOf(price_three);
                    } else {
                        paotui_money_textview.setText("跑腿费：￥" + price_two);
                        paotui_money = Double.valueOf(price_two);
                    }
                }
            });
        }
    }
}
