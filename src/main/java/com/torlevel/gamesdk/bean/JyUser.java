/*
 * The logged-in user that the login callback carries: the saved uid, account and token.
 */
package com.torlevel.gamesdk.bean;

public class JyUser {
    private final String uid;
    private final String account;
    private final String token;

    public JyUser(String uid, String account, String token) {
        this.uid = uid;
        this.account = account;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
