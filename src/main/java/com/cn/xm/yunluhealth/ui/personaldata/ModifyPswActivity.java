/*
 * Lets the user change their password by reading the old password, the new one and its repeat when
 * the commit button is clicked. If they pass the checks, it hands off to
 * LoginManager.ensureValidToken with a ModifyPswSubmitCallback built on this activity. oldPsw and
 * newPsw have no access modifier, so classes in the same package can read the values captured at
 * click time.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;
import net.tsz.afinal.http.AjaxCallBack;

public class ModifyPswActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText etOldPsw, etNewPswRepeat, etNewPsw;
	private View commitButton;
	String oldPsw;
	private String newPswRepeat;
	String newPsw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_psw_activity);
		setCenterTitleResourceAndClear(R.string.modify_psw);
		setLeftBackIcon(R.drawable.regist_back);
		initViews();
	}

	private void initViews() {
		etOldPsw = (EditText) findViewById(R.id.etOldPsw);
		etNewPswRepeat = (EditText) findViewById(R.id.etNewPswRepeat);
		etNewPsw = (EditText) findViewById(R.id.etNewPsw);
		commitButton = findViewById(R.id.btnCommit);
		commitButton.setOnClickListener(this);
	}

	AjaxCallBack<String> responseCallback = new ModifyPswSaveCallback(
			this);

	@Override
	public void onClick(View v) {
		// Without a network nothing is read or checked, and no message is shown from this method.
		if (!NetworkUtils.isNetworkAvailable(activity))
			return;
		oldPsw = etOldPsw.getText().toString();
		newPswRepeat = etNewPswRepeat.getText().toString();
		newPsw = etNewPsw.getText().toString();
		// Blank checks run in the order old, repeat, new, and only the first blank field gets a
		// toast.
		if (CommonUtils.isBlank(oldPsw)) {
			CommonUtils.showToastRes(context, R.string.input_oldpsw_hint);
		} else if (CommonUtils.isBlank(newPswRepeat)) {
			CommonUtils.showToastRes(context, R.string.input_repet_psw);
		} else if (CommonUtils.isBlank(newPsw)) {
			CommonUtils.showToastRes(context, R.string.input_newpsw_hint);
		} else {
			// This is an exact String.equals with no trimming, so "abc " and "abc" count as
			// different.
			if (newPswRepeat.equals(newPsw)) {
		        LoginManager.ensureValidToken(context, new ModifyPswSubmitCallback(this));
				// This runs right after the token check is started, not after the callback reports
				// back, so the screen closes as soon as valid input is submitted.
				finish();
			} else {
				CommonUtils.showToastRes(context, R.string.different_psw);
			}
		}
	}

}
