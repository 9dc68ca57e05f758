/*
 * A server answer that pairs a response string with a time string; getters only.
 */
package com.ixvivio.findbest.models.retrofit;

public class GetDateModel {
    private String response;
    private String time;

    public String getResponse() {
        return response;
    }

    public String getTime() {
        return time;
    }
}
