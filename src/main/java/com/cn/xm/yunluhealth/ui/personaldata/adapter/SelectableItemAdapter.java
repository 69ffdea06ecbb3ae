/*
 * Shows AllItems entries as selectable rows whose selected look mirrors each item's isSelected
 * flag. Every row click goes to one listener supplied by the caller. The adapter changes no
 * selection itself. Instead, getView stores the row's position and current state as tags on the
 * clickable layout, so that listener can tell which row was clicked and what state it had.
 */
package com.cn.xm.yunluhealth.ui.personaldata.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.AllItems;

import java.util.ArrayList;

public class SelectableItemAdapter extends BaseAdapter {
    private Context context;
    ArrayList<AllItems> items;
    private View.OnClickListener clickListener;

    public SelectableItemAdapter(ArrayList<AllItems> items, Context context, View.OnClickListener clickListener) {
        this.items = items;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lvitem_fd_lh, null);
            holder = new ViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(items.get(position).getName());
        // Selection is re-applied from the item on every bind, so a recycled row takes the new
        // item's state instead of the previous one's.
        holder.itemLayout.setSelected(items.get(position).isSelected());
        holder.iconView.setSelected(items.get(position).isSelected());

        // The layout carries two tags. The tag keyed by R.id.position holds the row index. The
        // plain tag holds the selected state just applied, read back from the layout, so it equals
        // the item's flag.
        holder.itemLayout.setTag(R.id.position, position);
        holder.itemLayout.setTag(holder.itemLayout.isSelected());
        holder.itemLayout.setOnClickListener(clickListener);
        return convertView;
    }

    private class ViewHolder {
        private TextView nameView;
        private ImageView iconView;
        private RelativeLayout itemLayout;

        private void bindViews(View view) {
            nameView = (TextView) view.findViewById(R.id.tvItem);
            iconView = (ImageView) view.findViewById(R.id.ivItem);
            itemLayout= (RelativeLayout) view.findViewById(R.id.rlItem);
        }
    }
}
