package com.nostra13.universalimageloader.use;

import android.graphics.Bitmap;

import com.nostra13.example.universalimageloader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * The display options the app's lists and avatars share.
 */
public class ImageLoaderUtil {
	/**
	 * Each set of options is built on first use and then reused.
	 */
	private static DisplayImageOptions points, noBgPoints;

	/** Cached in memory and on disk, with the stub, empty and error pictures in the background. */
	public static DisplayImageOptions getPoints() {
		if (points == null)
			points = base().showImageOnLoading(R.drawable.ic_stub).showImageForEmptyUri(R.drawable.ic_empty)
					.showImageOnFail(R.drawable.ic_error).build();
		return points;
	}

	/** As getPoints, without background pictures. */
	public static DisplayImageOptions getNoBgPoints() {
		if (noBgPoints == null)
			noBgPoints = base().build();
		return noBgPoints;
	}

	private static DisplayImageOptions.Builder base() {
		// IN_SAMPLE_INT decodes with power-of-two sampling. RGB_565 uses 2 bytes per pixel instead
		// of 4 and has no alpha.
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565);
	}
}
