/*
 * Drives the home screen under Robolectric and checks its grid of module entries, the banner
 * slides, the header image, the unread-mail notification and the back-key exit. Each test calls
 * start first. start fixes the signed-in user in Constant and keeps the created activity in home,
 * and slides, click and notifications all read that field, so they must come after it. Launches
 * are read through next, which takes intents off an activity's started queue in order, so each
 * check consumes one launch and the following check sees the next one.
 */
package com.telrevo.qltv.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import com.telrevo.qltv.R;
import com.telrevo.qltv.StubTestBase;
import com.telrevo.qltv.mainPage.MainPageActivity;
import com.telrevo.qltv.news.ChannelCache;
import com.telrevo.qltv.news.NewNewsContentActivity;
import com.telrevo.qltv.news.NewNewsListAcitvity;
import com.telrevo.qltv.news.NewsContentActivity;
import com.telrevo.qltv.news.NewsImageNewsDetailActivity;
import com.telrevo.qltv.news.NewsSubjectDetailActivity;
import com.telrevo.qltv.news.NewsTabActivity;
import com.telrevo.qltv.news.model.ImageNewsListItemModel;
import com.telrevo.qltv.news.model.SubjectModel;
import com.telrevo.qltv.news.video.VideoNewsDetailsActivity;
import com.telrevo.qltv.news.video.VideoNewsModel;
import com.telrevo.qltv.common.BaseAdWeb;
import com.telrevo.qltv.newweb.NewWebActivity;
import com.telrevo.qltv.personInfo.PersonInfoEmailActivity;
import com.telrevo.qltv.personal.activity.LoginActivity;
import com.telrevo.qltv.personal.activity.PersonalMainActivity;
import com.telrevo.qltv.setting.SettingActivity;
import com.telrevo.qltv.subway.vote.ToupiaoActivity;
import com.telrevo.qltv.util.Constant;
import com.telrevo.qltv.util.DatabaseHelper;
import com.telrevo.qltv.violation.activity.PaperWebActivity;
import com.telrevo.qltv.weather.WeatherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.HomeRoutes;

public class MainPageActivityTest extends StubTestBase {

    /**
     * Set by start and read by every helper. JUnit makes a new test instance per test method, so
     * it never carries over between tests.
     */
    private MainPageActivity home;

    /**
     * Constant.userId and userName are written before the activity is built, so they are already
     * in place when setup runs its create and resume steps. uid 1 gets the name "test"; any other
     * uid gets an empty name.
     */
    private MainPageActivity start(int uid) {
        Constant.userId = uid;
        Constant.userName = uid == 1 ? "test" : "";
        home = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        return home;
    }

    /**
     * Hands back the banner container only once it is visible, so callers count and click slides
     * after the banner has been shown.
     */
    private ViewGroup slides() {
        ViewGroup group = (ViewGroup) home.findViewById(R.id.main_page_group);
        waitFor(() -> group.getVisibility() == View.VISIBLE);
        return group;
    }

