/*
 * Shows one hospital's price items for an examination and forwards the selected ones to
 * ExaAddPersonActivity. loadData reads the hospital and examination ids from the intent. When
 * connected, it hands a PayConfirmCallback to LoginManager.ensureValidToken; offline, it shows the
 * network panel, and tapping that panel retries loadData. Confirming copies each selected Price
 * into a new list. The activity registers on the event bus in onCreate, unregisters in onDestroy,
 * and finishes when a map with the key "exaFirstHome" arrives.
 */
package com.cn.xm.yunluhealth.ui.examination;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Price;
import com.cn.xm.yunluhealth.ui.examination.adapter.PriceAdapter;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.Map;

public class ExaPriceDetailsActivity extends BaseActivity implements
        View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.combo_info);
        this.setCenterTitle("各医院报价详情");
        setLeftBackIcon(R.drawable.regist_back);
        initViews();
        loadData();

        // Registration comes after loadData, and the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    // 控件
    private TextView hospitalNameView, confirmBuyView;
    TextView totalView;
    ListView listView;
    PriceAdapter adapter;
    private String name;
    String hospitalId;
    private LinearLayout hospitalInfoLayout;
    private RelativeLayout bottomLayout;
    private View networkView;

    ArrayList<Price> prices;

    public void initViews() {
        hospitalNameView = (TextView) findViewById(R.id.tvHospitalName);
        listView = (ListView) findViewById(R.id.lv);

        totalView = (TextView) findViewById(R.id.tvTotal);
        confirmBuyView = (TextView) findViewById(R.id.tvConfirmBuy);
        confirmBuyView.setOnClickListener(this);
        hospitalInfoLayout = (LinearLayout) findViewById(R.id.llHosInfo);
        bottomLayout = (RelativeLayout) findViewById(R.id.rlBottom);
        networkView = findViewById(R.id.rlNetWork);
        networkView.setOnClickListener(this);

    }

    int tag;
    String medicalId;

    public void loadData() {

        // The extras are read again on every call, so a network retry repeats the same request.
        tag = getIntent().getIntExtra("tag", 0);
        medicalId = getIntent().getStringExtra("medicalid");
        name = getIntent().getStringExtra("name");
        hospitalNameView.setText(name);
        hospitalId = getIntent().getStringExtra("hospitalid");

        // Offline, the list view is left as it is, but the hospital header and the bottom bar stay
        // hidden until a retry succeeds.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            networkView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            hospitalInfoLayout.setVisibility(View.GONE);
        } else {
            networkView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            hospitalInfoLayout.setVisibility(View.VISIBLE);
            LoginManager.ensureValidToken(context, new PayConfirmCallback(this));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tvConfirmBuy:// 确定支付
                // A fresh list is built on every tap, so repeated taps do not pile up items.
                // prices must already be set by the time this button is pressed.
                selectedPrices = new ArrayList<Price>();
                for (int i = 0; i < prices.size(); i++) {
                    if (prices.get(i).isSelected()) {

                        // Six fields are copied into a new Price instead of passing the list entry
                        // itself, so the Intent carries only these fields.
                        Price price = new Price();
                        price.setId(prices.get(i).getId());
                        price.setHospitalid(prices.get(i).getHospitalid());
                        price.setHospitalname(prices.get(i).getHospitalname());
                        price.setMedicalid(prices.get(i).getMedicalid());
                        price.setMedicalname(prices.get(i).getMedicalname());
                        price.setPrice(prices.get(i).getPrice());
                        selectedPrices.add(price);
                    }

                }
                // At least one selected item is required before moving on.
                if (selectedPrices.size() == 0) {
                    CommonUtils.showToast(context, "请至少选择一项");
                } else {
                    Intent intent = new Intent(this, ExaAddPersonActivity.class);
                    intent.putExtra("price", selectedPrices);
                    // tag is passed on unchanged to the next screen.
                    intent.putExtra("tag", tag);
                    startActivity(intent);
                }
                break;
            case R.id.rlNetWork:
                // The retry runs only when the network is available; otherwise the panel stays
                // visible.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    loadData();
                }
                break;
            default:
                break;
        }
    }

    ArrayList<Price> selectedPrices;
    Dialog dialog;

    AjaxCallBack<String> requestCallback = new PriceDetailsCallback(this);
    View.OnClickListener clickListener = new PriceItemClickListener(this);

    int pageNo = 1;

    /**
     * Finishes on the map that ExaPaySucceedActivity posts on back press; any other map is
     * ignored.
     */
    public void onEventMainThread(Map<String, Object> m) {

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
