package com.talnora.os.bean;

/**
 * One login type of the login page and its place in the order; sorts by order.
 */
public class LoginOrderBean implements Comparable<LoginOrderBean> {
    private String logintype;
    private int order;
    private String version;

    public String getLogintype() {
        return logintype;
    }

    public void setLogintype(String logintype) {
        this.logintype = logintype;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public int compareTo(LoginOrderBean other) {
        return Integer.compare(order, other.order);
    }
}
