/*
 * Handles the server's reply to the start-perform request. The progress overlay is hidden on every
 * outcome. A failure or an empty body shows the check-internet toast. A reply of "1" marks the
 * second task row completed, then starts an async Realm transaction that goes on to
 * CompletedUiRunnable. Any other reply shows a fixed message, and nothing is saved.
 */
package com.ixvivio.findbest.ui.activity

import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.Toast

import com.ixvivio.findbest.R
import com.ixvivio.findbest.models.retrofit.OrdersToPerform
import com.ixvivio.findbest.utils.L
import com.ixvivio.findbest.utils.ViewStateController

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StartPerformCallback(private val activity: TaskActivity) : Callback<OrdersToPerform>{
    override fun onFailure(call: Call<OrdersToPerform>, t: Throwable) {
        activity.findViewById<RelativeLayout>(R.id.progressRl)!!.visibility = View.GONE
        Toast.makeText(activity.applicationContext, activity.getString(R.string.check_internet), Toast.LENGTH_LONG).show()
    }

    override fun onResponse(call: Call<OrdersToPerform>, response: Response<OrdersToPerform>) {
        activity.findViewById<RelativeLayout>(R.id.progressRl)!!.visibility = View.GONE
        // Retrofit gives a null body for non-2xx HTTP codes, so server errors also land here and
        // are reported like a connection problem.
        if (response.body() == null) {
            Toast.makeText(
                activity.applicationContext,
                activity.getString(R.string.check_internet),
                Toast.LENGTH_LONG
            ).show()
            return
        }
        L.d("onResponse = " + response.body()!!.response)


        // Only the exact string "1" counts as success. A null response field or any other value
        // takes the else branch.
        if (response.body()!!.response == "1") {
            activity.showToastTaskCompleted()
            // The row is marked completed on screen before the database write runs, so the UI does
            // not wait for Realm.
            ViewStateController.changeStateLL(
                activity.findViewById(R.id.secondTaskLL),
                activity.findViewById<Button>(R.id.start15secAppBTN),
                activity.activity,
                activity.findViewById(R.id.secondCompleteTV),
                activity.findViewById(R.id.secondTaskIcon)
            )
            // The async transaction keeps the Realm query off the main thread. The transaction
            // posts its own UI work back afterwards.
            activity.realm!!.executeTransactionAsync(
                RealmCompletedTransaction(
                    activity,
                    response
                )
            )
        } else {
            Toast.makeText(
                activity.applicationContext,
                "Бюджет данного задания уже исчерпан, попробуйте следующее.",
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
