package cn.zcx.android.widget.activity;

import android.support.v4.app.Fragment;

/**
 * Fragment twin of PictureHandlerActivity: subclasses say where camera pictures are written.
 */
public abstract class PictureHandlerFragment extends Fragment {

	/** Directory the camera writes its pictures into. */
	protected abstract String getCameraAbsolutePath();
}
