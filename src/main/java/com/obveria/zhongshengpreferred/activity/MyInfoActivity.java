/*
 * Shows the signed-in user's profile, read from PreferredApplication.UserPF. Each row routes to
 * MyInfoEditActivity, the avatar row to a camera or album flow, and the logout button to a session
 * reset. Text fields are filled in initInfo and again on every onResume, so values saved while an
 * edit screen was open appear on return. A chosen photo comes back through resultPhotoPath, which
 * uploads it and stores the returned URL as the avatar. Logout clears the stored user fields, the
 * push alias, the cart database and the cart totals before opening LoginActivity.
 */
package com.obveria.zhongshengpreferred.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.image.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BasePictureActivity;
import com.obveria.zhongshengpreferred.fragment.CartNewFragment;
import com.obveria.zhongshengpreferred.utils.JPushUtil;
import com.obveria.zhongshengpreferred.widget.PRogDialog;

/**
 * Extends BasePictureActivity, which supplies startCamera, startAlbum and the resultPhotoPath
 * callback overridden below.
 */
public class MyInfoActivity extends BasePictureActivity implements
		View.OnClickListener {

	private Context context = this;
	// 头像
	private RelativeLayout info_pic_layout;
	private RoundImageView info_user_pic;
	// 昵称
	private TextView info_name_editext;
	private TextView info_sex_textview;
	private TextView info_bir_textview;

	private TextView info_add_textview;

	private TextView info_tel_textview;
	private Button my_info_out;

	private RelativeLayout my_info_name; 
	private RelativeLayout my_info_sex;
	private RelativeLayout my_info_birthday;
	private RelativeLayout my_info_address;
	private RelativeLayout my_info_tel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		info_pic_layout = (RelativeLayout) findViewById(R.id.info_pic_layout);
		info_user_pic = (RoundImageView) findViewById(R.id.info_user_pic);
		info_name_editext = (TextView) findViewById(R.id.info_name_editext);
		info_sex_textview = (TextView) findViewById(R.id.info_sex_textview);
		info_bir_textview = (TextView) findViewById(R.id.info_bir_textview);
		info_bir_textview = (TextView) findViewById(R.id.info_bir_textview);
		info_add_textview = (TextView) findViewById(R.id.info_add_textview);
		info_tel_textview = (TextView) findViewById(R.id.info_tel_textview);
		my_info_out = (Button) findViewById(R.id.my_info_out);
		my_info_name = (RelativeLayout) findViewById(R.id.my_info_name);
		my_info_sex = (RelativeLayout) findViewById(R.id.my_info_sex);
		my_info_birthday = (RelativeLayout) findViewById(R.id.my_info_birthday);
		my_info_address = (RelativeLayout) findViewById(R.id.my_info_address);
		my_info_tel = (RelativeLayout) findViewById(R.id.my_info_tel);
	}

	private void initInfo() {
		// Any exception from bindExit is printed and setup continues, so the header and text
		// fields are still filled.
		try {
			bindExit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		setHeadName(R.string.my_info);
		info_name_editext.setText(PreferredApplication.UserPF
				.readUserNickName());
		info_sex_textview.setText(PreferredApplication.UserPF.readUserSex());
		info_bir_textview.setText(PreferredApplication.UserPF.readBirthday());
		info_add_textview.setText(PreferredApplication.UserPF.readMeAddress());
		info_tel_textview.setText(PreferredApplication.UserPF.readTell());
	}

	@Override
	protected void onResume() {
		super.onResume();
		String url = PreferredApplication.UserPF.readUserImg();
		// A null or empty stored avatar URL leaves the view's current image unchanged.
		if (url != null && !url.equals("")) {
			ImageLoader.getInstance().displayImage(url, info_user_pic,
					ImageLoaderUtil.getPoints());
		}
		info_name_editext.setText(PreferredApplication.UserPF
				.readUserNickName());
		info_sex_textview.setText(PreferredApplication.UserPF.readUserSex());
		info_bir_textview.setText(PreferredApplication.UserPF.readBirthday());
		info_add_textview.setText(PreferredApplication.UserPF.readMeAddress());
		info_tel_textview.setText(PreferredApplication.UserPF.readTell());
	}

	private void initLis() {
		info_sex_textview.setOnClickListener(this);
		// This must come after setOnClickListener, which makes a view clickable again. In this
		// order the sex text itself stays non-clickable even though it has a listener.
		info_sex_textview.setClickable(false);
		info_pic_layout.setOnClickListener(this);
		my_info_out.setOnClickListener(this);
		my_info_name.setOnClickListener(this);
		my_info_sex.setOnClickListener(this);
		my_info_birthday.setOnClickListener(this);
		my_info_address.setOnClickListener(this);
		my_info_tel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// One intent serves the name, sex, birthday and address rows, which differ only in the
		// "type" extra, 1 to 4. The other cases leave it unused.
		Intent i = new Intent(context, MyInfoEditActivity.class);
		switch (v.getId()) {
		case R.id.info_pic_layout:
			// Devices above API 19 (KITKAT) are offered both camera and album. On 19 and below
			// only the album is offered, so that dialog ignores which.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
				new AlertDialog.Builder(this).setTitle("图片").setItems(
						new String[] { "拍照", "相册" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (which == 0) {
									startCamera(info_user_pic);
								} else if (which == 1) {
									startAlbum(info_user_pic);
								}
								dialog.dismiss();
							}
						}).setNegativeButton("取消", null).show();
			} else {
				new AlertDialog.Builder(this).setTitle("图片").setItems(
						new String[] { "相册" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								startAlbum(info_user_pic);
								dialog.dismiss();
							}
						}).setNegativeButton("取消", null).show();
			}

			break;
		case R.id.my_info_name:
			i.putExtra("type", 1);
			startActivity(i);
			break;
		case R.id.my_info_sex:
			i.putExtra("type", 2);
			startActivity(i);
			break;
		case R.id.my_info_birthday:
			i.putExtra("type", 3);
			startActivity(i);
			break;
		case R.id.my_info_address:
			i.putExtra("type", 4);
			startActivity(i);
			break;
		case R.id.my_info_out:
			// 退出登录
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle("提示").setMessage("您确定退出登录？").setPositiveButton(
					"确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Logout resets the stored session to its defaults: user ID "0", zero
							// balance and points, and empty name, avatar, sex, birthday and address.
							PreferredApplication.UserPF.saveIsLogin(false); /* 登录状态 */
							PreferredApplication.UserPF.saveUserId("0"); /* 用户ID */
							PreferredApplication.UserPF.saveBalance("0");
							PreferredApplication.UserPF.saveUserPayPoint("0");
							PreferredApplication.UserPF.saveUserName(""); /* 用户登录名 */
							PreferredApplication.UserPF.saveUserImg(""); /* 用户头像 */
							PreferredApplication.UserPF.saveUserSex(""); /* 性别 */
							PreferredApplication.UserPF.saveBirthday(""); /* 生日 */
							PreferredApplication.UserPF.saveMeAddress(""); /* 地址 */
							JPushUtil.setAlias(context, "", false);
							Intent intentLogin = new Intent(context,
									LoginActivity.class);
							startActivity(intentLogin);
							// The cart database and CartNewFragment's static totalPrice, yunfei
							// and free_yunfei_price are reset, so the next session starts with an
							// empty cart and zeroed totals.
							PreferredApplication.shopCartDb.deleteAll();
							CartNewFragment.totalPrice = 0.0;
							CartNewFragment.yunfei = 0.0;
							CartNewFragment.free_yunfei_price = 0.0;
							// LoginActivity is started before finish, so this screen closes behind
							// it.
							finish();
						}
					}).setNegativeButton("取消", null);
			alert.create().show();

			break;
		}

	}

	@Override
	protected void resultPhotoPath(final ImageView view, final String photoPath) {
		// The progress dialog is dismissed in onResponesefinish rather than in the success branch.
		PRogDialog.showProgressDialog(context, "头像上传中......");
		AppAction.getInstance().getUploadPics(context, photoPath,
				new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int code,
							BaseJsonEntity baseJson) {
						// The new avatar URL is read from the "user_pic" field of the trimmed obj
						// JSON and stored. The view shows the local file decoded from photoPath,
						// not the uploaded URL, and its tag is set to that path.
						String imgUrl = FastJsonUtils.getStr(baseJson.getObj()
								.trim(), "user_pic");
						PreferredApplication.UserPF.saveUserImg(imgUrl);
						view.setTag(photoPath);
						view.setImageBitmap(BitmapFactory
								.decodeFile(photoPath));
						ToastUtil.Show(context, baseJson.getMessage());
					}

					@Override
					public void onResponesefinish() {
						super.onResponesefinish();
						PRogDialog.ProgressDialogDismiss();
					}
				});
	}

}
