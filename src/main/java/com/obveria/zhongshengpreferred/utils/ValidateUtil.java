/*
 * Static form checks on a TextView's trimmed text; each returns true when the text passes and
 * otherwise shows a short Toast and returns false, so a caller can chain them with && and stop at
 * the first failure.
 */
package com.obveria.zhongshengpreferred.utils;

import android.widget.TextView;
import android.widget.Toast;

/**
 * 表单校验：不通过时提示并返回false
 */
public class ValidateUtil {
	/**
	 * Used by isId with ID_CHECKS: the first 17 digits are each multiplied by the weight at their
	 * position, summed, and the sum mod 11 picks the expected last character from ID_CHECKS.
	 */
	private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String ID_CHECKS = "10X98765432";

	/**
	 * 非空校验
	 *
	 * @param name 字段名("姓名")或完整提示("请选择收货地址")
	 */
	public static boolean inNotNull(TextView v, String name) {
		if (text(v).length() > 0)
			return true;
		// Builds the message: "姓名" becomes "姓名不能为空", while "请选择收货地址" or a name already ending in
		// "不能为空" is shown as given.
		show(v, name.startsWith("请") || name.endsWith("不能为空") ? name : name + "不能为空");
		return false;
	}

	/**
	 * 手机号校验：1开头的11位数字
	 */
	public static boolean isPhoneNum(TextView v) {
		String s = text(v);
		// The whole trimmed text must be 1 followed by exactly ten digits; spaces inside or a
		// leading +86 fail.
		if (s.matches("1\\d{10}"))
			return true;
		show(v, s.length() == 0 ? "请输入手机号" : "手机号格式不正确");
		return false;
	}

	/**
	 * 身份证号校验：15位数字，或18位并且校验码正确
	 */
	public static boolean isId(TextView v) {
		// Upper-casing lets a final lowercase x match; a 15-digit text passes on length alone, and
		// an 18-character one must also pass the check below.
		String s = text(v).toUpperCase();
		boolean ok = s.matches("\\d{15}");
		if (s.matches("\\d{17}[\\dX]")) {
			int sum = 0;
			for (int i = 0; i < 17; i++)
				sum += (s.charAt(i) - '0') * ID_WEIGHTS[i];
			// The regex makes the first 17 characters digits, so charAt minus '0' is each digit.
			// Worked case: seventeen 1s sum to the weights' total 100, and 100 % 11 = 1 picks '0',
			// so the full number must end in 0.
			ok = ID_CHECKS.charAt(sum % 11) == s.charAt(17);
		}
		if (!ok)
			show(v, "身份证号不正确");
		return ok;
	}

	/**
	 * 校验输入与应有的值(如短信验证码)一致
	 */
	public static boolean verify(TextView v, String expected, String name) {
		// A null expected value always fails, so no input matches before a code has been received.
		if (expected != null && expected.equals(text(v)))
			return true;
		show(v, name + "不正确");
		return false;
	}

	private static String text(TextView v) {
		return v.getText().toString().trim();
	}

	private static void show(TextView v, String msg) {
		Toast.makeText(v.getContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
