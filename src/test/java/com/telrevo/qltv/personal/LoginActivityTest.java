/*
 * Signs in through LoginActivity's form. login fills the name and password on a fresh activity and
 * presses the button. The outcome is then read from Constant, the result code and the toasts.
 */
package com.telrevo.qltv.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.telrevo.qltv.R;
import com.telrevo.qltv.StubTestBase;
import com.telrevo.qltv.personal.activity.LoginActivity;
import com.telrevo.qltv.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends StubTestBase {

    private LoginActivity login(String name, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.personal_login_name)).setText(name);
        ((EditText) activity.findViewById(R.id.personal_login_password)).setText(password);
        activity.findViewById(R.id.personal_login_btn).performClick();
        return activity;
    }

    @Test
    public void signsInAndReturnsOk() {
        // Set to 3 beforehand so that the reset to 0 after a successful login can be seen.
        Constant.loginType = 3;
        LoginActivity activity = login("test", "123456");
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, Constant.userId);
        assertEquals("test", Constant.userName);
        assertEquals("测试用户", Constant.nickname);
        assertEquals(0, Constant.loginType);
    }

    @Test
    public void refusesEmptyFieldsAndWrongPassword() {
        LoginActivity activity = login("test", "");
        // Checked without waiting, so empty fields are refused on the click itself, before any
        // request.
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());

        activity = login("test", "wrong");
        // The count is 2 because the empty-field toast from earlier in this same test is still
        // counted.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, Constant.userId);
        assertTrue(shadowOf(activity).getResultCode() != Activity.RESULT_OK);
    }
}
