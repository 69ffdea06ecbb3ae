/*
 * Collects feedback text and a contact phone; the phone field starts with the stored login's tel,
 * and the title's right button submits through a FeedBackSubmitClickListener.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.os.Bundle;
import android.widget.EditText;

import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.util.LoginManager;
import net.tsz.afinal.http.AjaxCallBack;

public class FeedBackActivity extends BaseActivity {
    EditText feedBackEdit;
    EditText phoneEdit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        setCenterTitleResourceAndClear(R.string.feedback);
        setRightButtonText(R.string.commit);
        setLeftBackIcon(R.drawable.regist_back);
        initViews();
        // initViews must run first, since it binds phoneEdit.
        phoneEdit.setText(LoginManager.loadLogin(context).getTel());
        setRightClickListener(new FeedBackSubmitClickListener(this));
    }

    private void initViews() {
        feedBackEdit = (EditText) findViewById(R.id.etFeedBack);
        phoneEdit = (EditText) findViewById(R.id.etPhone);
    }

    /**
     * Bound to this activity when the object is constructed, before onCreate.
     */
    AjaxCallBack<String> submitCallback = new FeedBackSubmitCallback(this);
}
