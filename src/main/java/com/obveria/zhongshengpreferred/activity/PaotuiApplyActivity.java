/*
 * Collects an errand-runner application made of three photos plus a name, phone number and ID
 * number, and submits it. onCreate binds the views, builds the image display options and registers
 * this activity as the click listener, so initView must run before initLis. Tapping a photo slot
 * opens a chooser that passes that ImageView to the inherited startCamera or startAlbum. The
 * picked file comes back through resultPhotoPath, which records its path in the matching img*Url
 * field. The submit branch sends those paths and the text fields with getPaotuiApply and, on
 * success, opens PaotuiApplyOkActivity and closes this screen.
 */
package com.obveria.zhongshengpreferred.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.zcx.android.widget.util.ToastUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BasePictureActivity;
import com.obveria.zhongshengpreferred.utils.ValidateUtil;
import com.obveria.zhongshengpreferred.widget.PRogDialog;

public class PaotuiApplyActivity extends BasePictureActivity implements
		View.OnClickListener {
	private Context context;
	/**
	 * Local file paths of the chosen photos, null until resultPhotoPath sets them. Per the submit
	 * toasts, img1 holds the ID card front, img2 the vehicle photo and img3 the ID card back.
	 */
	private String img1Url;
	private String img2Url;
	private String img3Url;
	private EditText name;
	private EditText tel;
	private EditText id;
	/**
	 * Built in initDate and used by resultPhotoPath for the previews, so it exists before any
	 * photo result can arrive.
	 */
	DisplayImageOptions options;
	private Button paotui_apply_submit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paotui_apply);
		context = this;
		initView();
		initDate();
		initLis();
	}

	private void initView() {
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		name = (EditText) findViewById(R.id.name);
		tel = (EditText) findViewById(R.id.tel);
		id = (EditText) findViewById(R.id.id);
		paotui_apply_submit = (Button) findViewById(R.id.paotui_apply_submit);
	}

	private ImageView img1;
	private ImageView img2;
	private ImageView img3;

	private void initDate() {
		bindExit();
		setHeadName("跑腿申请");
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	private void initLis() {
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		paotui_apply_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img1:
			// Camera is offered only above API 19; otherwise album only
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
				new AlertDialog.Builder(this)
						.setTitle("图片")
						.setItems(
								new String[] { "拍照", "相册" },
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// Index 0 is the first item, the camera, and 1 is the
										// album. The cancel button has its own null listener, so
										// it never reaches this callback.
										if (which == 0) {
											startCamera(img1);
										} else if (which == 1) {
											startAlbum(img1);
										}
										dialog.dismiss();
									}
								})

						.setNegativeButton("取消", null).show();
			} else {
				new AlertDialog.Builder(this)
						.setTitle("图片")
						.setItems(
								new String[] { "相册" },
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// The list has a single item, so any tap means the album.
										startAlbum(img1);
										dialog.dismiss();
									}
								})

						.setNegativeButton("取消", null).show();
			}
			break;
		case R.id.img2:
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
				new AlertDialog.Builder(this)
						.setTitle("图片")
						.setItems(
								new String[] { "拍照", "相册" },
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										if (which == 0) {
											startCamera(img2);
										} else if (which == 1) {
											startAlbum(img2);
										}
										dialog.dismiss();
									}
								})

						.setNegativeButton("取消", null).show();
			} else {
				new AlertDialog.Builder(this)
						.setTitle("图片")
						.setItems(
								new String[] { "相册" },
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										startAlbum(img2);
										dialog.dismiss();
									}
								})

						.setNegativeButton("取消", null).show();
			}
			break;
		case R.id.img3:
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
				new AlertDialog.Builder(this)
						.setTitle("图片")
						.setItems(
								new String[] { "拍照", "相册" },
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										if (which == 0) {
											startCamera(img3);
										} else if (which == 1) {
											startAlbum(img3);
										}
										dialog.dismiss();
									}
								})

						.setNegativeButton("取消", null).show();
			} else {
				new AlertDialog.Builder(this)
						.setTitle("图片")
						.setItems(
								new String[] { "相册" },
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										startAlbum(img3);
										dialog.dismiss();
									}
								})

						.setNegativeButton("取消", null).show();
			}
			break;
		case R.id.paotui_apply_submit:
			// The texts are captured as finals so the request call can use them.
			final String na = name.getText().toString();
			final String tell = tel.getText().toString();
			final String ids = id.getText().toString();

			// Each photo check has an empty then-branch. A missing path shows its toast, and the
			// break leaves the switch, so the later checks and the request are skipped. A path
			// that is null, empty or the literal text "null" counts as missing; for example,
			// img1Url = "null" stops at the ID front toast.
			if ((img1Url != null) && !img1Url.equals("")
					&& !img1Url.equalsIgnoreCase("null")) {

			} else {
				ToastUtil.Show(context, "请选择身份证正面");
				break;
			}
			if ((img2Url != null) && !img2Url.equals("")
					&& !img2Url.equalsIgnoreCase("null")) {

			} else {
				ToastUtil.Show(context, "请选择车辆照片");
				break;
			}
			if ((img3Url != null) && !img3Url.equals("")
					&& !img3Url.equalsIgnoreCase("null")) {

			} else {
				ToastUtil.Show(context, "请选择身份证反面");
				break;
			}
			// The three validators run left to right, and && stops at the first one that returns
			// false, so no request goes out unless the name, phone and ID all pass.
			if (ValidateUtil.inNotNull(name, "姓名")
					&& ValidateUtil.isPhoneNum(tel)
					&& ValidateUtil.isId(id)) {
				// The dialog opened here is closed only in onResponesefinish.
				PRogDialog.showProgressDialog(context, "加载中...");
				AppAction.getInstance().getPaotuiApply(context, img1Url,
						img2Url, img3Url, na, tell, ids, new HttpResponseHandler() {
							@Override
							public void onResponeseSucess(int code,
									BaseJsonEntity baseJson) {
								ToastUtil.Show(context, baseJson.getMessage());
								// saveZhClass stores "0" before the result screen opens; finish
								// then removes this form, so Back does not return to it.
								PreferredApplication.UserPF.saveZhClass("0");
								Intent i = new Intent(context,
										PaotuiApplyOkActivity.class);
								startActivity(i);
								finish();
							}

							@Override
							public void onResponeseFail(BaseJsonEntity baseJson) {
								super.onResponeseFail(baseJson);
								ToastUtil.Show(context, baseJson.getMessage());
							}

							@Override
							public void onResponesefinish() {
								super.onResponesefinish();
								PRogDialog.ProgressDialogDismiss();
							}
						});
			}

		// The submit case has no break after its request, so it falls into default, which only
		// breaks.
		default:
			break;
		}

	}

	/**
	 * Overrides the base picture hook with a Crop whose setCrop is false.
	 */
	@Override
	protected Crop getCrop() {
		return new Crop().setCrop(false);
	}

	/**
	 * The id of the given view picks which of the three slots stores the path and shows the
	 * preview; any other id is ignored.
	 */
	@Override
	protected void resultPhotoPath(ImageView view, String photoPath) {
		switch (view.getId()) {
		case R.id.img1:
			img1Url = photoPath;
			ImageLoader.getInstance().displayImage("file://" + photoPath, img1,
					options);
			break;
		case R.id.img2:
			img2Url = photoPath;
			ImageLoader.getInstance().displayImage("file://" + photoPath, img2,
					options);
			break;
		case R.id.img3:
			img3Url = photoPath;
			ImageLoader.getInstance().displayImage("file://" + photoPath, img3,
					options);
			break;

		default:
			break;
		}
	}




}
