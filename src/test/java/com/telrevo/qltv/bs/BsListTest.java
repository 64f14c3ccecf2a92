/*
 * Tests the 办事 screens: the hot and new question lists with paging and pull-to-refresh, the tab
 * bar with its login-gated mine tab, a question's detail, and the expert list and profile. The
 * static helpers are shared with BsAskTest. They reach through PullToRefreshListView to the inner
 * ListView and read rows as BsHotModel.
 */
package com.telrevo.qltv.bs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrevo.qltv.R;
import com.telrevo.qltv.StubTestBase;
import com.telrevo.qltv.bs.model.BsHotModel;
import com.telrevo.qltv.bs.model.BsMineModel;
import com.telrevo.qltv.personal.activity.LoginActivity;
import com.telrevo.qltv.util.Constant;
import com.telrevo.qltv.util.widget.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The 办事 tabs and lists, a question's detail and an expert's profile. */
public class BsListTest extends StubTestBase {

    /**
     * The 办事 screens put a pull view at R.id.listview; tests work on the ListView inside it.
     */
    static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Casts the row to BsHotModel, so it only suits lists whose adapter items are that type.
     */
    static String content(ListView list, int position) {
        return ((BsHotModel) list.getItemAtPosition(position)).getContent();
    }

    /** Pulls the list down past its header and lets go, as a finger does. */
    static void pull(Activity activity) {
        // All four events share one timestamp and drag from y 10 to y 400, a 390-pixel downward
        // pull. It only counts if the list is at its top, which is why callers scroll to row 0
        // first.
        View pull = activity.findViewById(R.id.listview);
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 200, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Before
    public void touchMode() {
        // as on a phone, so that a list's selection does not follow new rows
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    @Test
    public void hotListLoadsNextPageOnScrollAndRefreshStartsAtPageOne() {
        BsHotActivity hot = Robolectric.buildActivity(BsHotActivity.class).setup().get();
        final ListView list = list(hot);
        // 11 means ten questions plus one footer row, which marks that more pages can follow.
        waitFor(() -> list.getCount() == 11);
        assertEquals(1, list.getFooterViewsCount());
        assertEquals("工伤怎么认定？", content(list, 0));
        // Position 10 is the footer, and tapping it starts no activity.
        list.performItemClick(list.getAdapter().getView(10, null, list), 10, 10);
        assertNull(shadowOf(hot).getNextStartedActivity());

        // Scrolling to the footer loads page two. 13 means two more questions were added and the
        // footer was dropped, so this was the last page.
        list.setSelection(10);
        waitFor(() -> list.getCount() == 13);
        assertEquals("公司不签劳动合同怎么办？", content(list, 12));
        assertEquals(0, list.getFooterViewsCount());

        // The list must be back at its first row before a pull can begin.
        list.setSelection(0);
        waitFor(() -> list.getFirstVisiblePosition() == 0);
        pull(hot);
        // A refresh reloads only page one, which brings back ten rows and the footer.
        waitFor(() -> list.getCount() == 11);
        assertEquals(1, list.getFooterViewsCount());
        assertEquals("工伤怎么认定？", content(list, 0));
    }

    @Test
    public void refreshWhileTheNextPageLoadsShowsPageOneOnce() {
        // The same race is checked on both the hot and the new list.
        for (Class<? extends Activity> screen : Arrays.asList(BsHotActivity.class, BsNewActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            final ListView list = list(activity);
            waitFor(() -> list.getCount() == 11);
            String first = content(list, 0);
            List<Runnable> held = new ArrayList<>();
            // Each AsyncTask is now stored in held instead of being run, so the next-page load
            // started by the scroll stays pending.
            ShadowPausedAsyncTask.overrideExecutor(held::add);
            list.setSelection(10);
            // Exactly one held task means the page-two load has been queued but not run.
            waitFor(() -> held.size() == 1);
            list.setSelection(0);
            waitFor(() -> list.getFirstVisiblePosition() == 0);
            pull(activity);
            // The normal executor is restored. The held tasks then run on the test thread in queue
            // order, and their results reach the list when the main looper is idled.
            ShadowPausedAsyncTask.overrideExecutor(null);
            for (Runnable task : held) {
                task.run();
            }
            shadowOf(Looper.getMainLooper()).idle();
            // After the late page-two load and the refresh both finish, the list must show page
            // one once: eleven rows, with the same first question as before.
            assertEquals(11, list.getCount());
            assertEquals(first, content(list, 0));
        }
    }

    @Test
    public void tabsSwitchImagesAndMineNeedsLoginThenShowsOnlyThatUsersQuestions() {
        BsTabActivity tabs = Robolectric.buildActivity(BsTabActivity.class).setup().get();
        ImageView mine = (ImageView) tabs.findViewById(R.id.news_tab_mine);
        tabs.findViewById(R.id.news_tab_new).performClick();
        // The new tab is index 1. Its image switches to the on drawable while the hot tab goes
        // back to its plain one.
        assertEquals(1, tabs.getTabHost().getCurrentTab());
        assertEquals(R.drawable.bs_tab_2_on, shadowOf(((ImageView) tabs.findViewById(R.id.news_tab_new))
                .getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.bs_tab_1, shadowOf(((ImageView) tabs.findViewById(R.id.news_tab_hot))
                .getDrawable()).getCreatedFromResId());

        // The help tab opens the ask form instead of switching tabs.
        tabs.findViewById(R.id.news_tab_help).performClick();
        assertEquals(ExpertAnswerActivity.class.getName(),
                shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());

        // While logged out, the mine tab starts LoginActivity and the current tab stays at 1.
        mine.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, tabs.getTabHost().getCurrentTab());

        Constant.userId = 1;
        Constant.userName = "test";
        mine.performClick();
        // Once logged in, the mine tab becomes index 4 with its on image.
        assertEquals(4, tabs.getTabHost().getCurrentTab());
        assertEquals(R.drawable.bs_tab_5_on, shadowOf(mine.getDrawable()).getCreatedFromResId());
        // Robolectric's TabHost starts no tab content: start the tab's activity as the tab would.
        Intent content = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        final ListView list = list(Robolectric.buildActivity(BsMineActivity.class, content).setup().get());
        // Five rows and no footer mean the user's questions fit on one page.
        waitFor(() -> list.getCount() == 5 && list.getFooterViewsCount() == 0);
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            BsMineModel question = (BsMineModel) list.getItemAtPosition(i);
            assertEquals("test", question.getUsername());
            ids.append(question.getId()).append(' ');
        }
        // Only user test's questions are listed, in descending id order.
        assertEquals("15 10 7 4 1 ", ids.toString());
    }

    /**
     * Counts whole days from a server timestamp, parsed in the default time zone, up to now.
     * Integer division rounds down: a gap of 216000000 ms, 2.5 days, gives "2天前".
     */
    private static String ago(String time) throws Exception {
        long gap = System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        return gap / 86400000 + "天前";
    }

    @Test
    public void questionOpensItsDetailWithTheAnswer() throws Exception {
        BsHotActivity hot = Robolectric.buildActivity(BsHotActivity.class).setup().get();
        final ListView list = list(hot);
        waitFor(() -> list.getCount() == 11);
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(hot).getNextStartedActivity();
        // The first hot question carries id "13" into the detail screen.
        assertEquals("13", intent.getStringExtra("id"));

        final BsDetailActivity detail = Robolectric.buildActivity(BsDetailActivity.class, intent).setup().get();
        // The detail's main layout is shown only after its data loads, so the assertions wait for
        // it.
        waitFor(() -> detail.findViewById(R.id.news_more_main_layout).getVisibility() == View.VISIBLE);
        assertEquals("王律师", text(detail, R.id.title_textview));
        assertEquals("工伤怎么认定？", text(detail, R.id.context_textview));
        assertEquals("单位应在三十日内申请，单位不申请的本人一年内可申请。", text(detail, R.id.context_textview2));
        assertEquals(ago("2014-03-13 17:10:00"), text(detail, R.id.time_textview));
        assertEquals(ago("2014-03-16 11:00:00"), text(detail, R.id.time_textview2));

        // Tapping the expert's name opens that expert's profile, with id "1".
        detail.findViewById(R.id.title_textview).performClick();
        Intent expert = shadowOf(detail).getNextStartedActivity();
        assertEquals(ExpertActivity.class.getName(), expert.getComponent().getClassName());
        assertEquals("1", expert.getStringExtra("id"));
    }

    @Test
    public void expertOpensProfileAndAnsweredQuestions() {
        BsExpertActivity experts = Robolectric.buildActivity(BsExpertActivity.class).setup().get();
        final ListView list = list(experts);
        waitFor(() -> list.getCount() == 4);
        // A tap made right after the pull starts no activity. Once the list is back to four rows,
        // tapping row 1 opens a profile.
        pull(experts);
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(experts).getNextStartedActivity());
        waitFor(() -> list.getCount() == 4);
        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(experts).getNextStartedActivity();

        final ExpertActivity expert = Robolectric.buildActivity(ExpertActivity.class, intent).setup().get();
        waitFor(() -> "李主任".equals(text(expert, R.id.textview_name)));
        assertEquals("3人次", text(expert, R.id.textview_helpsize));

        // The answered-questions link passes the expert's id as "eid", here "2", and the list it
        // opens holds three questions.
        expert.findViewById(R.id.textview_q).performClick();
        Intent answered = shadowOf(expert).getNextStartedActivity();
        assertEquals("2", answered.getStringExtra("eid"));
        final ListView answers = list(Robolectric.buildActivity(ExpertAnswerListActivity.class, answered)
                .setup().get());
        waitFor(() -> answers.getCount() == 3);
        assertEquals("失业保险金怎么领？", content(answers, 0));
        assertEquals("异地就医怎么报销？", content(answers, 2));
    }
}
