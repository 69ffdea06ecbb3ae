/*
 * Binds Doctor entries to list rows, reusing row views through a holder kept as the view tag. Each
 * row shows a rounded avatar loaded by ImageLoader, the name, the hospital, the gxsign hint, and a
 * specialty line built from keshiname and zhicheng. Blank names and hospitals hide their views but
 * keep the row's layout.
 */
package com.cn.xm.yunluhealth.ui.consult.adapter;

import android.annotation.SuppressLint;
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

@SuppressLint("InflateParams")
public class DoctorListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Doctor> doctors;
	private DisplayImageOptions avatarOptions;

	/**
	 * The list is held as given, and getCount and getView read it on every call.
	 */
	public DoctorListAdapter(Context ctx, ArrayList<Doctor> data) {
		this.context = ctx;
		doctors = data;
		avatarOptions = CommonUtils.roundedImageOptions(R.drawable.user_icon, 110);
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
		DoctorViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.lvitem_pt, null);
			holder = new DoctorViewHolder();
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (DoctorViewHolder) convertView.getTag();
		}

		Doctor info = doctors.get(position);
		CommonUtils.setTextOrEmpty(holder.nameView, info.getName());

		// With keshiname "Cardiology" and zhicheng "Chief", the line is "Cardiology-Chief". If
		// only one is present, that one is used alone. If both are blank, the line is an empty
		// string, which clears text left in a recycled row.
		StringBuffer sb = new StringBuffer();
		if (!CommonUtils.isBlank(info.getKeshiname()) && !CommonUtils.isBlank(info.getZhicheng())) {
			sb.append(info.getKeshiname()).append("-").append(info.getZhicheng());
		} else if (!CommonUtils.isBlank(info.getZhicheng())) {
			sb.append(info.getZhicheng());
		} else if (!CommonUtils.isBlank(info.getKeshiname())) {
			sb.append(info.getKeshiname());
		}
		holder.specialtyView.setText(sb.toString());

		CommonUtils.setTextOrEmpty(holder.hospitalView, info.getHospitalname());

		// A blank name or hospital hides the view with INVISIBLE, keeping its space in the row
		// layout; a recycled row shows them again.
		if (!CommonUtils.isBlank(info.getName())) {
			holder.nameView.setText(info.getName());
			holder.nameView.setVisibility(View.VISIBLE);
		} else
			holder.nameView.setVisibility(View.INVISIBLE);
		if (!CommonUtils.isBlank(info.getHospitalname())) {
			holder.hospitalView.setText(info.getHospitalname());
			holder.hospitalView.setVisibility(View.VISIBLE);
		} else
			holder.hospitalView.setVisibility(View.INVISIBLE);
		CommonUtils.setTextOrEmpty(holder.hintView, info.getGxsign());
		// Every row's subscribe label is set to the selected state, whatever the doctor's data.
		holder.subscribeView.setSelected(true);
		ImageLoader.getInstance().displayImage(info.getPhoto(), holder.avatar, avatarOptions);
		return convertView;
	}

	private class DoctorViewHolder {
		private TextView nameView, specialtyView, hospitalView, subscribeView, hintView;
		private ImageView avatar;

		private void bindViews(View convertView) {
			avatar = (ImageView) convertView.findViewById(R.id.ivDoctorIcon);
			nameView = (TextView) convertView.findViewById(R.id.tvName);
			specialtyView = (TextView) convertView.findViewById(R.id.tvSpecialty);
			hospitalView = (TextView) convertView.findViewById(R.id.tvHospital);
			hintView = (TextView) convertView.findViewById(R.id.tvHint);
			subscribeView = (TextView) convertView.findViewById(R.id.tvSubscribe);
		}
	}
}
