/*
 * One payout, with amount, time and status all kept as strings, so any number or date in them
 * needs parsing.
 */
package com.ixvivio.findbest.models.retrofit;

public class Pay {
    private String amount;
    private String time;
    private String status;

    public String getAmount() {
        return amount;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }
}
