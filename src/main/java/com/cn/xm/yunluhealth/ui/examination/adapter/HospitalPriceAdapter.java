/*
 * Lists Price entries as rows of hospital name, a fixed hint text and a price prefixed with the
 * yuan sign. Rows are recycled through a HospitalPriceHolder in the view tag and fully rebound on
 * each getView call. No listeners or selection state are set here, so any tap handling lies
 * outside this adapter.
 */
package com.cn.xm.yunluhealth.ui.examination.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Price;

import java.util.ArrayList;

public class HospitalPriceAdapter extends BaseAdapter {

    ArrayList<Price> prices;
    private Context context;

    public HospitalPriceAdapter(ArrayList<Price> prices, Context context) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HospitalPriceHolder holder = null;
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.exa_pricelist,null);
            holder = new HospitalPriceHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        }else {
            holder = (HospitalPriceHolder) convertView.getTag();
        }
        holder.hospitalNameView.setText(prices.get(position).getHospitalname());
        // The hint is a literal that is the same on every row; it is not read from the Price
        // entry.
        holder.detailView.setText("点击可查看详情");
        // String concatenation turns the price into text, so a price of 120 shows as "￥120"; the
        // value is not formatted or rounded here.
        holder.priceView.setText("￥"+prices.get(position).getPrice());

        return convertView;
    }
    public class HospitalPriceHolder {
        private TextView hospitalNameView;
        private TextView detailView;
        private TextView priceView;

        private void bindViews(View rootView){
            hospitalNameView = (TextView) rootView.findViewById(R.id.tvHospitalName);
            detailView = (TextView) rootView.findViewById(R.id.tvDetail);
            priceView = (TextView) rootView.findViewById(R.id.tvPrice);
        }
    }
}
