/*
 * Serves as the employer's home screen. Without a stored token it opens the login screen and
 * finishes; otherwise it builds tabs and a navigation drawer, starts a status service and fires
 * Retrofit requests for prices, news and account info, whose callbacks write preferences and fill
 * the views. Google Sign-In runs silently in each onStart and records the outcome in isNeedSignIn.
 * getMyInfo, which runs on every onResume, and onActivityResult read isNeedSignIn with the
 * server's can_show_upmob flag to choose between showing Upmob and starting interactive sign-in.
 * Views are bound only on the token branch of onCreate, so the view code depends on onCreate
 * having taken that branch.
 */
package com.ixvivio.findbest.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.messaging.FirebaseMessaging
import com.makeramen.roundedimageview.RoundedImageView
import com.ixvivio.findbest.Define
import com.ixvivio.findbest.MainActivityBest
import com.ixvivio.findbest.R
import com.ixvivio.findbest.UILApplication
import com.ixvivio.findbest.models.retrofit.MyInfoModel
import com.ixvivio.findbest.models.retrofit.NewsResponse
import com.ixvivio.findbest.models.retrofit.PricesModel
import com.ixvivio.findbest.preferences.AppPreferences
import com.ixvivio.findbest.preferences.Prices
import com.ixvivio.findbest.services.CheckChangeStatusService
import com.ixvivio.findbest.ui.adapters.NewsAdapter
import com.ixvivio.findbest.ui.adapters.TabPagerFragmentAdapter
import com.ixvivio.findbest.utils.CheckToGooglePlay
import com.ixvivio.findbest.utils.L
import com.ixvivio.findbest.utils.TaskHeap
import com.ixvivio.findbest.utils.checkConnection
import com.telvevo.upmob.OnFailListener
import com.telvevo.upmob.Upmob
import com.squareup.picasso.Picasso

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity registers itself twice: as the drawer's item listener, and as both the lifecycle
 * owner and the failure listener passed to GoogleApiClient's enableAutoManage.
 */
class MainActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener, GoogleApiClient.OnConnectionFailedListener {

    private var toolbar: Toolbar? = null

    private var viewPager: ViewPager? = null

    private var moneyTV: TextView? = null
    private var nameTV: TextView? = null
    private var urlTV: TextView? = null
    private var idTV: TextView? = null
    private var navigationView: NavigationView? = null
    private var titleTasksTV: TextView? = null
    private var tasksLL: LinearLayout? = null

    private var application: UILApplication? = null

    /**
     * Holds the balance rounded to two places by getMyInfo. It stays 0.0 until a successful
     * response arrives and is passed to the payout screen as an extra.
     */
    private var myMoneyCount: Double = 0.0

    /**
     * Read from the TaskHeap.OPEN_ACTIVE_TASKS intent extra. When it is true, onCreate switches to
     * the second tab and also opens TaskActivity.
     */
    private var isOpenActiveTasks: Boolean = false

    /**
     * onActivityResult uses this request code to tell a Google sign-in result apart from other
     * results.
     */
    private val RC_SIGN_IN = 9001

    private var mGoogleApiClient: GoogleApiClient? = null

    /**
     * handleSignInResult clears this after a successful sign-in that returns an account and sets
     * it after a failed one. It decides whether Upmob is shown or sign-in is started again.
     */
    var isNeedSignIn: Boolean = false

    /**
     * Copied from can_show_upmob in getMyInfo and false until then, so onActivityResult cannot
     * show Upmob before the first account-info response.
     */
    private var isShowUpmob: Boolean = false

    private var avatarIV: RoundedImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        L.d("MainActivity")

        // An ID token is requested so that handleSignInResult has an idToken to save as the app
        // token.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .build()
        // The client is built before the token check, so it exists on both branches;
        // enableAutoManage ties its connect and disconnect to this activity's lifecycle.
        mGoogleApiClient = GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build()

