/*
 * Shows news items as a list of icons; tapping an icon opens NewsActivity for that item. The
 * chosen item is handed over through the static TaskHeap.currentNews and not through intent
 * extras, so it is set just before the activity starts.
 */
package com.ixvivio.findbest.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivio.findbest.R;
import com.ixvivio.findbest.models.retrofit.News;
import com.ixvivio.findbest.ui.activity.NewsActivity;
import com.ixvivio.findbest.utils.TaskHeap;
import com.squareup.picasso.Picasso;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {

    /**
     * Held as given; its length is the item count, and positions index it directly.
     */
    News[] news;
    /**
     * An Activity is used, so startActivity needs no NEW_TASK flag.
     */
    private Activity ctx;

    public NewsAdapter(Activity ctx, News[] news) {
        this.ctx = ctx;
        this.news = news;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_news, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        Picasso.get().load(news[position].getLow_icon())
                .fit()
                .centerCrop()
                .into(holder.newsIconIV);


        // Only the icon view is clickable, not the whole row. The position is captured at bind
        // time.
        holder.newsIconIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startNewsActivity(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return news.length;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for a position outside the array.
     */
    public News getItem(int position) {
        return news[position];
    }

    private void startNewsActivity(int position) {

        Intent intent = new Intent(ctx, NewsActivity.class);
        // Set before startActivity so the item is in place when the new screen starts.
        TaskHeap.currentNews = getItem(position);
        ctx.startActivity(intent);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {


        private final ImageView newsIconIV;

        public MyViewHolder(View view) {
            super(view);

            newsIconIV = (ImageView) view.findViewById(R.id.newsIconIV);

        }
    }
}
