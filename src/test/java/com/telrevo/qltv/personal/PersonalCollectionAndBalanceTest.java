/*
 * Exercises the personal collection, its timeline and the balance screen under Robolectric. Each
 * screen is built after Constant.userId is set, and for the balance screen after Constant.userInfo
 * too. Values filled from the server are awaited through waitFor. The empty view and the input
 * checks are asserted right after setup or a click, so those must happen synchronously.
 * PersonalRoutes.rechargeOrders() lets the test see whether the balance screen sent an order.
 */
package com.telrevo.qltv.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telrevo.qltv.R;
import com.telrevo.qltv.StubTestBase;
import com.telrevo.qltv.mainPage.TipActivity;
import com.telrevo.qltv.personal.activity.PersonalMyCollectionActivity;
import com.telrevo.qltv.personal.activity.PersonalMyLeftmoneyActivity;
import com.telrevo.qltv.personal.activity.PersonalMyTimeCollectionActivity;
import com.telrevo.qltv.personal.http.RestService;
import com.telrevo.qltv.personal.model.CollectedNewsModel;
import com.telrevo.qltv.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.PersonalRoutes;

public class PersonalCollectionAndBalanceTest extends StubTestBase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * favoritesNum travels as a string extra; the tests pass "6" for user 1 and "0" for user 2.
     */
    private PersonalMyCollectionActivity collection(int uid, String favoritesNum) {
        Constant.userId = uid;
        Intent intent = new Intent().putExtra("favoritesNum", favoritesNum);
        return Robolectric.buildActivity(PersonalMyCollectionActivity.class, intent).setup().get();
    }

    @Test
    public void collectionShowsGroupsWithCountsAndOpensTimeline() {
        PersonalMyCollectionActivity activity = collection(1, "6");
        // Worked numbers: 3 news, 1 image and 2 video items add up to the favoritesNum of 6.
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.personal_store_news).equals("3"));
        View root = activity.getWindow().getDecorView();
        assertEquals("1", text(root, R.id.personal_store_image));
        assertEquals("2", text(root, R.id.personal_store_vedio));
        assertEquals(View.GONE, root.findViewById(R.id.personal_news_fav).getVisibility());
        ExpandableListView list = (ExpandableListView) root.findViewById(R.id.personal_store_exlist);
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("春日公园花展",
                ((CollectedNewsModel) list.getExpandableListAdapter().getChild(1, 0)).getTitle());

        root.findViewById(R.id.personal_count_bar).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Other launches may be queued ahead of the timeline. The loop drains them, so the test
        // checks only that the timeline started, not that it came first.
        while (next != null && !next.getComponent().getClassName().equals(PersonalMyTimeCollectionActivity.class.getName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertTrue(next != null);
    }

    @Test
    public void emptyCollectionShowsEmptyView() {
        PersonalMyCollectionActivity activity = collection(2, "0");
        View root = activity.getWindow().getDecorView();
        // Asserted before any wait, so the empty view must already be visible when setup returns.
        assertEquals(View.VISIBLE, root.findViewById(R.id.personal_news_fav).getVisibility());
        waitFor(() -> text(root, R.id.personal_store_news).equals("0"));
        assertEquals(0, ((ExpandableListView) root.findViewById(R.id.personal_store_exlist))
                .getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void timelineListsTheCollection() {
        Constant.userId = 1;
        PersonalMyTimeCollectionActivity activity =
                Robolectric.buildActivity(PersonalMyTimeCollectionActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.personal_timeline_list);
        waitFor(() -> list.getAdapter() != null);
        // Six rows, matching the 3 + 1 + 2 collection groups of user 1.
        assertEquals(6, list.getAdapter().getCount());
    }

    @Test
    public void balanceMasksAccountAndChecksRechargeAmount() {
        Constant.userId = 1;
        // User info is fetched directly, so the balance screen has it without going through
        // PersonalMainActivity. With needNPersonalBillTip true, setup queues a TipActivity launch,
        // and that intent builds the tip below.
        Constant.userInfo = RestService.getUserInfo().getData();
        Constant.needNPersonalBillTip = true;
        PersonalMyLeftmoneyActivity activity =
                Robolectric.buildActivity(PersonalMyLeftmoneyActivity.class).setup().get();
        TipActivity tip = Robolectric.buildActivity(TipActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ImageView tipImage = (ImageView) ((ViewGroup) tip.findViewById(android.R.id.content)).getChildAt(0);
        // The tip's content view has the tip_bill image as its first child, and clicking it
        // finishes the tip.
        assertEquals(R.drawable.tip_bill, shadowOf(tipImage.getDrawable()).getCreatedFromResId());
        tipImage.performClick();
        assertTrue(tip.isFinishing());
        Robolectric.buildActivity(PersonalMyLeftmoneyActivity.class).setup();
        assertNull(shadowOf(activity).getNextStartedActivity());
        View root = activity.getWindow().getDecorView();
        // Worked mask: 13812345678 keeps its first three and last four digits, and the middle four
        // become asterisks.
        assertEquals("138****5678", text(root, R.id.rechargemoney_account));
        waitFor(() -> text(root, R.id.personal_all_money).equals("128.50元"));

        EditText money = (EditText) activity.findViewById(R.id.rechargemoney_money);
        View pay = activity.findViewById(R.id.personal_chong);
        // Validation runs on the click, before any request. An empty field gives its own toast,
        // while "." and "0.009" both count as below 0.01. No order is recorded for any of them.
        pay.performClick();
        assertEquals("请输入充值金额.", ShadowToast.getTextOfLatestToast());
        money.setText(".");
        pay.performClick();
        assertEquals("充值金额必须大于0.01元", ShadowToast.getTextOfLatestToast());
        money.setText("0.009");
        pay.performClick();
        assertEquals("充值金额必须大于0.01元", ShadowToast.getTextOfLatestToast());
        assertEquals(0, PersonalRoutes.rechargeOrders().size());

        // 10.5 is sent as "10.50", formatted to two decimals, together with uid "1" and paid set
        // to false.
        money.setText("10.5");
        pay.performClick();
        waitFor(() -> PersonalRoutes.rechargeOrders().size() == 1);
        JsonObject order = PersonalRoutes.rechargeOrders().get(0);
        assertEquals("1", order.get("uid").getAsString());
        assertEquals("10.50", order.get("money").getAsString());
        assertEquals(false, order.get("paid").getAsBoolean());
    }
}