    /**
     * getNextStartedActivity removes the intent it returns from the queue, so the polled condition
     * keeps it in a one-element array instead of asking a second time. A lambda cannot assign a
     * local, hence the array. A second call would give the following launch or null.
     */
    private static Intent next(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Calls equals on the label, so a null adapter item cannot throw. It clicks with no view and
     * with position and id both set to the index. A label that is not in the grid fails the test
     * with an AssertionError rather than silently clicking nothing.
     */
    private void click(String label) {
        GridView grid = (GridView) home.findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (label.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + label);
    }

    private NotificationManager notifications() {
        return (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Seventeen entries run from 资讯 at index 0 to 二维码 at index 16. The indicator in
     * main_page_location must hold one child per slide. The test then waits for the first slide's
     * picture, the header image and a "1" key in HomeRoutes.clicks().
     */
    @Test
    public void startShowsGridBannerAndHeader() {
        start(0);
        GridView grid = (GridView) home.findViewById(R.id.gridview);
        assertEquals(17, grid.getAdapter().getCount());
        assertEquals("资讯", grid.getAdapter().getItem(0));
        assertEquals("二维码", grid.getAdapter().getItem(16));
        ViewGroup group = slides();
        assertEquals(View.VISIBLE, home.findViewById(R.id.main_page_location).getVisibility());
        assertEquals(group.getChildCount(), ((ViewGroup) home.findViewById(R.id.main_page_location)).getChildCount());
        // The slides' pictures come from the stub server.
        ImageView first = (ImageView) group.getChildAt(0);
        waitFor(() -> first.getDrawable() != null);
        ImageView gif = (ImageView) home.findViewById(R.id.main_right_image);
        waitFor(() -> gif.getDrawable() != null);
        waitFor(() -> HomeRoutes.clicks().containsKey("1"));
    }

    /**
     * Constant.userId changes between clicks without restarting the activity, so the 违章查询 entry
     * must read the user id at click time. With uid 0 it gives a dialog and no launch; with uid 1
     * it opens PaperWebActivity.
     */
    @Test
    public void gridOpensModulesAndLinkedScreens() {
        start(0);
        click("天气");
        assertEquals(WeatherActivity.class.getName(), next(home).getComponent().getClassName());

        ChannelCache.load(home);
        click("资讯");
        assertEquals(NewsTabActivity.class.getName(), next(home).getComponent().getClassName());

        click("违章查询");
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        Constant.userId = 1;
        click("违章查询");
        Intent web = next(home);
        assertEquals(PaperWebActivity.class.getName(), web.getComponent().getClassName());
        // Worked value: Constant.IP followed by weizhang/main/index/?uid=1, where the 1 is the uid
        // set just above.
        String url = Constant.IP + "weizhang/main/index/?uid=1";
        assertEquals(url, web.getStringExtra("url"));
        // The linked screen loads its link.
        PaperWebActivity paper = Robolectric.buildActivity(PaperWebActivity.class, web).setup().get();
        // The home screen's own intent builds the PaperWebActivity. The WebView is the first child
        // of base_content, and its last loaded URL must equal the link.
        ViewGroup content = (ViewGroup) paper.findViewById(R.id.base_content);
        assertEquals(url, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }

    /**
     * When signed out, the positive button of the prompt leads to login. When signed in, the link
     * ends in USERID=test, so it carries Constant.userName rather than the numeric id, which is
     * why both fields are set.
     */
    @Test
    public void lotteryAsksLoginThenOpensSignedInPage() {
        start(0);
        click("体彩");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());

        Constant.userId = 1;
        Constant.userName = "test";
        click("体彩");
        Intent web = next(home);
        assertEquals(NewWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith("USERID=test"));
    }

    @Test
    public void bannerItemsOpenTheirScreensAndUntitledItemIsLeftOut() {
        start(0);
        ViewGroup group = slides();
        // Seven items are served; the news item without "title" is left out.
        assertEquals(6, group.getChildCount());

        // After the untitled item is dropped, slides keep the served order: news, video, image,
        // subject, vote and ad at indexes 0 to 5. Each type passes its link under its own extra
        // key or inside its own serializable model.
        group.getChildAt(0).performClick();
        Intent news = next(home);
        assertEquals(NewNewsContentActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("http://news.qltv.example/news/101.html", news.getStringExtra("linkUrl"));
        assertEquals(101, news.getIntExtra("newsId", 0));

        group.getChildAt(1).performClick();
        Intent video = next(home);
        assertEquals(VideoNewsDetailsActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://news.qltv.example/video/102.html",
                ((VideoNewsModel) video.getSerializableExtra("model")).getLink());

        group.getChildAt(2).performClick();
        Intent image = next(home);
        assertEquals(NewsImageNewsDetailActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("http://news.qltv.example/image/103.html",
                ((ImageNewsListItemModel) image.getSerializableExtra("ImageNewsListItemModel")).getLink());

        group.getChildAt(3).performClick();
        Intent subject = next(home);
        assertEquals(NewsSubjectDetailActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals("http://news.qltv.example/subject/104.html",
                ((SubjectModel) subject.getSerializableExtra("SubjectModel")).getLink());

        group.getChildAt(4).performClick();
        Intent vote = next(home);
        assertEquals(ToupiaoActivity.class.getName(), vote.getComponent().getClassName());
        // voteid is read as a String, so "105" must be put as a string; an int extra would come
        // back null here.
        assertEquals("105", vote.getStringExtra("voteid"));

        group.getChildAt(5).performClick();
        Intent ad = next(home);
        assertEquals(NewsContentActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("http://www.qltv.example/ad/106.html", ad.getStringExtra("linkUrl"));
    }

    /**
     * The header is clicked only after its image has a drawable. BaseAdWeb gets its link under the
     * upper-case key "URL", unlike the "url" the web screens use elsewhere in these tests.
     */
    @Test
    public void headerOpensItsLinkAndSettingsOpenUserCentre() {
        start(0);
        ImageView gif = (ImageView) home.findViewById(R.id.main_right_image);
        waitFor(() -> gif.getDrawable() != null);
        home.findViewById(R.id.main_left_layout).performClick();
        Intent header = next(home);
        assertEquals(BaseAdWeb.class.getName(), header.getComponent().getClassName());
        assertEquals("http://www.qltv.example/activity/spring.html", header.getStringExtra("URL"));

        home.findViewById(R.id.main_personal_btn).performClick();
        Intent settings = next(home);
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // The settings intent builds a real SettingActivity. The user-centre launch is then read
        // from that activity's queue, not from home's.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        setting.findViewById(R.id.setting_user_center).performClick();
        assertEquals(PersonalMainActivity.class.getName(), next(setting).getComponent().getClassName());
    }

    /**
     * uid 1 has three unread messages. The single notification's ticker states the count,
     * Constant.unReadNum keeps it as the string "3", and the PendingIntent holds the intent for
     * PersonInfoEmailActivity.
     */
    @Test
    public void unreadMailBecomesNotificationThatOpensMail() {
        start(1);
        waitFor(() -> shadowOf(notifications()).getAllNotifications().size() == 1);
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("您有3条未读私信", notification.tickerText.toString());
        assertEquals("3", Constant.unReadNum);
        Intent mail = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PersonInfoEmailActivity.class.getName(), mail.getComponent().getClassName());
    }

    @Test
    public void backThenConfirmClearsCachedTablesAndEnds() {
        // Rows are written before start: one through insertNewsTitle, one news_title_sztv row
        // named kept with offline 1, and one ECLECTRICITY_NEWS_LIST row. The connection is closed
        // before the activity runs.
        Context context = RuntimeEnvironment.getApplication();
        NewNewsListAcitvity.insertNewsTitle("{\"page\":1}", "5", "0", context);
        SQLiteDatabase sql = new DatabaseHelper(context).getWritableDatabase();
        sql.execSQL("INSERT INTO news_title_sztv (channel_id, news_title, sort, special, offline) VALUES (5, 'kept', 0, 0, 1)");
        sql.execSQL("INSERT INTO ECLECTRICITY_NEWS_LIST (channelId, newsList) VALUES ('1', '[]')");
        sql.close();
        start(1);
        // Waiting for the notification first means the final zero count shows that the exit
        // removed it, not that it had never arrived.
        waitFor(() -> shadowOf(notifications()).getAllNotifications().size() == 1);

        // The key must be consumed (true is returned) and only raise a confirmation. The activity
        // does not finish until the positive button is pressed.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(home.isFinishing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper, so the database, notification and finishing
        // checks see its effects.
        shadowOf(Looper.getMainLooper()).idle();

        sql = new DatabaseHelper(context).getReadableDatabase();
        // Only the kept row, the one with offline 1, may remain in news_title_sztv, while
        // ECLECTRICITY_NEWS_LIST must end up empty.
        Cursor titles = sql.rawQuery("SELECT news_title FROM news_title_sztv", null);
        assertEquals(1, titles.getCount());
        titles.moveToFirst();
        assertEquals("kept", titles.getString(0));
        titles.close();
        Cursor lists = sql.rawQuery("SELECT * FROM ECLECTRICITY_NEWS_LIST", null);
        assertEquals(0, lists.getCount());
        lists.close();
        sql.close();
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
        assertTrue(home.isFinishing());
        assertFalse(MainPageActivity.isAppStart);
    }
}
