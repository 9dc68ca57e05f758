/*
 * Shows the user's payout history in a pull-to-refresh list, and sends the user to
 * PaymentsActivity when there is none. onCreate only wires the views and reads the incoming
 * balance. The history is requested on every onResume and on every swipe, using identifiers read
 * from AppPreferences. A response either installs a new adapter or, while no adapter exists yet,
 * opens the payout screen and closes this one. The balance is passed on unchanged to each payout
 * screen it opens.
 */
package com.ixvivio.findbest.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ixvivio.findbest.Define
import com.ixvivio.findbest.R
import com.ixvivio.findbest.UILApplication
import com.ixvivio.findbest.models.retrofit.PayHistory
import com.ixvivio.findbest.preferences.AppPreferences
import com.ixvivio.findbest.ui.adapters.PayHistoryAdapter

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayoutHistoryActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    private var verticalLayoutManager: LinearLayoutManager? = null

    private var createPayoutBTN: Button? = null

    private var payHistoryRV: RecyclerView? = null

    private var payHistoryAdapter: PayHistoryAdapter? = null

    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * Balance given by the caller under PaymentsActivity.MONEY_COUNT, or 0.0 when absent. It is
     * passed unchanged to the payout screen.
     */
    internal var moneyCount = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payout_history)
        setSupportActionBar(findViewById(R.id.toolbar))
        enableHomeUpBack()
        createPayoutBTN = findViewById(R.id.createPayoutBTN)
        payHistoryRV = findViewById(R.id.payHistoryRV)
        moneyCount = intent.getDoubleExtra(PaymentsActivity.MONEY_COUNT, 0.0)
        // The list is vertical and not reversed, so entries appear in the order the server returns
        // them.
        verticalLayoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
        payHistoryRV!!.setLayoutManager(verticalLayoutManager)
        // The button opens the payout screen but keeps this one on the back stack, unlike the
        // empty-history path below.
        createPayoutBTN!!.setOnClickListener { startPayoutActivity() }
        mSwipeRefreshLayout = findViewById(R.id.refresh)
        mSwipeRefreshLayout!!.setOnRefreshListener(this)
        mSwipeRefreshLayout!!.setColorSchemeColors(ContextCompat.getColor(applicationContext, R.color.colorPrimary))
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate means the history is fetched again each time the
        // user returns, for example coming back from PaymentsActivity.
        getPayHistory()
    }

    private fun getPayHistory() {
        // The call is enqueued asynchronously, and Retrofit on Android runs the callback on the
        // main thread. That is why the callbacks can touch views directly.
        UILApplication.getApi().getPayHistory(
                AppPreferences.getGaid(applicationContext),
                AppPreferences.getMyId(applicationContext),
                AppPreferences.getMyDeviceId(applicationContext), Define.APP_NEW).enqueue(object : Callback<PayHistory> {
            override fun onResponse(call: Call<PayHistory>, response: Response<PayHistory>) {
                // The spinner stops on every response; the list is replaced only when the body has
                // a non-empty data list.
                mSwipeRefreshLayout!!.setRefreshing(false)
                response.body()?.let { body ->
                    body.data?.let { payData ->
                        if (payData.size > 0) {
                            // Each non-empty response builds a new adapter that replaces the
                            // previous one, instead of updating it in place.
                            payHistoryAdapter = PayHistoryAdapter(activity, payData)
                            payHistoryRV!!.adapter = payHistoryAdapter
                        }
                    }
                }
                // Without any payout history go straight to the payout screen
                if (payHistoryAdapter == null) {
                    startPayoutActivity()
                    // Finishing means pressing back on the payout screen does not return to an
                    // empty history screen.
                    finish()
                }
            }

            // A failed request stops the spinner and leaves the screen and any list already shown
            // as they are.
            override fun onFailure(call: Call<PayHistory>, t: Throwable) {
                mSwipeRefreshLayout!!.setRefreshing(false)
                Toast.makeText(applicationContext, R.string.check_internet, Toast.LENGTH_LONG).show()
            }
        })
    }

    private fun startPayoutActivity() {
        val intent = Intent(this, PaymentsActivity::class.java)
        // The balance goes out under the same key it was read from, so a missing extra stays 0.0.
        intent.putExtra(PaymentsActivity.MONEY_COUNT, moneyCount)
        startActivity(intent)
    }

    override fun onRefresh() {
        mSwipeRefreshLayout!!.setRefreshing(true)
        getPayHistory()
    }
}
