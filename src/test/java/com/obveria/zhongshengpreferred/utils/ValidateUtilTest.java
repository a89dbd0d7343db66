/*
 * Robolectric tests of ValidateUtil's static checks, each given an EditText made by field and
 * judged by its boolean answer and, for failures, by the text of the latest toast read through
 * ShadowToast.
 */
package com.obveria.zhongshengpreferred.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The form checks of login, register, forgotten password, address and errand forms. */
@RunWith(RobolectricTestRunner.class)
public class ValidateUtilTest {

    /**
     * Returns the EditText through a TextView reference, so each check is exercised with that
     * type.
     */
    private static TextView field(String text) {
        EditText v = new EditText(RuntimeEnvironment.getApplication());
        v.setText(text);
        return v;
    }

    @Test
    public void emptyFieldIsRefusedWithItsNameOrItsOwnMessage() {
        assertTrue(ValidateUtil.inNotNull(field("张三"), "姓名"));
        // Whitespace-only input counts as empty, and the toast is the field name followed by 不能为空.
        assertFalse(ValidateUtil.inNotNull(field("  "), "姓名"));
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        // A name such as 请选择收货地址 is toasted as given, with no suffix added.
        assertFalse(ValidateUtil.inNotNull(field(""), "请选择收货地址"));
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneIsElevenDigitsFromOne() {
        assertTrue(ValidateUtil.isPhoneNum(field("13800138000")));
        // Ten digits fail on length and 23800138000 fails on its leading 2; the toast checked
        // comes from the last call.
        assertFalse(ValidateUtil.isPhoneNum(field("1380013800")));
        assertFalse(ValidateUtil.isPhoneNum(field("23800138000")));
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void idCardNeedsItsCheckDigit() {
        // A lowercase x is accepted as the check character of an 18-character number.
        assertTrue(ValidateUtil.isId(field("11010519491231002x")));
        // The same digits with check character 1 instead of x must be refused.
        assertFalse(ValidateUtil.isId(field("110105194912310021")));
        // The 15-digit form carries no check digit and is accepted.
        assertTrue(ValidateUtil.isId(field("110105491231002")));
    }

    @Test
    public void smsCodeMustMatchTheOneSent() {
        // The trailing space in the typed code is ignored when comparing.
        assertTrue(ValidateUtil.verify(field("1234 "), "1234", "验证码"));
        assertFalse(ValidateUtil.verify(field("1235"), "1234", "验证码"));
        // A null sent code refuses any input; the toast is the field name followed by 不正确.
        assertFalse(ValidateUtil.verify(field("1234"), null, "验证码"));
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
    }
}
