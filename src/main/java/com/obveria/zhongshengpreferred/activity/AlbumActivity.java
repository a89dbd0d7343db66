/*
 * Lets the user pick local JPEG and PNG images, grouped by folder, up to a cap, and hands the
 * chosen paths back. A background thread queries the media store and fills mGruopMap, then
 * mHandler on the main thread turns that map into folder entries for the album grid. Tapping a
 * folder swaps in the picture grid, whose checkbox callback adds or removes paths in selectList.
 * addSelectImg and removePath keep the thumbnail strip, the thumbnails map and the counter text in
 * step. selectList starts from the caller's "dataList" extra and is returned as the result or in a
 * local broadcast.
 */
package com.obveria.zhongshengpreferred.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.adapter.AlbumGridAdapter;
import com.obveria.zhongshengpreferred.adapter.PicGridAdapter;
import com.obveria.zhongshengpreferred.entity.ImageBeanEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AlbumActivity extends Activity {
	/**
	 * Selection cap: 9 by default, lowered to 5 in onCreate whenever the caller passes any
	 * "two_hand" extra.
	 */
	public int MAX_IMG_SIZE = 9;
	private static final int SCAN_OK = 1;
	
	DisplayImageOptions options;
	
	private TextView window_head_name;
	private ImageView window_head_left_image;
	private GridView alubm_gridview;
	private LinearLayout album_selected_image_layout;
	private Button aubum_ok_button;
	private GridView album_pics_gridview;
	private HorizontalScrollView alubm_selected_scrollview;

	private ProgressDialog mProgressDialog;
	private AlbumGridAdapter adapter;
	private PicGridAdapter picAdapter;
	private List<String> selectList; // 已选择的图片
	/**
	 * Maps each selected path to its view in the bottom strip so removePath can take out the right
	 * thumbnail.
	 */
	private HashMap<String, ImageView> thumbnails = new HashMap<String, ImageView>();
	/**
	 * Folder name to image paths, written by the scan thread and read by mHandler only after
	 * SCAN_OK.
	 */
	private HashMap<String, List<String>> mGruopMap = new HashMap<String, List<String>>();
	private List<ImageBeanEntity> Albumlist = new ArrayList<ImageBeanEntity>();
	private Context context = this;
	private List<String> picList = new ArrayList<String>(); // 某个文件夹中的所有图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		String twoHand = getIntent().getStringExtra("two_hand");
		if(twoHand!=null){
			MAX_IMG_SIZE=5;
		}
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		window_head_name = (TextView) findViewById(R.id.window_head_name);
		window_head_left_image = (ImageView) findViewById(R.id.window_head_left_image);
		alubm_gridview = (GridView) findViewById(R.id.alubm_gridview);
		album_pics_gridview = (GridView) findViewById(R.id.album_pics_gridview);
		album_selected_image_layout = (LinearLayout) findViewById(R.id.album_selected_image_layout);
		aubum_ok_button = (Button) findViewById(R.id.aubum_ok_button);
		alubm_selected_scrollview = (HorizontalScrollView) findViewById(R.id.alubm_selected_scrollview);
	}

	private void initInfo() {
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_stub)
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		window_head_name.setText(getString(R.string.select_pic));
		window_head_left_image.setImageDrawable(getResources().getDrawable(
				R.drawable.head_return_btn));
		
		Intent intent = getIntent();
		// The caller's earlier selection; picks are added to and removed from this same list,
		// which is later sent back.
		selectList = (ArrayList<String>) intent.getExtras().getSerializable("dataList");
		getImages();
		picAdapter = new PicGridAdapter(context, picList, album_pics_gridview,selectList);
		album_pics_gridview.setAdapter(picAdapter);
		// Counter reads selected/cap, e.g. 3 preselected with the default cap gives "3/9".
		aubum_ok_button.setText("完成(" + (selectList.size()) + "/" + MAX_IMG_SIZE + ")");
		
		// Preselected paths get thumbnails with a null checkbox, so removing one later refreshes
		// the whole picture grid instead.
		if(selectList!=null&&selectList.size()>0){
			for (String path : selectList) {
				addSelectImg(path, null);
			}
		}
	}

	private void initLis() {
		window_head_left_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The header arrow mirrors the back key: first leave the picture grid, then close.
				if (album_pics_gridview.getVisibility() == View.VISIBLE) {
					returnAlbumList();
				} else {
					finish();
				}
			}
		});
		alubm_gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// picList becomes the very list stored in mGruopMap for that folder; positions
				// match Albumlist's order as given to the album adapter.
				picList = mGruopMap.get(Albumlist.get(position).getFolderName());
				album_pics_gridview.setVisibility(View.VISIBLE);
				alubm_gridview.setVisibility(View.GONE);
				picAdapter.notifyDataChanged(picList);
			}
		});
		
		aubum_ok_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Above KitKat (API 19) the list returns as the activity result; on KitKat and
				// below it goes out as a local broadcast with action "aaaa" under the "mList" key.
				if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("dataList", (ArrayList<String>) selectList);
					intent.putExtras(bundle);
		            setResult(Activity.RESULT_OK, intent);
		            finish();
				}else{
					Intent intent = new Intent("aaaa");
					intent.putStringArrayListExtra("mList",(ArrayList<String>) selectList);
					LocalBroadcastManager.getInstance(AlbumActivity.this).sendBroadcast(intent);
					finish();
				}
			}
		});
		
		picAdapter.setOnItemClickListener(new PicGridAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(CheckBox checkBox, int position,String path, boolean isChecked) {
				// At the cap a tap never adds: the box is unchecked, and a selected path is
				// removed while a new one triggers the limit toast. With 9 of 9 chosen, tapping a
				// selected picture deselects it silently; tapping an unselected one shows the
				// toast.
				if (selectList.size() >= MAX_IMG_SIZE) {
					checkBox.setChecked(false);
					if (!removePath(path)) {
						Toast.makeText(AlbumActivity.this,"只能选择"+MAX_IMG_SIZE+"张图片",Toast.LENGTH_SHORT).show();
					}
				} else {
					if (isChecked) {
						// The contains check keeps a path from being added, and given a thumbnail,
						// twice.
						if (!selectList.contains(path)) {
							selectList.add(path);
							addSelectImg(path, checkBox);
							aubum_ok_button.setText("完成(" + (selectList.size())+ "/" + MAX_IMG_SIZE + ")");
						}
					} else {
						removePath(path);
					}
				}
			}
		});
	}

	/**
	 * Adds a thumbnail to the bottom strip and records it in thumbnails so removePath can find and
	 * remove that view later.
	 */
	private void addSelectImg(final String path, final CheckBox checkBox) {
		final ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.album_bottom_choose_imageview,album_selected_image_layout, false);
		album_selected_image_layout.addView(imageView);
		// Waits 100 ms so the new thumbnail is measured, then scrolls to the end. A 600px strip in
		// a 400px viewport scrolls to x=200; while the strip still fits, the offset is not
		// positive and nothing scrolls.
		imageView.postDelayed(new Runnable() {
			@Override
			public void run() {
				int offset = album_selected_image_layout.getMeasuredWidth()
						- alubm_selected_scrollview.getWidth();
				if (offset > 0) {
					alubm_selected_scrollview.smoothScrollTo(offset, 0);
				}
			}
		}, 100);
		// Stored before any click can reach removePath, which looks the view up here.
		thumbnails.put(path, imageView);
		ImageLoader.getInstance().displayImage("file://" + path, imageView, options);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				removePath(path);
				// With a known checkbox it is just unchecked; without one (preselected paths) the
				// grid is redrawn from picList so the box clears.
				if (checkBox != null) {
					checkBox.setChecked(false);
				} else {
					picAdapter.notifyDataChanged(picList);
				}
			}
		});
	}

	/**
	 * 返回相册列表
	 */
	private void returnAlbumList() {
		album_pics_gridview.setVisibility(View.GONE);
		alubm_gridview.setVisibility(View.VISIBLE);
	}

	/**
	 * 返回键的监听操作，如果相册列表没有显示，就返回，否则显示相册列表
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// When the picture grid is hidden, the case falls through to default and super handles
			// the key.
			if (album_pics_gridview.getVisibility() == View.VISIBLE) {
				returnAlbumList();
				return true;
			}
		default:
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * Returns true only when the path was selected, which lets the item callback tell a deselect
	 * at the cap from a rejected new pick.
	 */
	private boolean removePath(String path) {
		if (selectList.contains(path)) {
			album_selected_image_layout.removeView(thumbnails.get(path));
			selectList.remove(path);
			aubum_ok_button.setText("完成(" + selectList.size() + "/" + MAX_IMG_SIZE + ")");
			return true;
		}
		return false;
	}

	private void getImages() {
		// 判断SD卡是否ok
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		// 显示进度条
		mProgressDialog = ProgressDialog.show(this, null, "正在加载...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = AlbumActivity.this.getContentResolver();
				// 只查询jpeg和png的图片
				Cursor mCursor = mContentResolver.query(mImageUri,null,MediaStore.Images.Media.MIME_TYPE + "=? or "+ MediaStore.Images.Media.MIME_TYPE + "=?",
								new String[] { "image/jpeg", "image/png" },
								MediaStore.Images.Media.DATE_MODIFIED);

				while (mCursor.moveToNext()) {
					// 获取图片的路径
					String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
					// 获取该图片的父路径名
					String parentName = new File(path).getParentFile().getName();
					// 根据父路径名将图片放入到mGruopMap中
					if (!mGruopMap.containsKey(parentName)) {
						List<String> chileList = new ArrayList<String>();
						chileList.add(path);
						mGruopMap.put(parentName, chileList);
					} else {
						mGruopMap.get(parentName).add(0, path);
					}
				}
				mCursor.close();
				// Posting through mHandler moves the adapter work back to the main thread.
				mHandler.sendEmptyMessage(SCAN_OK);
			}
		}).start();
	}

	/**
	 * 组装分组界面grideView的数据源，因为我们扫描手机的时候将图片信息放在HashMap中 所以需要遍历HashMap将数据组装成List
	 * 
	 * @param mGruopMap
	 * @return
	 */
	private List<ImageBeanEntity> subGroupOfImage(HashMap<String, List<String>> mGruopMap) {
		// An empty map yields null rather than an empty list.
		if (mGruopMap.size() == 0) {
			return null;
		}
		List<ImageBeanEntity> list = new ArrayList<ImageBeanEntity>();
		Iterator<Map.Entry<String, List<String>>> it = mGruopMap.entrySet()
				.iterator();
		while (it.hasNext()) {
			Map.Entry<String, List<String>> entry = it.next();
			ImageBeanEntity mImageBean = new ImageBeanEntity();
			String key = entry.getKey();
			List<String> value = entry.getValue();

			mImageBean.setFolderName(key);
			mImageBean.setImageCounts(value.size());
			// With rows sorted by DATE_MODIFIED ascending and later ones prepended, index 0 is the
			// folder's most recently modified image.
			mImageBean.setTopImagePath(value.get(0));// 获取该组的第一张图片
			list.add(mImageBean);
		}
		return list;
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SCAN_OK:
				// 关闭进度条
				Albumlist = subGroupOfImage(mGruopMap);
				mProgressDialog.dismiss();
				adapter = new AlbumGridAdapter(context,Albumlist);
				alubm_gridview.setAdapter(adapter);
				break;
			}
		};
	};

}
