package com.renralin.model;

/**
 * The default account that /api/defaultaccount gives this device.
 */
public class UserInfo {
    private String uid;
    private String account;

    public String getUid() {
        return uid;
    }

    public String getAccount() {
        return account;
    }
}
