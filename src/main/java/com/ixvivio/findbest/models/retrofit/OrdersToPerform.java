/*
 * An array of orders together with response and description strings, a review delay and a lottery
 * id kept as strings, and a date.
 */
package com.ixvivio.findbest.models.retrofit;

public class OrdersToPerform {
    private String response;
    private String desc;
    private Orders[] orders;
    private String review_delay;
    private String lottery_id;
    /**
     * The date is a boxed Long, so it can be null, and unboxing a null would throw.
     */
    private Long date;

    public String getResponse() {
        return response;
    }

    public String getDesc() {
        return desc;
    }

    public Orders[] getOrders() {
        return orders;
    }

    public String getReview_delay() {
        return review_delay;
    }

    public String getLottery_id() {
        return lottery_id;
    }

    public Long getDate() {
        return date;
    }
}
