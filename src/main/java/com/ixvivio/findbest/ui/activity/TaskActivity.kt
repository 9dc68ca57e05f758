package com.ixvivio.findbest.ui.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.zalneria.maskoiew.utils.showCaptcha
import com.makeramen.roundedimageview.RoundedImageView
import com.ixvivio.findbest.Define
import com.ixvivio.findbest.R
import com.ixvivio.findbest.UILApplication
import com.ixvivio.findbest.models.db.OrdersCompleted
import com.ixvivio.findbest.models.retrofit.NeedPush
import com.ixvivio.findbest.models.retrofit.Orders
import com.ixvivio.findbest.models.retrofit.OrdersToPerform
import com.ixvivio.findbest.preferences.AppPreferences
import com.ixvivio.findbest.preferences.Prices
import com.ixvivio.findbest.utils.DataBaseManager
import com.ixvivio.findbest.utils.DateFormatter
import com.ixvivio.findbest.utils.DeclensionManager
import com.ixvivio.findbest.utils.L
import com.ixvivio.findbest.utils.TaskHeap
import com.ixvivio.findbest.utils.TimerToReview
import com.ixvivio.findbest.utils.ViewStateController
import com.squareup.picasso.Picasso

import io.realm.Realm

import java.util.Collections

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TaskActivity : BaseActivity(), View.OnClickListener {

    private var thirdDayTextCounter = 5
    var dataBaseManager: DataBaseManager? = null
    private var isAppInstalled = false
    var readyToCheckFirstTask = false
    private var isReviewWritten = false
    private var resumeInAppTime: Long? = null
    private var launchAppTime: Long? = null
    private var typeTask = 0
    internal var dateThirdDay: Long? = null

    val order: Orders? = TaskHeap.currentTask

    private val searchUrl = "https://play.google.com/store/search?q="
    private val installUrl = "https://play.google.com/store/apps/details?id="
    internal var packageManager: PackageManager? = null

    val realm: Realm? = Realm.getDefaultInstance()
    var timerToReview: TimerToReview? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task)

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        enableHomeUpBack()
        setPrices()
        packageManager = getPackageManager()
        if (order == null) {
            finish()
            return
        }
        AppPreferences.setWatchedTask(applicationContext)
        dataBaseManager = DataBaseManager(applicationContext)
        UILApplication.getApi().getOrder(
                AppPreferences.getGaid(applicationContext),
                AppPreferences.getMyId(applicationContext),
                order._id, Define.APP_NEW)
                .enqueue(object : Callback<NeedPush> {
                    override fun onResponse(call: Call<NeedPush>, response: Response<NeedPush>) {
                        if (response.body() == null) {
                            Toast.makeText(applicationContext, getString(R.string.check_internet), Toast.LENGTH_LONG).show()
                            return
                        }
                        L.d("getOrder onResponse = " + response.body()!!.response)
                        if (response.body()!!.response == "1") {
                            if (response.body()!!.orders == null) return
                            L.d("getOrder onResponse = " + response.body()!!.orders)
                            if (response.body()!!.orders.count_money_r.toInt() > response.body()!!.orders.price_one_install.toInt()
                                    || order!!.open_3_day) {

                            } else {
                                dataBaseManager!!.setLikeReviewCompleted(order)
                                dataBaseManager!!.setSearchInstallCompleted(order)
                                dataBaseManager!!.setStartThirdCompleted(order)
                                dataBaseManager!!.setWriteReviewCompleted(order)

                                Toast.makeText(applicationContext, "\u0417\u0430\u043a\u0430\u0437 \u0443\u0436\u0435 \u0443\u0434\u0430\u043b\u0435\u043d, \u043f\u043e\u043f\u0440\u043e\u0431\u0443\u0439\u0442\u0435 \u0432\u044b\u043f\u043e\u043b\u043d\u0438\u0442\u044c \u0441\u043b\u0435\u0434\u0443\u044e\u0449\u0438\u0439.", Toast.LENGTH_LONG).show()
                                finish()
                            }
                        } else if (response.body()!!.response == "2") {

                        }
                    }

                    override fun onFailure(call: Call<NeedPush>, t: Throwable) {

                    }
                })

        Picasso.get().load("https://" + order.icon)
                .fit()
                .centerCrop()
                .into(findViewById<View>(R.id.iconIV) as RoundedImageView)
        val taskTitleTV = findViewById<View>(R.id.titleTV) as TextView
        taskTitleTV.text = order.name
        val taskDescriptionTV = findViewById<View>(R.id.descriptionTV) as TextView
        taskDescriptionTV.text = order.category
        val toolbarTV = findViewById<View>(R.id.toolbarTV) as TextView
        toolbarTV.text = getString(R.string.budget) +
                DeclensionManager.declension(Integer.parseInt(order.price_one_install_employer),
                        getString(R.string.rubles_1), getString(R.string.rubles_2),
                        getString(R.string.rubles_5))

        L.d("order.getWith_review 1= " + order.with_review)
        val mylist = ArrayList<Int>()
        mylist.add(4)
        mylist.add(5)
        mylist.add(5)
        mylist.add(5)
        Collections.shuffle(mylist)

        var process = getString(R.string.write_positive_review) + "5" + getString(R.string.rating)
        if (order.review_words != null) {
            process += "<br><br>\u0412 \u043e\u0442\u0437\u044b\u0432\u0435 \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u0443\u0439\u0442\u0435 \u043a\u043b\u044e\u0447\u0435\u0432\u044b\u0435 \u0441\u043b\u043e\u0432\u0430: <strong>" +
                    order.review_words + "</strong>."
        }
        if (order.review_wish != null) {
            process += "<br><br>\u0412\u0430\u0436\u043d\u043e\u0435 \u043f\u043e\u0436\u0435\u043b\u0430\u043d\u0438\u0435: <strong>" + order.review_wish + "</strong>."
        }
        val descriptionReviewTV = findViewById<View>(R.id.descriptionReviewTV) as TextView
        descriptionReviewTV.setText(Html.fromHtml(process), TextView.BufferType.SPANNABLE)

        if (order.search_request == null) {
            (findViewById<View>(R.id.firstTaskDescriptionTV) as TextView).setText(R.string.install_app_after_click)
            (findViewById<View>(R.id.findInstallBTN) as Button).setText("\u041e\u0442\u043a\u0440\u044b\u0442\u044c")
        }
        if (order.description_step1 == null) {
            (findViewById<View>(R.id.firstTaskDescriptionTV) as TextView).setText(R.string.install_app_after_click)
        } else {
            (findViewById<View>(R.id.firstTaskDescriptionTV) as TextView).text = order.description_step1
            (findViewById<View>(R.id.findInstallBTN) as Button).setText("\u041e\u0442\u043a\u0440\u044b\u0442\u044c")
        }
        if (order.description_step2 == null) {
            (findViewById<View>(R.id.secondTaskDescriptionTV) as TextView).setText(R.string.start_second_task)
        } else {
            (findViewById<View>(R.id.secondTaskDescriptionTV) as TextView).text = order.description_step2
        }
        if (!order.with_review) {
            (findViewById<View>(R.id.thirdTaskLL) as LinearLayout).visibility = View.GONE
            thirdDayTextCounter--
            val fourth = findViewById<View>(R.id.fourthTaskTV) as TextView
            fourth.setText(R.string.like_minimum_5_reviews)
        }
        if (!order.good_review_top) {
            (findViewById<View>(R.id.fourthTaskLL) as LinearLayout).visibility = View.GONE
            thirdDayTextCounter--
        }
        if (!order.open_3_day) {
            (findViewById<View>(R.id.fifthTaskLL) as LinearLayout).visibility = View.GONE
        }
        (findViewById<View>(R.id.findInstallBTN) as Button).setOnClickListener(this)
        (findViewById<View>(R.id.start15secAppBTN) as Button).setOnClickListener(this)
        (findViewById<View>(R.id.writeReviewBTN) as Button).setOnClickListener(this)
        (findViewById<View>(R.id.likeReviewsBTN) as Button).setOnClickListener(this)
        (findViewById<View>(R.id.startThirdDayBTN) as Button).setOnClickListener(this)

        val completedOrder = dataBaseManager!!.getCompletedOrder(order._id)
        if (completedOrder == null) {
            realm!!.executeTransactionAsync(object : Realm.Transaction {
                override fun execute(realm: Realm) {
                    val ordersCompleted = realm.createObject(OrdersCompleted::class.java)
                    ordersCompleted.orderId = order!!._id
                    ordersCompleted.isLikeReviewsCompleted = !order.good_review_top
                    ordersCompleted.isSearchInstallCompleted = false
                    ordersCompleted.isStart15secCompleted = false
                    ordersCompleted.isStartThirdDayCompleted = !order.open_3_day
                    ordersCompleted.isWriteReviewCompleted = !order.with_review

                    disableBtns(applicationContext)
                }
            })
        } else {
            if (completedOrder.isSearchInstallCompleted) {
                ViewStateController.changeStateLL(findViewById(R.id.firstTaskLL),
                        findViewById(R.id.findInstallBTN), getActivity(),
                        findViewById(R.id.firstCompleteTV),
                        findViewById(R.id.firstTaskIcon))
            }
            if (completedOrder.isStart15secCompleted) {
                ViewStateController.changeStateLL(findViewById(R.id.secondTaskLL),
                        findViewById(R.id.start15secAppBTN), getActivity(),
                        findViewById(R.id.secondCompleteTV),
                        findViewById(R.id.secondTaskIcon))
                if (completedOrder.isWriteReviewCompleted) {
                    ViewStateController.changeStateLL(findViewById(R.id.thirdTaskLL),
                            findViewById(R.id.writeReviewBTN), getActivity(),
                            findViewById(R.id.thirdCompleteTV),
                            findViewById(R.id.thirdTaskIcon))
                } else {


                    if (TaskHeap.review_delay && completedOrder.isStart15secCompleted) {
                        val timeReviewsVsOrderIds = AppPreferences.getReviewTimes(applicationContext)
                                ?: ""
                        val pairs = timeReviewsVsOrderIds.split ( "," )
                                .dropLastWhile { it.isEmpty() }.toTypedArray()
                        for (s in pairs) {
                            val ofTime = s.split ("&")
                                    .dropLastWhile { it.isEmpty() }.toTypedArray()
                            if (ofTime[0] == order._id) {
                                if (System.currentTimeMillis() >= java.lang.Long.valueOf(ofTime[1])) { //можно выполняться
                                    (findViewById<View>(R.id.timerTV) as TextView).visibility = View.GONE
                                    ViewStateController.enabledLL(findViewById(R.id.thirdTaskLL),
                                            findViewById(R.id.writeReviewBTN), getString(R.string.write), applicationContext)
                                } else {
                                    L.d("timer: startTimer")
                                    ViewStateController.notEnabledLL(findViewById(R.id.thirdTaskLL),
                                            findViewById(R.id.writeReviewBTN), applicationContext)
                                    timerToReview = TimerToReview((findViewById<View>(R.id.timerTV) as TextView),
                                            object: TimerToReview.OnStopListener {
                                        override fun onStop() {
                                            ViewStateController.enabledLL(findViewById(R.id.thirdTaskLL),
                                                    findViewById(R.id.writeReviewBTN),
                                                    getString(R.string.write),
                                                    applicationContext)
                                        }
                                    }, (java.lang.Long.valueOf(ofTime[1]) - System.currentTimeMillis()) / 1000)
                                    timerToReview!!.startTimer()
                                }
                            }
                        }
                    }
                }
                if (completedOrder.isLikeReviewsCompleted) {
                    ViewStateController.changeStateLL(findViewById(R.id.fourthTaskLL),
                            findViewById(R.id.likeReviewsBTN), getActivity(),
                            findViewById(R.id.fourthCompleteTV),
                            findViewById(R.id.fourthTaskIcon))
                }
                if (completedOrder.isStartThirdDayCompleted) {
                    ViewStateController.changeStateLL(findViewById(R.id.fifthTaskLL),
                            findViewById(R.id.startThirdDayBTN), getActivity(),
                            findViewById(R.id.fifthCompleteTV),
                            findViewById(R.id.fifthTaskIcon))
                }
            } else {
                disableBtns(applicationContext)
            }
            if (completedOrder.date != null) {
                dateThirdDay = completedOrder.date
                changeTextThirdDay(dateThirdDay!!)
                if (dateThirdDay != null) {
                    DateFormatter.isReadyToCompleteThirdDay(dateThirdDay!!, applicationContext,
                            TaskDateListener(this))
                }
            }
        }
    }

    private fun setPrices() {
        setPriceText((findViewById<View>(R.id.minimalPriceTV) as TextView), Prices.getMinimalPrice(applicationContext))
        setPriceText((findViewById<View>(R.id.reviewPriceTV) as TextView), Prices.getReviewPrice(applicationContext))
        setPriceText((findViewById<View>(R.id.goodReviewTopPriceTV) as TextView), Prices.getGoodReviewTopPrice(applicationContext))
        setPriceText((findViewById<View>(R.id.thirdDayPriceTV) as TextView), Prices.getThirdDayPrice(applicationContext))
    }

    private fun disableBtns(context: Context) {
        runOnUiThread(object : Runnable {
            override fun run() {
                ViewStateController.notEnabledLL(findViewById(R.id.secondTaskLL),
                        findViewById(R.id.start15secAppBTN), context)
                ViewStateController.notEnabledLL(findViewById(R.id.thirdTaskLL),
                        findViewById(R.id.writeReviewBTN), context)
                ViewStateController.notEnabledLL(findViewById(R.id.fourthTaskLL),
                        findViewById(R.id.likeReviewsBTN), context)
                ViewStateController.notEnabledLL(findViewById(R.id.fifthTaskLL),
                        findViewById(R.id.startThirdDayBTN), context)
            }
        })

    }

    private fun launchApp() {
        try {
            startActivity(packageManager!!.getLaunchIntentForPackage(order!!.bundle))
            launchAppTime = System.currentTimeMillis()
            typeTask = 1
        } catch (e: Exception) {
            e.printStackTrace()
            showToastInstallApp()
        }

    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.findInstallBTN -> {
                if (order!!.search_request == null) {
                    checkTaskReady(TYPE_BY_URL)
                } else {
                    checkTaskReady(TYPE_BY_SEARCH)
                }

                isAppInstalled = true
            }

            R.id.start15secAppBTN -> launchApp()

            R.id.writeReviewBTN -> {
                goToApp()
                isReviewWritten = true
                launchAppTime = System.currentTimeMillis()
                typeTask = 3
            }

            R.id.likeReviewsBTN -> {
                goToApp()
                launchAppTime = System.currentTimeMillis()
                typeTask = 2
            }

            R.id.startThirdDayBTN -> {
                val pck = order!!.bundle
                if (isPackageInstalled(pck)) {
                    if (dateThirdDay != null) {
                        if (!DateFormatter.isReadyToCompleteThirdDay(dateThirdDay!!)) {
                            Toast.makeText(applicationContext, getString(R.string.third_task) +
                                    DateFormatter.getFormattedDate(dateThirdDay!!), Toast.LENGTH_LONG).show()
                            return
                        }
                    }

                    UILApplication.getApi().perfomThirdDay(
                            AppPreferences.getGaid(applicationContext),
                            order!!._id, AppPreferences.getMyId(applicationContext),
                            AppPreferences.getMyDeviceId(applicationContext), Define.APP_NEW)
                            .enqueue(object : Callback<OrdersToPerform> {
                                override fun onResponse(call: Call<OrdersToPerform>, response: Response<OrdersToPerform>) {
                                    if (response.body() == null) {
                                        Toast.makeText(applicationContext, getString(R.string.check_internet), Toast.LENGTH_LONG).show()
                                        return
                                    }
                                    L.d("onResponse = " + response.body()!!.response)
                                    if (response.body()!!.response == "1") {
                                        showToastTaskCompleted()
                                        ViewStateController.changeStateLL(findViewById(R.id.fifthTaskLL),
                                                findViewById(R.id.startThirdDayBTN), getActivity(),
                                                findViewById(R.id.fifthCompleteTV),
                                                findViewById(R.id.fifthTaskIcon))
                                        dataBaseManager!!.setStartThirdCompleted(order)
                                    } else if (response.body()!!.response != "2") {

                                        dataBaseManager!!.setLikeReviewCompleted(order)
                                        dataBaseManager!!.setSearchInstallCompleted(order)
                                        dataBaseManager!!.setStartThirdCompleted(order)
                                        dataBaseManager!!.setWriteReviewCompleted(order)

                                        Toast.makeText(applicationContext, "\u0417\u0430\u043a\u0430\u0437 \u0443\u0436\u0435 \u0443\u0434\u0430\u043b\u0435\u043d, \u043f\u043e\u043f\u0440\u043e\u0431\u0443\u0439\u0442\u0435 \u0432\u044b\u043f\u043e\u043b\u043d\u0438\u0442\u044c \u0441\u043b\u0435\u0434\u0443\u044e\u0449\u0438\u0439.", Toast.LENGTH_LONG).show()
                                        finish()
                                    }
                                }

                                override fun onFailure(call: Call<OrdersToPerform>, t: Throwable) {
                                    Toast.makeText(applicationContext, getString(R.string.check_internet), Toast.LENGTH_LONG).show()
                                }
                            })

                    val launchIntent = packageManager!!.getLaunchIntentForPackage(order!!.bundle)
                    startActivity(launchIntent)
                } else {
                    ViewStateController.changeStateLL(findViewById(R.id.fifthTaskLL),
                            findViewById(R.id.startThirdDayBTN), getActivity(),
                            findViewById(R.id.fifthCompleteTV),
                            findViewById(R.id.fifthTaskIcon))
                    dataBaseManager!!.setStartThirdCompleted(order)
                    Toast.makeText(applicationContext, R.string.you_deled_app_so_task_cant_complete, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun checkTaskReady(type: Int) {
        (findViewById<View>(R.id.progressRl) as RelativeLayout).visibility = View.VISIBLE
        UILApplication.getApi().readyToPerfom(AppPreferences.getGaid(applicationContext),
                order!!._id, AppPreferences.getMyId(applicationContext),
                AppPreferences.getMyDeviceId(applicationContext), Define.APP_NEW)
                .enqueue(object : Callback<OrdersToPerform> {
                    override fun onResponse(call: Call<OrdersToPerform>, response: Response<OrdersToPerform>) {
                        (findViewById<View>(R.id.progressRl) as RelativeLayout).visibility = View.GONE
                        if (response.body() == null) {
                            Toast.makeText(applicationContext, getString(R.string.check_internet), Toast.LENGTH_LONG).show()
                            return
                        }
                        L.d("checkTaskReady response = " + response.body()!!)

                        if (response.body()!!.response == "1") {
                            Toast.makeText(applicationContext, R.string.you_have_10_minutes,
                                    Toast.LENGTH_LONG).show()


                            if (type == TYPE_BY_URL) {
                                var url = installUrl + order!!.bundle + "&hl=ru"
                                if (order!!.cpiUrl != null) url = order!!.cpiUrl!!
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                            } else {
                                var url = searchUrl + order!!.search_request + "&c=apps&hl=ru"
                                if (order!!.cpiUrl != null) url = order!!.cpiUrl!!
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                            }


                            readyToCheckFirstTask = true // Показывает что можно проверить выполнение первого задания
                        } else if (response.body()!!.response == "-2") {
                            Toast.makeText(applicationContext, R.string.no_money_on_task, Toast.LENGTH_LONG).show()
                            finish()
                        }

                    }

                    override fun onFailure(call: Call<OrdersToPerform>, t: Throwable) {
                        (findViewById<View>(R.id.progressRl) as RelativeLayout).visibility = View.GONE
                        Toast.makeText(applicationContext, getString(R.string.check_internet), Toast.LENGTH_LONG).show()
                    }
                })
    }

    private fun goToApp() {
        val packageUri = order!!.bundle
        if (isPackageInstalled(packageUri)) {
            val url = installUrl + order!!.bundle + "&hl=ru"
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } else {
            showToastInstallApp()
        }
    }

    private fun isPackageInstalled(packagename: String): Boolean {
        try {
            packageManager!!.getPackageInfo(packagename, 0)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }

    }

    private fun showToastInstallApp() {
        Toast.makeText(applicationContext, R.string.install_app_at_first, Toast.LENGTH_LONG).show()
    }

    fun showToastTaskCompleted() {
        Toast.makeText(applicationContext, R.string.completed_succ, Toast.LENGTH_LONG).show()
    }

    private fun showDialogLaunchApp() {
        MaterialDialog.Builder(this)
                .titleColor(ContextCompat.getColor(this, R.color.black_alpha_70))
                .title("\u0412\u044b \u043f\u0440\u043e\u0432\u0435\u043b\u0438 \u043d\u0435\u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e \u0432\u0440\u0435\u043c\u0435\u043d\u0438 \u0432 \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u0438, \u0432\u0435\u0440\u043d\u0438\u0442\u0435\u0441\u044c \u043d\u0430\u0437\u0430\u0434 \u0438 \u043f\u043e\u0434\u043e\u0436\u0434\u0438\u0442\u0435 30 \u0441\u0435\u043a\u0443\u043d\u0434.")
                .btnStackedGravity(GravityEnum.END)
                .positiveText("\u0412\u0435\u0440\u043d\u0443\u0442\u044c\u0441\u044f")
                .onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        launchApp()
                    }
                }).canceledOnTouchOutside(true)
                .build()
                .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (timerToReview != null) timerToReview!!.stop()
        if (realm != null) realm.close()
        if (dataBaseManager != null) dataBaseManager!!.closeRealm()
    }

    override fun onResume() {
        super.onResume()
        if (isAppInstalled && readyToCheckFirstTask) {
            if (isPackageInstalled(order!!.bundle)) {
                dataBaseManager!!.setSearchInstallCompleted(order)
                ViewStateController.changeStateLL(findViewById(R.id.firstTaskLL),
                        findViewById(R.id.findInstallBTN), getActivity(),
                        findViewById(R.id.firstCompleteTV),
                        findViewById(R.id.firstTaskIcon))
                ViewStateController.enabledLL(findViewById(R.id.secondTaskLL),
                        findViewById(R.id.start15secAppBTN), getString(R.string.start), applicationContext)
            } else {
                showDialogAppNotInstalled()
            }
        }
        isAppInstalled = false
        readyToCheckFirstTask = false

        if (launchAppTime != null) {
            resumeInAppTime = System.currentTimeMillis()
            val calcTime = (resumeInAppTime!! - launchAppTime!!) / 1000
            L.d("calcTime = $calcTime")
            if (calcTime < 30 && typeTask == 1) {
                launchAppTime = null
                showDialogLaunchApp()
                return
            } else if (calcTime < 10) {
                if (typeTask == 2) {
                    Toast.makeText(applicationContext, R.string.like_min_5_revies,
                            Toast.LENGTH_LONG).show()
                } else if (typeTask == 3) {
                    Toast.makeText(applicationContext, R.string.dont_try_to_hack_us,
                            Toast.LENGTH_LONG).show()
                }
            } else {
                if (typeTask == 1) {
                    (findViewById<View>(R.id.progressRl) as RelativeLayout).visibility = View.VISIBLE
                    startPerfomDone()
                } else if (typeTask == 2) {
                    (findViewById<View>(R.id.progressRl) as RelativeLayout).visibility = View.VISIBLE
                    UILApplication.getApi().perfomGoodReviewTop(
                            AppPreferences.getGaid(applicationContext),
                            order!!._id, AppPreferences.getMyId(applicationContext),
                            AppPreferences.getMyDeviceId(applicationContext), Define.APP_NEW)
                            .enqueue(object : Callback<OrdersToPerform> {
                                override fun onResponse(call: Call<OrdersToPerform>, response: Response<OrdersToPerform>) {
                                    (findViewById<View>(R.id.progressRl) as RelativeLayout).visibility = View.GONE
                                    if (response.body() == null) {
                                        Toast.makeText(applicationContext, getString(R.string.check_internet), Toast.LENGTH_LONG).show()
                                        return
                                    }
                                    L.d("onResponse = " + response.body()!!.response)
                                    if (response.body()!!.response == "1") {
                                        showToastTaskCompleted()
                                        ViewStateController.changeStateLL(findViewById(R.id.fourthTaskLL),
                                                findViewById(R.id.likeReviewsBTN), getActivity(),
                                                findViewById(R.id.fourthCompleteTV),
                                                findViewById(R.id.fourthTaskIcon))
                                        dataBaseManager!!.setLikeReviewCompleted(order)
                                    } else {
                                        Toast.makeText(applicationContext,
                                                "\u0411\u044e\u0434\u0436\u0435\u0442 \u0434\u0430\u043d\u043d\u043e\u0433\u043e \u0437\u0430\u0434\u0430\u043d\u0438\u044f \u0443\u0436\u0435 \u0438\u0441\u0447\u0435\u0440\u043f\u0430\u043d, \u043f\u043e\u043f\u0440\u043e\u0431\u0443\u0439\u0442\u0435 \u0441\u043b\u0435\u0434\u0443\u044e\u0449\u0435\u0435.",
                                                Toast.LENGTH_LONG)
                                                .show()
                                    }
                                }

                                override fun onFailure(call: Call<OrdersToPerform>, t: Throwable) {
                                    (findViewById<View>(R.id.progressRl) as RelativeLayout).visibility = View.GONE
                                    Toast.makeText(applicationContext, getString(R.string.check_internet), Toast.LENGTH_LONG).show()
                                }
                            })
                } else if (typeTask == 3) {
                    if (isReviewWritten) {
                        (findViewById<View>(R.id.progressRl) as RelativeLayout).visibility = View.VISIBLE
                        UILApplication.getApi().perfomReview(
                                AppPreferences.getGaid(applicationContext),
                                order!!._id, AppPreferences.getMyId(applicationContext),
                                AppPreferences.getMyDeviceId(applicationContext),
                                Define.APP_NEW)
                                .enqueue(object : Callback<OrdersToPerform> {
                                    override fun onResponse(call: Call<OrdersToPerform>, response: Response<OrdersToPerform>) {
                                        (findViewById<View>(R.id.progressRl) as RelativeLayout).visibility = View.GONE
                                        if (response.body() == null) {
                                            Toast.makeText(applicationContext, getString(R.string.check_internet),
                                                    Toast.LENGTH_LONG).show()
                                            return
                                        }
                                        L.d("perfomReview = " + response.body()!!)
                                        if (response.body()!!.response == "1") {
                                            showToastTaskCompleted()
                                            ViewStateController.changeStateLL(findViewById(R.id.thirdTaskLL),
                                                    findViewById(R.id.writeReviewBTN), getActivity(),
                                                    findViewById(R.id.thirdCompleteTV),
                                                    findViewById(R.id.thirdTaskIcon))
                                            dataBaseManager!!.setWriteReviewCompleted(order)
                                        } else {
                                            dataBaseManager!!.setLikeReviewCompleted(order)
                                            dataBaseManager!!.setSearchInstallCompleted(order)
                                            dataBaseManager!!.setStartThirdCompleted(order)
                                            dataBaseManager!!.setWriteReviewCompleted(order)

                                            Toast.makeText(applicationContext, "\u0417\u0430\u043a\u0430\u0437 \u0443\u0436\u0435 \u0443\u0434\u0430\u043b\u0435\u043d, \u043f\u043e\u043f\u0440\u043e\u0431\u0443\u0439\u0442\u0435 \u0432\u044b\u043f\u043e\u043b\u043d\u0438\u0442\u044c \u0441\u043b\u0435\u0434\u0443\u044e\u0449\u0438\u0439.",
                                                    Toast.LENGTH_LONG).show()
                                            finish()
                                        }
                                    }

                                    override fun onFailure(call: Call<OrdersToPerform>, t: Throwable) {
                                        (findViewById<View>(R.id.progressRl) as RelativeLayout).visibility = View.GONE
                                        Toast.makeText(applicationContext, getString(R.string.check_internet), Toast.LENGTH_LONG).show()
                                    }
                                })
                        isReviewWritten = false
                    }
                }
            }
            launchAppTime = null
        }
    }

    private fun startPerfomDone() {
        showToastMakeCaptcha()
        showCaptcha(applicationContext, StartPerformLambda(this))
    }

    private fun showDialogAppNotInstalled() {
        MaterialDialog.Builder(this)
                .titleColor(ContextCompat.getColor(this, R.color.black_alpha_70))
                .title("\u0423\u0441\u0442\u0430\u043d\u043e\u0432\u043a\u0430 \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u044f \u043d\u0435 \u0437\u0430\u0432\u0435\u0440\u0448\u0435\u043d\u0430.")
                .btnStackedGravity(GravityEnum.END)
                .positiveText("\u041f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u044c")
                .onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        (findViewById<View>(R.id.findInstallBTN) as Button).callOnClick()
                    }
                }).canceledOnTouchOutside(true)
                .build()
                .show()
    }

    fun showDialogCaptcha() {
        MaterialDialog.Builder(this)
                .titleColor(ContextCompat.getColor(this, R.color.black_alpha_70))
                .title("\u041a\u0430\u043f\u0447\u0430 \u043d\u0435 \u043f\u0440\u043e\u0439\u0434\u0435\u043d\u0430. \u0414\u043b\u044f \u0432\u044b\u043f\u043e\u043b\u043d\u0435\u043d\u0438\u044f \u0437\u0430\u0434\u0430\u043d\u0438\u044f, \u043f\u0440\u043e\u0439\u0434\u0438\u0442\u0435 \u043a\u0430\u043f\u0447\u0443.")
                .btnStackedGravity(GravityEnum.END)
                .positiveText("\u041f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u044c")
                .onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        startPerfomDone()
                    }
                }).canceledOnTouchOutside(true)
                .build()
                .show()
    }

    fun showToastMakeCaptcha() {
        Toast.makeText(applicationContext, "\u0414\u043b\u044f \u0437\u0430\u0432\u0435\u0440\u0448\u0435\u043d\u0438\u044f \u0437\u0430\u0434\u0430\u043d\u0438\u044f, \u043f\u0440\u043e\u0439\u0434\u0438\u0442\u0435 \u043a\u0430\u043f\u0447\u0443.",
                Toast.LENGTH_LONG).show()

    }

    fun changeTextThirdDay(date: Long) {
        runOnUiThread(object : Runnable {
            override fun run() {
                val kliks = (this@TaskActivity.getString(R.string.this_task_will_be_avaible)
                        + DateFormatter.getFormattedDate(date)
                        + getString(R.string.dont_delete_app_3_days))

                val textView = findViewById<View>(R.id.thirdDayTV) as TextView
                textView.text = kliks
            }
        })
    }

    private fun setPriceText(tv: TextView, price: Int?) {
        val resultPrice = "+" + price + getString(R.string.price_znak)
        tv.text = resultPrice
    }

    fun enableButtons() {
        ViewStateController.enabledLL(findViewById(R.id.fourthTaskLL),
                findViewById(R.id.likeReviewsBTN), getString(R.string.likes_btn),
                applicationContext)
    }

    companion object {

        private const val TYPE_BY_URL = 0
        private const val TYPE_BY_SEARCH = 1
    }
}
