/*
 * Shows the string list from the starting intent as swipeable pages, each loaded by Universal
 * Image Loader into its own inflated page. The pager, the indicator and the delete button all read
 * the one dataList, so a delete changes what getCount, showIndicator and finish see. Each page is
 * tagged with its URI so save can find the current page's ImageView.
 */
package com.android.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.android_custom_widget_master.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * Full-screen pager over the pictures of "dataList", starting at "position", with an "i/n"
 * indicator, a back button, a save-to-gallery button and, when "canDelete" is set, a delete
 * button; the remaining list is then returned as "dataList".
 */
public class ImagePagerActivity extends Activity {
	private ArrayList<String> dataList;
	private boolean canDelete;
	private ViewPager pager;
	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_pager);
		Bundle extras = getIntent().getExtras();
		// canDelete defaults to false and position to 0 when the extras lack them.
		canDelete = extras.getBoolean("canDelete");
		dataList = extras.getStringArrayList("dataList");
		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		pager.setAdapter(new ImageAdapter());
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator();
			}
		});
		// No smooth scroll; showIndicator is called directly because moving to the page already
		// current, such as position 0, fires no onPageSelected.
		pager.setCurrentItem(extras.getInt("position"), false);
		showIndicator();
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		View delete = findViewById(R.id.delete_btn);
		delete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the entry shown; when none remain the screen finishes and returns the
				// empty list.
				dataList.remove(pager.getCurrentItem());
				if (dataList.isEmpty()) {
					finish();
					return;
				}
				// getItemPosition returns POSITION_NONE, so this rebuilds every page instead of
				// leaving the removed one in place. The indicator is set afterwards so it reads
				// the position the pager keeps within the shorter list: deleting page 5 of 5
				// passes 4 and 4.
				pager.getAdapter().notifyDataSetChanged();
				showIndicator();
			}
		});
		findViewById(R.id.down_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void showIndicator() {
		// Arguments are the 1-based page and the count: the third of five pages passes 3 and 5.
		indicator.setText(getString(R.string.viewpager_indicator, pager.getCurrentItem() + 1, dataList.size()));
	}

	/** Puts the shown picture into the gallery. */
	private void save() {
		// Finds the shown page by the URI tag set in instantiateItem; a page not built yet, or a
		// drawable that is not a BitmapDrawable, leads to null and the failure toast.
		View page = pager.findViewWithTag(dataList.get(pager.getCurrentItem()));
		Drawable d = page == null ? null : ((ImageView) page.findViewById(R.id.image)).getDrawable();
		String saved = d instanceof BitmapDrawable ? MediaStore.Images.Media.insertImage(getContentResolver(),
				((BitmapDrawable) d).getBitmap(), "image", null) : null;
		// The two toasts say saved to the album and save failed.
		Toast.makeText(this, saved != null ? "已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void finish() {
		// The result holds the list left after deletes.
		if (canDelete)
			setResult(RESULT_OK, new Intent().putStringArrayListExtra("dataList", dataList));
		super.finish();
	}

	private class ImageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Pages are rebuilt after a delete.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = LayoutInflater.from(ImagePagerActivity.this).inflate(R.layout.item_pager_image, container, false);
			// The tag is what save looks pages up by.
			page.setTag(dataList.get(position));
			// The loading view shows from the start of a load until it completes or fails.
			final View loading = page.findViewById(R.id.loading);
			ImageLoader.getInstance().displayImage(dataList.get(position), (ImageView) page.findViewById(R.id.image),
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							loading.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							loading.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, android.graphics.Bitmap loadedImage) {
							loading.setVisibility(View.GONE);
						}
					});
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
