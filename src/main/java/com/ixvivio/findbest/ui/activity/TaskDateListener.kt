/*
 * Reacts to DateFormatter's check: only an invalid result does anything, posting TaskDateRunnable
 * to the UI thread.
 */
package com.ixvivio.findbest.ui.activity

import com.ixvivio.findbest.utils.DateFormatter

internal class TaskDateListener(private val activity: TaskActivity) : DateFormatter.OnDate {
    override fun onDateResponse(valid: Boolean) {
        if(!valid) {
            activity.runOnUiThread(TaskDateRunnable(activity))
        }
    }
}
