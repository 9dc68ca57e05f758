/*
 * A response string with an array of Friends entries; getters only, no setters.
 */
package com.ixvivio.findbest.models.retrofit;

public class ReferalsModel {
    private String response;
    private Friends[] friends;

    public String getResponse() {
        return response;
    }

    public Friends[] getFriends() {
        return friends;
    }
}
