/*
 * Lists MyOrder entries as rows giving the examinee's name, creation date, hospital name and a
 * colored completion badge. getView recycles rows through a ViewHolder kept as the row's tag. On
 * each bind it rewrites the three fixed labels, then fills the values from the order at that
 * position.
 */
package com.cn.xm.yunluhealth.ui.personaldata.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.MyOrder;
import com.cn.xm.yunluhealth.util.CommonUtils;

import java.util.ArrayList;

public class MyOrderAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MyOrder> orders;

    public MyOrderAdapter(Context context, ArrayList<MyOrder> myOrders) {
        // The caller's list is kept by reference, not copied, so changes to it appear once the
        // AdapterView asks the adapter again.
        this.orders = myOrders;
        this.context = context;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.exa_myorderlist, null);
            holder = new ViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The labels are set in code on each bind: 体检人 (examinee), 创建日期 (creation date) and 体检医院
        // (examination hospital).
        holder.examinateView.setText("体检人：");
        holder.dateLabelView.setText("创建日期：");
        holder.hospitalLabelView.setText("体检医院：");
        holder.nameView.setText(orders.get(position).getTjrname());
        // Status "0" gives a red rounded badge reading 未完成 (not completed), and "1" gives a blue
        // one reading 已完成 (completed). Other codes set neither text nor background.
        if (orders.get(position).getStatus().equals("0")) {
            holder.stateView.setText("未完成");
            holder.stateView.setBackgroundResource(R.drawable.btn_red_round_bg);
        } else if (orders.get(position).getStatus().equals("1")) {
            holder.stateView.setText("已完成");
            holder.stateView.setBackgroundResource(R.drawable.exa_blue_round_bg);
        }
        holder.examineDateView.setText(orders.get(position).getCreatedate());
        // The hospital object may be null. Its name is shown only when the object exists and the
        // name is not blank; otherwise the row's hospital name is cleared.
        if (orders.get(position).getH() != null && !CommonUtils.isBlank(orders.get(position).getH().getName())) {
            holder.hospitalNameView.setText(orders.get(position).getH().getName());
        } else {
            holder.hospitalNameView.setText("");
        }
        return convertView;
    }

    /**
     * Holds the seven TextViews, three labels and four values, found once per inflated row.
     */
    private class ViewHolder {
        private TextView examinateView;
        private TextView nameView;
        private TextView dateLabelView;
        private TextView examineDateView;
        private TextView hospitalLabelView;
        private TextView hospitalNameView;
        private TextView stateView;

        private void bindViews(View view) {
            examinateView = (TextView) view.findViewById(R.id.tvExaminate);
            nameView = (TextView) view.findViewById(R.id.tvExaminateName);
            dateLabelView = (TextView) view.findViewById(R.id.tvDate);
            examineDateView = (TextView) view.findViewById(R.id.tvExamineDate);
            hospitalLabelView = (TextView) view.findViewById(R.id.tvHospital);
            hospitalNameView = (TextView) view.findViewById(R.id.tvHospitalName);
            stateView = (TextView) view.findViewById(R.id.tvState);
        }
    }
}
