/*
 * Shows one person's record per row: each Examinate's name, sex, age, marital status, identity
 * number, booking date and phone go into fixed TextViews of the row layout. Rows are recycled
 * through a ViewHolder kept as the row's tag. Every bind sets all seven fields from the entry at
 * that position.
 */
package com.cn.xm.yunluhealth.ui.personaldata.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Examinate;

import java.util.ArrayList;

public class ExaminateAdapter extends BaseAdapter {
    private Context context;
    ArrayList<Examinate> examinates;

    public ExaminateAdapter(ArrayList<Examinate> examinates, Context context) {
        this.examinates = examinates;
        this.context = context;
    }

    @Override
    public int getCount() {
        return examinates.size();
    }

    @Override
    public Object getItem(int position) {
        return examinates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they change when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_info_examinate, null);
            holder = new ViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(examinates.get(position).getName());
        holder.sexView.setText(examinates.get(position).getSex());
        holder.ageView.setText(examinates.get(position).getOld());
        holder.maritalView.setText(examinates.get(position).getIsmarry());
        holder.idCardView.setText(examinates.get(position).getIa());

        // Only the text before the first space of the order time is shown. A value holding a date
        // and a clock time separated by a space keeps just the date part, and a value with no
        // space is shown whole.
        String[] dateArray = examinates.get(position).getOrdertime().split(" ");
        holder.examTimeView.setText(dateArray[0]);
        holder.phoneView.setText(examinates.get(position).getTel());
        return convertView;
    }

    private class ViewHolder {
        private TextView nameView;
        private TextView sexView;
        private TextView ageView;
        private TextView maritalView;
        private TextView idCardView;
        private TextView examTimeView;
        private TextView phoneView;

        private void bindViews(View view) {
            nameView = (TextView) view.findViewById(R.id.tvRealName);
            sexView = (TextView) view.findViewById(R.id.tvSex);
            ageView = (TextView) view.findViewById(R.id.tvAge);
            maritalView = (TextView) view.findViewById(R.id.tvMaritalstatus);
            idCardView = (TextView) view.findViewById(R.id.tvIdentityCard);
            examTimeView = (TextView) view.findViewById(R.id.tvExaTime);
            phoneView = (TextView) view.findViewById(R.id.tvPhone);
        }
    }
}
