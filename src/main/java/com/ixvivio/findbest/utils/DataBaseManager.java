/*
 * Keeps local task state in Realm: ActiveTasks rows keyed by id, and OrdersCompleted rows keyed by
 * orderId that hold one flag per task step. Queries run synchronously on the instance opened in
 * the constructor. Each write goes through executeTransactionAsync, on a background instance that
 * Realm hands to the transaction, so a change is not visible the moment a method returns. Three of
 * the four flag setters then call checkAllTasksCompleted, which marks the matching ActiveTasks row
 * finished once all five flags are true. The setters expect the OrdersCompleted row for the order
 * to exist already.
 */
package com.ixvivio.findbest.utils;

import android.content.Context;

import com.ixvivio.findbest.models.db.ActiveTasks;
import com.ixvivio.findbest.models.db.OrdersCompleted;
import com.ixvivio.findbest.models.retrofit.Orders;
import com.ixvivio.findbest.models.retrofit.YoutubeOrders;

import io.realm.Realm;
import io.realm.RealmResults;

public class DataBaseManager {
    private Context context;
    /**
     * Realm instances are tied to the thread that opened them, so the query methods must run on
     * the thread that constructed this object; the async transactions use their own instance
     * instead.
     */
    private Realm realm;
    /**
     * Shared by both query methods, so each call replaces the results stored by the previous one.
     */
    private RealmResults<OrdersCompleted> realmResults;
    private OrdersCompleted timeLapses;
    private Long days;

    public DataBaseManager(Context context) {
        this.context = context;
        realm = Realm.getDefaultInstance();
    }

    /**
     * Orders whose third-day step is still pending, as a live query over OrdersCompleted.
     */
    public RealmResults<OrdersCompleted> getActiveThirdDayTasks() {

            realmResults = realm.where(OrdersCompleted.class)
                    .equalTo("startThirdDayCompleted", false)
                    .findAll();

        return realmResults;
    }

    public RealmResults<OrdersCompleted> getActiveReviewTasks() {

        realmResults = realm.where(OrdersCompleted.class)
                .equalTo("writeReviewCompleted", false)
                .findAll();

        return realmResults;
    }

    /**
     * Matches on the id field and returns null when no row has that id.
     */
    public ActiveTasks getOrderById(String id) {
        ActiveTasks activeTasksRealmObject = realm.where(ActiveTasks.class).equalTo("id", id).findFirst();
        return activeTasksRealmObject;
    }

    /**
     * Matches on orderId, the key the flag setters use, and returns null if no row has it.
     */
    public OrdersCompleted getCompletedOrder(String id) {
        OrdersCompleted activeTasksRealmObject = realm.where(OrdersCompleted.class).equalTo("orderId", id).findFirst();
        return activeTasksRealmObject;
    }

