/*
 * Carries the store-facing details of a staff person on top of PersonBase: praise, consult and fan
 * counts kept as strings, a store name and store code, and an online flag, each set through its
 * own setter.
 */
package com.brivalio.brivalio2c.person;

/**
 * A store employee shown to customers (the base of DoctorBean and PharmacistBean).
 */
public class StaffBean extends PersonBase {
    private static final long serialVersionUID = 1L;
    private String praiseNumber, storeName, consultNum, fansNumber, storeCode;
    /**
     * Stays false until setOnline is called.
     */
    private boolean online;

    public void setPraiseNumber(String praiseNumber) { this.praiseNumber = praiseNumber; }
    public void setStoreName(String storeName) { this.storeName = storeName; }
    public void setConsultNum(String consultNum) { this.consultNum = consultNum; }
    public void setOnline(boolean online) { this.online = online; }
    public void setFansNumber(String fansNumber) { this.fansNumber = fansNumber; }
    public void setStoreCode(String storeCode) { this.storeCode = storeCode; }
}
