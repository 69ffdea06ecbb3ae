/*
 * Turns the price list reply for the chosen diseases into medical items and opens FormActivity
 * with them. Both outcomes close loadingDialog, and a failure shows the network error toast. On
 * status "1" each Price becomes an AllItems holding its medical id and name, collected into
 * selectedItems and passed along with exaType as "tag"; any other status shows the server's
 * message.
 */
package com.cn.xm.yunluhealth.ui.examination;

import android.content.Intent;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.AllItems;
import com.cn.xm.yunluhealth.entity.Price;
import com.cn.xm.yunluhealth.entity.wrapper.PriceListWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

class IntelligentPriceListCallback extends AjaxCallBack<String>
{
    final IntelligentExaActivity activity;

    IntelligentPriceListCallback (IntelligentExaActivity activity)
    {
        super ();
        this.activity = activity;
    }

    @Override
    public void onFailure (Throwable t, int errorNo, String strMsg)
    {
        super.onFailure (t, errorNo, strMsg);
        LogUtil.logMessage (strMsg);
        activity.loadingDialog.dismiss ();
        CommonUtils.showToastRes (activity.context, R.string.network_error);
    }

    @Override
    public void onSuccess (String s)
    {
        super.onSuccess (s);
        LogUtil.logMessage (s);
        activity.loadingDialog.dismiss ();
        PriceListWrapper priceWrapper = new Gson ().fromJson (s, PriceListWrapper.class);
        List<Price> prices = new ArrayList<Price> ();
        // selectedItems is reset before the status check, so a rejected reply leaves it empty
        // instead of holding the previous round's items.
        activity.selectedItems = new ArrayList<AllItems> ();
        if (priceWrapper.getStatus ().equals ("1")) {
            prices = priceWrapper.getData ().getList ();
            //组装
            for (int i = 0; i < prices.size (); i++) {
                AllItems allItems = new AllItems ();
                allItems.setId (prices.get (i).getMedicalid ());
                allItems.setName (prices.get (i).getMedicalname ());
                activity.selectedItems.add (allItems);
            }
            Intent intent = new Intent (activity.context, FormActivity.class);
            intent.putExtra ("tag", activity.exaType);
            // An ArrayList goes in as a Serializable extra, so AllItems must be serializable for
            // the intent to be sent.
            intent.putExtra ("medicalList", activity.selectedItems);
            activity.startActivity (intent);
        } else {
            CommonUtils.showToast (activity.context, priceWrapper.getMsg ());
        }
    }
}
