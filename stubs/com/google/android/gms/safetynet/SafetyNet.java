/*
 * Stand-in for Google Play services reCAPTCHA (the captcha service can't be had here): see SafetyNetClient.
 */
package com.google.android.gms.safetynet;

import android.content.Context;

public final class SafetyNet {

    private SafetyNet() {
    }

    public static SafetyNetClient getClient(Context context) {
        return new SafetyNetClient();
    }
}
