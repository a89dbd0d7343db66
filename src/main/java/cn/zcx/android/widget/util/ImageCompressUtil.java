package cn.zcx.android.widget.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;

/**
 * Turns a picture file into JPEG bytes small enough to upload.
 */
public class ImageCompressUtil {
	private static final int MAX_SIDE = 1280;
	private static final int MAX_BYTES = 200 * 1024;

	/**
	 * Decodes the file at most MAX_SIDE pixels on its longer side, then lowers the JPEG quality
	 * until the result is under MAX_BYTES (or the quality reaches 10).
	 */
	public static byte[] bitmapToByte(String filePath) throws FileNotFoundException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This pass only reads the size and allocates no pixels. An unreadable file leaves the
		// size at -1, the sample stays 1, and the decode below returns null.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opts);
		int sample = 1;
		// The sample doubles each round. A 4000 px side gives 2000 at 2 and 1000 at 4, so the
		// sample is 4.
		while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
		if (bitmap == null) {
			throw new FileNotFoundException("not a picture: " + filePath);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality steps are 90, 70, 50, 30, 10. At 10 the loop stops even if the result is still
		// over MAX_BYTES.
		while (out.size() > MAX_BYTES && quality > 10) {
			quality -= 20;
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		bitmap.recycle();
		return out.toByteArray();
	}
}
