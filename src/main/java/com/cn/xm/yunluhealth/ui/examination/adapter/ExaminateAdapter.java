/*
 * Binds Examinate records into rows that show fixed labels plus the person's name, order date,
 * sex, age and marital status, with a selectable area on each row. getView reuses rows through an
 * ExaminateHolder stored as the row's tag and rewrites every view on each call, so recycled rows
 * never keep stale values. Selection is read from each Examinate's isSelected flag. Clicks on the
 * selection area go to the caller's listener, which gets the row index under R.id.position and the
 * selected state in the plain tag.
 */
package com.cn.xm.yunluhealth.ui.examination.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Examinate;

import java.util.ArrayList;

public class ExaminateAdapter extends BaseAdapter{

    ArrayList<Examinate> examinates;
    private Context context;
    private View.OnClickListener clickListener;

    public ExaminateAdapter(ArrayList<Examinate> examinates, Context context,View.OnClickListener clickListener) {
        this.examinates = examinates;
        this.context = context;
        this.clickListener = clickListener;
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
        ExaminateHolder holder = null;
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.exa_addpersonlist,null);
            holder = new ExaminateHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ExaminateHolder) convertView.getTag();

        }
        // The label texts come from string resources and are the same on every row; they are set
        // again on each bind along with the data.
        holder.nameView.setText(R.string.real_name);
        holder.examinateTimeView.setText(R.string.examinate_time);
        holder.sexView.setText(R.string.sex);
        holder.ageView.setText(R.string.age);
        holder.personNameView.setText(examinates.get(position).getName());
        // Keeps only the text before the first space: an ordertime of the form "A B" shows as "A",
        // and a value with no space is shown whole.
        String[] split = examinates.get(position).getOrdertime().split(" ");//将日期与时间分开
        holder.examinateDateView.setText(split[0]);
        holder.personSexView.setText(examinates.get(position).getSex());
        holder.personAgeView.setText(examinates.get(position).getOld());
        holder.stateView.setText(examinates.get(position).getIsmarry());
        // 绑定点击事件
        holder.selectLayout.setSelected(examinates.get(position).isSelected());
        holder.selectLayout.setTag(R.id.position,position);
        holder.selectLayout.setTag(holder.selectLayout.isSelected());
        holder.selectLayout.setOnClickListener(clickListener);


        return convertView;
    }
    /**
     * Caches the ten child views found once per inflated row, so later binds of a recycled row
     * skip the findViewById lookups.
     */
    private class ExaminateHolder {
        private TextView nameView;
        private TextView examinateTimeView;
        private TextView sexView;
        private TextView ageView;
        private TextView personNameView;
        private TextView examinateDateView;
        private TextView personSexView;
        private TextView personAgeView;
        private TextView stateView;
        private LinearLayout selectLayout;

        private void bindViews(View rootView){
            nameView = (TextView) rootView.findViewById(R.id.tvName);
            examinateTimeView = (TextView) rootView.findViewById(R.id.tvDate);
            sexView = (TextView) rootView.findViewById(R.id.tvSex);
            ageView = (TextView) rootView.findViewById(R.id.tvAge);
            personNameView = (TextView) rootView.findViewById(R.id.tvPersonName);
            examinateDateView = (TextView) rootView.findViewById(R.id.tvExaminateDate);
            personSexView = (TextView) rootView.findViewById(R.id.tvPersonSex);
            personAgeView = (TextView) rootView.findViewById(R.id.tvPersonAge);
            stateView = (TextView) rootView.findViewById(R.id.tvState);
            selectLayout = (LinearLayout) rootView.findViewById(R.id.llSelect);
        }
    }
}
