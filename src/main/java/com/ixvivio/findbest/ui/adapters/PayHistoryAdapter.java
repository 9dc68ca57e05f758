/*
 * Lists payment history entries, each showing amount, formatted time and a status. The statuses
 * "success" and "error" are replaced by localized strings and coloured green or red. Any other
 * status text is shown as received.
 */
package com.ixvivio.findbest.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivio.findbest.R;
import com.ixvivio.findbest.models.retrofit.Pay;
import com.ixvivio.findbest.utils.DateFormatter;

public class PayHistoryAdapter extends RecyclerView.Adapter<PayHistoryAdapter.MyViewHolder> {

    private Pay[] pays;
    private Context ctx;

    public PayHistoryAdapter(Context ctx, Pay[] pays) {
        this.ctx = ctx;
        this.pays = pays;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pay_history_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // A null status leaves statusTV untouched. An unknown status keeps whatever colour the
        // view already has.
        String status = pays[position].getStatus();

        if (status != null) {
            if (status.equals("success")) {
                status = ctx.getString(R.string.success_pay);
                holder.statusTV.setTextColor(ContextCompat.getColor(ctx, R.color.green_text));
            } else if (status.equals("error")) {
                status = ctx.getString(R.string.error_pay);
                holder.statusTV.setTextColor(ContextCompat.getColor(ctx, R.color.red_text));
            }
            holder.statusTV.setText(status);
        }

        // For example, an amount of 100 shows as "100₽".
        holder.nameTV.setText(pays[position].getAmount() + "₽");

        // getTime is parsed as a long before formatting, so a non-numeric value throws
        // NumberFormatException.
        holder.timeTV.setText(DateFormatter.getFormattedDateAndTime(Long.valueOf(pays[position].getTime())));
    }


    @Override
    public int getItemCount() {
        return pays.length;
    }


    /**
     * Looks up the row's views once per inflated layout so binds skip findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        private final TextView nameTV, timeTV, statusTV;
        private final LinearLayout payLL;
        private final LinearLayout separatorLL;

        public MyViewHolder(View view) {
            super(view);

            nameTV = (TextView) view.findViewById(R.id.nameTV);
            payLL = (LinearLayout) view.findViewById(R.id.payLL);
            separatorLL = (LinearLayout) view.findViewById(R.id.separatorLL);
            timeTV = (TextView) view.findViewById(R.id.timeTV);
            statusTV = (TextView) view.findViewById(R.id.statusTV);
        }
    }
}
