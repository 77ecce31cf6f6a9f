/*
 * A newly registered account as the register callback carries it: user name and password.
 */
package com.torlevel.gamesdk.bean;

public class JyRegisterInfo {
    private String userName;
    private String password;

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
