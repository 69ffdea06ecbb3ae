package com.cn.xm.yunluhealth.callback;

/**
 * Callback taking an access token together with the login id, both as plain strings.
 */
public interface PairCallback {
    void accept(String token, String userId);
}
