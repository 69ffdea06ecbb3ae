/*
 * Shows Price entries as selectable rows with a name and a yuan-prefixed price. getView recycles
 * rows through a PriceHolder tag and copies each Price's isSelected flag onto the price text, the
 * select icon and the row layout, so all three render the same state. Each of these views also
 * carries that state in its plain tag and the row index under R.id.isSelected. Only the row layout
 * is wired to the caller's click listener.
 */
package com.cn.xm.yunluhealth.ui.examination.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Price;

import java.util.ArrayList;

public class PriceAdapter extends BaseAdapter {


    ArrayList<Price> prices;
    private Context context;
    private View.OnClickListener clickListener;

    public PriceAdapter(ArrayList<Price> prices, Context context, View.OnClickListener clickListener) {
        this.prices = prices;
        this.context = context;
        this.clickListener = clickListener;
    }
    /**
     * Leaves clickListener null, so rows bound by this instance are given a null click listener.
     */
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PriceHolder holder = null;
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.lvitem_combo,null);
            holder = new PriceHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        }else {
            holder = (PriceHolder) convertView.getTag();
        }
        holder.nameView.setText(prices.get(position).getMedicalname());
        holder.moneyView.setText("￥"+prices.get(position).getPrice());
        holder.moneyView.setSelected(prices.get(position).isSelected());
        holder.moneyView.setTag(holder.moneyView.isSelected());
        // The R.id.isSelected slot stores the position index, while the plain tag stores the
        // Boolean state; listeners read the two values from these separate slots.
        holder.moneyView.setTag(R.id.isSelected,position);
        holder.selectIcon.setSelected(prices.get(position).isSelected());
        holder.selectIcon.setTag(holder.selectIcon.isSelected());
        holder.selectIcon.setTag(R.id.isSelected,position);
        holder.itemLayout.setSelected(prices.get(position).isSelected());
        holder.itemLayout.setOnClickListener(clickListener);
        // Uses selectIcon's state, which was set from the same Price a few lines above, so the
        // row's tag equals the item's isSelected flag.
        holder.itemLayout.setTag(holder.selectIcon.isSelected());
        holder.itemLayout.setTag(R.id.isSelected,position);

        return convertView;
    }
    private class PriceHolder {

        private RelativeLayout itemLayout;
        private TextView nameView;
        private ImageView selectIcon;
        private TextView moneyView;


        private void bindViews(View rootView){
            itemLayout = (RelativeLayout) rootView.findViewById(R.id.rlItem);
            nameView = (TextView) rootView.findViewById(R.id.tvExaName);
            selectIcon = (ImageView) rootView.findViewById(R.id.ivSelect);
            moneyView = (TextView) rootView.findViewById(R.id.tvMoney);
        }
    }
}
