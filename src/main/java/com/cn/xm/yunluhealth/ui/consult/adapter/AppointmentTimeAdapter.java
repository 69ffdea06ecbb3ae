/*
 * Shows a list of TimeTable slots as grid cells, each with the slot's text and selected state, and
 * reuses cell views through a holder kept as the view's tag. One click listener from the caller is
 * shared by every cell. Each text view carries its position under R.id.position and its selected
 * flag as the plain tag, so that listener can tell which slot was tapped.
 */
package com.cn.xm.yunluhealth.ui.consult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.TimeTable;

import java.util.ArrayList;

public class AppointmentTimeAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<TimeTable> timeSlots;
	private View.OnClickListener clickListener;

	public AppointmentTimeAdapter(ArrayList<TimeTable> timeSlots, Context ctx, View.OnClickListener listener) {
		this.timeSlots = timeSlots;
		context = ctx;
		clickListener = listener;
	}

	@Override
	public int getCount() {
		return timeSlots.size();
	}

	@Override
	public Object getItem(int position) {
		return timeSlots.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TimeSlotViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gvitem_appointment_time, null);
			holder = new TimeSlotViewHolder();
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TimeSlotViewHolder) convertView.getTag();
		}

		holder.timeText.setText(timeSlots.get(position).getText());
		holder.timeText.setSelected(timeSlots.get(position).isSelected());
		holder.timeText.setTag(R.id.position, position);
		// The flag is read back from the view just after setSelected, so the plain tag matches the
		// slot's isSelected value at bind time.
		holder.timeText.setTag(holder.timeText.isSelected());
		holder.timeText.setOnClickListener(clickListener);
		return convertView;
	}

	private class TimeSlotViewHolder {
		private TextView timeText;

		private void bindViews(View convertView) {
			timeText = (TextView) convertView.findViewById(R.id.tvTime);
		}
	}

}
