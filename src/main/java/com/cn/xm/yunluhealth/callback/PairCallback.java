package com.cn.xm.yunluhealth.callback;

/**
 * Callback taking an id together with its name, both as plain strings.
 */
public interface PairCallback {
    void accept(String id, String name);
}
