/*
 * Base fragment for the task-list screens. It inflates the shared tasks layout and binds its views
 * into protected fields that subclasses fill and show or hide. It sets the title and empty-state
 * text from `type`, attaches itself as the pull-to-refresh listener, and points both share buttons
 * at one send chooser. Each subclass sets `type` before calling `super.onCreateView`, then loads
 * its own list and stops the spinner started here.
 */
package com.ixvivio.findbest.ui.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvivio.findbest.R;
import com.ixvivio.findbest.preferences.AppPreferences;
import com.ixvivio.findbest.utils.DataBaseManager;
import com.ixvivio.findbest.utils.L;

import java.util.ArrayList;

public class AbstractFragment extends Fragment implements  SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created again on every `onCreateView`; `TasksFragment` closes its Realm in `onDestroy` and
     * also uses it to check whether an app has already been recorded.
     */
    protected DataBaseManager dataBaseManager;
    /**
     * This variable is responsible for refreshing the layout
     **/
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Layouts and views used in Fragments
     **/
    protected TextView noTasksTV, titleTasksTV;
    /**
     * The two referral blocks; each subclass shows both or hides both depending on
     * `AppPreferences.isRate`.
     */
    protected LinearLayout tasksLL, refsLL, refs2LL;
    protected RelativeLayout noTasksRL;
    protected RecyclerView tasksRV;
    protected LinearLayoutManager verticalLayoutManager;
    protected LinearLayout nativeView;
    protected View view;
    protected PackageManager packageManager;
    /**
     * Passed unchanged by `TasksFragment` as the apps-count argument of `getOrdersToPerfom`.
     */
    protected int appsCount = 0;
    protected ArrayList<String> appBundles;
    protected static final int RC_SIGN_IN = 9001;

    Button shareBTN;
    Button shareBTN2;



    /**
     * Selects the heading and empty-state text: 1 is new tasks, 2 is tasks in progress, 3 is
     * completed tasks. Any other value leaves the texts from the layout. It must be assigned
     * before this class's `onCreateView` runs, because the switch reads it there.
     */
    int type = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tasks_fragment, container, false);

        // Cached here for `isPackageInstalled`, so that helper only works after the view has been
        // created.
        packageManager = getContext().getPackageManager();

        dataBaseManager = new DataBaseManager(getContext());

        tasksRV = (RecyclerView) view.findViewById(R.id.tasksRV);
        // A plain top-to-bottom list; newest-first order comes from subclasses reversing their
        // data, not from the layout manager.
        verticalLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        tasksRV.setLayoutManager(verticalLayoutManager);

        noTasksTV = (TextView) view.findViewById(R.id.noTasksTV);
        titleTasksTV = (TextView) view.findViewById(R.id.titleTasksTV);
        tasksLL = (LinearLayout) view.findViewById(R.id.tasksLL);
        noTasksRL = (RelativeLayout) view.findViewById(R.id.noTasksRL);
        refsLL = (LinearLayout) view.findViewById(R.id.refsLL);
        refs2LL = (LinearLayout) view.findViewById(R.id.refs2LL);
        shareBTN = (Button) view.findViewById(R.id.shareBTN);
        shareBTN2 = (Button) view.findViewById(R.id.shareBTN2);
        nativeView = (LinearLayout) view.findViewById(R.id.nativeView);

        L.d("type = "+type);

        switch (type) {
            case 1:
                noTasksTV.setText("На данный момент\n новых заданий нет");
                titleTasksTV.setText("Новые задания");
                break;
            case 2:
                noTasksTV.setText("На данный момент\n заданий в процессе выполнения нет");
                titleTasksTV.setText("Задания в процессе");
                break;
            case 3:
                noTasksTV.setText("На данный момент\n выполненных заданий нет");
                titleTasksTV.setText("Выполненные задания");
                break;
        }

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // The spinner starts at creation and keeps turning until a subclass finishes loading and
        // calls `setRefreshing(false)`.
        mSwipeRefreshLayout.setRefreshing(true);


        // Both share buttons run the same `share()`, so the two referral blocks offer the same
        // action.
        shareBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        shareBTN2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        return view;
    }

    private void share() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String s = getString(R.string.register_with_promo)+" "+ AppPreferences.getMyReferalId(getContext())+" http://promo.example";
        sendIntent.putExtra(Intent.EXTRA_TEXT, s);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Sample image");
        sendIntent.setType("*/*");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.send_with)));
    }

    /**
     * Registered as the listener in `onCreateView` but does nothing here; each subclass overrides
     * it to reload.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * `getPackageInfo` throws `NameNotFoundException` for a package that is not installed, and the
     * catch turns that into `false`. It relies on `packageManager`, which is only set in
     * `onCreateView`.
     */
    boolean isPackageInstalled(String packagename) {
        boolean installed = false;
        try {
            packageManager.getPackageInfo(packagename, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }


}
