/*
 * Shows tasks still in progress. On every resume and on pull-to-refresh it reads `ActiveTasks`
 * records with `isTaskFinished` false from the default Realm. It reverses them so the last-stored
 * record comes first and hands them to `ActiveTasksAdapter` in ACTIVE mode. `type` is set to 2 so
 * the base class shows the matching heading.
 */
package com.ixvivio.findbest.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvivio.findbest.models.db.ActiveTasks;
import com.ixvivio.findbest.preferences.AppPreferences;
import com.ixvivio.findbest.ui.adapters.ActiveTasksAdapter;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;

public class ActiveTasksFragment extends AbstractFragment implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Returns a new instance with an empty arguments bundle.
     */
    public static ActiveTasksFragment getInstance() {
        Bundle args = new Bundle();
        ActiveTasksFragment fragment = new ActiveTasksFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Has to come before the super call, because the base `onCreateView` reads `type` while it
        // fills in the texts.
        type = 2;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadTasks();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void loadTasks() {
        // The referral blocks appear only when `isRate` is true.
        if (AppPreferences.isRate(getContext())) {
            refsLL.setVisibility(View.VISIBLE);
            refs2LL.setVisibility(View.VISIBLE);
        } else {
            refsLL.setVisibility(View.GONE);
            refs2LL.setVisibility(View.GONE);
        }

        Realm realm = Realm.getDefaultInstance();

        RealmResults<ActiveTasks> tasks = realm.where(ActiveTasks.class).equalTo("isTaskFinished", false).findAll();
        // The results are copied into an `ArrayList` so they can be reversed without touching the
        // query result. For example, results A, B, C are shown as C, B, A.
        ArrayList<ActiveTasks> list = new ArrayList<>(tasks);
        Collections.reverse(list);
        // The test on `tasks` is equivalent to testing `list`, since both hold the same records.
        // Either the list views or the empty-state views are made visible, never both.
        if (tasks.size() > 0) {
            noTasksTV.setVisibility(View.GONE);
            noTasksRL.setVisibility(View.GONE);
            tasksRV.setVisibility(View.VISIBLE);
            tasksLL.setVisibility(View.VISIBLE);
            ActiveTasksAdapter mAdapter = new ActiveTasksAdapter(getContext(), list, ActiveTasksAdapter.ACTIVE);
            tasksRV.setAdapter(mAdapter);

        } else {
            noTasksTV.setVisibility(View.VISIBLE);
            noTasksRL.setVisibility(View.VISIBLE);
            tasksRV.setVisibility(View.GONE);
            tasksLL.setVisibility(View.GONE);
        }
        // Runs on both branches, ending the spinner started by the base class or by `onRefresh`.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh here has no throttle; every swipe queries Realm again.
        mSwipeRefreshLayout.setRefreshing(true);
        loadTasks();
    }
}
