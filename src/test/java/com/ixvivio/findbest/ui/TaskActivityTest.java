/*
 * Walks an order through TaskActivity's five steps: search and install, running the app, writing a
 * review, liking reviews and a third-day run. Each step is checked for its done marker, the server
 * call it triggers and what DataBaseManager stores for the order. The open helper sets
 * TaskHeap.currentTask before building the screen. comeBack models leaving for another app by
 * pausing, backdating the private launchAppTime field and resuming, which is how time spent away
 * is measured. Steps unlock in order: the second only after the install is marked done, the third
 * and fourth after the second. Failure paths cover a missing install, too short a visit, an
 * exhausted budget, a lost connection and a failed captcha.
 */
package com.ixvivio.findbest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixvivio.findbest.AppTest;
import com.ixvivio.findbest.R;
import com.ixvivio.findbest.models.db.ActiveTasks;
import com.ixvivio.findbest.models.db.OrdersCompleted;
import com.ixvivio.findbest.preferences.AppPreferences;
import com.ixvivio.findbest.ui.activity.StartPerformLambda;
import com.ixvivio.findbest.ui.activity.TaskActivity;
import com.ixvivio.findbest.utils.DataBaseManager;
import com.ixvivio.findbest.utils.TaskHeap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class TaskActivityTest extends AppTest {

    private ActivityController<TaskActivity> open(String orderId) throws Exception {
        // The task must be in TaskHeap before setup because the activity is built without an
        // intent; the helper returns only after getOrder has been seen.
        TaskHeap.currentTask = order(orderId);
        ActivityController<TaskActivity> controller = Robolectric.buildActivity(TaskActivity.class).setup();
        awaitCall("getOrder");
        return controller;
    }

    /** Leaves the app for another one and comes back secondsAway seconds later. */
    private void comeBack(ActivityController<TaskActivity> controller, long secondsAway) throws Exception {
        controller.pause().stop();
        // launchAppTime is private, so reflection backdates it. It is moved only when a step has
        // set it, so a return with no launched step keeps null. For secondsAway 31 it becomes now
        // minus 31000 ms.
        Field launched = TaskActivity.class.getDeclaredField("launchAppTime");
        launched.setAccessible(true);
        if (launched.get(controller.get()) != null) launched.set(controller.get(), System.currentTimeMillis() - secondsAway * 1000);
        controller.restart().resume();
    }

    /**
     * A step counts as done when its complete marker is visible.
     */
    private boolean done(TaskActivity activity, int completeTV) {
        return activity.findViewById(completeTV).getVisibility() == View.VISIBLE;
    }

    /**
     * Reads the order's completed-steps row from the local database.
     */
    private OrdersCompleted stored(String orderId) {
        return new DataBaseManager(context).getCompletedOrder(orderId);
    }

    @Test
    public void stepsRunInOrderAndReopenFromTheDatabase() throws Exception {
        signedIn();
        // With review_delay off and an existing ord9 entry, the test can check that ord1 is
        // appended after it.
        TaskHeap.review_delay = false;
        AppPreferences.setReviewTimees(context, "ord9&5,");
        ActivityController<TaskActivity> controller = open("ord1");
        TaskActivity activity = controller.get();
        assertEquals("Погода Плюс", ((TextView) activity.findViewById(R.id.titleTV)).getText().toString());
        assertEquals("Погода", ((TextView) activity.findViewById(R.id.descriptionTV)).getText().toString());
        assertEquals("Бюджет: 5 рублей", ((TextView) activity.findViewById(R.id.toolbarTV)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.descriptionReviewTV)).getText().toString().contains("удобно, точно"));
        assertFalse(activity.findViewById(R.id.secondTaskLL).isEnabled());

        // Step 1: find and install from the store search.
        activity.findViewById(R.id.findInstallBTN).performClick();
        awaitCall("readyToPerfom");
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The store search uses the lowercased app title as the query, with the apps category and
        // hl=ru.
        assertEquals("https://play.google.com/store/search?q=погода плюс&c=apps&hl=ru", store.getData().toString());
        // The package is installed before coming back so the install check passes; the 60 seconds
        // away cover this step.
        installApp("com.example.weatherplus");
        comeBack(controller, 60);
        settle();
        assertTrue(done(activity, R.id.firstCompleteTV));
        assertTrue(stored("ord1").isSearchInstallCompleted());
        assertTrue(activity.findViewById(R.id.secondTaskLL).isEnabled());

        // Step 2: open the app for 30 s; the captcha passes and the server counts the install.
        activity.findViewById(R.id.start15secAppBTN).performClick();
        // The run step launches the installed package. 31 seconds away clears the minimum, while
        // the 10 seconds in returningEarlyOrUninstalledAsksAgain does not.
        assertEquals("com.example.weatherplus", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        comeBack(controller, 31);
        awaitCall("startPerfom");
        assertTrue(done(activity, R.id.secondCompleteTV));
        assertTrue(stored("ord1").isStart15secCompleted());
        assertNotNull(stored("ord1").getDate());
        // Once the run step stores a date, the third-day label announces when that step becomes
        // available.
        assertTrue(((TextView) activity.findViewById(R.id.thirdDayTV)).getText().toString().startsWith("Задание будет доступно "));
        ActiveTasks active = new DataBaseManager(context).getOrderById("ord1");
        assertFalse(active.isTaskFinished());
        // The review-times string gains an ord1 entry after the existing ord9 one, in the same
        // id&value, format.
        assertTrue(AppPreferences.getReviewTimes(context).startsWith("ord9&5,ord1&"));
        assertTrue(activity.findViewById(R.id.thirdTaskLL).isEnabled());
        assertTrue(activity.findViewById(R.id.fourthTaskLL).isEnabled());

        // Step 3: write the review in the store.
        activity.findViewById(R.id.writeReviewBTN).performClick();
        // The review step opens the app's store page with hl=ru; 20 seconds away is enough for
        // both the review and the likes.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.weatherplus&hl=ru",
                shadowOf(activity).getNextStartedActivity().getData().toString());
        comeBack(controller, 20);
        awaitCall("perfomReview");
        assertTrue(done(activity, R.id.thirdCompleteTV));

        // Step 4: like reviews in the store.
        activity.findViewById(R.id.likeReviewsBTN).performClick();
        comeBack(controller, 20);
        awaitCall("perfomGoodReviewTop");
        assertTrue(done(activity, R.id.fourthCompleteTV));
        assertTrue(stored("ord1").isLikeReviewsCompleted());

        // Reopened, the screen shows the stored steps and checks the third day with the server.
        controller.pause().stop().destroy();
        server.calls.clear();
        TaskActivity again = open("ord1").get();
        awaitCall("getDate");
        assertTrue(done(again, R.id.firstCompleteTV));
        assertTrue(done(again, R.id.secondCompleteTV));
        assertTrue(done(again, R.id.thirdCompleteTV));
        assertTrue(done(again, R.id.fourthCompleteTV));
        assertFalse(done(again, R.id.fifthCompleteTV));
        // On the same day the third-day step stays undone and locked.
        assertFalse(again.findViewById(R.id.fifthTaskLL).isEnabled());
    }

    @Test
    public void thirdDayStep() throws Exception {
        signedIn();
        installApp("com.example.weatherplus");
        // The install step was taken four days ago.
        server.setClockOffset(-4 * 24 * 3600 * 1000L);
        ActivityController<TaskActivity> controller = open("ord1");
        controller.get().findViewById(R.id.start15secAppBTN).performClick();
        comeBack(controller, 31);
        awaitCall("startPerfom");
        server.setClockOffset(0);
        controller.pause().stop().destroy();

        TaskActivity activity = open("ord1").get();
        activity.findViewById(R.id.startThirdDayBTN).performClick();
        awaitCall("perfomThirdDay");
        assertEquals("Задание успешно выполнено", toast());
        assertTrue(done(activity, R.id.fifthCompleteTV));
        assertTrue(stored("ord1").isStartThirdDayCompleted());
    }

    @Test
    public void thirdDayStepWithTheAppDeleted() throws Exception {
        signedIn();
        // installApp is not called, so the third-day step finds the app missing; the step is still
        // marked done and stored.
        TaskActivity activity = open("ord1").get();
        activity.findViewById(R.id.startThirdDayBTN).performClick();
        settle();
        assertEquals("Вы удалили приложение, задание не может быть выполнено", toast());
        assertTrue(done(activity, R.id.fifthCompleteTV));
        assertTrue(stored("ord1").isStartThirdDayCompleted());
    }

    @Test
    public void exhaustedBudgetClosesTheTask() throws Exception {
        signedIn();
        TaskActivity activity = open("ord3").get();
        // For ord3, readyToPerfom reports the budget as used up, and the screen shows the toast
        // and closes.
        activity.findViewById(R.id.findInstallBTN).performClick();
        awaitCall("readyToPerfom");
        assertEquals("Бюджет задания исчерпан", toast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void returningEarlyOrUninstalledAsksAgain() throws Exception {
        signedIn();
        ActivityController<TaskActivity> controller = open("ord1");
        TaskActivity activity = controller.get();
        activity.findViewById(R.id.findInstallBTN).performClick();
        awaitCall("readyToPerfom");
        comeBack(controller, 60);
        // Coming back without installing shows the not-installed dialog instead of marking step
        // one done.
        MaterialDialog notInstalled = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Установка приложения не завершена.", notInstalled.getTitleView().getText().toString());
        notInstalled.dismiss();

        installApp("com.example.weatherplus");
        activity.findViewById(R.id.start15secAppBTN).performClick();
        // 10 seconds away is below the minimum, so the too-short dialog appears and startPerfom is
        // never sent.
        comeBack(controller, 10);
        MaterialDialog tooShort = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(tooShort.getTitleView().getText().toString().startsWith("Вы провели недостаточно времени"));
        settle();
        assertFalse(server.calls.contains("startPerfom"));
        assertFalse(done(activity, R.id.secondCompleteTV));
    }

    @Test
    public void lostConnectionHidesTheOverlayAndSaysSo() throws Exception {
        signedIn();
        installApp("com.example.weatherplus");
        ActivityController<TaskActivity> controller = open("ord1");
        TaskActivity activity = controller.get();
        server.stop();
        // With the server stopped, every step must hide the progress overlay and show the
        // check_internet toast. The toast is reset each round so an earlier one cannot satisfy the
        // wait, and only the first step sends its request without a return from another app.
        for (int step : new int[]{R.id.findInstallBTN, R.id.start15secAppBTN, R.id.writeReviewBTN, R.id.likeReviewsBTN}) {
            ShadowToast.reset();
            activity.findViewById(step).performClick();
            if (step != R.id.findInstallBTN) comeBack(controller, 31);
            await(() -> activity.findViewById(R.id.progressRl).getVisibility() == View.GONE
                    && context.getString(R.string.check_internet).equals(toast()));
        }
    }

    @Test
    public void failedCaptchaAsksAgain() throws Exception {
        signedIn();
        TaskActivity activity = open("ord1").get();
        // StartPerformLambda is invoked directly with an answer the captcha check rejects, so the
        // retry dialog shows and startPerfom is not sent.
        new StartPerformLambda(activity).invoke("asd");
        MaterialDialog again = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(again.getTitleView().getText().toString().startsWith("Капча не пройдена."));
        settle();
        assertFalse(server.calls.contains("startPerfom"));
    }
}
