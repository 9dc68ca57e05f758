/*
 * Checks the login gate. A MainActivity started without a stored token opens LoginActivity and
 * finishes. Once a token is stored, a new MainActivity stays and shows its tab layout.
 */
package com.ixvivio.findbest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixvivio.findbest.preferences.AppPreferences;
import com.ixvivio.findbest.ui.activity.LoginActivity;
import com.ixvivio.findbest.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginGateTest extends AppTest {

    @Test
    public void noTokenOpensLoginAndTokenShowsMainScreen() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());

        // The token is stored only after the first launch, so the second, fresh MainActivity is
        // the one that reads it and builds the main screen.
        AppPreferences.setToken(context, "token-1");
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(second.findViewById(R.id.tabLayout));
    }
}
