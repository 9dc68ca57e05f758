/*
 * Runs a once-a-day check of finished orders that are due a reminder, and posts at most one
 * notification of each kind per run. SetAlarm registers a repeating RTC_WAKEUP broadcast to this
 * receiver at a random afternoon time, starting the next day, and CancelAlarm removes it through
 * the same request code. Each broadcast reaches onReceive, which stores the context in static
 * fields and calls checkTask. checkTask starts a worker thread that reads completed orders from
 * Realm and tests their dates with compareDates or compareDatesReview. For review reminders it
 * also asks the server whether one is wanted, and it builds each notification payload with
 * getOrderById.
 */
package com.ixvivio.findbest.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ixvivio.findbest.Define;
import com.ixvivio.findbest.R;
import com.ixvivio.findbest.UILApplication;
import com.ixvivio.findbest.models.db.ActiveTasks;
import com.ixvivio.findbest.models.db.OrdersCompleted;
import com.ixvivio.findbest.models.retrofit.NeedPush;
import com.ixvivio.findbest.models.retrofit.Orders;
import com.ixvivio.findbest.preferences.AppPreferences;
import com.ixvivio.findbest.utils.DataBaseManager;
import com.ixvivio.findbest.utils.L;
import com.ixvivio.findbest.utils.NotificationManager;

import io.realm.RealmResults;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

public class Alarm extends BroadcastReceiver {

    /**
     * Static so the worker thread in checkTask can read it. onReceive must assign it before
     * checkTask runs, and each broadcast overwrites it.
     */
    public static Context context;
    private Handler handler;
    @Override
    public void onReceive(Context context, Intent intent) {

        this.context=  context;
        UILApplication.context = context;

        handler = new Handler(Looper.getMainLooper());
        // checkTask returns at once and the work runs on its own thread. The review check makes a
        // blocking network call, which Android does not allow on the main thread.
        checkTask();
    }


    /**
     * Picks a random time on today's date, then schedules the first broadcast 24 hours after it
     * and repeats every 24 hours.
     */
    public void SetAlarm(Context context)
    {
        L.d("SetAlarm");
        Random r = new Random();
        // nextInt(4) gives 0 to 3, so the hour is 15 to 18.
        int h = r.nextInt(4-0)+15;
        // nextInt(59) gives 0 to 58, so the minute is 1 to 59. With h = 16 and m = 5 the alarm
        // fires each day at about 16:05, with the seconds and milliseconds taken from the moment
        // of scheduling.
        int m = r.nextInt(59)+1;


        Calendar cal = new GregorianCalendar();
        cal.setTimeInMillis(System.currentTimeMillis());

        // Today's date and the current seconds are copied onto this calendar, so only the hour and
        // minute differ from now.
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.DAY_OF_YEAR,cal.get(Calendar.DAY_OF_YEAR));
        calendar.set(Calendar.HOUR_OF_DAY, h);
        calendar.set(Calendar.MINUTE, m);
        calendar.set(Calendar.SECOND, cal.get(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, cal.get(Calendar.MILLISECOND));
        calendar.set(Calendar.DAY_OF_MONTH,cal.get(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.MONTH,cal.get(Calendar.MONTH));
        calendar.set(Calendar.YEAR,cal.get(Calendar.YEAR));

        AlarmManager am =(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, Alarm.class);
        // An Intent for this class with request code 1567 identifies the alarm. CancelAlarm builds
        // the same pair, so its PendingIntent matches this one, and calling SetAlarm again
        // replaces the earlier schedule instead of adding a second one.
        PendingIntent pi = PendingIntent.getBroadcast(context, 1567, i, 0);
        // Adding one day always puts the first trigger tomorrow, whether or not the random time
        // has already passed today. Scheduled at 20:00 with a 16:05 pick, it first fires at 16:05
        // the next day.
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()+(1000*60*60*24), 1000*60*60*24, pi);
        //1 сутки
        L.d("Alarm calTime = "+calendar.getTimeInMillis()+" current time = "+System.currentTimeMillis());

    }

