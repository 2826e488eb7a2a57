// Stand-in for centrifuge-android's user credentials: the user id and optional info sent on connect.
package com.centrifugal.centrifuge.android.credentials;

public class User {

    private final String user;
    private final String info;

    public User(String user, String info) {
        this.user = user;
        this.info = info;
    }

    public String getUser() {
        return user;
    }

    public String getInfo() {
        return info;
    }
}
