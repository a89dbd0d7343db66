/*
 * Builds the form for posting a second-hand item (pictures, category, title, price, contact,
 * phone, description and area) and submits it in two network calls. picPathList backs the image
 * grid and holds the chosen paths plus, while there are fewer than five, a trailing DEFAULT_ADD
 * placeholder that acts as the add tile. getIntentArrayList strips that placeholder whenever the
 * list is counted, handed to another screen or uploaded. Pictures arrive from the camera through
 * resultPhotoPath, from the album through onActivityResult request 1, or from the "aaaa" local
 * broadcast; category, description and area come back by request code, and area also through the
 * "city" broadcast. Submit validates the fields in a fixed order, uploads the pictures, then sends
 * the listing with the upload's "yz_img" value.
 */
package com.obveria.zhongshengpreferred.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.adapter.GridImageAdapter;
import com.obveria.zhongshengpreferred.app.AppManager;
import com.obveria.zhongshengpreferred.base.BasePictureActivity;
import com.obveria.zhongshengpreferred.widget.PRogDialog;

import java.util.ArrayList;
import java.util.List;

public class SendSecondhandMarkAcitivity extends BasePictureActivity implements View.OnClickListener {
    private GridView send_secondhandmark_gridView;
    private ImageView add_img;
    /**
     * Paths taken with the camera here; each album result or "aaaa" broadcast trims it to the
     * paths that are still selected.
     */
    private ArrayList<String> cameraPathList = new ArrayList<String>();
    /**
     * Grid contents: real paths first, then the add placeholder when below MAX_IMG_SIZE; it is
     * handed to the adapter in initDate and is only ever cleared and refilled in place, each time
     * followed by notifyDataSetChanged.
     */
    private ArrayList<String> picPathList = new ArrayList<String>();
    private GridImageAdapter gridImageAdapter;
    private ImageView back;
    private RelativeLayout send_secondhandmark_class_re;
    private RelativeLayout send_secondhandmark_desc_re;
    private RelativeLayout send_secondhandmark_adress_re;
    private TextView send_secondhandmark_class;
    private TextView send_secondhandmark_desc;
    private TextView send_secondhandmark_adress;
    private TextView submit;
    /**
     * Request code for the category picker; the other screens use 1 (album), 4 (description) and 5
     * (area), all dispatched in onActivityResult.
     */
    private static final int REQUESTCODE = 3;//条转分类
    private Context context = this;
    private EditText send_secondhandmark_name;
    private EditText send_secondhandmark_pricee;
    private EditText send_secondhandmark_ren;
    private EditText send_secondhandmark_tel;
    /**
     * Category id from the picker; it stays null until a category is chosen, and while null the
     * submit stops at the category check.
     */
    private String typeid;
    /**
     * Area ids, set by request 5 or the "city" broadcast and sent with the listing as they stand.
     */
    private String yz_qid;
    private String yz_jid;
    /**
     * Marker entry for the add tile; getIntentArrayList drops any entry whose text contains this
     * value.
     */
    public static final String DEFAULT_ADD = "camera_default";
    /**
     * Picture limit; when a list reaches this many real paths no add tile is appended, so no
     * further picture can be requested from the grid.
     */
    public static final int MAX_IMG_SIZE = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_secondhandmark);
        // Local broadcasts only: "aaaa" carries a replacement picture list and "city" an area;
        // onDestroy unregisters this receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("aaaa");
        intentFilter.addAction("city");
        LocalBroadcastManager.getInstance(this).registerReceiver(BroadCastReceiver, intentFilter);
        // initView must run first, since initDate and initList use the views it finds.
        initView();
        initDate();
        initList();
    }

    private void initView() {
        send_secondhandmark_gridView = (GridView) findViewById(R.id.send_secondhandmark_gridView);
        add_img = (ImageView) findViewById(R.id.add_img);
        back = (ImageView) findViewById(R.id.window_head_left_image);
        send_secondhandmark_class_re = (RelativeLayout) findViewById(R.id.send_secondhandmark_class_re);
        send_secondhandmark_desc_re = (RelativeLayout) findViewById(R.id.send_secondhandmark_desc_re);
        send_secondhandmark_adress_re = (RelativeLayout) findViewById(R.id.send_secondhandmark_adress_re);
        send_secondhandmark_class = (TextView) findViewById(R.id.send_secondhandmark_class);
        send_secondhandmark_desc = (TextView) findViewById(R.id.send_secondhandmark_desc);
        send_secondhandmark_adress = (TextView) findViewById(R.id.send_secondhandmark_adress);
        submit = (TextView) findViewById(R.id.window_head_right_textview);
        send_secondhandmark_name = (EditText) findViewById(R.id.send_secondhandmark_name);
        send_secondhandmark_pricee = (EditText) findViewById(R.id.send_secondhandmark_pricee);
        send_secondhandmark_ren = (EditText) findViewById(R.id.send_secondhandmark_ren);
        send_secondhandmark_tel = (EditText) findViewById(R.id.send_secondhandmark_tel);
    }

    private void initDate() {
        back.setImageResource(R.drawable.head_return_btn);
        setHeadName("发布");
        gridImageAdapter = new GridImageAdapter(this, 0, picPathList);
        // The placeholder is added after the adapter is built but before setAdapter, so an empty
        // form starts with the grid holding just the add tile.
        if (picPathList.size() == 0) {
            picPathList.add(DEFAULT_ADD);
        }
        send_secondhandmark_gridView.setAdapter(gridImageAdapter);
        submit.setText("提交");
        submit.setVisibility(View.VISIBLE);
    }

    private void initList() {
        add_img.setOnClickListener(this);
        send_secondhandmark_desc_re.setOnClickListener(this);
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        send_secondhandmark_class_re.setOnClickListener(this);
        send_secondhandmark_adress_re.setOnClickListener(this);
        send_secondhandmark_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add tile opens a picker; taps on a chosen picture are ignored here.
                if (picPathList.get(position).equals(DEFAULT_ADD)) {
                    // Above KitKat the user chooses camera or album; on KitKat and below the album
                    // opens directly.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                        new AlertDialog.Builder(context)
                                .setTitle("图片")
                                .setItems(new String[]{"拍照", "相册"},
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                if (which == 0) {
                                                    send_secondhandmark_gridView.setVisibility(View.VISIBLE);
                                                    // The count leaves out the placeholder: with 4
                                                    // pictures the camera opens, with 5 a toast is shown
                                                    // instead.
                                                    if (getIntentArrayList(picPathList).size() >= MAX_IMG_SIZE) {
                                                        ToastUtil.Show(context, "最多只能上传5张");
                                                    } else {
                                                        // The taken photo's path comes back through
                                                        // resultPhotoPath.
                                                        startCamera(null);
                                                    }
                                                } else if (which == 1) {
                                                    send_secondhandmark_gridView.setVisibility(View.VISIBLE);

                                                    Intent intent = new Intent();
                                                    intent.setClass(context, AlbumActivity.class);
                                                    intent.putExtra("two_hand", "two_hand");
                                                    Bundle bundle = new Bundle();
                                                    // The album receives the current real paths under
                                                    // "dataList"; its reply is handled by request 1 in
                                                    // onActivityResult.
                                                    bundle.putStringArrayList("dataList", getIntentArrayList(picPathList));
                                                    intent.putExtras(bundle);
                                                    startActivityForResult(intent, 1);
                                                }
                                                dialog.dismiss();
                                            }
                                        }).setNegativeButton("取消", null).show();
                    } else {
                        // Same album launch as the dialog's second choice.
                        send_secondhandmark_gridView.setVisibility(View.VISIBLE);

                        Intent intent = new Intent();
                        intent.setClass(context, AlbumActivity.class);
                        intent.putExtra("two_hand", "two_hand");
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("dataList", getIntentArrayList(picPathList));
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_img:
                // The header add icon repeats the grid's add-tile behaviour, including the API
                // check and the 5-picture limit on the camera choice.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    new AlertDialog.Builder(context)
                            .setTitle("图片")
                            .setItems(new String[]{"拍照", "相册"},
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {

                                            if (which == 0) {
                                                send_secondhandmark_gridView.setVisibility(View.VISIBLE);
                                                if (getIntentArrayList(picPathList).size() >= MAX_IMG_SIZE) {
                                                    ToastUtil.Show(context, "最多只能上传5张");
                                                } else {
                                                    startCamera(null);
                                                }
                                            } else if (which == 1) {
                                                send_secondhandmark_gridView.setVisibility(View.VISIBLE);
                                                Intent intent = new Intent();
                                                intent.setClass(context, AlbumActivity.class);
                                                // "two_hand" sets the album's limit to this form's 5.
                                                intent.putExtra("two_hand", "two_hand");
                                                Bundle bundle = new Bundle();
                                                bundle.putStringArrayList("dataList", getIntentArrayList(picPathList));
                                                intent.putExtras(bundle);
                                                startActivityForResult(intent, 1);
                                            }
                                            dialog.dismiss();
                                        }
                                    }).setNegativeButton("取消", null).show();
                } else {
                    send_secondhandmark_gridView.setVisibility(View.VISIBLE);
                    Intent intent = new Intent();
                    intent.setClass(context, AlbumActivity.class);
                    intent.putExtra("two_hand", "two_hand");
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("dataList", getIntentArrayList(picPathList));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.window_head_left_image:
                // The back icon asks before discarding the form; confirming hides the keyboard and
                // finishes, cancelling keeps the screen.
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle("提示")
                        .setMessage("是否放弃当前编辑")
                        .setPositiveButton(
                                "确定",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        cn.trinea.android.common.util.SystemUtils.hideSoftInput(SendSecondhandMarkAcitivity.this);
                                        finish();
                                    }
                                }).setNegativeButton("取消", null);
                alert.create().show();
                break;
            case R.id.window_head_right_textview:
                // Fields are checked in this order: pictures, category, title, price, contact,
                // phone, area; the first failure shows a toast and breaks, so no request is sent.
                // The description is not required.
                final List<String> pics = getIntentArrayList(picPathList);
                final String title = send_secondhandmark_name.getText().toString();
                final String price = send_secondhandmark_pricee.getText().toString();
                final String name = send_secondhandmark_ren.getText().toString();
                final String tel = send_secondhandmark_tel.getText().toString();
                final String zh_desc = send_secondhandmark_desc.getText().toString();
                String address = send_secondhandmark_adress.getText().toString();
                if (pics.size() == 0) {
                    ToastUtil.Show(context, "请选择图片");
                    break;
                }
                //分类id
                else if (typeid == null) {
                    ToastUtil.Show(context, "请选择分类");
                    break;
                } else if (title.length() == 0) {
                    ToastUtil.Show(context, "请输入姓名");
                    break;
                } else if (price.length() == 0) {
                    ToastUtil.Show(context, "请输入价格");
                    break;
                } else if (name.length() == 0) {
                    ToastUtil.Show(context, "请输入联系人");
                    break;
                } else if (tel.length() == 0) {
                    ToastUtil.Show(context, "请输入电话");
                    break;
                } else if (address.length() == 0) {
                    ToastUtil.Show(context, "请选择区域");
                    break;
                }
                // The progress dialog is dismissed in the upload handler's onFinish.
                PRogDialog.showProgressDialog(context, "加载中...");
                // Two steps: the pictures are uploaded first, and only on success is the listing
                // sent; the second call overrides only its success callback.
                AppAction.getInstance().getYzUploadPic(context, pics, new HttpResponseHandler() {
                    @Override
                    public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                        // The "yz_img" string from the upload response's object becomes the
                        // listing's pic argument.
                        String pic = FastJsonUtils.getStr(baseJson.getObj(), "yz_img");
                        AppAction.getInstance().getAddTwoHandClass(context, typeid, yz_qid, yz_jid, title, pic, price, zh_desc, name, tel, new HttpResponseHandler() {
                            @Override
                            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                                ToastUtil.Show(context, baseJson.getMessage());
                                cn.trinea.android.common.util.SystemUtils.hideSoftInput(SendSecondhandMarkAcitivity.this);
                                // The form closes only after the listing call succeeds; on any
                                // failure it stays open with its entries.
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onResponeseFail(BaseJsonEntity baseJson) {
                        super.onResponeseFail(baseJson);
                        ToastUtils.show(context, baseJson.getMessage());
                    }

                    @Override
                    public void onResponeseFail(Throwable reason, String e) {
                        super.onResponeseFail(reason, e);
                        ToastUtil.Show(context, e);
                    }

                    @Override
                    public void onFinish() {
                        // This belongs to the upload handler; the listing call started in
                        // onResponeseSucess has its own handler.
                        super.onFinish();
                        PRogDialog.ProgressDialogDismiss();
                    }
                });
                break;
            case R.id.send_secondhandmark_class_re:
                // The picker's reply comes back under REQUESTCODE with extras "id" and "name".
                Intent i = new Intent(context, SelectSendcondhandMarkActivity.class);
                startActivityForResult(i, REQUESTCODE);
                break;
            case R.id.send_secondhandmark_desc_re:
                Intent de = new Intent(context, SendSecondhandMarkDescribeActivity.class);
                // The current description is passed so the editor opens with it; the edited text
                // comes back under request 4.
                de.putExtra("desc", send_secondhandmark_desc.getText().toString());
                startActivityForResult(de, 4);
                break;
            case R.id.send_secondhandmark_adress_re:
                // The reply comes back under request 5 with "qu", "jie", "quid" and "jieid".
                Intent ad = new Intent(context, SendSecondhanMarkRegionActivity.class);
                startActivityForResult(ad, 5);
                break;
            default:

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is applied only on RESULT_OK; requests 3 to 5 are applied whenever data is
        // non-null, whatever the result code.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // The album returns the whole selection, which replaces the grid: 3 paths give
                    // 3 pictures plus the add tile, 5 paths give 5 pictures and no tile.
                    ArrayList<String> tDataList = (ArrayList<String>) data.getExtras().getSerializable("dataList");
                    if (tDataList != null) {
                        // Camera paths the user deselected in the album are dropped from
                        // cameraPathList.
                        cameraPathList.retainAll(tDataList);
                        if (tDataList.size() < MAX_IMG_SIZE) {
                            tDataList.add(DEFAULT_ADD);
                        }
                        picPathList.clear();
                        picPathList.addAll(tDataList);
                        gridImageAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case REQUESTCODE:
                if (data != null) {
                    typeid = data.getStringExtra("id");
                    send_secondhandmark_class.setText(data.getStringExtra("name"));
                }
                break;
            case 4:
                if (data != null) {
                    send_secondhandmark_desc.setText(data.getStringExtra("desc"));
                }
                break;
            case 5:
                if (data != null) {
                    // The shown area is the district and street names joined with no separator.
                    send_secondhandmark_adress.setText(data.getStringExtra("qu") + data.getStringExtra("jie"));
                    yz_qid = data.getStringExtra("quid");
                    yz_jid = data.getStringExtra("jieid");
                }
                break;
        }
    }

    @Override
    protected void resultPhotoPath(ImageView view, String photoPath) {
        super.resultPhotoPath(view, photoPath);
        // Strip the placeholder, append the new photo, then re-add the tile only below the limit:
        // 2 pictures become 3 plus the tile, 4 become 5 with no tile.
        List<String> temp = getIntentArrayList(picPathList);
        temp.add(photoPath);
        if (temp.size() < MAX_IMG_SIZE) {
            temp.add(DEFAULT_ADD);
        }
        picPathList.clear();
        picPathList.addAll(temp);
        gridImageAdapter.notifyDataSetChanged();
        cameraPathList.add(photoPath);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The system back key asks the same discard question as the back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setTitle("提示")
                    .setMessage("是否放弃当前编辑")
                    .setPositiveButton(
                            "确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    cn.trinea.android.common.util.SystemUtils.hideSoftInput(SendSecondhandMarkAcitivity.this);
                                    finish();
                                }
                            }).setNegativeButton("取消", null);
            alert.create().show();
            // The dialog decides whether the screen closes.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns a new list holding only real paths; because it tests contains rather than equality,
     * any entry whose text includes DEFAULT_ADD is dropped. The input list is left unchanged.
     */
    private ArrayList<String> getIntentArrayList(ArrayList<String> dataList) {
        ArrayList<String> tDataList = new ArrayList<String>();
        for (String s : dataList) {
            if (!s.contains(DEFAULT_ADD)) {
                tDataList.add(s);
            }
        }
        return tDataList;
    }

    /**
     * Runs on the local broadcasts registered in onCreate and updates the grid or the area just as
     * onActivityResult does.
     */
    public BroadcastReceiver BroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("aaaa")) {
                // "mList" replaces the picture list exactly like an album result; with no such
                // extra nothing changes.
                ArrayList<String> tDataList = intent.getStringArrayListExtra("mList");
                if (tDataList != null) {
                    cameraPathList.retainAll(tDataList);
                    if (tDataList.size() < MAX_IMG_SIZE) {
                        tDataList.add(DEFAULT_ADD);
                    }
                    picPathList.clear();
                    picPathList.addAll(tDataList);
                    gridImageAdapter.notifyDataSetChanged();
                }
            } else if (intent.getAction().equals("city")) {
                // The area text here uses the "chengshi" extra with "jie", where request 5 uses
                // "qu"; both set the same ids.
                send_secondhandmark_adress.setText(intent.getStringExtra("chengshi") + intent.getStringExtra("jie"));
                yz_qid = intent.getStringExtra("quid");
                yz_jid = intent.getStringExtra("jieid");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(BroadCastReceiver);
    }
}