    /**
     * Cancels the alarm set by SetAlarm by matching the same Intent target and request code 1567.
     */
    public void CancelAlarm(Context context)
    {
        Intent intent = new Intent(context, Alarm.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 1567, intent, 0);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

    private void checkTask() {
        // This try covers only creating and starting the thread; exceptions thrown inside run()
        // are not caught here.
        try {


            new Thread( new Runnable() {
                @Override
                public void run() {

                    //checking COMPLETED HISTORY TASKS
                    DataBaseManager dataBaseManager  = new DataBaseManager(context);
                    RealmResults<OrdersCompleted> orderThirdDayCompted = dataBaseManager.getActiveThirdDayTasks();
                    RealmResults<OrdersCompleted> orderReviewCompted = dataBaseManager.getActiveReviewTasks();
                    L.d("Alarm checkTast");
                    // The first pending third-day order whose date passes compareDates gets a
                    // notification, and break stops the loop there. The review check below still
                    // runs.
                    if (orderThirdDayCompted!= null && orderThirdDayCompted.size()>0){
                        for (int i= 0;i< orderThirdDayCompted.size();i++){
                                Long  millis = orderThirdDayCompted.get(i).getDate();
                                if (compareDates(millis)){
                                    String orderId = orderThirdDayCompted.get(i).getOrderId();
                                    L.d("Alarm checkTast sendnotification");
                                    // getOrderById turns the stored ActiveTasks record for this id
                                    // into an Orders object for the notification.
                                    NotificationManager.sendNotif(context, getOrderById(dataBaseManager.getOrderById(orderId)), context.getString(R.string.time_to_open_third_day));
                                    break;
                                }
                        }
                    }

                    // For each order awaiting a review, the review-times preference is read again
                    // and searched for that order's id.
                    if (orderReviewCompted!= null && orderReviewCompted.size()>0){
                        for (int i= 0;i< orderReviewCompted.size();i++){
                            String orderId = orderReviewCompted.get(i).getOrderId();
                            // Expected format is comma-separated "orderId&millis" entries, e.g.
                            // "42&1700000000000,57&1700086400000". A null value ends the whole
                            // check here, after closing the Realm.
                            String reviewTimesStr = AppPreferences.getReviewTimes(context);
                            if (reviewTimesStr==null) { dataBaseManager.closeRealm(); return; }
                            String[] reviewTimesArr = reviewTimesStr.split(",");


                            // Only the entry whose id part equals this order's id is used. Its
                            // time part is parsed as epoch milliseconds and must not be in the
                            // future.
                            for ( int j = 0; j< reviewTimesArr.length; j++){
                                String currentOrder[]= reviewTimesArr[j].split("&");
                                if (orderId.equals(currentOrder[0])){
                                    if (compareDatesReview(Long.parseLong(currentOrder[1]))){
                                            try {
                                                // Synchronous call on the worker thread; the
                                                // server's need_push flag decides whether the
                                                // reminder is still wanted. Any exception from the
                                                // call or its result is printed, and the scan moves
                                                // on to the next entry.
                                                NeedPush needPush = UILApplication.getApi().getOrder(AppPreferences.getGaid(context),AppPreferences.getMyId(context),orderId ,Define.APP_NEW).execute().body();
                                                boolean isNeedPush = needPush.isNeed_push();
                                                L.d("isNeedPush = "+isNeedPush);
                                                // A positive answer posts the review reminder and
                                                // ends the run, so one broadcast gives at most one
                                                // review notification.
                                                if (isNeedPush){
                                                    NotificationManager.sendNotif(context, getOrderById(dataBaseManager.getOrderById(orderId)), context.getString(R.string.time_to_review));
                                                    dataBaseManager.closeRealm();
                                                    return;
                                                }
                                            } catch (Exception e) {
                                               e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }


                    dataBaseManager.closeRealm();
                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds three days to millis and sets only the hour to 0, keeping minutes and seconds. A date
     * of the 10th at 14:30 gives the 13th at 00:30, and from then on this returns true. A null
     * date returns false.
     */
    private boolean compareDates(Long millis) {

        if (millis==null){
            return false;
        }

        Calendar current_time = new GregorianCalendar();
        current_time.setTimeInMillis(System.currentTimeMillis());

        Calendar execute_time = new GregorianCalendar();
        execute_time.setTimeInMillis(millis);
        execute_time.add(GregorianCalendar.DAY_OF_YEAR,3);
        execute_time.set(GregorianCalendar.HOUR_OF_DAY,0);


        if (current_time.getTimeInMillis()>=execute_time.getTimeInMillis()){
            L.d("Alarm compare dates true");
            return true;
        }
        return false;
    }

    /**
     * True once now is at or after the given epoch time, with no day offset.
     */
    private boolean compareDatesReview(Long millis) {

        Calendar current_time = new GregorianCalendar();
        current_time.setTimeInMillis(System.currentTimeMillis());

        Calendar execute_time = new GregorianCalendar();
        execute_time.setTimeInMillis(millis);

        if (current_time.getTimeInMillis()>=execute_time.getTimeInMillis()){

            L.d("Alarm compare dates true");
            return true;
        }
        L.d("Alarm compare compareDatesReview false");

        return false;
    }

    /**
     * Copies the display fields of a stored ActiveTasks record into a new Orders object; the
     * argument must not be null.
     */
    public Orders getOrderById(ActiveTasks activeTask) {
        Orders orderToShow = new Orders();
        orderToShow.setIcon(activeTask.getIcon());
        orderToShow.setSearch_request(activeTask.getSearchRequest());
        orderToShow.setName(activeTask.getName());
        orderToShow.setGood_review_top(activeTask.isGoodReviewTop());
        orderToShow.setOpen_3_day(activeTask.isOpen3Day());
        orderToShow.setWith_review(activeTask.isWithReview());
        orderToShow.setPrice_one_install_employer(activeTask.getPriceOneInstallEmployer());
        orderToShow.setReview_words(activeTask.getReviewWords());
        orderToShow.setReview_wish(activeTask.getReviewWish());
        orderToShow.setBundle(activeTask.getBundle());
        orderToShow.set_id(activeTask.getId());

        return orderToShow;
    }
}
