/*
 * Drives PictureHandlerActivity under Robolectric: a test subclass records what resultPhotoPath
 * receives, and ShadowActivity plays the camera, crop and album screens by returning results to
 * the intents the activity starts. The camera test checks the order of capture, then a crop of the
 * captured file, then hand-off of the cropped file with the same ImageView. The album test turns
 * crop off and checks that a cancelled pick hands on nothing, while an accepted one hands on the
 * picked file's path without starting a crop.
 */
package cn.zcx.android.widget.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the library needs none of the app's start-up
public class PictureHandlerActivityTest {

	/**
	 * Public and static so Robolectric can create it without an outer instance; crop is read on
	 * each getCrop call, so a test can switch cropping off after setup.
	 */
	public static class Pic extends PictureHandlerActivity<Application> {
		boolean crop = true;
		ImageView view;
		String path;

		@Override
		protected String getCameraAbsolutePath() {
			// Points camera output at the activity's cache directory.
			return getCacheDir().getAbsolutePath();
		}

		@Override
		protected Crop getCrop() {
			return new Crop().setCrop(crop);
		}

		@Override
		protected void resultPhotoPath(ImageView view, String photoPath) {
			this.view = view;
			this.path = photoPath;
		}
	}

	@Test
	public void cameraPictureIsCroppedThenHandedOnWithItsView() {
		Pic pic = Robolectric.buildActivity(Pic.class).setup().get();
		ShadowActivity shadow = shadowOf(pic);
		ImageView target = new ImageView(pic);
		pic.startCamera(target);
		// The capture intent carries the output Uri, which the crop request must then use as its
		// input.
		Intent camera = shadow.getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

		// A null result Intent is enough here, since the picture goes to the Uri chosen in
		// advance.
		shadow.receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(shot, crop.getData());
		assertNull("nothing is handed on before the crop returns", pic.path);

		// Only the crop result hands on a path, and it is the crop's own output file, passed with
		// the ImageView given to startCamera.
		shadow.receiveResult(crop, Activity.RESULT_OK, null);
		Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(cropped.getPath(), pic.path);
		assertSame(target, pic.view);
	}

	@Test
	public void albumPictureWithoutCropIsHandedOnAndCancelIsIgnored() {
		Pic pic = Robolectric.buildActivity(Pic.class).setup().get();
		pic.crop = false;
		ShadowActivity shadow = shadowOf(pic);
		pic.startAlbum(null);
		Intent album = shadow.getNextStartedActivityForResult().intent;
		// A cancelled album result must not reach resultPhotoPath.
		shadow.receiveResult(album, Activity.RESULT_CANCELED, null);
		assertNull(pic.path);

		pic.startAlbum(null);
		album = shadow.getNextStartedActivityForResult().intent;
		// The file is never created; only its path is expected to be passed through.
		File chosen = new File(pic.getCacheDir(), "a.jpg");
		shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
		assertEquals(chosen.getAbsolutePath(), pic.path);
		// With crop off, no further screen is started after the pick.
		assertNull(shadow.getNextStartedActivityForResult());
	}
}
