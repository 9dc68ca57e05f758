/*
 * Tests the popularity screen, MainActivityBest, where a profile login is searched at a cost of
 * one coin, its photos are listed and sorted, and a photo's caption is copied in CopyTextActivity.
 * Searches go through the search helper, which types into usernameET and clicks searchBTN; results
 * are read back through coins, order and the screen's getPhotos list. Two classes named
 * AppPreferences are in play: the imported findBestPrefs one for search state, and the fully
 * qualified preferences one for rate mode and minus coins. The last test drives the rating prompt
 * built by CheckToGooglePlay.
 */
package com.ixvivio.findbest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivio.findbest.AppTest;
import com.ixvivio.findbest.CopyTextActivity;
import com.ixvivio.findbest.Define;
import com.ixvivio.findbest.MainActivityBest;
import com.ixvivio.findbest.R;
import com.ixvivio.findbest.api.Api;
import com.ixvivio.findbest.findBestPrefs.AppPreferences;
import com.ixvivio.findbest.models.Items;
import com.ixvivio.findbest.utils.CheckToGooglePlay;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.stream.Collectors;

public class PopularityTest extends AppTest {

    /**
     * Opening waits for getMyInfoEmployer so that the coin counter assertions see the server
     * balance.
     */
    private MainActivityBest open() {
        MainActivityBest activity = Robolectric.buildActivity(MainActivityBest.class).setup().get();
        awaitCall("getMyInfoEmployer");
        return activity;
    }

    private void search(MainActivityBest activity, String login) {
        ((EditText) activity.findViewById(R.id.usernameET)).setText(login);
        activity.findViewById(R.id.searchBTN).performClick();
    }

    private String coins(MainActivityBest activity) {
        return ((TextView) activity.findViewById(R.id.coinsTV)).getText().toString();
    }

    /**
     * Joins photo ids with commas in list order, for example p3,p1,p2, so a sort shows up as a
     * single string comparison.
     */
    private String order(MainActivityBest activity) {
        return activity.getPhotos().stream().map(Items::getId).collect(Collectors.joining(","));
    }

