package cn.zcx.android.widget.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 of UTF-8 text, as the server stores user-written content.
 */
public class Base64Util {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String encryptBASE64(String text) {
		// NO_WRAP gives a single line. Decoding with DEFAULT accepts both wrapped and unwrapped
		// input.
		return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
	}

	public static String decryptBASE64(String base64) {
		return new String(Base64.decode(base64, Base64.DEFAULT), UTF8);
	}
}
