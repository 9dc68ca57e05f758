/*
 * A Realm transaction for the current order's stored OrdersCompleted record: it sets the
 * start15secCompleted flag and saves the server date.
 */
package com.ixvivio.findbest.ui.activity

import com.ixvivio.findbest.models.db.OrdersCompleted
import com.ixvivio.findbest.models.retrofit.OrdersToPerform

import io.realm.Realm

import retrofit2.Response

internal class RealmCompletedTransaction(
    private val activity: TaskActivity,
    private val response: Response<OrdersToPerform>
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val ordersCompleted = realm.where(
            OrdersCompleted::class.java
        ).equalTo("orderId", activity.order!!._id).findFirst()
        ordersCompleted!!.setStart15secCompleted(true)
        ordersCompleted.setDate(response.body()!!.date)
        // execute runs off the main thread under executeTransactionAsync, so the view work is
        // posted to the UI thread.
        activity.runOnUiThread(CompletedUiRunnable(activity, response))
    }
}
