/*
 * One purchase as the game hands it to JyPlatform.pay: the game's order id, the pass-through body,
 * the price in fen, the goods name, server and role, and the exchange ratio.
 */
package com.torlevel.gamesdk.bean;

/**
 * A plain mutable holder with no checks: each setter stores its argument as given, so strings stay
 * null and ints stay 0 until the caller sets them, and a value set twice keeps only the last.
 */
public class JyPaymentInfo {
    private String cpOrderId;
    private String body;
    /**
     * Whole fen in an int, so a price of 6.00 yuan is held as 600 and there is no fractional part.
     */
    private int price;
    private String subject;
    private String server;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Stays 0 when the game never sets a level.
     */
    private int roleLevel;
    private int subscriptionRatio;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * 商品价格(单位：分)
     */
    public int getPrice() {
        return price;
    }

    /**
     * Zero or negative prices are accepted as given; nothing here bounds the amount.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getSubscriptionRatio() {
        return subscriptionRatio;
    }

    /**
     * Like the price, an int with no range check, and 0 when never set.
     */
    public void setSubscriptionRatio(int subscriptionRatio) {
        this.subscriptionRatio = subscriptionRatio;
    }
}
