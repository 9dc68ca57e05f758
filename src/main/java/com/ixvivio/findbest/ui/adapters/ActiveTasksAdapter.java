/*
 * Binds a user's tasks into rows of one shared item layout, with the row contents chosen by a list
 * type given at construction. Each bind sets the title and price, then fills the status text, icon
 * and click handling for the type. Active rows may start a countdown to a review time read from
 * app preferences; the running timer is kept in the status view's tag so a later rebind of that
 * row can stop it first. Tapping a row that has a bundle copies the task into an Orders object,
 * places it in TaskHeap.currentTask and then starts TaskActivity.
 */
package com.ixvivio.findbest.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ixvivio.findbest.R;
import com.ixvivio.findbest.models.db.ActiveTasks;
import com.ixvivio.findbest.models.retrofit.Orders;
import com.ixvivio.findbest.preferences.AppPreferences;
import com.ixvivio.findbest.ui.activity.TaskActivity;
import com.ixvivio.findbest.utils.L;
import com.ixvivio.findbest.utils.TaskHeap;
import com.ixvivio.findbest.utils.TimerToReview;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Displays ActiveTasks rows; the type field decides how status, icon and clicks are bound.
 */
public class ActiveTasksAdapter extends RecyclerView.Adapter<ActiveTasksAdapter.MyViewHolder> {

    /**
     * Read by position at bind and click time, so the caller must keep it in step with the
     * notifications it sends.
     */
    private ArrayList<ActiveTasks> tasks;
    private Context ctx;

    int type;
    /**
     * Values for type. A TASKS adapter binds only title, price and the bundle click; status text
     * and icon are left as set up before.
     */
    public static int TASKS = 1, ACTIVE = 2, COMPLETED = 3;


