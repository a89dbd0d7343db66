package cn.zcx.android.widget.activity;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;

/**
 * Activity that takes a picture from the camera or the album, crops it unless getCrop() says
 * otherwise, and hands the file path to resultPhotoPath together with the ImageView the pick was
 * started for.
 */
public abstract class PictureHandlerActivity<App extends Application> extends CommonActivity<App> {
	// Above the request codes the screens use themselves (1, 3, 4, 5, 11).
	private static final int REQUEST_CAMERA = 2001, REQUEST_ALBUM = 2002, REQUEST_CROP = 2003;
	/**
	 * The ImageView of the pick in progress. Starting another pick replaces it, so only the latest
	 * pick's view receives a result.
	 */
	private ImageView target;
	private String cameraPath, cropPath;
	private ProgressDialog progressDialog;

	/** Directory the camera and the crop write their pictures into. */
	protected abstract String getCameraAbsolutePath();

	/** How a picked picture is cropped; cropping is on unless a screen turns it off. */
	protected Crop getCrop() {
		return new Crop();
	}

	/** Receives the path of the picked (and cropped) picture; shows it in view when there is one. */
	protected void resultPhotoPath(ImageView view, String photoPath) {
		if (view != null)
			view.setImageURI(Uri.fromFile(new File(photoPath)));
	}

	protected void startCamera(ImageView view) {
		target = view;
		// The path is chosen before launching because the camera writes to EXTRA_OUTPUT and
		// returns no path; REQUEST_CAMERA reads this field back.
		cameraPath = newFile("IMG_");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	protected void startAlbum(ImageView view) {
		target = view;
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, REQUEST_ALBUM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or crop hands nothing on and leaves target and the paths as they were.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case REQUEST_CAMERA:
			picked(cameraPath);
			break;
		case REQUEST_ALBUM:
			if (data != null && data.getData() != null)
				picked(pathOf(data.getData()));
			break;
		case REQUEST_CROP:
			resultPhotoPath(target, cropPath);
			break;
		}
	}

	private void picked(String path) {
		if (path == null)
			return;
		// getCrop() is asked again on every pick, so a subclass may turn cropping on or off
		// between picks.
		if (!getCrop().isCrop()) {
			resultPhotoPath(target, path);
			return;
		}
		cropPath = newFile("CROP_");
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// The cropped picture is to go to cropPath through EXTRA_OUTPUT instead of coming back as
		// a bitmap in the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropPath)));
		startActivityForResult(intent, REQUEST_CROP);
	}

	private String newFile(String prefix) {
		File dir = new File(getCameraAbsolutePath());
		dir.mkdirs();
		// Names look like IMG_<millis>.jpg or CROP_<millis>.jpg. The prefixes keep a camera file
		// and its crop apart even within the same millisecond.
		return new File(dir, prefix + System.currentTimeMillis() + ".jpg").getAbsolutePath();
	}

	private String pathOf(Uri uri) {
		// A file: URI already holds the path. Any other URI is looked up in the MediaStore DATA
		// column; no cursor or no row gives null, and picked() then does nothing.
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null)
			return null;
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	protected void showProgressDialog(int stringResId) {
		// One dialog is built per activity and reused. It is not cancellable, so only
		// dismissProgressDialog closes it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(getString(stringResId));
		progressDialog.show();
	}

	protected void dismissProgressDialog() {
		// Can be called when the dialog was never created or is already hidden.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	/** Whether a picked picture goes through the crop screen before it is handed on. */
	public static class Crop {
		private boolean crop = true;

		public Crop setCrop(boolean crop) {
			this.crop = crop;
			return this;
		}

		public boolean isCrop() {
			return crop;
		}
	}
}
