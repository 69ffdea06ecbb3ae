/*
 * Lists Price entries as rows pairing an item name with its price, recycling rows through a
 * ViewHolder kept in the row's tag. Every method reads the caller's list directly, so its current
 * size and order decide what is shown.
 */
package com.cn.xm.yunluhealth.ui.personaldata.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Price;

import java.util.ArrayList;

public class PriceAdapter extends BaseAdapter {
    private Context context;
    ArrayList<Price> prices;

    public PriceAdapter(ArrayList<Price> prices, Context context) {
        this.prices = prices;
        this.context = context;
    }

    @Override
    public int getCount() {
        return prices.size();
    }

    @Override
    public Object getItem(int position) {
        return prices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and shift when entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lvitem_order_price, null);
            holder = new ViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(prices.get(position).getMedicalname());
        // The price is shown after a yuan sign with no formatting, so price "120" gives "￥120".
        // Whatever getPrice returns is concatenated as text.
        holder.moneyView.setText("￥" + prices.get(position).getPrice());
        return convertView;
    }

    private class ViewHolder {
        private TextView moneyView;
        private TextView nameView;

        private void bindViews(View view) {
            nameView= (TextView) view.findViewById(R.id.tvExaName);
            moneyView = (TextView) view.findViewById(R.id.tvMoney);
        }
    }

}
