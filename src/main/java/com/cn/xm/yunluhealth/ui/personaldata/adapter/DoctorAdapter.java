/*
 * Renders each Doctor in the caller's list as a row with avatar, name, a department-and-title
 * line, hospital, signature text and a marker for private doctors. getView reuses rows through a
 * ViewHolder kept in the row's tag. It then writes the avatar, every text view and the marker from
 * the doctor at that position, so a recycled row shows the new doctor. The avatar is loaded by the
 * shared ImageLoader with display options built once in the constructor.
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
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DoctorAdapter extends BaseAdapter {
    private Context context;
    ArrayList<Doctor> doctors;
    private DisplayImageOptions options;

    public DoctorAdapter(ArrayList<Doctor> doctors, Context context) {
        this.doctors = doctors;
        this.context = context;
        // The image options are created once per adapter and shared by every row's avatar request.
        options = CommonUtils.userIconOptions();
    }

    @Override
    public int getCount() {
        return doctors.size();
    }

    @Override
    public Object getItem(int position) {
        return doctors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lvitem_attention, null);
            holder = new ViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Doctor doctor = doctors.get(position);
        CommonUtils.setTextOrEmpty(holder.nameView, doctor.getName());
        // The subtitle joins department and title with a hyphen when both are non-blank, so
        // "Surgery" and "Chief" give "Surgery-Chief". With only one of them it is shown alone, and
        // with neither the view gets an empty string.
        StringBuffer buffer = new StringBuffer();
        if (!CommonUtils.isBlank(doctor.getKeshiname()) && !CommonUtils.isBlank(doctor.getZhicheng())) {
            buffer.append(doctor.getKeshiname()).append("-").append(doctor.getZhicheng());
        } else if (!CommonUtils.isBlank(doctor.getZhicheng())) {
            buffer.append(doctor.getZhicheng());
        } else if (!CommonUtils.isBlank(doctor.getKeshiname())) {
            buffer.append(doctor.getKeshiname());
        }
        holder.specialtyView.setText(buffer.toString());
        CommonUtils.setTextOrEmpty(holder.hospitalView, doctor.getHospitalname());
        // Name and hospital use INVISIBLE rather than GONE when blank, so the empty slot keeps its
        // space and the row layout does not shift.
        if (!CommonUtils.isBlank(doctor.getName())) {
            holder.nameView.setText(doctor.getName());
            holder.nameView.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setVisibility(View.INVISIBLE);
        }
        if (!CommonUtils.isBlank(doctor.getHospitalname())) {
            holder.hospitalView.setText(doctor.getHospitalname());
            holder.hospitalView.setVisibility(View.VISIBLE);
        } else {
            holder.hospitalView.setVisibility(View.INVISIBLE);
        }
        if (!CommonUtils.isBlank(doctor.getGxsign())) {
            holder.hintView.setText(doctor.getGxsign());
        } else {
            holder.hintView.setText("");
        }
        // Only the exact string "1" shows the private-doctor marker. Any other value hides it with
        // GONE, which removes its space from the layout.
        if (doctor.getIsprvi().equals("1")) {
            holder.privateDoctorIcon.setVisibility(View.VISIBLE);
        } else {
            holder.privateDoctorIcon.setVisibility(View.GONE);
        }

        // The image request is bound to this ImageView, so a recycled row loads the new doctor's
        // photo in place of the previous one.
        ImageLoader.getInstance().displayImage(doctor.getPhoto(),holder.avatar,options);
        return convertView;
    }

    private class ViewHolder {
        private ImageView avatar;
        private ImageView privateDoctorIcon;
        private TextView nameView;
        private TextView specialtyView;
        private TextView hospitalView;
        private TextView hintView;
        private View divider;

        private void bindViews(View view) {
            avatar = (ImageView) view.findViewById(R.id.ivDoctorIcon);
            privateDoctorIcon = (ImageView) view.findViewById(R.id.ivPD);
            nameView = (TextView) view.findViewById(R.id.tvName);
            specialtyView = (TextView) view.findViewById(R.id.tvSpecialty);
            hospitalView = (TextView) view.findViewById(R.id.tvHospital);
            hintView = (TextView) view.findViewById(R.id.tvHint);
            divider = view.findViewById(R.id.divider);
        }
    }
}
