/*
 * A response string with an array of News entries, exposed through getters only.
 */
package com.ixvivio.findbest.models.retrofit;

public class NewsResponse {
    private String response;
    private News[] news;

    public String getResponse() {
        return response;
    }

    public News[] getNews() {
        return news;
    }
}
