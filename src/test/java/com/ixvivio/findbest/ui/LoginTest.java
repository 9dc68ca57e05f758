/*
 * Drives the login screen under Robolectric. Each test taps a button and answers the captured
 * sign-in request with a built account intent. It then checks what the screen stored in
 * AppPreferences, which request reached the test server and which activity it started next. The
 * signIn helper is shared by all three tests and needs the activity to be set up, since it reads
 * the request that the click started. Server-side effects are read back through the inherited
 * awaitCall and the API client from UILApplication.
 */
package com.ixvivio.findbest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.ixvivio.findbest.AppTest;
import com.ixvivio.findbest.R;
import com.ixvivio.findbest.UILApplication;
import com.ixvivio.findbest.models.retrofit.Friends;
import com.ixvivio.findbest.preferences.AppPreferences;
import com.ixvivio.findbest.ui.activity.LoginActivity;
import com.ixvivio.findbest.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class LoginTest extends AppTest {

    /** Taps the button and answers the sign-in request as the sign-in service would. */
    private void signIn(LoginActivity activity, int button, String accountId, String photo) {
        // The click must come first: getNextStartedActivityForResult returns the request the click
        // started, so the helper fails if the button opened no sign-in.
        activity.findViewById(button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, request.intent.getAction());
        // A null accountId gives a null result intent, which models a sign-in that returns no
        // account data. The id token is built from the id, so g-7 becomes id-token-g-7, as the
        // first test asserts.
        Intent account = accountId == null ? null : new Intent()
                .putExtra(GoogleSignInApi.EXTRA_ID, accountId)
                .putExtra(GoogleSignInApi.EXTRA_ID_TOKEN, "id-token-" + accountId)
                .putExtra(GoogleSignInApi.EXTRA_DISPLAY_NAME, "Ivan")
                .putExtra(GoogleSignInApi.EXTRA_EMAIL, "ivan@example.com")
                .putExtra(GoogleSignInApi.EXTRA_PHOTO_URL, photo);
        // receiveResult delivers the intent to the activity's result callback as if the sign-in
        // screen had returned, so everything the screen does with the account starts from here.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, account);
    }

    @Test
    public void signInRegistersWithThePromoCodeAndOpensTheMainScreen() throws Exception {
        // The friend whose promo code (their id, 100001) is typed.
        UILApplication.getApi().registerEmployer("captcha", "t", "d-1", "android", "", "Petr", "", "false", "g-1", "", "9").execute();
        // The activity is built only after the friend exists, and isRate is checked only after the
        // getCheckTime call has been seen.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        awaitCall("getCheckTime");
        assertTrue(AppPreferences.isRate(context));

        ((EditText) activity.findViewById(R.id.promoET)).setText("100001");
        signIn(activity, R.id.nextBTN, "g-7", "http://127.0.0.1:8765/img/ivan.png");
        assertEquals("id-token-g-7", AppPreferences.getToken(context));
        assertEquals("g-7", AppPreferences.getMyId(context));
        assertEquals("ivan@example.com", AppPreferences.getEmail(context));
        assertEquals("Ivan", AppPreferences.getAccountName(context));
        assertEquals("http://127.0.0.1:8765/img/ivan.png", AppPreferences.getAvatarURL(context));
        // MainActivity is expected only after the registerEmployer request, so the screen change
        // follows registration rather than sign-in alone.
        awaitCall("registerEmployer");
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Reads the friend list of g-1, the account registered at the top, to confirm that the
        // promo code linked the two accounts.
        Friends[] friends = UILApplication.getApi().getMyFriends("", "g-1", "9").execute().body().getFriends();
        assertEquals("Ivan", friends[0].getNick_name());
    }

    @Test
    public void anAccountWithoutAPhotoRegistersToo() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Passing null as photo leaves EXTRA_PHOTO_URL null, so this checks that a missing photo
        // does not stop registration or the move to MainActivity.
        signIn(activity, R.id.nextBTN, "g-8", null);
        assertEquals("Ivan", AppPreferences.getAccountName(context));
        awaitCall("registerEmployer");
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedSignInOrRegistrationStaysOnTheScreen() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A null result intent models a sign-in with no account: the connectivity toast is
        // expected and no token may be stored.
        signIn(activity, R.id.skipBTN, null, null);
        assertEquals("Проверьте подключение к интернету", toast());
        assertEquals(null, AppPreferences.getToken(context));

        // An account without an id is refused by the server, which says why.
        signIn(activity, R.id.skipBTN, "", null);
        awaitCall("registerEmployer");
        assertEquals("Нет аккаунта Google", toast());
        // Drains every started activity: anything opened after the two failures must be a new
        // sign-in request, so a start of MainActivity fails the test.
        for (Intent started = shadowOf(activity).getNextStartedActivity(); started != null; started = shadowOf(activity).getNextStartedActivity()) {
            assertEquals(GoogleSignInApi.ACTION_SIGN_IN, started.getAction());
        }
    }
}
