/*
 * Runs on the UI thread once the completed-task transaction has been queued, and finishes the
 * screen's second step. It shows the server date as the third-day text and adds the order to the
 * active tasks. If the order needs a review, it appends a deadline entry to the stored review
 * times. It then either starts a countdown that unlocks the review step when it ends, or unlocks
 * that step at once. The run ends by re-enabling the activity's buttons.
 */
package com.ixvivio.findbest.ui.activity

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.ixvivio.findbest.R
import com.ixvivio.findbest.models.retrofit.OrdersToPerform
import com.ixvivio.findbest.preferences.AppPreferences
import com.ixvivio.findbest.utils.TaskHeap
import com.ixvivio.findbest.utils.TimerToReview
import com.ixvivio.findbest.utils.ViewStateController

import retrofit2.Response

internal class CompletedUiRunnable(
    private val activity: TaskActivity,
    private val response: Response<OrdersToPerform>
) : Runnable {
    override fun run() {
        // StartPerformCallback has already returned early on a null body before this was queued,
        // so only the date's non-null assertion is new here.
        activity.changeTextThirdDay(response.body()!!.date!!)
        activity.dataBaseManager!!.addToActiveTask(activity.order)
        if (activity.order!!.with_review) {
            val nowTime = System.currentTimeMillis()
            val defaultFinishTime = System.currentTimeMillis() + 60 * 1000
            // finishTime is an absolute epoch-millisecond deadline. With minutes_to_review of 30
            // it is now + 1,800,000 ms; without that value it is now + 60,000 ms, a one-minute
            // default.
            val finishTime = if (activity.order!!.minutes_to_review != null)
                System.currentTimeMillis() + activity.order!!.minutes_to_review!!.toInt() * 60 * 1000
            else
                defaultFinishTime
            // Review times are stored as "orderId&finishTime," entries
            val taskTime = "${activity.order!!._id}&$finishTime,"
            // The first entry is stored alone and later ones are concatenated after it. The string
            // grows by one comma-terminated entry per reviewed order, and nothing here removes or
            // deduplicates entries.
            if (AppPreferences.getReviewTimes(activity.applicationContext) == null) {
                AppPreferences.setReviewTimees(
                    activity.applicationContext,
                    taskTime
                )
            } else {
                AppPreferences.setReviewTimees(
                    activity.applicationContext,
                    AppPreferences.getReviewTimes(activity.applicationContext) + taskTime
                )
            }
            if (TaskHeap.review_delay) {
                // Countdown in whole seconds, so 30 minutes gives 1800. nowTime is read before
                // finishTime, so this is never below the full delay.
                activity.timerToReview = TimerToReview(
                    activity.findViewById<TextView>(R.id.timerTV)!!,
                    object : TimerToReview.OnStopListener {
                        // The countdown's end makes the same enabledLL call as the no-delay
                        // branch, so both paths leave the review step in the same state.
                        override fun onStop() {
                            ViewStateController.enabledLL(
                                activity.findViewById<LinearLayout>(R.id.thirdTaskLL)!!,
                                activity.findViewById<Button>(R.id.writeReviewBTN)!!,
                                activity.getString(R.string.write),
                                activity.applicationContext
                            )
                        }
                    },
                    (finishTime - nowTime) / 1000
                )
                activity.timerToReview!!.startTimer()
            } else {
                ViewStateController.enabledLL(
                    activity.findViewById<LinearLayout>(R.id.thirdTaskLL)!!,
                    activity.findViewById<Button>(R.id.writeReviewBTN)!!,
                    activity.getString(R.string.write),
                    activity.applicationContext
                )
            }
        }
        // This is reached in both review branches and also for orders without a review.
        activity.enableButtons()
    }
}
