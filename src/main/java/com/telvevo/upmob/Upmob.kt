/*
 * Starting the web view screen is the whole job of this class, and it happens in the constructor.
 * It first stores the failure listener globally in Constants. It then passes the token, device id,
 * API key and user id to the new activity as intent extras. userId defaults to an empty string
 * when the caller omits it.
 */
package com.telvevo.upmob

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.provider.Settings

class Upmob(
    activty: Activity,
    token: String,
    apiKey: String,
    userId: String = "",
    onFailListener: OnFailListener
) {
    init {
        // Set before the activity starts, replacing any earlier listener.
        Constants.onFailListener = onFailListener

        val intent = Intent(activty, UpmobWebviewActivity::class.java)
        // The device id is the platform's ANDROID_ID for this device.
        val deviceId = Settings.Secure.getString(
            activty.contentResolver, Settings.Secure.ANDROID_ID
        )
        intent.putExtra(Constants.TOKEN, token)
        intent.putExtra(Constants.DEVICE_ID, deviceId)
        intent.putExtra(Constants.API_KEY, apiKey)
        intent.putExtra(Constants.USER_ID, userId)
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        // From API 21 up the launch uses a scene transition animation; older versions start it
        // with no options.
        if (Build.VERSION.SDK_INT > 20)
            activty.startActivity(
                intent,
                ActivityOptions.makeSceneTransitionAnimation(activty).toBundle()
            )
        else {
            activty.startActivity(intent)
        }
    }
}
