/*
 * The start (README): does the host's part. It starts the stub server, points the JVM's HTTP proxy
 * at it, lets Robolectric create the app from its manifest (MyApplication, whose app server
 * setting is a host name that the proxy takes to the stub server) and opens the launcher
 * activity, then prints what the home screen shows. Run with: mvn -B test -Dtest=AppStart
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.telrevo.qltv.R;
import com.telrevo.qltv.mainPage.MainPageActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Runs before Robolectric creates the app, so the app's start already reaches the stub. */
    @ClassRule
    public static final ExternalResource SERVER = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            StubServer server = StubServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            System.out.println("stub server on " + server.url());
        }
    };

    @Test
    public void start() throws Exception {
        MainPageActivity home = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        View slides = home.findViewById(R.id.main_page_group);
        long end = System.currentTimeMillis() + 20000;
        while (slides.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        GridView grid = home.findViewById(R.id.gridview);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            labels.append(grid.getAdapter().getItem(i)).append(' ');
        }
        System.out.println("home grid: " + labels.toString().trim());
        System.out.println("banner slides: " + ((android.view.ViewGroup) slides).getChildCount());
    }
}
