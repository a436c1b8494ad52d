package com.talnora.platform.login.comm.callback;

import com.talnora.platform.login.comm.bean.SwitchParameters;

/**
 * The SDK server's answer to a switch request, on the main thread.
 */
public interface OnEfunSwitchCallBack {
    void switchCallBack(SwitchParameters switchParameters);
}