    @Test
    public void searchAProfileAndSortItsPhotos() throws Exception {
        signedIn();
        started("ord1");
        MainActivityBest activity = open();
        // With no minus coins stored, the counter shows the server balance of 5.0.
        assertEquals("5.0 монет", coins(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.priceTV).getVisibility());
        awaitCall("getCheckTime");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wrapButtonLL).getVisibility());
        assertTrue(AppPreferences.isChecked(context));
        assertTrue(AppPreferences.isFreeCoins(context));

        // An empty login sends no request: only one searchVIP call is counted for the two
        // searches.
        search(activity, "");
        search(activity, "nobody_here");
        awaitCall("searchVIP");
        assertEquals(1, server.calls.stream().filter("searchVIP"::equals).count());
        // The search that finds nothing still costs a coin, 5.0 down to 4.0.
        assertEquals("4.0 монет", coins(activity));
        assertEquals("Пользователь не найден", toast());
        assertEquals(View.GONE, activity.findViewById(R.id.progressRL).getVisibility());

        search(activity, "sea_travel");
        awaitCall("getPhotosForVIP");
        // A found profile stores its id and login before the photo request is made.
        assertEquals("4017733", AppPreferences.getUserID(context));
        assertEquals("sea_travel", AppPreferences.getUsername(context));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listLL).getVisibility());
        assertEquals("p3,p1,p2", order(activity));
        ViewGroup switchButton = activity.findViewById(R.id.switchMultiBTN);
        // The default order is p3,p1,p2. The second segment of switchMultiBTN reorders to
        // p2,p3,p1, and the first segment restores the default.
        switchButton.getChildAt(1).performClick();
        assertEquals("p2,p3,p1", order(activity));
        switchButton.getChildAt(0).performClick();
        assertEquals("p3,p1,p2", order(activity));

        activity.findViewById(R.id.wrapFollowers).performClick();
        // The followers link ends with the searched login as the username query parameter.
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().endsWith("&username=sea_travel"));

        // laidOut returns the grid ready for view holder lookups. Position 1 is p1 in the default
        // order, and the click hands it to CopyTextActivity through Define.PHOTO.
        RecyclerView grid = laidOut(activity.findViewById(R.id.photosRV));
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(CopyTextActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("p1", Define.PHOTO.getId());
        activity.findViewById(R.id.backIV).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchNeedsACoinAndTheCheckRunsOnce() throws Exception {
        signedIn();
        // With a user id stored, the screen requests that profile's photos on open; with rate mode
        // set, the price label is hidden.
        AppPreferences.setUserID(context, "4017733");
        AppPreferences.setChecked(context);
        com.ixvivio.findbest.preferences.AppPreferences.setRate(context);
        MainActivityBest activity = open();
        awaitCall("getPhotosForVIP");
        assertEquals(View.GONE, activity.findViewById(R.id.priceTV).getVisibility());
        search(activity, "sea_travel");
        // Before started("ord1") the search is refused on the device, so neither searchVIP nor
        // checkMyInfo reaches the server.
        assertEquals("Недостаточно монет", toast());
        settle();
        assertFalse(server.calls.contains("searchVIP"));
        assertFalse(server.calls.contains("checkMyInfo"));

        // Coins left are the server balance (5) plus the stored minus-coins; a search costs one.
        started("ord1");
        com.ixvivio.findbest.preferences.AppPreferences.setMinusCoinsCount(context, -3);
        activity = open();
        // Worked through: 5 + (-3) = 2.0, then each search subtracts one, giving 1.0 and then 0.0.
        assertEquals("2.0 монет", coins(activity));
        search(activity, "nobody_here");
        assertEquals("1.0 монет", coins(activity));
        search(activity, "nobody_here");
        assertEquals("0.0 монет", coins(activity));
        settle();
        server.calls.clear();
        activity = open();
        // Reopening still shows 0.0, so the spent coins outlive the screen instead of being reset
        // to the server balance.
        assertEquals("0.0 монет", coins(activity));
        search(activity, "nobody_here");
        assertEquals("Недостаточно монет", toast());
        settle();
        assertFalse(server.calls.contains("searchVIP"));
    }

    @Test
    public void captionIsCopied() {
        // Takes the second photo straight from the API client, without the search screen, and
        // hands it to CopyTextActivity through the static Define.PHOTO.
        Items photo = Api.create().getPhotosForVIP("4017733").blockingFirst().getPhotos().getItems().get(1);
        Define.PHOTO = photo;
        // The free-coins flag is set before the activity is created, which the prompt check below
        // depends on.
        AppPreferences.setFreeCoins(context, true);
        CopyTextActivity activity = Robolectric.buildActivity(CopyTextActivity.class).setup().get();
        assertEquals("Маяк в тумане", ((TextView) activity.findViewById(R.id.textTV)).getText().toString());
        // Free coins were given: the rate prompt is shown.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.copyBTN).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Маяк в тумане", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Текст скопирован", toast());
    }

    @Test
    public void ratePromptIsShownOnce() {
        Define.PHOTO = null;
        // With no photo and no free-coins flag, the screen opens without a prompt.
        CopyTextActivity activity = Robolectric.buildActivity(CopyTextActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // Constructing CheckToGooglePlay shows the prompt. The like button opens the store page,
        // thanks the user and closes the prompt.
        new CheckToGooglePlay(activity);
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.likeBTN).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.ixvivio.findbest",
                shadowOf(activity).getNextStartedActivity().getData().toString());
        assertEquals("Спасибо за вашу оценку!", toast());
        assertFalse(prompt.isShowing());
        // Once answered, a new CheckToGooglePlay shows nothing new, so the latest dialog is still
        // the first one.
        new CheckToGooglePlay(activity);
        assertSame(prompt, ShadowDialog.getLatestDialog());

        // Clearing the default shared preferences brings the prompt back, so the answered state is
        // kept there. The dislike button thanks the user and opens no page.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        new CheckToGooglePlay(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.dontLikeBTN).performClick();
        assertEquals("Спасибо! Мы постараемся стать лучше", toast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
