package cn.zcx.android.widget.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	/** Shows the message in a short toast. */
	public static void Show(Context context, String message) {
		// Every call makes its own toast; repeated calls queue one after another.
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
