/*
 * Base for Robolectric tests that run the app's screens against a local stub server. Before every
 * test it resets the shared app state, and waitFor lets a test poll for results from background
 * loads.
 */
package com.telrevo.qltv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telrevo.qltv.util.Constant;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Starts the stub server once, points Constant.IP and the JVM's HTTP proxy at it and logs out
 * before each test; the stub's store is reset so that each test starts from the seed data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTestBase {

    protected StubServer server;

    @Before
    public void startStubServer() throws Exception {
        server = StubServer.shared();
        server.reset();
        // The JVM proxy properties send HttpURLConnection traffic through the stub, so absolute
        // links, such as image URLs, reach it too.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        Constant.IP = server.url();
        // A user id of 0 and an empty name are the logged-out state that the screens check.
        Constant.userId = 0;
        Constant.userName = "";
        Constant.unReadNum = "";
    }

    /** Runs the main looper until the condition holds, while background threads do their work. */
    protected static void waitFor(BooleanSupplier condition) {
        // The test gets a 30-second deadline. Each pass runs pending main-thread work first, so
        // results posted by background threads are applied before the condition is read.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                // Sleeping briefly gives background threads time to finish before the main looper
                // is idled again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