        // Without a stored token only the login screen is started and this screen finishes. No
        // layout is set and no views are bound, so later view code has to handle null views.
        if (AppPreferences.getToken(applicationContext) == null) {
            startActivity(Intent(this@MainActivity, LoginActivity::class.java))
            finish()
        } else {
            setContentView(R.layout.activity_main)

            startService(Intent(activity, CheckChangeStatusService::class.java))
            application = getApplication() as UILApplication

            isOpenActiveTasks = intent.getBooleanExtra(TaskHeap.OPEN_ACTIVE_TASKS, false)

            toolbar = findViewById<View>(R.id.toolbar) as Toolbar
            setSupportActionBar(toolbar)

            // Must run before the isOpenActiveTasks branch dereferences viewPager. initDrawer also
            // needs the toolbar set just above.
            initTabs()
            initDrawer()

            savePrices()
            getNews()

            if (isOpenActiveTasks) {
                // Index 1 is the second tab of TabPagerFragmentAdapter.
                viewPager!!.setCurrentItem(1, true)
                startActivity(Intent(this@MainActivity, TaskActivity::class.java))
            }

            getPushToken()
        }

    }

    /**
     * Sends the gaid, own id and Define.APP_NEW. Only a body whose response equals "1" binds the
     * news list as a horizontal RecyclerView; other bodies and network failures leave the list as
     * it was.
     */
    private fun getNews() {
        UILApplication.api.getNews(AppPreferences.getGaid(applicationContext), AppPreferences.getMyId(applicationContext), Define.APP_NEW)
                .enqueue(object : Callback<NewsResponse> {
                    override fun onResponse(call: Call<NewsResponse>, response: Response<NewsResponse>) {
                        // The safe call turns a null body into null, which does not equal "1", so
                        // an error response shows nothing.
                        if (response.body()?.response == "1") {
                            val newsRV = findViewById<RecyclerView>(R.id.newsRV)
                            newsRV.layoutManager = LinearLayoutManager(this@MainActivity, RecyclerView.HORIZONTAL, false)
                            newsRV.adapter = NewsAdapter(this@MainActivity, response.body()!!.news)
                        }
                    }

                    override fun onFailure(call: Call<NewsResponse>, t: Throwable) {}
                })
    }

    /**
     * Fetches the FCM token asynchronously. The token is saved and sent to the server only when it
     * differs from the stored one, so a relaunch with the same token sends nothing.
     */
    private fun getPushToken() {
        val instanceId = FirebaseMessaging.getInstance()
        instanceId.token.addOnCompleteListener(object : OnCompleteListener<String> {
            override fun onComplete(task: Task<String>) {
                if (!task.isSuccessful) {
                    L.d("myLog Fetching FCM registration token failed ${task.exception}")
                    return
                }

                // Get new FCM registration token
                val token = task.result!!

                L.d("myLog pushToken = "+token)
                // This is Kotlin structural equality, so a missing stored token counts as
                // different and triggers a send.
                if(AppPreferences.getPushToken(this@MainActivity) != token){
                    AppPreferences.setPushToken(this@MainActivity, token)
                    sendToken(token)
                }
            }
        })
    }

    /**
     * Registers the push token together with the own id, the platform "android", APP_NEW and
     * BUNDLE. SendTokenCallback handles the reply.
     */
    private fun sendToken(pushToken: String) {
        UILApplication.api.setEmployerPushToken(pushToken,
                AppPreferences.getMyId(this),
                "android",
                Define.APP_NEW,
                Define.BUNDLE).enqueue(SendTokenCallback())
    }

    fun setTitleTasksTV(title: String) {
        titleTasksTV!!.text = title
    }

    fun noTasks() {
        tasksLL!!.visibility = View.GONE
    }

    fun gotTasks() {
        tasksLL!!.visibility = View.VISIBLE
    }

    /**
     * The account picker's result comes back through onActivityResult under RC_SIGN_IN.
     */
    private fun signIn() {
        val signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient)
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
    }

    /**
     * The outcome is one of three: success with an account clears isNeedSignIn and overwrites the
     * stored token with the account's idToken; success without an account changes nothing; failure
     * sets isNeedSignIn and keeps the old token.
     */
    private fun handleSignInResult(result: GoogleSignInResult) {
        if (result.isSuccess) {
            // Signed in successfully
            val acct = result.signInAccount
            if (acct != null) {

                isNeedSignIn = false

                AppPreferences.setToken(applicationContext, acct.idToken)
            }
        } else {
            isNeedSignIn = true
        }

    }

    /**
     * Passes the stored token and the fixed arguments "upmob" and "". Any error reported to the
     * listener falls back to interactive sign-in, whose result re-enters onActivityResult.
     */
    private fun showUpmob() {
        L.d("token present = " + (AppPreferences.getToken(applicationContext) != null))
        Upmob(this, AppPreferences.getToken(applicationContext), "upmob", "", object : OnFailListener {
            override fun onError(error: String) {
                signIn()
            }
        })
    }

    /**
     * Silent sign-in runs on every start. An immediate result and a later callback both go through
     * handleSignInResult, so isNeedSignIn is updated either way.
     */
    override fun onStart() {
        super.onStart()

        // silent sign in
        val opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient)
        if (opr.isDone) {
            // the result is already available
            val result = opr.get()
            handleSignInResult(result)
        } else {
            // wait for the asynchronous silent sign-in
            opr.setResultCallback { googleSignInResult -> handleSignInResult(googleSignInResult) }
        }
    }

    /**
     * handleSignInResult runs first, so isNeedSignIn already reflects this result. A returned
     * account clears the flag, and if the user is rated and isShowUpmob is set, Upmob is shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == RC_SIGN_IN) {
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            handleSignInResult(result)
            // A null account covers both a failed and a cancelled sign-in. In that case only the
            // connection check runs.
            if (result.signInAccount == null) {
                checkConnection(applicationContext)
            } else {
                if (AppPreferences.isRate(applicationContext) && isShowUpmob) {
                    if (!isNeedSignIn) {
                        showUpmob()
                    } else {
                        signIn()
                    }
                }
            }
        }
    }

    /**
     * Fetches the price config. A null body shows a toast and stores nothing. Otherwise each price
     * is converted with toInt and saved to Prices, while VUNGLE_PRICE is saved as given.
     */
    private fun savePrices() {
        UILApplication.api.getPriceConfig(AppPreferences.getMyId(applicationContext), AppPreferences.getGaid(applicationContext), "1231445", Define.APP_NEW)
                .enqueue(object : Callback<PricesModel> {
                    override fun onResponse(call: Call<PricesModel>, response: Response<PricesModel>) {
                        if (response.body() == null) {
                            Toast.makeText(applicationContext, R.string.check_internet, Toast.LENGTH_LONG).show()
                            return
                        }

                        if (response.body() != null) {
                            Prices.setMinimalPrice(applicationContext, response.body()!!.MINIMAL_PRICE_EMPLOYER.toInt())
                            Prices.setReviewPrice(applicationContext, response.body()!!.REVIEW_PRICE_EMPLOYER.toInt())
                            Prices.setThirdDayPrice(applicationContext, response.body()!!.THIRD_DAY_PRICE_EMPLOYER.toInt())
                            Prices.setGoodReviewTopPrice(applicationContext, response.body()!!.GOOD_REVIEW_TOP_EMPLOYER.toInt())
                            Prices.setPercentForReferal(applicationContext, response.body()!!.PROCENT_FOR_REFERAL.toInt())
                            Prices.setVunglePrice(applicationContext, response.body()!!.VUNGLE_PRICE)


                            // VUNGLE_PRICE "0" parses to 0.0 and turns Vungle off; "0.5" leaves
                            // the flag unchanged, and text that cannot be parsed is ignored. This
                            // path only ever turns the flag off, and getMyInfo overwrites it with
                            // can_show_vungle, so whichever response arrives last decides.
                            try {
                                val VUNGLE_PRICE = java.lang.Double.parseDouble(response.body()!!.VUNGLE_PRICE)
                                if (VUNGLE_PRICE == 0.0)
                                    TaskHeap.isShowVungle = false
                            } catch (e: Exception) {

                            }

                        }
                    }

                    override fun onFailure(call: Call<PricesModel>, t: Throwable) {}
                })
    }

    /**
     * Runs on every resume, so the balance and server flags refresh after returning from other
     * screens.
     */
    override fun onResume() {
        super.onResume()

        getMyInfo()

    }

    /**
     * Public. On response "1" it stores the referral id, balance and flags, then either shows
     * Upmob, starts sign-in or hides the loader. Finally it saves commission and minimum transfer
     * and writes the balance into the drawer.
     */
    fun getMyInfo() {
        UILApplication.api.getMyInfoEmployer(AppPreferences.getGaid(applicationContext),
                AppPreferences.getMyId(applicationContext),
                "android",
                Define.APP_NEW
        ).enqueue(object : Callback<MyInfoModel> {
            override fun onResponse(call: Call<MyInfoModel>, response: Response<MyInfoModel>) {
                try {
                    if (response.body() == null) {
                        Toast.makeText(applicationContext, R.string.check_internet, Toast.LENGTH_LONG).show()
                        return
                    }

                    if (response.body()!!.response == "1") {

                        AppPreferences.setMyReferalId(applicationContext, response.body()!!.employer._id)

                        // For example, 3.14159 becomes 314.159 after scaling, rounds to 314, and
                        // is stored as 3.14.
                        myMoneyCount = round(response.body()!!.employer.count_money_r.toDouble(), 2)

                        TaskHeap.isShowVungle = response.body()!!.can_show_vungle
                        isShowUpmob = response.body()!!.can_show_upmob


                        L.d("token present = " + (AppPreferences.getToken(applicationContext) != null))
                        L.d("isShowUpmob = " + isShowUpmob)
                        L.d("isNeedSignIn = " + isNeedSignIn)
                        L.d("AppPreferences.isRate(applicationContext) = " + AppPreferences.isRate(applicationContext));

                        // For a rated user with isShowUpmob set, the loader stays visible while
                        // Upmob or sign-in runs. Otherwise the loader is hidden, and a rated user
                        // with a rounded balance of at least 0.05 also gets CheckToGooglePlay; for
                        // example, 0.049 rounds to 0.05 and passes.
                        if (AppPreferences.isRate(applicationContext)) {
                            if (isShowUpmob) {
                                if (!isNeedSignIn) {
                                    showUpmob()
                                } else {
                                    signIn()
                                }
                            } else {
                                showView()

                                if (round(response.body()!!.employer.count_money_r.toDouble(), 2) >= 0.05 && activity != null && moneyTV != null) {
                                    CheckToGooglePlay(activity)
                                }
                            }
                        } else {
                            showView()
                        }


                        // These are saved before the moneyTV check, so they are stored even when
                        // the drawer is not bound.
                        AppPreferences.setCommission(applicationContext, response.body()!!.commission)
                        AppPreferences.setMinTransfer(applicationContext, response.body()!!.min_transfer)

                        // moneyTV is null when onCreate took the no-token branch, and returning
                        // here skips the balance text.
                        if (moneyTV == null)
                            return

                        // A rated user sees the rubles string appended with no space. Otherwise
                        // the minus-coins count is added first and a space separates the number
                        // from the coins label; for example, 10.0 plus a count of 5 gives "15.0"
                        // followed by the label.
                        if (AppPreferences.isRate(applicationContext))
                            moneyTV!!.text = myMoneyCount.toString() + getString(R.string.rubles)
                        else
                            moneyTV!!.text = (myMoneyCount + AppPreferences.getMinusCoinsCount(applicationContext)).toString() + " " + getString(R.string.coins)

                        L.d("can_show_vungle = " + response.body()!!.can_show_vungle)

                    } else if (response.body()!!.response == "-1") {
                    }
                } catch (e: Exception) {

                }

            }

            // Only a toast is shown here; the request is repeated on the next onResume.
            override fun onFailure(call: Call<MyInfoModel>, t: Throwable) {
                Toast.makeText(applicationContext, R.string.check_internet, Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * The null check keeps this harmless when no layout has been set.
     */
    private fun showView() {
        if (findViewById<View>(R.id.loaderRL) != null) {
            val view = findViewById<View>(R.id.loaderRL) as RelativeLayout
            view.visibility = View.GONE
        }
    }

    /**
     * setupWithViewPager takes the tab titles from the adapter and keeps the tabs and pages in
     * sync.
     */
    private fun initTabs() {
        viewPager = findViewById<View>(R.id.viewPager) as ViewPager
        val tabLayout = findViewById<View>(R.id.tabLayout) as TabLayout
        val pagerAdapter = TabPagerFragmentAdapter(applicationContext, supportFragmentManager)
        viewPager!!.adapter = pagerAdapter
        tabLayout.setupWithViewPager(viewPager)
    }

    /**
     * Alpha 150 out of 255 dims the icons. It is visible only because initDrawer clears the icon
     * tint first.
     */
    private fun setAlphaNavigationIcons(vararg ids: Int) {
        for (id in ids) {
            val item = navigationView!!.menu.findItem(id)
            val drawable = item.icon
            drawable!!.alpha = 150
        }
    }

    private fun initDrawer() {
        val drawer = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        val toggle = MainActivityDrawerToggle(this, drawer, toolbar!!, R.string.open_nav, R.string.close_nav)
        drawer.addDrawerListener(toggle)
        toggle.syncState()

        navigationView = findViewById<View>(R.id.nav_view) as NavigationView
        navigationView!!.setNavigationItemSelectedListener(this)

        // A null tint list keeps each icon's own colours.
        navigationView!!.itemIconTintList = null

        setAlphaNavigationIcons(R.id.payments, R.id.referals)

        // Rated users see payments and referrals but not popularity; unrated users see the
        // reverse.
        if (AppPreferences.isRate(applicationContext)) {
            navigationView!!.menu.findItem(R.id.payments).setVisible(true)
            navigationView!!.menu.findItem(R.id.referals).setVisible(true)
            navigationView!!.menu.findItem(R.id.popularity).setVisible(false)
        } else {
            navigationView!!.menu.findItem(R.id.payments).setVisible(false)
            navigationView!!.menu.findItem(R.id.referals).setVisible(false)
            navigationView!!.menu.findItem(R.id.popularity).setVisible(true)
        }



        // inflateHeaderView adds a new header on each call. It runs once here, and the header
        // views are bound from it.
        val headerLayout = navigationView!!.inflateHeaderView(R.layout.nav_header_main)
        avatarIV = headerLayout.findViewById<View>(R.id.avatarIV) as RoundedImageView
        nameTV = headerLayout.findViewById<View>(R.id.nameTV) as TextView
        urlTV = headerLayout.findViewById<View>(R.id.urlTV) as TextView
        idTV = headerLayout.findViewById<View>(R.id.idTV) as TextView
        moneyTV = headerLayout.findViewById<View>(R.id.moneyTV) as TextView
        val copyLL = headerLayout.findViewById<View>(R.id.copyLL) as LinearLayout

        idTV!!.text = "id: " + AppPreferences.getMyId(applicationContext)

        copyLL.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val clipboard = this@MainActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the stored own id as plain text with an empty label.
                val clip = ClipData.newPlainText("", AppPreferences.getMyId(applicationContext))
                clipboard.setPrimaryClip(clip)
                Toast.makeText(applicationContext, R.string.copied, Toast.LENGTH_SHORT).show()
            }
        })


        // Picasso loads the avatar asynchronously into the header image.
        Picasso.get().load(AppPreferences.getAvatarURL(applicationContext)).into(avatarIV)
        nameTV!!.text = AppPreferences.getAccountName(applicationContext)
        urlTV!!.text = AppPreferences.getEmail(applicationContext)
    }

    override fun onBackPressed() {
        try {
            val drawer = findViewById<View>(R.id.drawer_layout) as DrawerLayout?
            // Back closes an open drawer first and leaves the activity only when the drawer is
            // shut or, without a token, absent.
            if (drawer != null && drawer.isDrawerOpen(GravityCompat.START))
            // close drawer
                drawer.closeDrawer(GravityCompat.START)
            else
            // do default action
                super.onBackPressed()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Payments opens PayoutHistoryActivity with the balance under PaymentsActivity.MONEY_COUNT,
     * and review opens the store page for Define.BUNDLE. Every item, including unknown ones,
     * closes the drawer and returns true, which marks it as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.payments -> {
                val intentPayout = Intent(activity, PayoutHistoryActivity::class.java)
                L.d("myMoneyCount 3 = $myMoneyCount")
                intentPayout.putExtra(PaymentsActivity.MONEY_COUNT, myMoneyCount)
                startActivity(intentPayout)
            }
            R.id.review -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + Define.BUNDLE))
                startActivity(intent)
            }
            R.id.referals -> startActivity(Intent(activity, ReferalsActivity::class.java))
            R.id.popularity -> startActivity(Intent(activity, MainActivityBest::class.java))
            else -> {
            }
        }

        val drawer = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    companion object {

        /**
         * The factor is 10 to the power of places, routed through Long; two places gives 100.0.
         * For example, 2.675 scales to about 267.5, Math.round rounds half up to a Long, and
         * dividing by 100.0 restores the scale. A negative places value fails require with
         * IllegalArgumentException.
         */
        fun round(value: Double, places: Int): Double {
            require(places >= 0)

            val factor = Math.pow(10.0, places.toDouble()).toLong().toDouble()
            val roundInt = Math.round(value * factor)
            val newRound = roundInt / factor
            return newRound
        }
    }
}
