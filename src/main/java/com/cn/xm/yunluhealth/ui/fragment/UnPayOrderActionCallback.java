/*
 * Makes the same order-list request as PaidOrderActionCallback, except that the third-to-last
 * argument is "0" instead of "1". It is skipped when the token is "false".
 */
package com.cn.xm.yunluhealth.ui.fragment;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class UnPayOrderActionCallback implements PairCallback {

    final UnPayOrderFragment fragment;

    UnPayOrderActionCallback(UnPayOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(String token, String userId) {
        if (!token.equals("false")) {
            // UnPayOrderHttpCallback clears this flag in both onSuccess and onFailure.
            fragment.loading = true;
            YunluApi.getOrderList(fragment.httpCallback, token, userId, "0", "-1", "0",
                    fragment.pageIndex + "");
        }
    }
}
