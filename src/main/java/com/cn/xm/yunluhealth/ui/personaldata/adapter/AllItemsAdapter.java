/*
 * Supplies one text row per AllItems entry to an AdapterView. getCount and getItem read the
 * caller's list directly, and getView fills a recycled or newly inflated row with the entry's
 * name. The list is held by reference, so later changes to it appear only when the view asks the
 * adapter again.
 */
package com.cn.xm.yunluhealth.ui.personaldata.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.AllItems;

import java.util.ArrayList;

public class AllItemsAdapter extends BaseAdapter {
    private Context context;
    ArrayList<AllItems> items;

    public AllItemsAdapter(ArrayList<AllItems> items, Context context) {
        this.items = items;
        this.context = context;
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
        // A new row is inflated once, and its TextView is looked up into a ViewHolder stored as
        // the row's tag. A recycled row reuses that holder and skips the lookup.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gvitem_tv, null);
            holder = new ViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.itemView.setText(items.get(position).getName());
        return convertView;
    }

    private class ViewHolder {
        private TextView itemView;

        private void bindViews(View view) {
            itemView = (TextView) view.findViewById(R.id.tvItem);
        }
    }
}
