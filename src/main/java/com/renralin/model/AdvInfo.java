package com.renralin.model;

/**
 * Withdrawal answers: the user's bound WeChat openid (getUserInfo) and the order number (submit).
 */
public class AdvInfo {
    private Detail detail;
    private String orderNo;

    public Detail getDetail() {
        return detail;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public static class Detail {
        private String openid;

        public String getOpenid() {
            return openid;
        }
    }
}
