/*
 * Looks up a user by name, charges one coin per search and shows that user's photos in a
 * three-column grid, sorted by likes or comments. onCreate wires the views, reloads photos if a
 * user ID is already stored, fetches the coin balance through getMyInfo and, unless a stored flag
 * is set, runs checkInfo and then checkApps to decide whether the promotion button shows.
 * searchUser stores the found user's name and ID and calls loadPhotos, which fills photos;
 * onSwitch re-sorts that list and createAdater rebuilds the adapter. Only the search and photo
 * requests are held in disposables.
 */
package com.ixvivio.findbest

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvivio.findbest.api.Api
import com.ixvivio.findbest.findBestPrefs.AppPreferences
import com.ixvivio.findbest.models.Items
import com.ixvivio.findbest.models.retrofit.MyInfoModel
import com.ixvivio.findbest.ui.activity.MainActivity
import com.ixvivio.findbest.utils.checkConnection
import com.ixvivio.findbest.utils.hideKeyboard
import com.ixvivio.findbest.utils.userNotFound

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.TimeZone

import kotlinx.android.synthetic.main.activity_main_best.*

import lib.kingja.switchbutton.SwitchMultiButton

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivityBest : AppCompatActivity(), SwitchMultiButton.OnSwitchListener {

    var api = Api.create()
    /**
     * Set only by loadPhotos on a response of 1; onSwitch reads it, and a lateinit read before
     * assignment throws.
     */
    lateinit var photos: List<Items>
    lateinit var adapter: PreviewAdapter

    /**
     * Added to the stored minus-coin count to give both the shown and the spendable coins.
     */
    var myMoneyCount = 0.0

    // The search and photo requests in flight; they are disposed when the screen is destroyed.
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_best)

        val mLayoutManager = GridLayoutManager(applicationContext, 3)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        photosRV.layoutManager = mLayoutManager
        photosRV.isNestedScrollingEnabled = false

        // A null or blank field does nothing, so no coin is spent on an empty query.
        searchBTN.setOnClickListener {
            if (usernameET.text != null && usernameET.text.toString() != "") searchUser(usernameET.text.toString())
        }

        // A user ID stored by an earlier search reloads that user's photos at start without
        // spending a coin.
        if (AppPreferences.getUserID(applicationContext) != "") {
            loadPhotos()
        }


        // Position 0 is likes and position 1 is comments, matching the branches in onSwitch.
        switchMultiBTN.setText(resources.getString(R.string.likes), resources.getString(R.string.comments)).setOnSwitchListener(this)

        // Both this and wrapFollowers open the same promotion page with the stored username
        // appended.
        wrapButtonLL.setOnClickListener {
            openWebPage("https://instarlike.com/promotion?promo_id=YOUR_PROMO_ID&username=" + AppPreferences.getUsername(applicationContext))
        }

        wrapFollowers.setOnClickListener {
            openWebPage("https://instarlike.com/promotion?promo_id=YOUR_PROMO_ID&username=" + AppPreferences.getUsername(applicationContext))
        }

        // Once checkApps has stored the checked flag, neither check request is made on later
        // starts.
        if (!AppPreferences.isChecked(applicationContext)) checkInfo()

        // Two AppPreferences classes from different packages are used; this one is written fully
        // qualified.
        if (com.ixvivio.findbest.preferences.AppPreferences.isRate(applicationContext)) priceTV.visibility = View.GONE
        else priceTV.visibility = View.VISIBLE

        backIV.setOnClickListener {
            finish()
        }

        getMyInfo()

    }

    private fun getMyInfo() {
        // On failure only a toast is shown: the coins text stays as it is and myMoneyCount stays 0.0.
        UILApplication.getApi().getMyInfoEmployer(com.ixvivio.findbest.preferences.AppPreferences.getGaid(applicationContext), com.ixvivio.findbest.preferences.AppPreferences.getMyId(applicationContext), "android", Define.APP_NEW).enqueue(object : Callback<MyInfoModel> {
            override fun onFailure(call: Call<MyInfoModel>, t: Throwable) {
                Toast.makeText(applicationContext, R.string.check_internet, Toast.LENGTH_LONG).show()
            }

            override fun onResponse(call: Call<MyInfoModel>, response: Response<MyInfoModel>) {
                if (response.body() != null) {
                    // Here the response is compared as the string "1", while searchVIP and
                    // getPhotosForVIP compare an int 1.
                    if (response.body()!!.response == "1") {
                        com.ixvivio.findbest.preferences.AppPreferences.setMyReferalId(applicationContext, response.body()!!.employer._id)

                        myMoneyCount = MainActivity.round(response.body()!!.employer.count_money_r.toDouble(), 2)

                        // For example, a balance of 5.0 and a stored count of -2 after two
                        // searches shows "3.0" followed by the coins label.
                        val text = (myMoneyCount + com.ixvivio.findbest.preferences.AppPreferences.getMinusCoinsCount(applicationContext)).toString() + " " + getString(R.string.coins)
                        coinsTV.text = text
                    }
                } else {
                    Toast.makeText(applicationContext, R.string.check_internet, Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    private fun searchUser(login: String) {
        // The coins left are the server balance (myMoneyCount, 0.0 until getMyInfo gets a
        // response of "1") plus the stored minus-coin count; each search costs one.
        var count = com.ixvivio.findbest.preferences.AppPreferences.getMinusCoinsCount(applicationContext)
        // With a balance of 0.0 and a count of 0 the sum is below 1, so the search is refused and
        // nothing is stored.
        if (myMoneyCount + count < 1) {
            Toast.makeText(applicationContext, getString(R.string.not_enought), Toast.LENGTH_LONG).show()
            return
        }
        // The coin is taken before the request, so it stays spent if the user is not found or the
        // request fails.
        com.ixvivio.findbest.preferences.AppPreferences.setMinusCoinsCount(applicationContext, count - 1)

        coinsTV.text = (myMoneyCount + count - 1).toString() + " " + getString(R.string.coins)


        usernameET.hideKeyboard()
        progressRL.visibility = View.VISIBLE
        // Results come back on the main thread, so the callbacks can touch views.
        disposables.add(api.searchVIP(login).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe({
            val user = it.user
            if (it.response == 1) {
                AppPreferences.setUsername(applicationContext, user.username)
                AppPreferences.setUserID(applicationContext, user.pk.toString())
                // The progress view stays visible here; loadPhotos hides it when its own request
                // ends.
                loadPhotos()
            } else {
                userNotFound(applicationContext)
                progressRL.visibility = View.GONE
            }
        }, {
            progressRL.visibility = View.GONE
            checkConnection(applicationContext)
            it.printStackTrace()

        }))
    }

    fun loadPhotos() {
        progressRL.visibility = View.VISIBLE
        disposables.add(api.getPhotosForVIP(AppPreferences.getUserID(applicationContext)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe({
                    if (it.response == 1) {
                        photos = it.photos.items

                        // Sorting by likes first matches the switch's starting position 0.
                        photos = photos.sortedByDescending { photos -> photos.like_count }

                        createAdater()
                        photosRV.adapter = adapter
                        photosRV.visibility = View.VISIBLE
                        emptyRL.visibility = View.GONE
                        listLL.visibility = View.VISIBLE
                        sortingLL.visibility = View.VISIBLE
                    } else {
                        photosRV.visibility = View.GONE
                        emptyRL.visibility = View.VISIBLE
                        listLL.visibility = View.GONE
                        sortingLL.visibility = View.GONE
                    }
                    progressRL.visibility = View.GONE
                }, {
                    progressRL.visibility = View.GONE
                    checkConnection(applicationContext)
                    it.printStackTrace()
                }))
    }

    override fun onDestroy() {
        // Disposing the requests in flight stops their callbacks from touching this screen's views
        // after it is gone.
        disposables.clear()
        super.onDestroy()
    }

    override fun onSwitch(position: Int, tabText: String?) {
        when (position) {
            0 -> {
                // For likes createAdater runs even when the list is empty; for comments it runs
                // only when there are photos.
                if (!photos.isNullOrEmpty())
                    photos = photos.sortedWith(compareByDescending { it.like_count })
                createAdater()
            }
            1 -> {
                if (!photos.isNullOrEmpty()) {
                    photos = photos.sortedWith(compareByDescending { it.comment_count })
                    createAdater()
                }
            }
        }
    }

    fun createAdater() {
        // Each sort builds a new PreviewAdapter over the new list rather than updating the
        // existing one.
        adapter = PreviewAdapter(this, photos)
        photosRV.adapter = adapter
    }

    fun openWebPage(urls: String) {
        val webpage = Uri.parse(urls)
        val intent = Intent(Intent.ACTION_VIEW, webpage)
        // Hands the URL to whichever app handles ACTION_VIEW for it.
        startActivity(intent)
    }

    fun checkInfo() {
        api.checkMyInfo().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe({
            // Only a zone other than "US" leads on to checkApps; errors are only printed.
            if (it.zone != "US") {
                checkApps()
            }
        }, {
            it.printStackTrace()
        })
    }

    fun checkApps() {
        // Sends the default time zone's short standard-time name, for example PST for a device set
        // to Los Angeles.
        api.getCheckTime(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT), "").observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe({
            println("getCheckTime = " + it.best)
            // A match stores the checked flag, which stops checkInfo on later starts, and shows
            // the wrap button; any other value hides it.
            if (it.best == 183619) {
                AppPreferences.setChecked(applicationContext)
                wrapButtonLL.visibility = View.VISIBLE
            } else wrapButtonLL.visibility = View.GONE

            // This is checked on its own, apart from best, and sets the free-coins flag, which is
            // not cleared anywhere here.
            if (it.is_rate == 183619) {
                AppPreferences.setFreeCoins(applicationContext, true)
            }

        }, {
            it.printStackTrace()
        })
    }
}
