package com.ixvivio.findbest;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivio.findbest.models.retrofit.Orders;
import com.ixvivio.findbest.preferences.AppPreferences;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Base of the tests: a fresh stub server for each test, and a way to wait for its answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Context context;
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The stub listens at the address the app's clients are built with, so app calls reach it
        // unchanged.
        server = StubServer.start(context.getString(R.string.server_url));
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Each test starts a new application, which sets Picasso's process-wide instance again.
        Field picasso = Picasso.class.getDeclaredField("singleton");
        // Picasso throws if setSingletonInstance is called while a singleton is set, so clearing
        // the field lets the next test's application set its own.
        picasso.setAccessible(true);
        picasso.set(null, null);
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads). */
    protected void await(BooleanSupplier condition) {
        // A 5 s limit polled every 20 ms: about 250 checks before the test fails.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Idling first runs the callbacks the answers have posted, before the condition is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 5 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the server has received the call, then lets the answer arrive. */
    protected void awaitCall(String method) {
        // The server seeing the call does not mean the answer has arrived, so settle follows.
        await(() -> server.calls.contains(method));
        settle();
    }

    /** Lets the answers in flight arrive. */
    protected void settle() {
        // Ten rounds of 20 ms, about 200 ms, then a last idle for whatever the final sleep let in.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in as a user the server knows, the way LoginActivity leaves it. */
    protected void signedIn() throws IOException {
        AppPreferences.setToken(context, "token-1");
        AppPreferences.setMyId(context, "g-1");
        AppPreferences.setMyDeviceId(context, "device-1");
        // Registers on the server the same ids stored locally, so later calls with g-1 and
        // device-1 match.
        UILApplication.getApi().registerEmployer("captcha", "token-1", "device-1", "android", "", "Ivan",
                "http://127.0.0.1:8765/img/ivan.png", "false", "g-1", "", "9").execute();
        // Cleared so awaitCall only sees calls that the screen under test makes.
        server.calls.clear();
    }

    /** The order as the server gives it. */
    protected Orders order(String id) throws IOException {
        // Throws a NullPointerException if the server answers without a body.
        return UILApplication.getApi().getOrder("", "g-1", id, "9").execute().body().getOrders();
    }

    /** Takes the order's install step on the server, which credits its price. */
    protected void started(String id) throws IOException {
        UILApplication.getApi().startPerfom("captcha", "", id, "g-1", "device-1", "9").execute();
        server.calls.clear();
    }

    /** Installs an app with a launcher activity on the device. */
    protected void installApp(String bundle) {
        // The activity alone is not enough: the MAIN/LAUNCHER filter is what marks it as the app's
        // launcher activity.
        ComponentName component = new ComponentName(bundle, bundle + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** Lays the list (or a row) out on a screen-sized area, as drawing it would. */
    protected <T extends View> T laidOut(T list) {
        // Exactly 320 px wide, at most 2000 px tall. Without layout a RecyclerView binds no rows
        // and findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 320, list.getMeasuredHeight());
        return list;
    }

    protected String toast() {
        // Null when no toast has been shown in this test.
        return ShadowToast.getTextOfLatestToast();
    }
}
