/*
 * Lists hospital prices for one examination, identified by the "medicalid" and "tag" intent
 * extras. When connected, loadData hands a PriceSubmitCallback to LoginManager.ensureValidToken
 * and sets an item click listener on the list. Offline, it shows the network panel, and tapping
 * that panel reruns loadData. The activity listens on the event bus from onCreate to onDestroy and
 * finishes when a map with the key "exaFirstHome" arrives.
 */
package com.cn.xm.yunluhealth.ui.examination;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Price;
import com.cn.xm.yunluhealth.ui.examination.adapter.HospitalPriceAdapter;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.Map;

public class ExaPriceListActivity extends BaseActivity implements
        View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.exa_price);
        this.setCenterTitle("各医院报价");
        setLeftBackIcon(R.drawable.regist_back);
        initViews();
        loadData();
        EventBus.getDefault().register(this);
    }

    // 控件
    ListView listView;

    HospitalPriceAdapter adapter;
    private View networkView;

    private void initViews() {

        listView = (ListView) findViewById(R.id.lvPrice);

        networkView = findViewById(R.id.rlNetWork);
        networkView.setOnClickListener(this);
    }

    int tag;
    String medicalId;

    private void loadData() {
        Intent intent = getIntent();
        tag = intent.getIntExtra("tag", 0);
        medicalId = intent.getStringExtra("medicalid");

        if (!NetworkUtils.isNetworkConnected(activity)) {
            networkView.setVisibility(View.VISIBLE);
        } else {
            networkView.setVisibility(View.GONE);
            LoginManager.ensureValidToken(context, new PriceSubmitCallback(this));
            // The item click listener is attached only on the connected path, so after an offline
            // start the rows stay unclickable until a retry succeeds.
            listView.setCacheColorHint(Color.TRANSPARENT);
            listView.setOnItemClickListener(new ExaPriceListItemClickListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rlNetWork:
                // The retry runs only when the network is available.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    loadData();
                }
                break;
            default:
                break;
        }
    }

    ArrayList<Price> prices;
    AjaxCallBack<String> requestCallback = new PriceListCallback(this);
    Dialog dialog;
    int pageNo = 1;

    public void onEventMainThread(Map<String, Object> m) {

        // Any other map posted on the bus is ignored.
        if (m.containsKey("exaFirstHome")) {
            this.activity.finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
