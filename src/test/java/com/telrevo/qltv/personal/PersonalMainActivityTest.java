/*
 * Checks the user centre for signed-in, signed-out and failed-fetch users. open resets Constant's
 * user fields, builds the screen and, for a non-zero uid, waits until Constant.userInfo is filled.
 * It keeps the controller so a test can pause and resume the same activity, making it read
 * Constant again. text, color, phoneImage and click all act on the activity opened last.
 */
package com.telrevo.qltv.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrevo.qltv.R;
import com.telrevo.qltv.StubTestBase;
import com.telrevo.qltv.personal.activity.LoginActivity;
import com.telrevo.qltv.personal.activity.PersonalMainActivity;
import com.telrevo.qltv.personal.activity.PersonalMobileBundActivity;
import com.telrevo.qltv.personal.activity.PersonalMyCollectionActivity;
import com.telrevo.qltv.personal.activity.PersonalMyLeftmoneyActivity;
import com.telrevo.qltv.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class PersonalMainActivityTest extends StubTestBase {

    private ActivityController<PersonalMainActivity> controller;
    private PersonalMainActivity activity;

    private PersonalMainActivity open(int uid) {
        Constant.userId = uid;
        Constant.nickname = uid == 1 ? "测试用户" : "访客";
        Constant.loginType = 0;
        Constant.userInfo = null;
        controller = Robolectric.buildActivity(PersonalMainActivity.class).setup();
        activity = controller.get();
        if (uid != 0) {
            // Constant.userInfo is set in the same main-thread step that fills the screen.
            waitFor(() -> Constant.userInfo != null);
        }
        return activity;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int color(int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Gives the resource id Robolectric recorded for the phone icon's drawable, so the bound icon
     * and the reminder icon can be told apart.
     */
    private int phoneImage() {
        ImageView image = (ImageView) activity.findViewById(R.id.personal_main_phone_image);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns the launch the click queued, or null if it started nothing.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loggedInShowsUserThenLogoutResets() {
        open(1);
        waitFor(() -> activity.findViewById(R.id.persinal_main_ad_layout).getVisibility() == View.VISIBLE);
        assertEquals("测试用户", text(R.id.personal_main_name));
        assertEquals("2", text(R.id.personal_my_receipt_count));
        assertEquals("6", text(R.id.personal_my_fav_count));
        // The balance is shown as 128.50, without the 元 that the balance screen appends.
        assertEquals("128.50", text(R.id.personal_my_balance_count));
        assertEquals("充值送金币，活动进行中", text(R.id.personal_activity));
        // "1234" is right-aligned: the first box keeps its blue 0.
        int[] coins = {R.id.personal_main_coin1, R.id.personal_main_coin2, R.id.personal_main_coin3,
                R.id.personal_main_coin4, R.id.personal_main_coin5};
        // Joining the five boxes gives "0" followed by 1234. Boxes that hold a digit turn white.
        String shown = "";
        for (int coin : coins) {
            shown += text(coin);
        }
        assertEquals("01234", shown);
        assertEquals(activity.getResources().getColor(R.color.blue), color(coins[0]));
        assertEquals(Color.WHITE, color(coins[1]));
        assertEquals(R.drawable.personal_main_bind, phoneImage());
        assertEquals("13812345678", Constant.userPhoneNum);

        // Another account with no coins: every box returns to a blue 0.
        Constant.userId = 2;
        // userInfo is cleared so the wait below needs user 2's fetch, not user 1's leftover data.
        // Pause then resume makes the same screen reload.
        Constant.userInfo = null;
        controller.pause().resume();
        waitFor(() -> Constant.userInfo != null);
        for (int coin : coins) {
            assertEquals("0", text(coin));
            // Every box, including those user 1 turned white, must be back to blue.
            assertEquals(activity.getResources().getColor(R.color.blue), color(coin));
        }

        Constant.userId = 0;
        // There is no wait for uid 0, so the signed-out values must already be set when resume
        // returns.
        controller.pause().resume();
        assertEquals("未登录", text(R.id.personal_main_name));
        assertEquals("0", text(R.id.personal_my_fav_count));
        for (int coin : coins) {
            assertEquals("0", text(coin));
            assertEquals(activity.getResources().getColor(R.color.blue), color(coin));
        }
    }

    @Test
    public void loggedOutEntryOpensLogin() {
        open(0);
        assertEquals("未登录", text(R.id.personal_main_name));
        assertEquals("0", text(R.id.personal_my_balance_count));
        Intent intent = click(R.id.personal_my_collection);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }

    /**
     * uid 9's user-info fetch fails. Once the latest dialog has closed, none of the four entries
     * that need user info may start a screen.
     */
    @Test
    public void entriesNeedingUserInfoOpenNothingWhenItsFetchFailed() {
        Constant.userId = 9;
        Constant.userInfo = null;
        activity = Robolectric.buildActivity(PersonalMainActivity.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        for (int entry : new int[] {R.id.personal_my_collection, R.id.personal_my_leftmoney,
                R.id.personal_my_order, R.id.personal_bund_mobile}) {
            assertNull(click(entry));
        }
    }

    @Test
    public void entriesFollowPhoneBinding() {
        open(1);
        Intent bind = click(R.id.personal_bund_mobile);
        assertEquals(PersonalMobileBundActivity.class.getName(), bind.getComponent().getClassName());
        // Flags by case: 3 from the binding entry with a bound phone, 2 from it without one, and 1
        // when the balance entry sends an unbound user to binding first.
        assertEquals(3, bind.getIntExtra("PersonalMobileBundActivity_type_flag", 0));
        assertEquals(PersonalMyLeftmoneyActivity.class.getName(),
                click(R.id.personal_my_leftmoney).getComponent().getClassName());
        Intent collection = click(R.id.personal_my_collection);
        assertEquals(PersonalMyCollectionActivity.class.getName(), collection.getComponent().getClassName());
        // favoritesNum passes on the 6 shown as the favourite count.
        assertEquals("6", collection.getStringExtra("favoritesNum"));

        // User 2 has no phone: the reminder icon, flag 2, and the balance leads to binding first.
        open(2);
        // open(2) replaces the controller and the activity, so the clicks below act on user 2's
        // screen.
        assertEquals(R.drawable.personal_main_bind_notify, phoneImage());
        assertEquals(2, click(R.id.personal_bund_mobile).getIntExtra("PersonalMobileBundActivity_type_flag", 0));
        Intent balance = click(R.id.personal_my_leftmoney);
        assertEquals(PersonalMobileBundActivity.class.getName(), balance.getComponent().getClassName());
        assertEquals(1, balance.getIntExtra("PersonalMobileBundActivity_type_flag", 0));
    }
}
