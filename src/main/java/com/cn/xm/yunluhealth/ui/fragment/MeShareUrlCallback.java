package com.cn.xm.yunluhealth.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.cn.xm.yunluhealth.WebActivity;
import com.cn.xm.yunluhealth.callback.PairCallback;

class MeShareUrlCallback implements PairCallback {

    final MeFragment fragment;

    MeShareUrlCallback(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(String token, String userId) {
        // Adds "android|<tel>|<token>" to the fragment's buffer. Nothing here clears the buffer
        // first, so any earlier contents stay in front.
        fragment.activityBuffer.append("android|").append(fragment.login.getTel() + "|").append(
                token);
        // The whole buffer is encoded with the default charset. Its Base64, on one line and
        // percent-encoded, becomes the last path segment of the activity URL.
        String ciphertext = Uri.encode(Base64.encodeToString(fragment.activityBuffer.toString().getBytes(),
                Base64.NO_WRAP));
        fragment.activityUrl = "https://api.healthapp.example/Api/Activity/main_info/token/" + ciphertext;
        Intent intent = new Intent(fragment.activity, WebActivity.class);
        intent.putExtra("url", fragment.activityUrl);
        intent.putExtra("title", "限时活动");
        fragment.activity.startActivity(intent);
    }
}
