/*
 * Checks the main screen in its two display modes and the screens reached from it. Each test first
 * prepares state through the inherited signedIn and started and the AppPreferences setters, then
 * builds MainActivity with start. Rate mode, set with AppPreferences.setRate, shows payments and
 * referrals in the drawer and the balance with a rouble sign. Without it the balance is shown in
 * coins and the popularity item leads to MainActivityBest. Other tests follow a news item into
 * NewsActivity, check that the push token is sent only when it changes, and open the offerwall
 * when the server config allows it. server.calls comes from the base class and is cleared before
 * any check that a call did not happen.
 */
package com.ixvivio.findbest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ixvivio.findbest.AppTest;
import com.ixvivio.findbest.MainActivityBest;
import com.ixvivio.findbest.R;
import com.ixvivio.findbest.preferences.AppPreferences;
import com.ixvivio.findbest.preferences.Prices;
import com.ixvivio.findbest.services.CheckChangeStatusService;
import com.ixvivio.findbest.ui.activity.MainActivity;
import com.ixvivio.findbest.ui.activity.NewsActivity;
import com.ixvivio.findbest.ui.activity.PayoutHistoryActivity;
import com.ixvivio.findbest.utils.TaskHeap;
import com.telvevo.upmob.Constants;
import com.telvevo.upmob.UpmobWebviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class MainActivityTest extends AppTest {

    /**
     * Returns only after the getMyInfoEmployer call has been seen, so balance assertions made
     * right after start follow that call.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitCall("getMyInfoEmployer");
        return activity;
    }

    /**
     * Finds the view by id under root and returns its text as a String; a missing id or a view
     * that is not a TextView throws.
     */
    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenInRateMode() throws Exception {
        signedIn();
        started("ord2");
        // These preferences are set before start, so the header built during creation already
        // reflects them.
        AppPreferences.setRate(context);
        AppPreferences.setAccountName(context, "Ivan");
        AppPreferences.setEmail(context, "ivan@example.com");
        MainActivity activity = start();
        // getPriceConfig must have happened before the Prices and transfer values below are
        // checked; the stored values are, for example, minimal price 5 and review price 7.
        awaitCall("getPriceConfig");

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Новые", tabs.getTabAt(0).getText().toString());
        assertEquals("В процессе", tabs.getTabAt(1).getText().toString());
        assertEquals("Выполненные", tabs.getTabAt(2).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.loaderRL).getVisibility());

        NavigationView navigation = activity.findViewById(R.id.nav_view);
        View header = navigation.getHeaderView(0);
        assertEquals("Ivan", text(header, R.id.nameTV));
        assertEquals("ivan@example.com", text(header, R.id.urlTV));
        // The header shows the signed-in account's id with an "id: " prefix.
        assertEquals("id: g-1", text(header, R.id.idTV));
        // In rate mode the balance carries a rouble sign, 4.0₽, while the same balance outside
        // rate mode reads in coins in the next test.
        assertEquals("4.0₽", text(header, R.id.moneyTV));
        Menu menu = navigation.getMenu();
        assertTrue(menu.findItem(R.id.payments).isVisible());
        assertTrue(menu.findItem(R.id.referals).isVisible());
        // Rate mode hides popularity and shows the payout and referral items; the next test checks
        // the reverse.
        assertFalse(menu.findItem(R.id.popularity).isVisible());

        assertEquals(5, (int) Prices.getMinimalPrice(context));
        assertEquals(7, (int) Prices.getReviewPrice(context));
        assertEquals("100", AppPreferences.getMinTransfer(context));
        assertEquals("3", AppPreferences.getCommission(context));
        assertEquals("100001", AppPreferences.getMyReferalId(context));
        // The service start is recorded on the application's shadow, not the activity's, so it is
        // read from getApplication.
        assertEquals(CheckChangeStatusService.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
        // With a balance and no offerwall, the rate prompt is shown.
        assertNotNull(ShadowDialog.getLatestDialog());
        // Dismissed so that no dialog is left showing for the clipboard and drawer steps below.
        ShadowDialog.getLatestDialog().dismiss();

        // Tapping the copy row puts the bare id, without the "id: " prefix, on the clipboard.
        header.findViewById(R.id.copyLL).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("g-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Opening the drawer refreshes the balance; back closes it first.
        server.calls.clear();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        awaitCall("getMyInfoEmployer");
        // Idling one second lets the open state settle. Back is then expected to close the drawer
        // rather than finish the activity, as the last two checks assert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.onBackPressed();
        // The closing slide advances as frames are drawn.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // computeScroll is called by hand on each step; 20 steps of 50 ms give the closing
            // slide one second to finish.
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        // The payouts screen receives the current balance as the MONEY_COUNT extra, 4.0 here, the
        // same value the header shows.
        activity.onNavigationItemSelected(menu.findItem(R.id.payments));
        Intent payouts = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayoutHistoryActivity.class.getName(), payouts.getComponent().getClassName());
        assertEquals(4.0, payouts.getDoubleExtra("MONEY_COUNT", 0), 0.001);
    }

    @Test
    public void mainScreenOutsideRateModeOffersPopularity() throws Exception {
        signedIn();
        started("ord2");
        MainActivity activity = start();
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        // Without setRate the same balance of 4.0 is shown as coins.
        assertEquals("4.0 монет", text(navigation.getHeaderView(0), R.id.moneyTV));
        Menu menu = navigation.getMenu();
        assertFalse(menu.findItem(R.id.payments).isVisible());
        assertFalse(menu.findItem(R.id.referals).isVisible());
        assertTrue(menu.findItem(R.id.popularity).isVisible());
        // Selecting popularity starts MainActivityBest, the screen that PopularityTest exercises.
        activity.onNavigationItemSelected(menu.findItem(R.id.popularity));
        assertEquals(MainActivityBest.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newsOpenOnTap() throws Exception {
        signedIn();
        MainActivity activity = start();
        awaitCall("getNews");
        RecyclerView news = activity.findViewById(R.id.newsRV);
        // Two news items come back from getNews; the second one is tapped.
        assertEquals(2, news.getAdapter().getItemCount());
        // The list is measured and laid out by hand because view holders exist only after layout;
        // without it findViewHolderForAdapterPosition returns null.
        news.measure(0, 0);
        news.layout(0, 0, 320, 100);
        news.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), opened.getComponent().getClassName());

        // The captured intent is reused to build NewsActivity; the item it shows is held in
        // TaskHeap.currentNews, as the last check shows.
        NewsActivity page = Robolectric.buildActivity(NewsActivity.class, opened).setup().get();
        assertEquals("Выплаты без комиссии", text(page.getWindow().getDecorView(), R.id.titleTV));
        assertEquals("К выплатам", text(page.getWindow().getDecorView(), R.id.button));
        page.findViewById(R.id.button).performClick();
        // The button starts an activity whose data is the news item's link on the local test
        // server.
        assertEquals("http://127.0.0.1:8765/news/2", shadowOf(page).getNextStartedActivity().getData().toString());
        page.findViewById(R.id.backIV).performClick();
        assertTrue(page.isFinishing());

        // After a process restart no news item is held, and the page closes.
        TaskHeap.currentNews = null;
        assertTrue(Robolectric.buildActivity(NewsActivity.class, opened).setup().get().isFinishing());
    }

    @Test
    public void pushTokenIsSentOnlyWhenItChanges() throws Exception {
        signedIn();
        start();
        // The first start sends the token and stores it, so the stored push token is no longer
        // empty.
        awaitCall("setEmployerPushToken");
        assertFalse(AppPreferences.getPushToken(context).isEmpty());
        server.calls.clear();
        // A second start with the same stored token must not resend it. settle runs before the
        // negative check so that a late request would still be recorded.
        start();
        settle();
        assertFalse(server.calls.contains("setEmployerPushToken"));
    }

    @Test
    public void offerwallOpensWhenTheServerAllowsItAndItsErrorsAskForSignIn() throws Exception {
        signedIn();
        AppPreferences.setRate(context);
        // The can_show_upmob property in the server config is what enables the offerwall on start.
        server.config.addProperty("can_show_upmob", true);
        MainActivity activity = start();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        if (signIn != null) {
            // No account signed in yet in this process: the sign-in service answers first.
            shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent()
                    .putExtra(GoogleSignInApi.EXTRA_ID, "g-1").putExtra(GoogleSignInApi.EXTRA_ID_TOKEN, "token-1")
                    .putExtra(GoogleSignInApi.EXTRA_PHOTO_URL, "http://127.0.0.1:8765/img/ivan.png"));
        }
        Intent offerwall = null;
        // Drains every started activity and keeps the last one aimed at the offerwall activity;
        // other intents, such as a sign-in request, are skipped.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(UpmobWebviewActivity.class.getName())) offerwall = next;
        }
        assertNotNull(offerwall);
        // The API key extra, looked up through the library's Constants, must carry the key
        // configured for the test server.
        assertEquals("upmob", offerwall.getStringExtra(Constants.INSTANCE.getAPI_KEY()));

        UpmobWebviewActivity page = Robolectric.buildActivity(UpmobWebviewActivity.class, offerwall).setup().get();
        // The offerwall activity's content root holds the WebView as its first child, and the
        // loaded URL is read from it.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:8765/upmob?token="));
        assertTrue(url, url.contains("api_key=upmob"));
        // Simulates a refused connection through the WebView client. The page is expected to close
        // and the main screen to start a new sign-in request.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_CONNECTION_REFUSED", url);
        assertTrue(page.isFinishing());
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }
}
