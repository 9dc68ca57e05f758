/*
 * Stand-in for Google Play services reCAPTCHA: every check passes with a new token, unless a test
 * sets failure.
 */
package com.google.android.gms.safetynet;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class SafetyNetClient {

    /** Set by a test to make the checks fail, as when the user dismisses the captcha. */
    public static Exception failure;

    /**
     * Ignores siteKey, unlike Play services.
     */
    public Task<SafetyNetApi.RecaptchaTokenResponse> verifyWithRecaptcha(String siteKey) {
        if (failure != null) return new Task<>(null, failure);
        return new Task<>(new SafetyNetApi.RecaptchaTokenResponse(UUID.randomUUID().toString()), null);
    }
}
