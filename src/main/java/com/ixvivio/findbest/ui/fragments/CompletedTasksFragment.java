/*
 * Shows completed tasks. It follows the same load path as the in-progress screen but queries
 * `ActiveTasks` with `isTaskFinished` true and uses the adapter's COMPLETED mode. `type` is set to
 * 3 for the completed-tasks heading. The list reloads on every resume and every pull-to-refresh.
 */
package com.ixvivio.findbest.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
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

public class CompletedTasksFragment extends AbstractFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    /**
     * Returns a new instance with an empty arguments bundle.
     */
    public static CompletedTasksFragment getInstance() {
        Bundle args = new Bundle();
        CompletedTasksFragment fragment = new CompletedTasksFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before the super call so the base class picks the completed-tasks texts.
        type = 3;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadTasks();
    }

    private void loadTasks() {
        // The referral blocks are visible only when `isRate` is true.
        if (AppPreferences.isRate(getContext())) {
            refsLL.setVisibility(View.VISIBLE);
            refs2LL.setVisibility(View.VISIBLE);
        } else {
            refsLL.setVisibility(View.GONE);
            refs2LL.setVisibility(View.GONE);
        }


        Realm realm = Realm.getDefaultInstance();

        RealmResults<ActiveTasks> tasks = realm.where(ActiveTasks.class).equalTo("isTaskFinished", true).findAll();
        // The results are copied so that reversing them puts the last-stored finished task first
        // without changing the Realm results.
        ArrayList<ActiveTasks> list = new ArrayList<>(tasks);
        Collections.reverse(list);
        // When nothing matches, only the empty-state container and the list containers are toggled
        // here.
        if (tasks.size() > 0) {
            noTasksRL.setVisibility(View.GONE);
            tasksRV.setVisibility(View.VISIBLE);
            tasksLL.setVisibility(View.VISIBLE);
            ActiveTasksAdapter mAdapter = new ActiveTasksAdapter(getContext(), list, ActiveTasksAdapter.COMPLETED);
            tasksRV.setAdapter(mAdapter);

        } else {
            noTasksRL.setVisibility(View.VISIBLE);
            tasksRV.setVisibility(View.GONE);
            tasksLL.setVisibility(View.GONE);
        }
        // Stops the spinner in both branches.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Each swipe reloads straight from Realm, with no time limit.
        mSwipeRefreshLayout.setRefreshing(true);
        loadTasks();
    }

    @Override
    public void onClick(View v) {
    }
}
