package com.talnora.os.bean;

import java.util.ArrayList;

/**
 * The login order that the server's switch sends.
 */
public class ServerOrderBean {
    private ArrayList<LoginOrderBean> logintype;

    public ArrayList<LoginOrderBean> getLogintype() {
        return logintype;
    }
}
