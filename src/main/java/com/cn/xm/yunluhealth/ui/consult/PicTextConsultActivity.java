/*
 * Runs payment for a picture-and-text consultation with the doctor passed in the "doctor" extra.
 * The user picks Alipay or WeChat, and confirm records payType, then runs a token check through
 * PicTextConfirmCallback. payByAlipay and payByWechat both read orderMessage, so it must be set
 * before either is called. WeChat results come back as EventBus maps to onEventMainThread, which
 * is live between the register call in onCreate and the unregister call in onDestroy.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.alipay.AlipayTask;
import com.cn.xm.yunluhealth.entity.Doctor;
import com.cn.xm.yunluhealth.entity.wrapper.OrderMessageWrapper;
import com.cn.xm.yunluhealth.ui.personaldata.DiseaseDescribeActivity;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;
import com.cn.xm.yunluhealth.wxpay.WxPayTask;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.Map;

public class PicTextConsultActivity extends BaseActivity implements View.OnClickListener {

    private ImageView alipayButton;
    private ImageView wechatPayButton;
    private TextView totalPriceView;
    TextView confirmBuyButton;
    /**
     * 1 means Alipay and 2 means WeChat; confirm sets it from whichever payment icon is selected.
     */
    int payType = 1;

    Intent intent;

    /**
     * Read from the "doctor" serializable extra; onCreate and initViews dereference it, so the
     * extra must be present.
     */
    Doctor doctor;
    Dialog payDialog;
    WxPayTask wxPay;
    /**
     * Holds the order data; the pay methods and the success branch of onEventMainThread read
     * order_sn from it.
     */
    OrderMessageWrapper orderMessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pic_text_pay_activity);
        doctor = (Doctor) getIntent().getSerializableExtra("doctor");
        
        // A blank name leaves the title as the bare suffix.
        if (!CommonUtils.isBlank(doctor.getName())) {
            setCenterTitle(doctor.getName() + "医生");
        } else {
            setCenterTitle("医生");
        }
        
        setLeftBackIcon(R.drawable.regist_back);
        // Without this registration onEventMainThread never receives WeChat results or "paied"
        // entries.
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {

        alipayButton = (ImageView) findViewById(R.id.ivAlipay);
        wechatPayButton = (ImageView) findViewById(R.id.ivWechatPay);
        totalPriceView = (TextView) findViewById(R.id.tvTotal);
        confirmBuyButton = (TextView) findViewById(R.id.tvConfirmBuy);

        alipayButton.setOnClickListener(this);
        wechatPayButton.setOnClickListener(this);
        confirmBuyButton.setOnClickListener(this);

        // Alipay starts selected, so payType is 1 if the user never taps a payment icon.
        alipayButton.setSelected(true);
        // The price string is shown as it is, with no unit appended.
        totalPriceView.setText(doctor.getPtPrice());
    }

    @Override
    protected void onDestroy() {

        // Unregistering first stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private int payResult;

    /**
     * A "paied" entry, as posted by PrivateDoctorPayActivity after a WeChat success, closes this
     * screen. A "wxpay" entry must hold an Integer result code; it is taken only once this screen
     * has set payDialog, so another screen's WeChat result is left to that screen.
     */
    public void onEventMainThread(Map<String, Object> result){
    	if (result.containsKey("paied")) {
			// This screen closes once a private-doctor plan has been paid elsewhere.
			activity.finish();
		} else if (result.containsKey("wxpay") && payDialog != null) {
			payResult = (Integer) result.get("wxpay");
			payDialog.dismiss();
			
			// 0 is success and -2 is a cancel; every other code, including unlisted ones, shows
			// the failure toast.
			switch (payResult) {
			case 0:
				
				// On success the disease description screen opens with the order number, and this
				// screen stays open underneath it.
				intent = new Intent(activity, DiseaseDescribeActivity.class);
        		intent.putExtra("doctor", doctor);
        		intent.putExtra("pay", true);
        		intent.putExtra("diseasefrom", "0");
        		intent.putExtra("diseasetype", "2");
        		intent.putExtra("orderId", orderMessage.getData().getOrder_sn());
        		activity.startActivity(intent);
				
				break;
			case -1:
				CommonUtils.showToast(activity, "支付失败");
				break;
			case -2:
				CommonUtils.showToast(activity, "支付取消");
				break;
			case -3:
				CommonUtils.showToast(activity, "支付失败");
				break;
			case -4:
				CommonUtils.showToast(activity, "支付失败");
				break;
			case -5:
				CommonUtils.showToast(activity, "支付失败");
				break;
			default:
				CommonUtils.showToast(activity, "支付失败");
				break;
			}
		}

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvConfirmBuy:
                // With no network the tap does nothing and shows no message.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    if (alipayButton.isSelected()) {
                        payType = 1;
                    } else {
                        payType = 2;
                    }
                    // The token check runs before any payment step, and the callback keeps a
                    // reference to this activity.
                    LoginManager.ensureValidToken(context, new PicTextConfirmCallback(this));
                }
                
                break;
            // The two payment icons are kept mutually exclusive, so exactly one stays selected.
            case R.id.ivAlipay:
                alipayButton.setSelected(true);
                wechatPayButton.setSelected(false);
                break;
            case R.id.ivWechatPay:
                alipayButton.setSelected(false);
                wechatPayButton.setSelected(true);
                break;
        }
    }

    final void payByWechat() {

        // amount in fen, rounded to avoid floating point artifacts
        String fee = String.valueOf(Math.round(Double.parseDouble(doctor.getPtPrice()) * 100));
        // A price of "0.29" gives 28.999999999999996 after multiplying, which Math.round turns
        // into 29; a non-numeric price makes parseDouble throw.
        wxPay = new WxPayTask(context, fee, orderMessage.getData().getOrder_sn(),
        		orderMessage.getData().getSubject(), new PicTextWxPayCallback(this));
    }

    /**
     * Alipay receives the price string unchanged, in yuan, unlike the WeChat amount.
     */
    final void payByAlipay() {
        new AlipayTask(new PicTextAlipayCallback(this), activity, orderMessage.getData().getOrder_sn(),
                doctor.getPtPrice(), orderMessage.getData().getSubject(), orderMessage.getData().getBody());
    };
    
    AjaxCallBack<String> callback = new PicTextPayCallback(this);
}