    public void addToActiveTask(Orders order) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                // The lookup runs inside the transaction, so a repeated call for the same id
                // leaves the existing row unchanged instead of adding a duplicate.
                ActiveTasks activeTasks = realm.where(ActiveTasks.class).equalTo("id", order.get_id()).findFirst();
                if (activeTasks == null) {
                    activeTasks = realm.createObject(ActiveTasks.class);
                    activeTasks.setId(order.get_id());
                    activeTasks.setName(order.getName());
                    activeTasks.setIcon(order.getIcon());
                    activeTasks.setGoodReviewTop(order.getGood_review_top());
                    activeTasks.setOpen3Day(order.getOpen_3_day());
                    activeTasks.setPriceOneInstallEmployer(order.getPrice_one_install_employer());
                    activeTasks.setReviewWish(order.getReview_wish());
                    activeTasks.setWithReview(order.getWith_review());
                    activeTasks.setReviewWords(order.getReview_words());
                    activeTasks.setSearchRequest(order.getSearch_request());
                    activeTasks.setBundle(order.getBundle());
                    // The task stays open while any follow-up step is requested: open3Day true
                    // alone gives taskFinished false, and all three flags false marks it finished
                    // at once.
                    if (order.getOpen_3_day() || order.getWith_review() || order.getGood_review_top())
                        activeTasks.setTaskFinished(false);
                    else
                        activeTasks.setTaskFinished(true);
                }
            }
        });
    }

    /**
     * Records an order of the second model as already finished, since it carries no follow-up
     * steps; an existing row with the same id is left as it is.
     */
    public void addToFinishedTaskYoutube(YoutubeOrders order) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                ActiveTasks activeTasks = realm.where(ActiveTasks.class).equalTo("id", order.get_id()).findFirst();
                if (activeTasks == null) {
                    activeTasks = realm.createObject(ActiveTasks.class);
                    activeTasks.setId(order.get_id());
                    activeTasks.setName(order.getName());
                    activeTasks.setIcon(order.getIcon());
                    activeTasks.setDescription(order.getDescription());
                    // reviewWords gets a fixed literal rather than data from the order.
                    activeTasks.setReviewWords("itsYoutubeOrder2453421");
                    activeTasks.setPriceOneInstallEmployer(order.getCount_earning_employer_r());
                    activeTasks.setSearchRequest(order.getDescription());
                    activeTasks.setTaskFinished(true);
                }
            }
        });
    }

    public void setLikeReviewCompleted(Orders order) {

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                OrdersCompleted ordersCompleted = realm.where(OrdersCompleted.class)
                        .equalTo("orderId", order.get_id())
                        .findFirst();
                ordersCompleted.setLikeReviewsCompleted(true);
                // Passes the transaction's own Realm, because the field instance belongs to
                // another thread and is outside this transaction.
                checkAllTasksCompleted(ordersCompleted, order, realm);
            }
        });
    }

    public void setWriteReviewCompleted(Orders order) {

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                OrdersCompleted ordersCompleted = realm.where(OrdersCompleted.class)
                        .equalTo("orderId", order.get_id())
                        .findFirst();
                ordersCompleted.setWriteReviewCompleted(true);
                checkAllTasksCompleted(ordersCompleted, order, realm);
            }
        });
    }

    /**
     * This setter does not call checkAllTasksCompleted, so when this is the last flag to turn
     * true, the task is marked finished only by a later call to one of the other setters.
     */
    public void setSearchInstallCompleted(Orders order) {

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                OrdersCompleted ordersCompleted = realm.where(OrdersCompleted.class)
                        .equalTo("orderId", order.get_id())
                        .findFirst();
                ordersCompleted.setSearchInstallCompleted(true);
            }
        });
    }


    /**
     * Answers from the local ActiveTasks table: true when at least one row carries this bundle.
     */
    public boolean isAppInstalled(String bundle) {

        return realm.where(ActiveTasks.class).equalTo("bundle", bundle).findAll().size() > 0;

    }

    public void setStartThirdCompleted(Orders order) {

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                OrdersCompleted ordersCompleted = realm.where(OrdersCompleted.class)
                        .equalTo("orderId", order.get_id())
                        .findFirst();
                ordersCompleted.setStartThirdDayCompleted(true);
                checkAllTasksCompleted(ordersCompleted, order, realm);
            }
        });
    }

    /**
     * Must run inside a write transaction on the given realm, because it modifies an ActiveTasks
     * row; the nested ifs act as one AND over the five flags, and no method in this class sets
     * start15secCompleted.
     */
    public void checkAllTasksCompleted(OrdersCompleted orderCompleted, Orders order, Realm realm) {
        if (orderCompleted.isLikeReviewsCompleted())
            if (orderCompleted.isStartThirdDayCompleted())
                if (orderCompleted.isSearchInstallCompleted())
                    if (orderCompleted.isStart15secCompleted())
                        if (orderCompleted.isWriteReviewCompleted()) {
                            ActiveTasks activeTask = realm.where(ActiveTasks.class).equalTo("id", order.get_id()).findFirst();
                            activeTask.setTaskFinished(true);
                        }
    }

    /**
     * Closes the instance opened in the constructor; the query methods cannot use it after this.
     */
    public void closeRealm() {
        if (realm != null) {
            realm.close();
        }
    }
}
