/*
 * Mutable bean for one order: every field starts at the Java default (null for strings, 0 for
 * numbers) until its setter runs, and no setter checks its argument, so callers decide which
 * fields must be set before use.
 */
package com.fenterex.lib.model.order;

/**
 * 订单信息
 */
public class LSOrder {
    /** 游戏订单号 */
    private String doid;
    /** 区服 id 与名称 */
    private String dsid;
    private String dsname;
    /** 透传参数 */
    private String dext;
    /** 角色 id、名称、等级 */
    private String drid;
    private String drname;
    /**
     * Zero when never set, the same value as a real level 0.
     */
    private int drLevel;
    /** 金额（分） */
    private float dmoney;
    /** 兑换比例 */
    private int dradio;
    /** 货币单位 */
    private String dunit;
    /** 订单查询链接、平台 uid、游戏订单签名（下单应答写入） */
    private String dosn;
    private String uid;
    private String gamesign;

    public String getDoid() {
        return doid;
    }

    /**
     * Stored as given; nothing here checks that the id is unique or non-empty.
     */
    public void setDoid(String doid) {
        this.doid = doid;
    }

    public String getDsid() {
        return dsid;
    }

    public void setDsid(String dsid) {
        this.dsid = dsid;
    }

    public String getDsname() {
        return dsname;
    }

    public void setDsname(String dsname) {
        this.dsname = dsname;
    }

    public String getDext() {
        return dext;
    }

    public void setDext(String dext) {
        this.dext = dext;
    }

    public String getDrid() {
        return drid;
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }

    public String getDrname() {
        return drname;
    }

    public void setDrname(String drname) {
        this.drname = drname;
    }

    public int getDrLevel() {
        return drLevel;
    }

    public void setDrLevel(int drLevel) {
        this.drLevel = drLevel;
    }

    public float getDmoney() {
        return dmoney;
    }

    /**
     * A float holds every whole number up to 16,777,216 exactly; larger amounts can round, so
     * 16,777,217 is stored as 16,777,216.
     */
    public void setDmoney(float dmoney) {
        this.dmoney = dmoney;
    }

    public int getDradio() {
        return dradio;
    }

    /**
     * Stored as given; a zero or negative ratio is not refused here.
     */
    public void setDradio(int dradio) {
        this.dradio = dradio;
    }

    public String getDunit() {
        return dunit;
    }

    public void setDunit(String dunit) {
        this.dunit = dunit;
    }

    public void setDosn(String dosn) {
        this.dosn = dosn;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setGamesign(String gamesign) {
        this.gamesign = gamesign;
    }
}
