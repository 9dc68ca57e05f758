/*
 * Lists new tasks fetched from the server. `serverRequest` runs on each resume and on throttled
 * pull-to-refresh, sending the device identifiers, OS version and app version code. From the reply
 * it updates `TaskHeap.review_delay` and may show a repost dialog, once for each new lottery id.
 * It keeps only orders whose bundle is neither installed on the device nor recorded by
 * `dataBaseManager`, and shows them newest-first in `TasksAdapter`. `loadYoutubeOrders` fills the
 * same list from a second endpoint, and `openLink` opens a URL, preferring the package in
 * `VK_APP_PACKAGE_ID` when it can handle it.
 */
package com.ixvivio.findbest.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixvivio.findbest.Define;
import com.ixvivio.findbest.R;
import com.ixvivio.findbest.UILApplication;
import com.ixvivio.findbest.models.retrofit.Orders;
import com.ixvivio.findbest.models.retrofit.OrdersToPerfomeYoutube;
import com.ixvivio.findbest.models.retrofit.OrdersToPerform;
import com.ixvivio.findbest.models.retrofit.YoutubeOrders;
import com.ixvivio.findbest.preferences.AppPreferences;
import com.ixvivio.findbest.ui.adapters.TasksAdapter;
import com.ixvivio.findbest.utils.L;
import com.ixvivio.findbest.utils.TaskHeap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TasksFragment extends AbstractFragment implements SwipeRefreshLayout.OnRefreshListener {
    // Пакет приложения ВКонтакте
    private static final String VK_APP_PACKAGE_ID = "com.vkontakte.android";
    /**
     * Time in milliseconds of the last refresh that was accepted. It starts at 0, so the first
     * swipe always passes; requests made from `onResume` do not update it.
     */
    private  Long lastTasksLoaded = 0L;

    public static TasksFragment getInstance() {
        Bundle args = new Bundle();
        TasksFragment fragment = new TasksFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Selects the new-tasks heading and empty-state text in the base class.
        type = 1;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume triggers a network request, whatever the 30-second refresh throttle says.
        serverRequest();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm held by the manager created in the base `onCreateView`. The null check
        // covers a fragment destroyed before its view was ever created.
        if (dataBaseManager != null) {
            dataBaseManager.closeRealm();
        }
    }


    @Override
    public void onRefresh() {
        long currentTime = System.currentTimeMillis();
        // Allows at most one refresh per 30 seconds. For example, with `lastTasksLoaded` at
        // 100000, a swipe at 120000 gives 90000 < 100000 and is refused; a swipe at 130000 gives
        // 100000 ≥ 100000 and is accepted.
        if(currentTime - 30 * 1000 >= lastTasksLoaded) {
            mSwipeRefreshLayout.setRefreshing(true);
            lastTasksLoaded = currentTime;
            serverRequest();
        } else {
            // The swipe gesture shows the spinner by itself, so a refused refresh must hide it
            // explicitly.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }


    private void serverRequest() {

        if (AppPreferences.isRate(getContext())) {
            refsLL.setVisibility(View.VISIBLE);
            refs2LL.setVisibility(View.VISIBLE);
        } else {
            refsLL.setVisibility(View.GONE);
            refs2LL.setVisibility(View.GONE);
        }
        L.d("onResponse getOrdersToPerfom");
        // Used as the version code if the package lookup below fails.
        String version = "1";
        String versionOS = Build.VERSION.RELEASE;
        try {
            version = "" + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
            L.d("app_version = " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        L.d("version os = " + versionOS);

        // Sends appsCount from the base class and Define.APP_NEW as the last argument.
        Call<OrdersToPerform> call = UILApplication.getApi().getOrdersToPerfom(AppPreferences.getGaid(getContext()),
                AppPreferences.getMyId(getContext()), AppPreferences.getMyDeviceId(getContext()),
                "android", versionOS, version, appsCount, Define.APP_NEW);

        call.enqueue(new Callback<OrdersToPerform>() {
            @Override
            public void onResponse(Call<OrdersToPerform> call, Response<OrdersToPerform> response) {
                L.d("onResponse = " + response.body());
                // Retrofit leaves `body()` null for unsuccessful HTTP responses, and that case
                // ends in the connection toast.
                if (response.body() != null) {

                    if (response.body().getReview_delay() != null) {
                        // `parseBoolean` gives true only for "true" in any letter case; any other
                        // text sets false.
                        TaskHeap.review_delay = Boolean.parseBoolean(response.body().getReview_delay());
                    }

                    // Lottery ids are kept as one comma-separated string, and the check looks for
                    // ",id," so that id 12 does not match a stored 112. Only "id," is appended, so
                    // the check relies on the stored value starting with a comma; for example,
                    // ",5," becomes ",5,12,". The dialog then shows at most once per id.
                    if (response.body().getLottery_id() != null && !AppPreferences.getLotteryIds(getContext()).contains(","+response.body().getLottery_id()+",")) {
                        AppPreferences.setLotteryIds(getContext(), AppPreferences.getLotteryIds(getContext()) + response.body().getLottery_id() + ",");
                        showDialogRepost();
                    }


                    // Only the response code "1" rebuilds the list; the "2" and "-1" branches
                    // leave the screen as it was.
                    if (response.body().getResponse().equals("1")) {

                        Orders[] orders = response.body().getOrders();
                        ArrayList<Orders> arrayListOrders = new ArrayList<>();
                        for (Orders or : orders) {
                            L.d("onResponse order = " + or);
                            // An order is skipped if its bundle is installed now or has been
                            // recorded in the local database, so uninstalled apps that were
                            // already done stay hidden.
                            if (!isPackageInstalled(or.getBundle())) {
                                if (!dataBaseManager.isAppInstalled(or.getBundle())) {
                                    arrayListOrders.add(or);
                                }
                            }
                        }
                        // Logs the server's count before filtering, so it can be larger than the
                        // number shown.
                        L.d("onResponse orders = " + response.body().getOrders().length);

                        mSwipeRefreshLayout.setRefreshing(false);
                        noTasksTV.setVisibility(View.GONE);
                        noTasksRL.setVisibility(View.GONE);
                        tasksRV.setVisibility(View.VISIBLE);
                        tasksLL.setVisibility(View.VISIBLE);
                        // Reversed after filtering, so the last order from the server appears
                        // first.
                        Collections.reverse(arrayListOrders);
                        if (!AppPreferences.isRate(getContext())) {
                            // Without `isRate` the adapter gets an empty list, while the list
                            // containers above stay visible.
                            arrayListOrders = new ArrayList<>();
                        }
                        // The adapter takes regular orders and video orders as separate arguments;
                        // null marks the kind not used.
                        TasksAdapter mAdapter = new TasksAdapter(getContext(), arrayListOrders, null);
                        tasksRV.setAdapter(mAdapter);

                    } else if (response.body().getResponse().equals("2")) {

                    } else if (response.body().getResponse().equals("-1")) {

                    }
                } else {
                    Toast.makeText(getContext(), "Проверьте интернет соединение", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<OrdersToPerform> call, Throwable t) {
                // Network failures are logged, the spinner is stopped and a toast is shown.
                t.printStackTrace();
                L.d("onResponse onFailure");
                mSwipeRefreshLayout.setRefreshing(false);
                Toast.makeText(getContext(), "Проверьте интернет соединение", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Requests video orders from a second endpoint. It falls back to "6" as the version code and
     * sends no OS version. The spinner is stopped as soon as any response arrives, and only
     * response code "1" changes the list.
     */
    public void loadYoutubeOrders() {
        String version = "6";
        try {
            version = "" + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
            L.d("app_version = " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Call<OrdersToPerfomeYoutube> call = UILApplication.getApi().getOrdersToPerfomYoutube(AppPreferences.getGaid(getContext()),
                AppPreferences.getMyId(getContext()), AppPreferences.getMyDeviceId(getContext()),
                "android", version, Define.APP_NEW);

        call.enqueue(new Callback<OrdersToPerfomeYoutube>() {
            @Override
            public void onResponse(Call<OrdersToPerfomeYoutube> call, Response<OrdersToPerfomeYoutube> response) {
                mSwipeRefreshLayout.setRefreshing(false);
                L.d("response = " + response.body());
                L.d("response 2 = " + response);
                if (response.body() != null) {
                    if (response.body().getResponse().equals("1")) {

                        YoutubeOrders[] orders = response.body().getOrders();
                        // A null or empty order array switches to the empty-state views instead of
                        // an empty list.
                        if (orders != null && orders.length > 0) {
                            ArrayList<YoutubeOrders> arrayListOrders = new ArrayList<>();
                            for (YoutubeOrders order : orders) {
                                arrayListOrders.add(order);
                            }

                            noTasksTV.setVisibility(View.GONE);
                            noTasksRL.setVisibility(View.GONE);
                            tasksRV.setVisibility(View.VISIBLE);
                            tasksLL.setVisibility(View.VISIBLE);
                            Collections.reverse(arrayListOrders);
                            // Fills the video-orders argument this time and passes null for
                            // regular orders.
                            TasksAdapter mAdapter = new TasksAdapter(getContext(), null, arrayListOrders);
                            tasksRV.setAdapter(mAdapter);
                        } else {
                            noTasksTV.setVisibility(View.VISIBLE);
                            noTasksRL.setVisibility(View.VISIBLE);
                            tasksRV.setVisibility(View.GONE);
                            tasksLL.setVisibility(View.GONE);
                        }

                    }
                } else {
                    Toast.makeText(getContext(), "Проверьте интернет соединение", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<OrdersToPerfomeYoutube> call, Throwable t) {

            }
        });
    }


    /**
     * Opens `uri` in a viewer. It lists the activities able to handle it and returns without
     * starting anything if there are none, which avoids `ActivityNotFoundException`. If the
     * package in `VK_APP_PACKAGE_ID` is among them, the intent is pinned to it; otherwise the
     * system resolves the intent as usual.
     */
    public static void openLink(Activity activity, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

        // Получаем список приложений, которые могут открывать заданную ссылку
        final PackageManager pm = activity.getPackageManager();
        final List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);

        // Если таких нет, то выходим
        if (list.isEmpty()) {
            return;
        }

        // Если есть, то по очереди выбираем
        for (ResolveInfo info : list) {
            // Если название пакета подходит по нужное, то устанавливаем
            if (info.activityInfo != null && VK_APP_PACKAGE_ID.equals(info.activityInfo.packageName)) {
                intent.setPackage(info.activityInfo.packageName);
                break;
            }
        }

        // Старт
        activity.startActivity(intent);
    }
    /**
     * Builds a two-button dialog that cannot be cancelled by touching outside it. The positive
     * button passes the group link to `openLink`, and the negative button only closes the dialog.
     * It is called from `serverRequest` once per new lottery id.
     */
    private void showDialogRepost() {
        new MaterialDialog.Builder(getActivity())
                .titleColor(ContextCompat.getColor(getActivity(), R.color.black_alpha_70))
                .title("Хотите заработать 1000 рублей? Перейдите в нашу группу в ВК, вступите в нее и сделайте репост с конкурсом!")
                .btnStackedGravity(GravityEnum.END)
                .positiveText("Перейти")
                .negativeText("Отмена")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                      openLink(getActivity(),"https://vk.com/example_group");                    }
                })
                .canceledOnTouchOutside(false)
                .build()
                .show();
    }
}
