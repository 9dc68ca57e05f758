/*
 * Lists referred friends, each with a nickname and a photo. When the nickname is null, a fixed
 * label is shown instead. The photo is loaded only from a non-empty URL; otherwise any pending
 * load is cancelled and the image cleared, so a recycled row never shows an earlier friend's
 * photo.
 */
package com.ixvivio.findbest.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ixvivio.findbest.R;
import com.ixvivio.findbest.models.retrofit.Friends;
import com.squareup.picasso.Picasso;

public class ReferalsAdapter extends RecyclerView.Adapter<ReferalsAdapter.MyViewHolder> {

    /**
     * Held as given; positions index it directly and its length is the item count.
     */
    Friends[] friends;
    private Context ctx;

    public ReferalsAdapter(Context ctx, Friends[] friends) {
        this.ctx = ctx;
        this.friends = friends;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.referal_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Only null triggers the fallback label; an empty nickname is shown as an empty title.
        if (friends[position].getNick_name() != null) {
            holder.titleTV.setText(friends[position].getNick_name());
        } else {
            holder.titleTV.setText("IOs пользователь");
        }

        // Picasso is only called with a non-empty URL. Otherwise a reused iconIV drops the image
        // of the friend it showed before.
        if (friends[position].getPhoto_url() != null && !friends[position].getPhoto_url().isEmpty() && !friends[position].getPhoto_url().equals("")) {
            // The URL is used as given, with no scheme added.
            Picasso.get().load(friends[position].getPhoto_url())
                    .fit()
                    .centerCrop()
                    .into(holder.iconIV);
        } else {
            // Cancelling first keeps a pending load from the row's earlier bind from landing after
            // the image is cleared.
            Picasso.get().cancelRequest(holder.iconIV);
            holder.iconIV.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // One row per friend; the array must not be null.
        return friends.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        private final TextView titleTV;
        private final RoundedImageView iconIV;

        public MyViewHolder(View view) {
            super(view);

            titleTV = (TextView) view.findViewById(R.id.titleTV);
            iconIV = (RoundedImageView) view.findViewById(R.id.iconIV);
        }
    }
}
