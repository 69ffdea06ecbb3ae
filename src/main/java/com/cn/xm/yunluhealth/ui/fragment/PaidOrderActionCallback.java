/*
 * Requests one page of the order list. For any token other than "false" it marks the fragment as
 * loading and asks for the page at fragment.pageIndex through the fragment's HTTP callback.
 */
package com.cn.xm.yunluhealth.ui.fragment;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class PaidOrderActionCallback implements PairCallback {

    final PaidOrderFragment fragment;

    PaidOrderActionCallback(PaidOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(String token, String userId) {
        if (!token.equals("false")) {
            // PaidOrderHttpCallback clears this flag in both onSuccess and onFailure.
            fragment.loading = true;
            YunluApi.getOrderList(fragment.httpCallback, token, userId, "0", "-1", "1",
                    fragment.pageIndex + "");
        }
    }
}
