/*
 * A friend's nickname and photo address, exposed through getters only, with no setters.
 */
package com.ixvivio.findbest.models.retrofit;

public class Friends {
    private String nick_name;
    private String photo_url;

    public String getNick_name() {
        return nick_name;
    }

    public String getPhoto_url() {
        return photo_url;
    }
}
