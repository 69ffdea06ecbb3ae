/*
 * Read-only list adapter that shows one Examinate per row: name, sex, age, marital status, phone,
 * the value from getIa, and the order date. Rows are recycled through an ExaminateDetailHolder
 * kept in the view tag, and each getView call overwrites all seven text views for the requested
 * position. No click handling or selection state is attached here, unlike ExaminateAdapter, which
 * shows the same records with a selection control.
 */
package com.cn.xm.yunluhealth.ui.examination.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Examinate;

import java.util.ArrayList;

public class ExaminateDetailAdapter extends BaseAdapter {

    private Context context;
    /**
     * Only the reference is stored, so changes the owner makes to the list appear after
     * notifyDataSetChanged.
     */
    private ArrayList<Examinate> examinates;

    public ExaminateDetailAdapter(Context context, ArrayList<Examinate> examinates) {
        this.context = context;
        this.examinates = examinates;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ExaminateDetailHolder holder = null;
        if (convertView==null){
            // Runs only for a new row; later calls receive the same view back as convertView and
            // take the holder from its tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.lvitem_examinates,null);
            holder = new ExaminateDetailHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ExaminateDetailHolder) convertView.getTag();
        }
        holder.nameView.setText(examinates.get(position).getName());
        holder.sexView.setText(examinates.get(position).getSex());
        holder.ageView.setText(examinates.get(position).getOld());
        holder.maritalStatusView.setText(examinates.get(position).getIsmarry());
        holder.phoneView.setText(examinates.get(position).getTel());
        holder.idCardView.setText(examinates.get(position).getIa());
        // Only the part of ordertime before the first space is shown, as in ExaminateAdapter.
        String[] split = examinates.get(position).getOrdertime().split(" ");
        holder.dateView.setText(split[0]);


        return convertView;
    }
    private class ExaminateDetailHolder {
        private TextView nameView;
        private TextView sexView;
        private TextView ageView;
        private TextView maritalStatusView;
        private TextView phoneView;
        private TextView idCardView;
        private TextView dateView;

        /**
         * Looks up each child by id once; idCardView is bound to tvIdentityCard and receives getIa
         * in getView.
         */
        private void bindViews(View rootView){
            nameView = (TextView) rootView.findViewById(R.id.tvName);
            sexView = (TextView) rootView.findViewById(R.id.tvSex);
            ageView = (TextView) rootView.findViewById(R.id.tvAge);
            maritalStatusView = (TextView) rootView.findViewById(R.id.tvMaritalStatus);
            idCardView = (TextView) rootView.findViewById(R.id.tvIdentityCard);
            phoneView = (TextView) rootView.findViewById(R.id.tvPhone);
            dateView = (TextView) rootView.findViewById(R.id.tvDate);
        }
    }
}
