/*
 * Requests a reCAPTCHA token through the SafetyNet client and hands the result to a
 * caller-supplied callback, either a plain lambda or an OnCaptcha listener. Both overloads start
 * the check asynchronously and return at once, and results arrive later through the task
 * listeners.
 */
package com.zalneria.maskoiew.utils

import android.content.Context
import com.google.android.gms.safetynet.SafetyNet
import com.google.android.gms.safetynet.SafetyNetApi
import com.google.android.gms.tasks.Task

fun showCaptcha(ctx: Context, onResponse: (String) -> Unit) {
    val tokenResult: Task<SafetyNetApi.RecaptchaTokenResponse> = SafetyNet.getClient(ctx)
        .verifyWithRecaptcha("6Lc9oNQUAAAAAE9ICg_zAw57HdfVTZ8uo7MbrNsc")

    tokenResult.addOnSuccessListener {
        val userResponseToken = it.tokenResult
        if (userResponseToken != null && userResponseToken != "") {
            onResponse(userResponseToken)
        } else {
            onResponse("asd")
        }
    }
}
fun showCaptcha(ctx: Context, onCaptcha: OnCaptcha) {
    val tokenResult: Task<SafetyNetApi.RecaptchaTokenResponse> = SafetyNet.getClient(ctx)
        .verifyWithRecaptcha("6Lc9oNQUAAAAAE9ICg_zAw57HdfVTZ8uo7MbrNsc")

    // A failed task, such as a dismissed captcha, calls onError.
    tokenResult.addOnSuccessListener {
        val userResponseToken = it.tokenResult
        // A success with a null or empty token goes to onError, like the failure path, so
        // onResponse only ever gets a non-empty token.
        if (userResponseToken != null && userResponseToken != "") {
            onCaptcha.onResponse(userResponseToken)
        } else {
            onCaptcha.onError()
        }
    }
    tokenResult.addOnFailureListener { onCaptcha.onError() }
}
