/*
 * Shows AllItems as selectable rows, each with a name and an icon. getView reuses rows through an
 * IntelligentExamHolder tag and copies each item's isSelected flag onto both the icon and the row
 * layout, so both views render the same state. The whole row layout is the click target and uses
 * the caller's listener, which can read the row index under R.id.position and the state from the
 * time of binding in the plain tag. Because every bind reads the model flag, a listener must
 * update the AllItems entry for a change to survive scrolling.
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
import com.cn.xm.yunluhealth.entity.AllItems;

import java.util.ArrayList;

public class IntelligentExamAdapter extends BaseAdapter{


    ArrayList<AllItems> items;
    private Context context;
    private View.OnClickListener clickListener;

    public IntelligentExamAdapter(ArrayList<AllItems> items, Context context, View.OnClickListener clickListener) {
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
        IntelligentExamHolder holder = null;
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.intelligent_exa_adapter,null);
            holder = new IntelligentExamHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        }else {
            holder = (IntelligentExamHolder) convertView.getTag();
        }
        holder.nameView.setText(items.get(position).getName());
        holder.imageView.setSelected(items.get(position).isSelected());
        holder.itemLayout.setSelected(items.get(position).isSelected());
        holder.itemLayout.setTag(R.id.position,position);
        // itemLayout.isSelected() was just set from the item, so this tag always equals
        // items.get(position).isSelected() at bind time.
        holder.itemLayout.setTag(holder.itemLayout.isSelected());
        holder.itemLayout.setOnClickListener(clickListener);

        return convertView;
    }

    private class IntelligentExamHolder {
        private TextView nameView;
        private ImageView imageView;
        private RelativeLayout itemLayout;

        private void bindViews(View rootView){
            nameView = (TextView) rootView.findViewById(R.id.tvItem);
            imageView = (ImageView) rootView.findViewById(R.id.ivItem);
            itemLayout = (RelativeLayout) rootView.findViewById(R.id.rlItem);
        }
    }
}
