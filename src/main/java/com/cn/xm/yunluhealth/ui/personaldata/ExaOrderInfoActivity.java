/*
 * Shows the detail of one examination order whose id arrives in the "orderId" intent extra.
 * onCreate binds the views and calls loadOrderInfo. When the device is connected, that shows the
 * bottom bar and starts a token check that continues in an ExaOrderSubmitCallback. When offline it
 * shows the network panel instead and hides the bottom bar, and tapping the panel calls
 * loadOrderInfo again once the network is available.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Examinate;
import com.cn.xm.yunluhealth.entity.MyOrder;
import com.cn.xm.yunluhealth.ui.personaldata.adapter.ExaminateAdapter;
import com.cn.xm.yunluhealth.ui.personaldata.adapter.PriceAdapter;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;
import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;

public class ExaOrderInfoActivity extends BaseActivity implements OnClickListener {
    String orderId;
    MyOrder order;
    ListView tjrList;
    ExaminateAdapter examinateAdapter;
    PriceAdapter detailAdapter;
    ListView medicalList;
    TextView tjrNumView;
    TextView hospitalNameView;
    TextView priceView;
    TextView totalView;
    ArrayList<Examinate> examinates;
    View rootView;
    private RelativeLayout bottomLayout;
    private View netWorkView;
    Dialog dialog;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_info_activity);
        setCenterTitleResource(R.string.order_detail);
        setLeftBackIcon(R.drawable.regist_back);
        initViews();
        loadOrderInfo();
    }

    public void initViews() {
        tjrList = (ListView) findViewById(R.id.lvTjr);
        hospitalNameView = (TextView) findViewById(R.id.tvHospitalName);
        priceView = (TextView) findViewById(R.id.tvPrice);
        medicalList = (ListView) findViewById(R.id.lvMedical);
        rootView = findViewById(R.id.root);
        // A transparent cache colour hint stops both lists from drawing an opaque background while
        // they scroll.
        tjrList.setCacheColorHint(Color.TRANSPARENT);
        medicalList.setCacheColorHint(Color.TRANSPARENT);
        tjrNumView = (TextView) findViewById(R.id.tvTjrNum);
        totalView = (TextView) findViewById(R.id.tvTotal);
        bottomLayout = (RelativeLayout) findViewById(R.id.rlBottom);
        netWorkView = findViewById(R.id.rlNetWork);
        netWorkView.setOnClickListener(this);
    }

    /**
     * Bound to this activity when the object is constructed, before onCreate runs.
     */
    AjaxCallBack<String> infoCallback = new ExaOrderDetailCallback(this);

    /**
     * Every call, including each retry, replaces order with a fresh empty MyOrder and rereads
     * orderId, so nothing from an earlier attempt is kept in order.
     */
    public void loadOrderInfo() {
        order = new MyOrder();
        orderId = getIntent().getStringExtra("orderId");
        // The connection test here is isNetworkConnected, while the retry tap in onClick tests
        // isNetworkAvailable.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            netWorkView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            netWorkView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            LoginManager.ensureValidToken(context, new ExaOrderSubmitCallback(this));
        }
    }

    AjaxCallBack<String> medicalCallback = new ExaOrderInfoCallback(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlNetWork:
                // Offline, the tap does nothing and the panel stays up.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    loadOrderInfo();
                }
                break;
        }
    }
}
