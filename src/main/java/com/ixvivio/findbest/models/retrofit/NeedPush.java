/*
 * Bundles a status string, a need_push flag, a response string and one Orders object. The single
 * four-argument constructor sets all four at once, and there is no no-argument constructor, so an
 * instance cannot be made without supplying every value.
 */
package com.ixvivio.findbest.models.retrofit;

public class NeedPush {

    String status;
    boolean need_push;
    String response;
    public Orders order;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isNeed_push() {
        return need_push;
    }

    public void setNeed_push(boolean need_push) {
        this.need_push = need_push;
    }

    public String getResponse() {
        return response;
    }

    /**
     * Reads the public field order, which callers can also reach directly.
     */
    public Orders getOrders() {
        return order;
    }

    public void setOrders(Orders order) {
        this.order = order;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public NeedPush(String status, boolean need_push, String response, Orders order) {
        this.status = status;
        this.need_push = need_push;
        this.response = response;
        this.order = order;
    }
}
