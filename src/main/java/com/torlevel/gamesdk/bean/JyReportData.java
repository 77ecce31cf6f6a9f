/*
 * Carries one role report as a plain serializable bean: each field is written by its setter and
 * read back by its getter, with no checks or derived values. Fields left unset stay null, and
 * reportDataType starts at 0.
 */
package com.torlevel.gamesdk.bean;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID, the JVM derives one from the class shape, so adding or
 * renaming a field breaks reading instances serialized earlier.
 */
public class JyReportData implements Serializable {
    /**
     * An int tag whose values are defined by callers; nothing here limits its range.
     */
    private int reportDataType;

    /**
     * Every field from here on is a String, even those that read as numbers or times, so no format
     * or unit is enforced and empty strings pass as-is.
     */
    private String serverId;    
    private String serverName;  
    private String roleId;      
    private String roleName;  
    private String roleLevel;   
    private String roleBalance; 
    private String roleVip;     
    private String roleFaction; 
    private String roleParty;   
    private String roleCreateTime;    
    /**
     * Both consumption amounts are stored as text too; a reader doing arithmetic must parse them
     * and handle null or non-numeric input.
     */
    private String currencyConsume;
    private String rmbConsume;  

    public int getReportDataType() {
        return reportDataType;
    }

    /**
     * Stores the value unchanged; nothing ties it to a known set of report kinds.
     */
    public void setReportDataType(int reportDataType) {
        this.reportDataType = reportDataType;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public String getRoleFaction() {
        return roleFaction;
    }

    public void setRoleFaction(String roleFaction) {
        this.roleFaction = roleFaction;
    }

    public String getRoleParty() {
        return roleParty;
    }

    public void setRoleParty(String roleParty) {
        this.roleParty = roleParty;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getCurrencyConsume() {
        return currencyConsume;
    }

    public void setCurrencyConsume(String currencyConsume) {
        this.currencyConsume = currencyConsume;
    }

    public String getRmbConsume() {
        return rmbConsume;
    }

    public void setRmbConsume(String rmbConsume) {
        this.rmbConsume = rmbConsume;
    }
}
