/*
 * Stand-in for Google Play services sign-in (no device here has Play services, and the sign-in service can't be
 * had): the entry points the app uses. See GoogleSignInApi in signin/.
 */
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth {

    /**
     * A String here, an Api in Play services.
     */
    public static final String GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth() {
    }
}
