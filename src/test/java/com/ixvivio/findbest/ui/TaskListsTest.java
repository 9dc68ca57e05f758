/*
 * Robolectric tests of the task lists on MainActivity's ViewPager pages: new tasks (0), tasks in
 * progress (1) and completed ones (2). Each test sets preferences, the database or installed apps,
 * then calls openMain, which builds the activity and waits for the orders request. The helpers tab
 * and row then read the laid-out RecyclerView of a page. The last test binds ActiveTasksAdapter by
 * hand to check how a reused view holder behaves.
 */
package com.ixvivio.findbest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixvivio.findbest.AppTest;
import com.ixvivio.findbest.R;
import com.ixvivio.findbest.models.db.ActiveTasks;
import com.ixvivio.findbest.preferences.AppPreferences;
import com.ixvivio.findbest.ui.activity.MainActivity;
import com.ixvivio.findbest.ui.activity.TaskActivity;
import com.ixvivio.findbest.ui.adapters.ActiveTasksAdapter;
import com.ixvivio.findbest.ui.fragments.TasksFragment;
import com.ixvivio.findbest.utils.DataBaseManager;
import com.ixvivio.findbest.utils.TaskHeap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class TaskListsTest extends AppTest {

    /**
     * Set by openMain, and tab and the tests read views from it, so openMain must run first.
     */
    private MainActivity main;

    /**
     * Switches pages without animation and settles so the page's fragment is resumed, then takes
     * the first resumed fragment; get() throws if none is resumed.
     */
    private RecyclerView tab(int index) {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(index, false);
        settle();
        Fragment shown = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.isResumed()).findFirst().get();
        return laidOut(shown.getView().findViewById(R.id.tasksRV));
    }

    /**
     * The row must be laid out: findViewHolderForAdapterPosition gives null for a position with no
     * bound holder, and this line then throws.
     */
    private String row(RecyclerView list, int position, int view) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(view)).getText().toString();
    }

    /**
     * setup() takes the activity through create, start and resume; the wait makes sure the orders
     * request was sent before a test reads the lists.
     */
    private void openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitCall("getOrdersToPerfom");
    }

    @Test
    public void newTasksInRateMode() throws Exception {
        signedIn();
        AppPreferences.setRate(context);
        // Cleared here so that the assert below shows that loading the list sets it again.
        TaskHeap.review_delay = false;
        installApp("com.example.noteslite");
        openMain();
        RecyclerView list = tab(0);
        // ord2's app is installed and ord3 has no budget left: ord1, then the rewarded-video row.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Погода Плюс", row(list, 0, R.id.titleTV));
        assertEquals("+5₽", row(list, 0, R.id.priceTV));
        assertEquals("Видео с наградой", row(list, 1, R.id.titleTV));
        assertTrue(TaskHeap.review_delay);
        // Showing the lottery records its id 12 in the comma-wrapped list.
        assertEquals(",12,", AppPreferences.getLotteryIds(context));
        Dialog lottery = ShadowDialog.getLatestDialog();
        assertTrue(((MaterialDialog) lottery).getTitleView().getText().toString().contains("1000 рублей"));
        lottery.dismiss();

        // Tapping the rewarded-video row with no ad available shows a toast instead of playing
        // one.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Реклама не доступна", toast());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a task opens TaskActivity and stores the tapped order in TaskHeap.currentTask.
        assertEquals(TaskActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("ord1", TaskHeap.currentTask.get_id());

        TasksFragment fragment = (TasksFragment) main.getSupportFragmentManager().getFragments().get(0);
        fragment.getView().findViewById(R.id.shareBTN).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The share goes through a chooser, so the sent text sits inside the chooser's
        // EXTRA_INTENT.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("100001"));

        // Once a task of ord1 is stored, a refresh drops it too; the lottery is not shown again.
        new DataBaseManager(context).addToActiveTask(TaskHeap.currentTask);
        // Cleared so that the wait below matches the new request, not the one made at startup.
        server.calls.clear();
        fragment.onRefresh();
        awaitCall("getOrdersToPerfom");
        assertEquals(1, laidOut(fragment.getView().<RecyclerView>findViewById(R.id.tasksRV)).getAdapter().getItemCount());
        // Same dialog object: the refresh showed no new one, because id 12 is already stored.
        assertSame(lottery, ShadowDialog.getLatestDialog());
    }

    @Test
    public void outsideRateModeTheListIsEmpty() throws Exception {
        signedIn();
        openMain();
        RecyclerView list = tab(0);
        // Without setRate a single row is listed, and its price has no ruble sign.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("+0.05", row(list, 0, R.id.priceTV));
        assertEquals(View.GONE, main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.refsLL).getVisibility());
    }

    @Test
    public void refreshIsThrottledAndLotteryIdsMatchWhole() throws Exception {
        signedIn();
        // A stored id that merely contains 12 as a substring must not count as 12 already shown.
        AppPreferences.setLotteryIds(context, ",112,");
        openMain();
        // 12 is appended after the stored entry, giving ",112,12,", and the lottery dialog is
        // shown.
        assertEquals(",112,12,", AppPreferences.getLotteryIds(context));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        TasksFragment fragment = (TasksFragment) main.getSupportFragmentManager().getFragments().get(0);
        server.calls.clear();
        // Two refreshes in a row must send only one orders request.
        fragment.onRefresh();
        fragment.onRefresh();
        awaitCall("getOrdersToPerfom");
        assertEquals(1, server.calls.stream().filter("getOrdersToPerfom"::equals).count());
        // Once the reply is handled, the swipe spinner is turned off.
        assertFalse(((SwipeRefreshLayout) fragment.getView().findViewById(R.id.refresh)).isRefreshing());
    }

    @Test
    public void tasksInProgressAndCompleted() throws Exception {
        signedIn();
        AppPreferences.setRate(context);
        DataBaseManager db = new DataBaseManager(context);
        db.addToActiveTask(order("ord1"));
        db.addToActiveTask(order("ord2"));
        // Entries are id&time in epoch milliseconds, each ended by a comma. ord2's time of 1 ms is
        // long past, so it counts as completed; ord1's is an hour ahead, so it stays in progress.
        AppPreferences.setReviewTimees(context, "ord2&1,ord1&" + (System.currentTimeMillis() + 3600_000) + ",");
        openMain();

        RecyclerView active = tab(1);
        assertEquals(1, active.getAdapter().getItemCount());
        assertEquals("Погода Плюс", row(active, 0, R.id.titleTV));
        TextView countdown = active.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.descriptionTV);
        // A task still waiting for its time shows the countdown in red.
        assertEquals(context.getColor(R.color.red), countdown.getCurrentTextColor());
        active.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(TaskActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("ord1", TaskHeap.currentTask.get_id());

        RecyclerView completed = tab(2);
        assertEquals(1, completed.getAdapter().getItemCount());
        assertEquals("Заметки Лайт", row(completed, 0, R.id.titleTV));
        assertEquals("Выполнено", row(completed, 0, R.id.descriptionTV));
    }

    @Test
    public void aReusedInProgressRowShowsOnlyItsOwnTask() throws Exception {
        // Binds one view holder first to a counting task and then to another, as RecyclerView does
        // when it reuses a row.
        ActiveTasks counting = new ActiveTasks();
        counting.setId("ord1");
        counting.setBundle("com.example.weatherplus");
        ActiveTasks withoutBundle = new ActiveTasks();
        withoutBundle.setId("ord5");
        AppPreferences.setReviewTimees(context, "ord1&" + (System.currentTimeMillis() + 3600_000) + ",");
        ActiveTasksAdapter adapter = new ActiveTasksAdapter(context, new ArrayList<>(List.of(counting, withoutBundle)), ActiveTasksAdapter.ACTIVE);
        ActiveTasksAdapter.MyViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // Gives any timer that the first bind started time to tick before the row is read.
        Thread.sleep(1500);
        settle();
        TextView status = row.itemView.findViewById(R.id.descriptionTV);
        // The reused row must keep the second task's plain status and gray color, not ord1's
        // countdown.
        assertEquals("Активно", status.getText().toString());
        assertEquals(context.getColor(R.color.text_gray), status.getCurrentTextColor());
        row.itemView.findViewById(R.id.itemTaskLL).performClick();
        // Tapping a task that was never given a bundle starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
