/*
 * Tests the daily reminder alarm and the notifications it posts. The first test starts
 * CheckChangeStatusService and checks the repeating wake-up alarm it schedules, then checks that
 * starting it again after a cancel schedules nothing. The second test stores orders locally with
 * their start dates and step flags, fires Alarm.onReceive by hand and reads the notification it
 * posts. It then follows that notification's content intent into MainActivity.
 */
package com.ixvivio.findbest.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.ixvivio.findbest.AppTest;
import com.ixvivio.findbest.R;
import com.ixvivio.findbest.models.db.OrdersCompleted;
import com.ixvivio.findbest.preferences.AppPreferences;
import com.ixvivio.findbest.services.CheckChangeStatusService;
import com.ixvivio.findbest.ui.activity.MainActivity;
import com.ixvivio.findbest.ui.activity.TaskActivity;
import com.ixvivio.findbest.utils.DataBaseManager;
import com.ixvivio.findbest.utils.TaskHeap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import io.realm.Realm;

public class AlarmTest extends AppTest {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * Adds the server's order as an active task, plus an OrdersCompleted row for it with the given
     * start date and step flags.
     */
    private void stored(String orderId, long date, boolean thirdDayDone, boolean reviewDone) throws Exception {
        new DataBaseManager(context).addToActiveTask(order(orderId));
        OrdersCompleted row = Realm.getDefaultInstance().createObject(OrdersCompleted.class);
        row.setOrderId(orderId);
        row.setDate(date);
        row.setStartThirdDayCompleted(thirdDayDone);
        row.setWriteReviewCompleted(reviewDone);
    }

    /**
     * Fires the receiver directly, waits because the notification can be posted after onReceive
     * returns, and takes the first one. It then cancels all notifications so the next call sees
     * only its own.
     */
    private Notification notified() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        new Alarm().onReceive(context, new Intent(context, Alarm.class));
        await(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        manager.cancelAll();
        return notification;
    }

    @Test
    public void dailyAlarmIsSetOnce() {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // startCommand(0, 1) runs onStartCommand with no flags and start id 1.
        CheckChangeStatusService service = Robolectric.buildService(CheckChangeStatusService.class).create().startCommand(0, 1).get();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The alarm repeats once a day.
        assertEquals(24 * 3600 * 1000L, alarm.interval);
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        assertTrue(AppPreferences.isActiveService(context));
        assertTrue(shadowOf(service).isStoppedBySelf());

        new Alarm().CancelAlarm(context);
        // Cancelling leaves the active-service flag set, so this second start schedules no new
        // alarm.
        Robolectric.buildService(CheckChangeStatusService.class).create().startCommand(0, 2);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void dueTasksAreNotifiedAndTheNotificationOpensTheTask() throws Exception {
        signedIn();
        // Started four days ago, third-day step not done and review done, so the reminder is the
        // third-day launch.
        stored("ord3", System.currentTimeMillis() - 4 * DAY, false, true);
        Notification thirdDay = notified();
        assertEquals("Пора открыть приложение на третий день", thirdDay.extras.getString(Notification.EXTRA_TEXT));
        // The alarm also records the task it reminded about in TaskHeap.currentTask.
        assertEquals("ord3", TaskHeap.currentTask.get_id());

        Realm.init(context);
        // ord1 is started on the server before its local rows are stored.
        started("ord1");
        // Started now, with the third-day step done and the review not done, so only a review
        // reminder can apply.
        stored("ord1", System.currentTimeMillis(), true, false);
        // Review times are stored as id&millis entries, each followed by a comma. ord1's time is
        // one second in the past, so its review is due; ord3's row already has its review done.
        AppPreferences.setReviewTimees(context, "ord3&1,ord1&" + (System.currentTimeMillis() - 1000) + ",");
        Notification review = notified();
        assertEquals("Пора написать отзыв", review.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("ord1", TaskHeap.currentTask.get_id());

        // The review notification's content intent opens MainActivity on tab index 1, tasks in
        // progress, which then starts TaskActivity for the task.
        Intent open = shadowOf(review.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(TaskActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
