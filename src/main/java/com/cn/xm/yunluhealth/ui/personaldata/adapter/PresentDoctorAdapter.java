/*
 * Renders orders as rows about the doctor attached to each order. A deadline line comes from the
 * order's end time. The doctor's photo, name, department-and-title line, hospital and signature
 * come from the Doctor returned by getD. getView recycles rows through a ViewHolder stored in the
 * row's tag. Each bind writes all six views and clears any text field whose source is blank.
 */
package com.cn.xm.yunluhealth.ui.personaldata.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Doctor;
import com.cn.xm.yunluhealth.entity.GetOrder;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PresentDoctorAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<GetOrder> orders;
    private DisplayImageOptions options;

    /**
     * The image options are built once and reused for every photo request of this adapter.
     */
    public PresentDoctorAdapter(Context context, ArrayList<GetOrder> list) {
        this.context = context;
        this.orders = list;
        options=CommonUtils.userIconOptions();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int i) {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        Doctor doctor = new Doctor();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_present_pd, null);
            holder = new ViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The deadline reads "截止日期：" followed by the end time. A blank end time clears the view's
        // text.
        if (!CommonUtils.isBlank(orders.get(i).getEngtime())) {
            String date = "截止日期：" + orders.get(i).getEngtime();
            holder.deadlineView.setText(date);
        } else {
            holder.deadlineView.setText("");
        }
        // Every doctor field below is read from this object without a null check, so getD must
        // return a Doctor for each order in the list.
        doctor = orders.get(i).getD();

        // A blank photo URL shows the options' empty-URL image instead of the row's last photo.
        if (!CommonUtils.isBlank(doctor.getPhoto())) {
            ImageLoader.getInstance().displayImage(doctor.getPhoto(), holder.doctorIconView, options);
        } else {
            ImageLoader.getInstance().displayImage(null, holder.doctorIconView, options);
        }
        // Name and hospital are blank-checked here before setTextOrEmpty, and a blank value clears
        // the view with an empty string.
        if (!CommonUtils.isBlank(doctor.getName())) {
            CommonUtils.setTextOrEmpty(holder.doctorNameView,doctor.getName());
        } else {
            holder.doctorNameView.setText("");
        }
        // The subtitle follows the same rule as the doctor list. Department and title are joined
        // by a hyphen when both are non-blank ("Surgery" and "Chief" give "Surgery-Chief").
        // Otherwise either one is shown alone, and the text is empty when both are blank.
        StringBuffer buffer = new StringBuffer();
        if (!CommonUtils.isBlank(doctor.getKeshiname()) && !CommonUtils.isBlank(doctor.getZhicheng())) {
            buffer.append(doctor.getKeshiname()).append("-").append(doctor.getZhicheng());
        } else if (!CommonUtils.isBlank(doctor.getZhicheng())) {
            buffer.append(doctor.getZhicheng());
        } else if (!CommonUtils.isBlank(doctor.getKeshiname())) {
            buffer.append(doctor.getKeshiname());
        }
        holder.specialtyView.setText(buffer.toString());
        if (!CommonUtils.isBlank(doctor.getHospitalname())) {
            CommonUtils.setTextOrEmpty(holder.hospitalView,doctor.getHospitalname());
        } else {
            holder.hospitalView.setText("");
        }
        // The signature is cleared when blank, so a recycled row drops the previous doctor's text.
        if (!CommonUtils.isBlank(doctor.getGxsign())) {
            holder.signView.setText(doctor.getGxsign());
        } else {
            holder.signView.setText("");
        }
        return convertView;
    }

    /**
     * Holds the six child views found once when a row is inflated.
     */
    private class ViewHolder {
        private TextView deadlineView;
        private ImageView doctorIconView;
        private TextView doctorNameView;
        private TextView specialtyView;
        private TextView hospitalView;
        private TextView signView;

        private void bindViews(View view) {
            deadlineView = (TextView) view.findViewById(R.id.tvDeadline);
            doctorIconView = (ImageView) view.findViewById(R.id.ivDoctorIcon);
            doctorNameView = (TextView) view.findViewById(R.id.tvDoctorName);
            specialtyView = (TextView) view.findViewById(R.id.tvSpecialty);
            hospitalView = (TextView) view.findViewById(R.id.tvHospital);
            signView = (TextView) view.findViewById(R.id.tvSign);
        }
    }
}
