/*
 * Landing screen for the examination section. Tapping a tile opens the matching screen: onClick
 * builds an Intent for the tapped tile and starts it from activity. loadData replaces the title
 * bar's back action with a BackToMainClickListener.
 */
package com.cn.xm.yunluhealth.ui.examination;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;

public class ExaHomePageActivity extends BaseActivity implements
        View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examination);
        setCenterTitleResourceAndClear(R.string.exa_title);
        setLeftBackIcon(R.drawable.regist_back);
        initViews();
        loadData();
    }

    // 控件
    private RelativeLayout customRL, intelligentRL, findDocRL, freeAnswerRL;

    /**
     * The intent field is reused and overwritten on each tap.
     */
    private Intent intent;

    public void initViews() {

        customRL = (RelativeLayout) findViewById(R.id.exa_customRL);
        intelligentRL = (RelativeLayout) findViewById(R.id.exa_intelligentRL);
        findDocRL = (RelativeLayout) findViewById(R.id.exa_finddocRL);
        freeAnswerRL = (RelativeLayout) findViewById(R.id.exa_freeanswerRL);

        customRL.setOnClickListener(this);
        intelligentRL.setOnClickListener(this);
        findDocRL.setOnClickListener(this);

    }

    public void loadData() {
        setLeftClickListener(new BackToMainClickListener(this));
    }

    // 动作监听
    @Override
    public void onClick(View v) {

        // Only the three tiles that initViews gives this activity as their listener reach this
        // switch; each one starts a different examination screen.
        switch (v.getId()) {

            case R.id.exa_intelligentRL:
                intent = new Intent(activity, IntelligentExaActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.exa_finddocRL:
                intent = new Intent(activity, FindDoctorExaActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.exa_customRL:
                intent = new Intent(activity, CustomExaActivity.class);
                activity.startActivity(intent);
                break;

            default:
                break;
        }
    }

}
