/*
 * A response string with an array of YoutubeOrders; the getter returns the array itself, not a
 * copy.
 */
package com.ixvivio.findbest.models.retrofit;

public class OrdersToPerfomeYoutube {
    private String response;
    private YoutubeOrders[] orders;

    public String getResponse() {
        return response;
    }

    public YoutubeOrders[] getOrders() {
        return orders;
    }
}
