/*
 * Binds the available task list into rows of the task layout, with one extra row after the last
 * task for a rewarded video. Task rows put the chosen Orders into TaskHeap.currentTask and open
 * TaskActivity. The extra row only shows a toast. The item count comes from tasks when it is
 * non-null and from youtubeTasks otherwise, but rows are bound only while tasks is non-null.
 */
package com.ixvivio.findbest.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ixvivio.findbest.R;
import com.ixvivio.findbest.models.retrofit.Orders;
import com.ixvivio.findbest.models.retrofit.YoutubeOrders;
import com.ixvivio.findbest.preferences.AppPreferences;
import com.ixvivio.findbest.preferences.Prices;
import com.ixvivio.findbest.ui.activity.TaskActivity;
import com.ixvivio.findbest.utils.TaskHeap;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TasksAdapter extends RecyclerView.Adapter<TasksAdapter.MyViewHolder> {

    private ArrayList<Orders> tasks;
    /**
     * Used only for the item count, when tasks is null.
     */
    private ArrayList<YoutubeOrders> youtubeTasks;
    private Context ctx;

    public TasksAdapter(Context ctx, ArrayList<Orders> tasks, ArrayList<YoutubeOrders> youtubeTasks) {
        this.ctx = ctx;
        this.tasks = tasks;
        this.youtubeTasks = youtubeTasks;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_task, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // When tasks is null, nothing is bound, so rows keep the layout's content or what an
        // earlier bind left.
        if (tasks != null) {
            // the extra last row is the rewarded video item
            if (position == tasks.size()) {

                holder.titleTV.setText(ctx.getString(R.string.rewarded_video));
                String priceTxt = "₽";
                // The ruble sign is shown only when AppPreferences.isRate is true. Otherwise the
                // price shows bare, for example "+5".
                if (!AppPreferences.isRate(ctx)) {

                    priceTxt = "";
                }
                holder.descriptionTV.setText(ctx.getString(R.string.watch_video));
                holder.priceTV.setText("+" + Prices.getVunglePrice(ctx).toString() + priceTxt);

                // Loads a bundled mipmap resource, not a URL.
                Picasso.get().load(R.mipmap.vungle_ads)
                        .fit()
                        .centerCrop()
                        .into(holder.iconIV);

                // Replaces any task listener a recycled row had, so the video row never opens
                // TaskActivity.
                holder.itemTaskLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Toast.makeText(ctx, "Реклама не доступна", Toast.LENGTH_LONG).show();
                    }
                });

            } else {
                holder.titleTV.setText(tasks.get(position).getName());
                holder.descriptionTV.setText(tasks.get(position).getCategory());
                holder.priceTV.setText("+" + tasks.get(position).getPrice_one_install_employer() + "₽");

                Picasso.get().load("https://" + tasks.get(position).getIcon())
                        .fit()
                        .centerCrop()
                        .into(holder.iconIV);

                holder.itemTaskLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(ctx, TaskActivity.class);
                        // The Orders object itself is handed over through the static field, not
                        // through the intent.
                        TaskHeap.currentTask = tasks.get(position);
                        // NEW_TASK is needed for startActivity to work when ctx is not an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        ctx.startActivity(intent);
                    }
                });
            }
        }
    }


    @Override
    public int getItemCount() {

        if (tasks != null) {
            // The extra 1 is the rewarded video row, so even an empty task list shows one row.
            return tasks.size() + 1;
        } else {
            // youtubeTasks must be non-null whenever tasks is null, or this throws.
            return youtubeTasks.size();
        }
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
