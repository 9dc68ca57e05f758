/*
 * Disables the fifth task's layout and its startThirdDayBTN button through ViewStateController. It
 * touches views, so it must run on the UI thread, which TaskDateListener arranges.
 */
package com.ixvivio.findbest.ui.activity

import android.widget.Button
import android.widget.LinearLayout

import com.ixvivio.findbest.R
import com.ixvivio.findbest.utils.ViewStateController

internal class TaskDateRunnable(private val activity: TaskActivity) : Runnable{
    override fun run() {
        ViewStateController.notEnabledLL(
                activity.findViewById<LinearLayout>(R.id.fifthTaskLL)!!,
                activity.findViewById<Button>(R.id.startThirdDayBTN)!!
                , activity.applicationContext)
    }
}
