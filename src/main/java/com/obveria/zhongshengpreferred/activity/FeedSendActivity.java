/*
 * Lets the user write a post of up to 255 characters with up to nine images, then publish it.
 * picPathList backs the image grid and holds the real image paths, followed by one DEFAULT_ADD
 * placeholder that works as the "add" tile whenever fewer than MAX_IMG_SIZE images are present.
 * Images come in from the camera through resultPhotoPath, from AlbumActivity through
 * onActivityResult, or from a local broadcast with action "aaaa". Each of these rebuilds
 * picPathList in place and refreshes the adapter. Publishing converts the text with Base64Util;
 * with images it first uploads them, then sends the returned yz_img value together with the text
 * in a second request, and without images it sends only the text. The cancel button and the back
 * key both ask for confirmation before finishing.
 */
package com.obveria.zhongshengpreferred.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zcx.android.widget.util.Base64Util;
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.adapter.ChatGridImageAdapter;
import com.obveria.zhongshengpreferred.app.AppManager;
import com.obveria.zhongshengpreferred.base.BasePictureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商圈发表界面
 *
 */

public class FeedSendActivity extends BasePictureActivity implements
        View.OnClickListener {
    /**
     * Request code for AlbumActivity; onActivityResult reads a result only when it carries this
     * code.
     */
    private static final int REQUESTCODE = 11;
    private ImageView add;
    private GridView feed_send_imgs_gridview;
    private TextView send;
    private EditText feed_add_text;
    private TextView back;
    /**
     * Paths of photos taken with the camera on this screen; on each album result or broadcast,
     * retainAll trims it to the paths still in the incoming selection.
     */
    private ArrayList<String> cameraPathList = new ArrayList<String>();
    /**
     * The same list object is handed to ChatGridImageAdapter, so it is always changed in place
     * (clear/addAll/remove) and never reassigned; a new list would no longer be the one the grid
     * shows.
     */
    private ArrayList<String> picPathList = new ArrayList<String>();
    private ChatGridImageAdapter chatImageAdapter;
    /**
     * The filter in getIntentArrayList uses contains, so any path that contains this text is also
     * dropped as a placeholder.
     */
    public static final String DEFAULT_ADD = "camera_default";// 用于判断是否选择是加号的图片
    /**
     * Limit on real images; once reached, the placeholder is left out, so the grid shows no add
     * tile.
     */
    public static final int MAX_IMG_SIZE = 9;
    private Context context = FeedSendActivity.this;
    private TextView count_size_textview;
    /**
     * Snapshot handed in by beforeTextChanged; afterTextChanged checks its length against the 255
     * limit.
     */
    private CharSequence temp = "";
    private int editStart;
    private int editEnd;
    /**
     * Position of the last tapped grid item, overwritten on every tap.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_send);
        // Listens on the app-local broadcast manager; the receiver must be unregistered from the
        // same manager in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("aaaa");
        LocalBroadcastManager.getInstance(this).registerReceiver(BroadCastReceiver, intentFilter);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Registers with AppManager; onDestroy removes it again with finishActivity.
        AppManager.getAppManager().addActivity(FeedSendActivity.this);
        // initView must run first, because initInfo and initListener use the views it looks up.
        initView();
        initInfo();
        initListener();
    }

    private void initView() {
        send = (TextView) findViewById(R.id.window_head_right_textview);
        feed_send_imgs_gridview = (GridView) findViewById(R.id.feed_send_imgs_gridview);
        feed_add_text = (EditText) findViewById(R.id.feed_add_text);
        add = (ImageView) findViewById(R.id.add_img);
        count_size_textview = (TextView) findViewById(R.id.count_size_textview);
        back = (TextView) findViewById(R.id.window_head_left_text);
    }

    private void initInfo() {
        this.setHeadName("");
        send.setVisibility(View.VISIBLE);
        send.setText("发布");
        // The adapter gets picPathList itself, so later in-place changes plus notifyDataSetChanged
        // are enough to redraw the grid.
        chatImageAdapter = new ChatGridImageAdapter(FeedSendActivity.this, 0,
                picPathList);
        feed_send_imgs_gridview.setAdapter(chatImageAdapter);
        // A fresh screen starts with an empty list, so a lone placeholder is added and the grid
        // shows a single add tile.
        if (picPathList.size() == 0) {
            picPathList.add(DEFAULT_ADD);
        }

        back.setVisibility(View.VISIBLE);
        back.setText("取消");
    }

    private void initListener() {
        send.setOnClickListener(this);
        add.setOnClickListener(this);
        back.setOnClickListener(this);
        feed_add_text.addTextChangedListener(new InputLis());
        // A tap on the placeholder opens an image source; a tap on a real image asks whether to
        // delete it.
        feed_send_imgs_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {

                index = position;
                if (picPathList.get(position).equals(DEFAULT_ADD)) {
                    // Newer than KitKat offers camera or album; KitKat and older go straight to
                    // the album.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {

                        new AlertDialog.Builder(context)
                                .setTitle("图片")
                                .setItems(new String[]{"拍照", "相册"},
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // Item 0 is the first entry, which opens the camera;
                                                // item 1 opens AlbumActivity.
                                                if (which == 0) {
                                                    add.setVisibility(View.GONE);
                                                    feed_send_imgs_gridview
                                                            .setVisibility(View.VISIBLE);
                                                    // Counts only real images, because
                                                    // getIntentArrayList drops the placeholder; at nine
                                                    // a toast is shown instead of opening the camera.
                                                    if (getIntentArrayList(
                                                            picPathList)
                                                            .size() >= MAX_IMG_SIZE) {
                                                        ToastUtil
                                                                .Show(context,
                                                                        "最多只能上传9张");
                                                    } else {
                                                        startCamera(null);
                                                    }
                                                } else if (which == 1) {
                                                    add.setVisibility(View.GONE);
                                                    feed_send_imgs_gridview
                                                            .setVisibility(View.VISIBLE);
                                                    feed_send_imgs_gridview
                                                            .setVisibility(View.VISIBLE);
                                                    // The album receives the current real paths under
                                                    // "dataList" and returns its selection through
                                                    // onActivityResult with REQUESTCODE.
                                                    Intent intent = new Intent(
                                                            FeedSendActivity.this,
                                                            AlbumActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putStringArrayList(
                                                            "dataList",
                                                            getIntentArrayList(picPathList));
                                                    intent.putExtras(bundle);
                                                    startActivityForResult(intent,
                                                            REQUESTCODE);

                                                }
                                                dialog.dismiss();
                                            }

                                        })
                                .setNegativeButton("取消", null).show();
                    } else {
                        add.setVisibility(View.GONE);
                        feed_send_imgs_gridview.setVisibility(View.VISIBLE);
                        feed_send_imgs_gridview.setVisibility(View.VISIBLE);
                        Intent intent = new Intent(FeedSendActivity.this,
                                AlbumActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("dataList",
                                getIntentArrayList(picPathList));
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUESTCODE);
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            FeedSendActivity.this);
                    builder.setMessage("确认删除该图片吗？");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Removes by the position captured when the tile was tapped;
                                    // position is final so this callback can use it.
                                    picPathList.remove(position);
                                    chatImageAdapter.notifyDataSetChanged();
                                    // The list cannot be empty here: below nine images the
                                    // placeholder stays, and at nine, eight real paths remain.
                                    // Example: 9 real paths, delete one, 8 left with no
                                    // placeholder at the end, so one is appended.
                                    int size = picPathList.size();
                                    if (!picPathList.get(size - 1).equals(
                                            DEFAULT_ADD)) {
                                        picPathList.add(DEFAULT_ADD);
                                    }
                                    dialog.dismiss();
                                }
                            });
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view: publish, add image, or cancel.
        switch (v.getId()) {
            case R.id.window_head_right_textview:
                // 发布
                List<String> pics = getIntentArrayList(picPathList);
                // Empty text stops publishing even when images are selected.
                if (feed_add_text.getText().toString().length() == 0) {
                    ToastUtil.Show(context, "请输入内容");
                    return;
                }
                // Converted once and made final so the nested callbacks can capture it.
                final String content = Base64Util.encryptBASE64(feed_add_text
                        .getText().toString());
                // Text-only post: one request whose image argument is an empty string.
                if (pics.size() == 0) {
                    AppAction.getInstance().getUserMyFriendSend(context, "",
                            content, new HttpResponseHandler() {
                                @Override
                                public void onResponeseSucess(int stateCode,
                                                              BaseJsonEntity baseJson) {
                                    // On success the server message is shown and the screen
                                    // closes; on failure only a toast appears and the screen stays
                                    // open, so the draft is kept.
                                    ToastUtil.Show(context,
                                            baseJson.getMessage());
                                    FeedSendActivity.this.finish();
                                }

                                @Override
                                public void onResponeseFail(Throwable error,
                                                            String content) {
                                    super.onResponeseFail(error, content);
                                    ToastUtil.Show(context, content);
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                }
                            });
                } else {
                    // The progress dialog is used only on the image path and is closed in the
                    // upload handler's onFinish.
                    showProgressDialog(R.string.please_wait);
                    // Two chained requests: upload the images, then post the text with the
                    // upload's result.
                    AppAction.getInstance().getYzUploadPic(context, pics,
                            new HttpResponseHandler() {
                                @Override
                                public void onResponeseSucess(int stateCode,
                                                              BaseJsonEntity baseJson) {
                                    // Takes "yz_img" from the upload response's obj and passes it
                                    // as the image argument of the post request.
                                    String yz_img = FastJsonUtils.getStr(
                                            baseJson.getObj(), "yz_img");
                                    AppAction.getInstance()
                                            .getUserMyFriendSend(context,
                                                    yz_img, content,
                                                    new HttpResponseHandler() {
                                                        @Override
                                                        public void onResponeseSucess(
                                                                int stateCode,
                                                                BaseJsonEntity baseJson) {
                                                            ToastUtil.Show(
                                                                    context,
                                                                    baseJson.getMessage());
                                                            FeedSendActivity.this
                                                                    .finish();
                                                        }

                                                        @Override
                                                        public void onResponeseFail(
                                                                Throwable error,
                                                                String content) {
                                                            super.onResponeseFail(
                                                                    error,
                                                                    content);
                                                            ToastUtil.Show(
                                                                    context,
                                                                    content);
                                                        }

                                                        @Override
                                                        public void onFinish() {
                                                            super.onFinish();
                                                        }
                                                    });
                                }

                                @Override
                                public void onResponeseFail(Throwable error,
                                                            String content) {
                                    super.onResponeseFail(error, content);
                                    ToastUtil.Show(context, content);
                                }

                                @Override
                                public void onFinish() {
                                    // Closes the dialog opened before the upload, whether it
                                    // succeeded or failed.
                                    super.onFinish();
                                    dismissProgressDialog();
                                }
                            });
                }
                break;
            // The separate add button hides itself and shows the grid; from then on, images are
            // added through the grid's placeholder tile.
            case R.id.add_img:

                // 添加一张图片
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    new AlertDialog.Builder(context)
                            .setTitle("图片")
                            .setItems(new String[]{"拍照", "相册"},
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            if (which == 0) {
                                                add.setVisibility(View.GONE);
                                                feed_send_imgs_gridview
                                                        .setVisibility(View.VISIBLE);
                                                // Same nine-image check as the grid's camera option.
                                                if (getIntentArrayList(
                                                        picPathList)
                                                        .size() >= MAX_IMG_SIZE) {
                                                    ToastUtil.Show(context,
                                                            "最多只能上传9张");
                                                } else {
                                                    startCamera(null);
                                                }
                                            } else if (which == 1) {
                                                add.setVisibility(View.GONE);
                                                feed_send_imgs_gridview
                                                        .setVisibility(View.VISIBLE);

                                                // Here the album opens only while no real image has
                                                // been picked yet; otherwise choosing the album only
                                                // closes the dialog.
                                                if (getIntentArrayList(
                                                        picPathList)
                                                        .size() == 0) {
                                                    feed_send_imgs_gridview
                                                            .setVisibility(View.VISIBLE);
                                                    Intent intent = new Intent(
                                                            FeedSendActivity.this,
                                                            AlbumActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putStringArrayList(
                                                            "dataList",
                                                            getIntentArrayList(picPathList));
                                                    intent.putExtras(bundle);
                                                    startActivityForResult(
                                                            intent,
                                                            REQUESTCODE);
                                                }
                                            }

                                            dialog.dismiss();
                                        }

                                    }).setNegativeButton("取消", null).show();
                } else {
                    add.setVisibility(View.GONE);
                    feed_send_imgs_gridview.setVisibility(View.VISIBLE);

                    // Older API path: album only, and only while no real image is present.
                    if (getIntentArrayList(picPathList).size() == 0) {
                        feed_send_imgs_gridview.setVisibility(View.VISIBLE);
                        Intent intent = new Intent(FeedSendActivity.this,
                                AlbumActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("dataList",
                                getIntentArrayList(picPathList));
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUESTCODE);
                    }
                }
                break;
            // Cancel asks for confirmation instead of closing at once.
            case R.id.window_head_left_text:
                // 取消
                message();

                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the same confirmation; every key returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            message();
        }
        return false;
    }

    /**
     * The positive slot carries the cancel label and a null listener, so it only closes the
     * dialog; the negative slot finishes the activity.
     */
    public void message() {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("提示").setMessage("是否放弃当前编辑")
                .setPositiveButton("取消", null)
                .setNegativeButton("放弃", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        alert.create().show();
    }

    // 去掉加号占位项，只保留真实图片路径
    private ArrayList<String> getIntentArrayList(ArrayList<String> dataList) {
        // Builds a new list and leaves the input as it is; the result can be empty.
        ArrayList<String> tDataList = new ArrayList<String>();
        for (String s : dataList) {
            if (!s.contains(DEFAULT_ADD)) {
                tDataList.add(s);
            }
        }
        return tDataList;
    }

    /**
     * Keeps the text to 255 characters and updates the counter after each edit.
     */
    private class InputLis implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Cursor positions after the edit, used to cut out the overflow.
            editStart = feed_add_text.getSelectionStart();
            editEnd = feed_add_text.getSelectionEnd();
            if (temp.length() > 255) {
                ToastUtil.Show(context, "你输入的字数已经超过了限制！");
                // Deletes from one character before the cursor to the end of the selection, which
                // with no selection is the character just typed; the text is then set again and
                // the cursor restored to editStart.
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                feed_add_text.setText(s);
                feed_add_text.setSelection(tempSelection);

            }
            // The counter shows the current length over the limit, for example 12 characters gives
            // "12/255".
            count_size_textview.setText(feed_add_text.getText().toString()
                    .length()
                    + "/255");
        }

    }

    /**
     * Base directory for camera output: the root of external storage.
     */
    @Override
    protected String getCameraAbsolutePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath().toString();
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String photoPath) {
        // Rebuilds the list as real paths plus the new photo, plus a placeholder while under nine.
        // Example: 7 real + 1 = 8, placeholder added; 8 real + 1 = 9, no placeholder.
        List<String> temp = getIntentArrayList(picPathList);
        temp.add(photoPath);

        if (temp.size() < MAX_IMG_SIZE) {
            temp.add(DEFAULT_ADD);
        }
        picPathList.clear();
        picPathList.addAll(temp);
        chatImageAdapter.notifyDataSetChanged();
        // Records that this path came from the camera, so later album results can trim it with
        // retainAll.
        cameraPathList.add(photoPath);

    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in onCreate.
        super.onDestroy();
        AppManager.getAppManager().finishActivity(FeedSendActivity.this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(BroadCastReceiver);
    }

    /**
     * Public field; onCreate and onDestroy register and unregister this same instance. It expects
     * the full selection as a string list under "mList" and ignores broadcasts without it.
     */
    public BroadcastReceiver BroadCastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ArrayList<String> tDataList = intent
                    .getStringArrayListExtra("mList");
            if (tDataList != null) {
                // Keeps only the camera paths that are still in the incoming selection.
                cameraPathList.retainAll(tDataList);
                if (tDataList.size() < MAX_IMG_SIZE) {
                    // The placeholder is appended to the received list itself before it is copied
                    // into picPathList.
                    tDataList.add(DEFAULT_ADD);
                }
                picPathList.clear();
                picPathList.addAll(tDataList);
                chatImageAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only passes through to the superclass.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles any result code, provided data is present and the request code is REQUESTCODE.
        if (data != null && requestCode == REQUESTCODE) {
            // The album returns its selection under "dataList", read here as a Serializable and
            // cast to a string list; a missing list is ignored.
            ArrayList<String> tDataList = (ArrayList<String>) data.getExtras()
                    .getSerializable("dataList");
            if (tDataList != null) {
                cameraPathList.retainAll(tDataList);
                if (tDataList.size() < MAX_IMG_SIZE) {
                    tDataList.add(DEFAULT_ADD);
                }
                picPathList.clear();
                picPathList.addAll(tDataList);
                chatImageAdapter.notifyDataSetChanged();
            }
        }

    }


}
