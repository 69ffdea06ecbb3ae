/*
 * Shows the order summary before payment: number of examinees, hospital name, the price list, the
 * per-person sum and the total for everyone. initData builds the per-person sum, joined medical
 * ids and names from the "price" extra, and multiplies the sum by the number of examinees for the
 * total. The user picks Alipay or WeChat, and only one can be selected at a time. Confirming runs
 * a token check with a listener bound to this activity, and both pay methods read the order held
 * in orderWrapper. WeChat results come back as an EventBus map under "wxpay", while the title
 * button posts "exaFirstHome" to close the flow.
 */
package com.cn.xm.yunluhealth.ui.examination;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.alipay.AlipayTask;
import com.cn.xm.yunluhealth.entity.Examinate;
import com.cn.xm.yunluhealth.entity.Price;
import com.cn.xm.yunluhealth.entity.wrapper.OrderMessageWrapper;
import com.cn.xm.yunluhealth.ui.examination.adapter.PriceAdapter;
import com.cn.xm.yunluhealth.ui.widget.InScrollListView;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;
import com.cn.xm.yunluhealth.wxpay.WxPayTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @overview 确认下单
 * @function 展示体检人和价格信息，并支付
 */

public class ExaConfirmPayActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout personsLayout;
    private TextView totalNumView;
    private TextView totalPriceView;
    TextView confirmBuyView;
    private ImageView alipayView;
    private ImageView wechatPayView;
    ArrayList<Examinate> examinates;
    ArrayList<Price> prices;

    private TextView hospitalNameView;
    private InScrollListView priceListView;
    private TextView priceView;

    Dialog payDialog;
    String discount = "1.00";
    /**
     * Sum of item prices for one examinee, rounded to two decimals after each addition; the
     * amounts for display and payment multiply it by the number of examinees.
     */
    double totalPrice;

    String tjrId;
    private StringBuffer medicalIdBuffer;
    private StringBuffer medicalNameBuffer;

    String medicalIds;

    String medicalNames;
    /**
     * 1 when Alipay is selected and 2 otherwise; it is set only when the confirm button is tapped.
     */
    int payType = 1;
    private PriceAdapter priceAdapter;
    /**
     * Taken from the "tag" extra with default 0 and handed to the success screen.
     */
    int tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            setContentView(R.layout.exa_confirmpay);
            setCenterTitle("");
            setLeftBackIcon(R.drawable.regist_back);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText("");
            rightButton.setBackgroundResource(R.drawable.btn_commit);
            rightButton.setOnClickListener(this);
            initViews();
            initData();
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        personsLayout = (RelativeLayout) findViewById(R.id.rlExaPersonslist);
        totalNumView = (TextView) findViewById(R.id.tvTotalNum);
        hospitalNameView = (TextView) findViewById(R.id.tvHospitalName);
        priceListView = (InScrollListView) findViewById(R.id.lv);
        priceView = (TextView) findViewById(R.id.tvPrice);
        totalPriceView = (TextView) findViewById(R.id.tvTotal);
        confirmBuyView = (TextView) findViewById(R.id.tvConfirmBuy);
        alipayView = (ImageView) findViewById(R.id.ivAlipay);
        wechatPayView = (ImageView) findViewById(R.id.ivWechatPay);

        personsLayout.setOnClickListener(this);
        confirmBuyView.setOnClickListener(this);
        alipayView.setOnClickListener(this);
        wechatPayView.setOnClickListener(this);
        alipayView.setSelected(true);
    }

    public void initData(){
        tag = getIntent().getIntExtra("tag", 0);
        tjrId = getIntent().getStringExtra("tjrid");
        medicalIdBuffer = new StringBuffer("");
        medicalNameBuffer = new StringBuffer("");

        examinates = new ArrayList<Examinate>();
        examinates = (ArrayList<Examinate>) getIntent().getSerializableExtra("examinates");

        prices = (ArrayList<Price>) getIntent().getSerializableExtra("price");
        // The "examinates" extra must be present, since its size is read here with no null check.
        totalNumView.setText("" + examinates.size() +"");
        // With an empty price list, the hospital name, list and both totals are left unset.
        if (prices.size() != 0) {
            hospitalNameView.setText(prices.get(0).getHospitalname());
            priceAdapter = new PriceAdapter(prices, context);
            priceListView.setAdapter(priceAdapter);
            for (int i = 0; i < prices.size(); i++) {
                prices.get(i).setSelected(true);
                // Rounding after each addition removes floating-point noise, e.g. "120.5" then
                // "80.25" give 120.5, then round(20075)/100.0 = 200.75.
                totalPrice = Math.round((totalPrice + Double.parseDouble(prices.get(i).getPrice())) * 100) / 100.0;
                medicalIdBuffer.append(prices.get(i).getMedicalid() + ",");
                medicalNameBuffer.append(prices.get(i).getMedicalname() + ",");
                if (!medicalIdBuffer.toString().equals("")) {
                    // Recomputed on each pass; after the last one, ids 4 and 7 read "4,7" without
                    // the trailing comma, and names are joined the same way.
                    medicalIds = medicalIdBuffer.substring(0,
                            medicalIdBuffer.length() - 1);
                } else {
                    medicalIds = "";
                }
                if (!medicalNameBuffer.toString().equals("")) {
                    medicalNames = medicalNameBuffer.substring(0,
                            medicalNameBuffer.length() - 1);
                } else {
                    medicalNames = "";
                }
            }
            priceView.setText("" + totalPrice);
            // The total for everyone, e.g. 200.75 per person for 3 examinees shows 602.25.
            totalPriceView.setText("" + Math.round(totalPrice * examinates.size() * 100) / 100.0);
        }

    }

    net.tsz.afinal.http.AjaxCallBack<String> payCallback = new OrderMessageCallback(this);
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_title_right: // 回到体检首页
                // Every registered screen that handles "exaFirstHome" finishes, and this one also
                // calls finish itself.
                Map<String, Object> m = new HashMap<>();
                m.put("exaFirstHome", "");
                EventBus.getDefault().post(m);
                finish();
                break;
            case R.id.rlExaPersonslist:
                Intent it = new Intent(context, ExaminatesActivity.class);
                it.putExtra("values", examinates);
                startActivity(it);
                break;
            case R.id.tvConfirmBuy:
                // With no network available, the tap does nothing.
                if (NetworkUtils.isNetworkAvailable(activity)){
                    if (alipayView.isSelected()) {
                        payType = 1;
                    } else {
                        payType = 2;
                    }
                    LoginManager.ensureValidToken(context, new ConfirmPayDialogListener(this));
                }
                break;
            case R.id.ivAlipay:
                // Each icon clears the other, and initViews starts with Alipay selected, so
                // exactly one method stays selected.
                if (!alipayView.isSelected()){
                    alipayView.setSelected(true);
                    wechatPayView.setSelected(false);
                }
                break;
            case R.id.ivWechatPay:
                if (!wechatPayView.isSelected()){
                    alipayView.setSelected(false);
                    wechatPayView.setSelected(true);
                }
                break;
        }
    }

    /**
     * Both pay methods read the order number and subject from here, so it must hold an order
     * before either one runs.
     */
    protected OrderMessageWrapper orderWrapper;
    /**
     * 使用支付宝支付
     */
    final void payWithAlipay() {
        // The amount is the total in yuan rounded to two decimals, e.g. 602.25 is passed as
        // "602.25".
        new AlipayTask(new PayResultListener(this),
                activity,
                orderWrapper.getData().getOrder_sn(),//订单编号
                String.valueOf(Math.round(totalPrice * examinates.size() * 100) / 100.0),//金额
                orderWrapper.getData().getSubject(),//名字:订单称呼
                orderWrapper.getData().getBody());

    }

    WxPayTask wxPayTask;
    /**
     * 使用微信支付
     */
    final void payWithWechat() {

        // 金额以分为单位，取整避免浮点误差
        String price = String.valueOf(Math.round(totalPrice * examinates.size() * 100));
        wxPayTask = new WxPayTask(context, price,orderWrapper.getData().getOrder_sn(),orderWrapper.getData().getSubject(), new WxPayCallback(this));
    }
    private int wxPayResult;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    public void onEventMainThread(Map<String, Object> m){
        if (m.containsKey("exaFirstHome")){
            activity.finish();
        }else if (m.containsKey("wxpay")){
            // The value is cast to Integer, and payDialog must already be assigned when a "wxpay"
            // event arrives, since it is dismissed here.
            wxPayResult = (Integer) m.get("wxpay");
            payDialog.dismiss();
            switch (wxPayResult) {
                // Only 0 opens the success screen with the tag; every other code, listed or not,
                // shows a toast and stays on this screen.
                case 0:// 支付成功
                    Intent intent = new Intent(context, ExaPaySucceedActivity.class);
                    intent.putExtra("tag", tag);
                    startActivity(intent);
                    break;
                case -1:
                    CommonUtils.showToast(activity, "");
                    break;
                case -2:
                    CommonUtils.showToast(activity, "");
                    break;
                case -3:
                    CommonUtils.showToast(activity, "");
                    break;
                case -4:
                    CommonUtils.showToast(activity, "");
                    break;
                case -5:
                    CommonUtils.showToast(activity, "");
                    break;
                default:
                    CommonUtils
                            .showToast(
                                    activity,
                                    "");
                    break;
            }
        }
    }




}
