/*
 * Stand-in for Google Play services sign-in. The sign-in service is whoever answers the Intent that getSignInIntent
 * gives (a device stand-in or a test): it returns the account in the result Intent's extras.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;

public class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_ID_TOKEN = "id_token";
    public static final String EXTRA_DISPLAY_NAME = "display_name";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_PHOTO_URL = "photo_url";

    private static GoogleSignInAccount lastAccount;

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    /**
     * Succeeds with the account the Intent carries; a null Intent or one without an id fails.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null) return new GoogleSignInResult(null);
        String photo = data.getStringExtra(EXTRA_PHOTO_URL);
        lastAccount = new GoogleSignInAccount(data.getStringExtra(EXTRA_ID), data.getStringExtra(EXTRA_ID_TOKEN),
                data.getStringExtra(EXTRA_DISPLAY_NAME), data.getStringExtra(EXTRA_EMAIL),
                photo == null ? null : Uri.parse(photo));
        return new GoogleSignInResult(lastAccount);
    }

    /**
     * Done at once: the account last signed in during this process, else a failed result.
     */
    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        // Only this process's last sign-in; Play services also finds earlier ones.
        return new OptionalPendingResult<>(new GoogleSignInResult(lastAccount));
    }
}
