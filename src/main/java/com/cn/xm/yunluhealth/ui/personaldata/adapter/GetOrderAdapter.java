/*
 * Builds one row per GetOrder. The order's type code chooses the row's icon, title, price text and
 * hint. The field selected by the filterKey given to the constructor chooses the status label.
 * getView recycles rows through a ViewHolder stored as the row's tag. The key is fixed for the
 * adapter's lifetime, so one list shows either payment states or completion states, not both.
 */
package com.cn.xm.yunluhealth.ui.personaldata.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.GetOrder;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class GetOrderAdapter extends BaseAdapter {
    private Context context;
    private String filterKey;
    ArrayList<GetOrder> orders;
    private DisplayImageOptions options;

    public GetOrderAdapter(Context context, ArrayList<GetOrder> list, String key) {
        orders = list;
        this.context = context;
        // getView calls equals on filterKey, so it must not be null. Only "moneyStatus" and
        // "status" produce a state label; any other key sets none.
        filterKey = key;
        options = CommonUtils.userIconOptions();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_consult_order, null);
            holder = new ViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Type codes "1" to "7" each pick an icon, a title string and a hint string. The price is
        // the money value after a yuan sign, so money "30" shows "￥30". Codes outside that set
        // change none of these views.
        if (orders.get(position).getType().equals("1")) {
            holder.typeIcon.setBackgroundResource(R.drawable.quick_medical_l);
            holder.typeView.setText(R.string.quick_see_doctor);
            holder.moneyView.setText("￥" + orders.get(position).getMoney());
            holder.typeHintView.setText(R.string.quick_see_doctor_hint);
            holder.timeTelLayout.setVisibility(View.GONE);
        } else if (orders.get(position).getType().equals("2")) {
            holder.typeIcon.setBackgroundResource(R.drawable.icon_mc);
            holder.typeView.setText(R.string.tel_consult);
            holder.moneyView.setText("￥" + orders.get(position).getMoney());
            holder.typeHintView.setText(R.string.tel_consult_hint);
            // Only type "2" shows the time-and-phone row; every other handled type hides it with
            // GONE. The time and phone are written only when non-blank.
            holder.timeTelLayout.setVisibility(View.VISIBLE);
            if (!CommonUtils.isBlank(orders.get(position).getOrdertime())) {
                holder.timeView.setText(orders.get(position).getOrdertime());
            }
            if (!CommonUtils.isBlank(orders.get(position).getTel())) {
                holder.telView.setText(orders.get(position).getTel());
            }
        } else if (orders.get(position).getType().equals("3")) {
            holder.typeIcon.setBackgroundResource(R.drawable.icon_pt);
            holder.typeView.setText(R.string.pictext_consult);
            holder.moneyView.setText("￥" + orders.get(position).getMoney());
            holder.typeHintView.setText(R.string.pictext_consult_hint);
            holder.timeTelLayout.setVisibility(View.GONE);
        } else if (orders.get(position).getType().equals("4")) {
            // Types "4" and "5" share the private-doctor icon and title but differ in price unit
            // and hint. Money "200" shows "￥200/周" (per week) for type 4 and "￥200/月" (per month)
            // for type 5.
            holder.typeIcon.setBackgroundResource(R.drawable.icon_private_doctors);
            holder.typeView.setText(R.string.private_doctor);
            holder.moneyView.setText("￥" + orders.get(position).getMoney() + "/周");
            holder.typeHintView.setText(R.string.private_doctor_hint);
            holder.timeTelLayout.setVisibility(View.GONE);
        } else if (orders.get(position).getType().equals("5")) {
            holder.typeIcon.setBackgroundResource(R.drawable.icon_private_doctors);
            holder.typeView.setText(R.string.private_doctor);
            holder.moneyView.setText("￥" + orders.get(position).getMoney() + "/月");
            holder.typeHintView.setText(R.string.private_doctor_month);
            holder.timeTelLayout.setVisibility(View.GONE);
        } else if (orders.get(position).getType().equals("6")) {
            holder.typeIcon.setBackgroundResource(R.drawable.send_heart);
            holder.typeView.setText(R.string.send_heart_for_doc);
            holder.moneyView.setText("￥" + orders.get(position).getMoney());
            holder.typeHintView.setText(R.string.send_heart_for_doc_hint);
            holder.timeTelLayout.setVisibility(View.GONE);
        } else if (orders.get(position).getType().equals("7")) {
            holder.typeIcon.setBackgroundResource(R.drawable.line_pic);
            holder.typeView.setText(R.string.fast_for_doc);
            holder.moneyView.setText("￥" + orders.get(position).getMoney());
            holder.typeHintView.setText(R.string.fast_for_doc_hint);
            holder.timeTelLayout.setVisibility(View.GONE);
        }

        // The state label comes from the field chosen by filterKey. For "moneyStatus", payment
        // code "0" shows 待付款 (awaiting payment) and "1" shows 已付款 (paid). For "status", code "1"
        // shows 已完成 (completed) and "2" shows 已取消 (cancelled). Other codes leave the label
        // unchanged.
        if (filterKey.equals("moneyStatus")) {
            //待支付订单
            if (orders.get(position).getMoneystatus().equals("0")) {
                holder.stateView.setText("待付款");
            } else if (orders.get(position).getMoneystatus().equals("1")) {
                holder.stateView.setText("已付款");
            }
        } else if (filterKey.equals("status")) {
            //订单状态
            if (orders.get(position).getStatus().equals("1")) {
                holder.stateView.setText("已完成");
            } else if (orders.get(position).getStatus().equals("2")) {
                holder.stateView.setText("已取消");
            }
        }
        // The creation time is copied as received, with no reformatting.
        if (!CommonUtils.isBlank(orders.get(position).getCreatetime())) {
            holder.dateView.setText(orders.get(position).getCreatetime());
        }
        return convertView;
    }

    /**
     * Holds the row's nine child views, so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        private TextView dateView;
        private TextView stateView;
        private ImageView typeIcon;
        private TextView typeView;
        private TextView moneyView;
        private TextView typeHintView;
        private TextView timeView;
        private TextView telView;
        private LinearLayout timeTelLayout;

        private void bindViews(View view) {
            stateView = (TextView) view.findViewById(R.id.tvAdapterState);
            typeIcon = (ImageView) view.findViewById(R.id.ivAdapterType);
            typeView = (TextView) view.findViewById(R.id.tvAdapterType);
            moneyView = (TextView) view.findViewById(R.id.tvAdapterMoney);
            typeHintView = (TextView) view.findViewById(R.id.tvAdapterTypeEp);
            timeTelLayout = (LinearLayout) view.findViewById(R.id.llTimeTel);
            timeView = (TextView) view.findViewById(R.id.tvAdapterTime);
            telView = (TextView) view.findViewById(R.id.tvAdapterTel);
            dateView = (TextView) view.findViewById(R.id.tvAdapterDate);
        }
    }
}
