/*
 * Holds one user's profile and session data as private string fields with a getter and setter for
 * each; nothing is parsed, checked or derived, so values keep whatever form the caller stored.
 */
package com.fenterex.lib.model.login;

/**
 * 用户信息
 */
public class LSUser {
    private String uid;
    private String account;
    private String nick;
    private String sex;
    private String birth;
    private String phone;
    private String idcard;
    private String nurl;
    /**
     * Kept as a string, so any arithmetic needs the caller to parse it first.
     */
    private String money;
    private String disname;
    private String appname;
    /**
     * token and password are stored as given and returned unchanged by their getters.
     */
    private String token;
    private String password;

    /**
     * Leaves every field null; the object is filled only through the setters.
     */
    public LSUser() {
    }

    public String getUid() {
        return this.uid;
    }

    /**
     * Setters overwrite without any checks, and passing null clears the field.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccount() {
        return this.account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNick() {
        return this.nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getSex() {
        return this.sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirth() {
        return this.birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdcard() {
        return this.idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getNurl() {
        return this.nurl;
    }

    public void setNurl(String nurl) {
        this.nurl = nurl;
    }

    public String getMoney() {
        return this.money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDisname() {
        return this.disname;
    }

    public void setDisname(String disname) {
        this.disname = disname;
    }

    public String getAppname() {
        return this.appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