    /**
     * The list is held as given, not copied, so later changes show up on the next bind or item
     * count.
     */
    public ActiveTasksAdapter(Context ctx, ArrayList<ActiveTasks> tasks, int type) {
        this.ctx = ctx;
        this.tasks = tasks;
        this.type = type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_task, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.titleTV.setText(tasks.get(position).getName());

        // A reused row stops the countdown of the task it showed before and gets its grey,
        // visible status text back.
        if (holder.descriptionTV.getTag() instanceof TimerToReview) ((TimerToReview) holder.descriptionTV.getTag()).stop();
        holder.descriptionTV.setTextColor(ContextCompat.getColor(ctx, R.color.text_gray));
        holder.descriptionTV.setVisibility(View.VISIBLE);

        if (type == ACTIVE) {

            // Starts before the text is set, so a matching, unfinished review time turns the view
            // red and the countdown runs on it.
            showReviewTimer(tasks.get(position), holder.descriptionTV);

            holder.descriptionTV.setText("Активно");
            Picasso.get().load("https://" + tasks.get(position).getIcon())
                    .fit()
                    .centerCrop()
                    .into(holder.iconIV);
        }

        // For example, a price of 15 shows as "15 ₽".
        holder.priceTV.setText(tasks.get(position).getPriceOneInstallEmployer() + " ₽");


        // Only rows with a bundle get a listener that opens TaskActivity; a reused row without one
        // loses the listener of the task it showed before.
        if (tasks.get(position).getBundle() != null) {
            // Uses the position captured at bind time and reads the list again on click, so the
            // list must not shrink before the tap.
            holder.itemTaskLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Rebuilds an Orders from the stored fields because TaskActivity is fed
                    // through TaskHeap.currentTask, which this listener sets before starting it.
                    Intent intent = new Intent(ctx, TaskActivity.class);
                    Orders order = new Orders();
                    order.setIcon(tasks.get(position).getIcon());
                    order.setSearch_request(tasks.get(position).getSearchRequest());
                    order.setName(tasks.get(position).getName());
                    order.setGood_review_top(tasks.get(position).isGoodReviewTop());
                    order.setOpen_3_day(tasks.get(position).isOpen3Day());
                    order.setWith_review(tasks.get(position).isWithReview());
                    order.setPrice_one_install_employer(tasks.get(position).getPriceOneInstallEmployer());
                    order.setReview_words(tasks.get(position).getReviewWords());
                    order.setReview_wish(tasks.get(position).getReviewWish());
                    order.setBundle(tasks.get(position).getBundle());
                    order.set_id(tasks.get(position).getId());
                    TaskHeap.currentTask = order;
                    // NEW_TASK is needed for startActivity to work when ctx is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                    ctx.startActivity(intent);
                }
            });
        } else {
            holder.itemTaskLL.setOnClickListener(null);
        }


        if (type == COMPLETED) {
            holder.descriptionTV.setText("Выполнено");
            Picasso.get().load("https://" + tasks.get(position).getIcon())
                    .fit()
                    .centerCrop()
                    .into(holder.iconIV);
        }

        // Completed rows without a bundle load the icon value as it is; this second load replaces
        // the first request on the same view. They also get an empty listener instead of the null
        // one set above.
        if (type == COMPLETED && tasks.get(position).getBundle() == null) {


            holder.descriptionTV.setText("Выполнено");
            Picasso.get().load(tasks.get(position).getIcon())
                    .fit()
                    .centerCrop()
                    .into(holder.iconIV);

            holder.itemTaskLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }
    }

    /**
     * Finds this task's id among comma-separated "id&millis" entries. Each entry must hold an '&'
     * followed by a number, or the split or parse throws. If no preference is stored, the caller's
     * text and colour stay as they are.
     */
    private void showReviewTimer(ActiveTasks task, TextView descriptionTV) {

        L.d("timer: ordersCompleted.isStart15secCompleted()");

        String reviewTimes = AppPreferences.getReviewTimes(ctx);

        if (reviewTimes == null) {

            return;
        }

        // stored as "id&reviewTimeMillis" pairs separated by commas
        String[] values = reviewTimes.split(",");

        for (int j = 0; j < values.length; j++) {

            String[] keyValue = values[j].split("&");

            // Every entry whose id matches is handled, so with duplicate ids the last timer
            // started is the one kept in the tag.
            if (keyValue[0].equals(task.getId())) {
                final long currentTime = System.currentTimeMillis();
                final long reviewTime = Long.parseLong(keyValue[1]);
                L.d("timer: review time = " + reviewTime + " currentTime = " + currentTime);
                // A review time that has already passed needs no countdown, so only the plain
                // status text is shown.
                if (currentTime >= reviewTime) {
                    L.d("timer: time finished");
                    descriptionTV.setText("Активно");

                } else {
                    descriptionTV.setTextColor(ContextCompat.getColor(ctx, R.color.red));
                    TimerToReview timer = new TimerToReview(descriptionTV, new TimerToReview.OnStopListener() {
                        @Override
                        public void onStop() {
                            descriptionTV.setTextColor(ContextCompat.getColor(ctx, R.color.text_gray));
                            descriptionTV.setText("Активно");
                            descriptionTV.setVisibility(View.VISIBLE);
                        }
                    }, (reviewTime - currentTime) / 1000);
                    // Kept on the view so onBindViewHolder can stop this timer when the row is
                    // reused.
                    descriptionTV.setTag(timer);
                    timer.startTimer();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the rows of the given list; it holds no extra rows.
        return tasks.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        private final TextView descriptionTV, priceTV, titleTV;
        private final RoundedImageView iconIV;
        private final LinearLayout itemTaskLL;

        public MyViewHolder(View view) {
            super(view);

            titleTV = (TextView) view.findViewById(R.id.titleTV);
            descriptionTV = (TextView) view.findViewById(R.id.descriptionTV);
            priceTV = (TextView) view.findViewById(R.id.priceTV);
            iconIV = (RoundedImageView) view.findViewById(R.id.iconIV);
            itemTaskLL = (LinearLayout) view.findViewById(R.id.itemTaskLL);
        }
    }
}
