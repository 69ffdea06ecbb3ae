/*
 * Feeds a ListView with AllItems rows, each showing a name and a selectable image area. getView
 * reuses recycled row views through an AllItemsHolder kept in the view's tag, then rebinds every
 * field for the requested position. Tapping the name opens an ItemDialog through a per-row
 * ItemClickListener, which stores the dialog in this adapter's dialog field. Tapping the image
 * area goes to the listener supplied by the caller, which can read the row's position and its
 * selection state from that view's tags.
 */
package com.cn.xm.yunluhealth.ui.examination.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.AllItems;
import com.cn.xm.yunluhealth.ui.examination.dialog.ItemDialog;

import java.util.ArrayList;

public class AllItemsAdapter extends BaseAdapter{

    ArrayList<AllItems> items;
    Context context;
    /**
     * Set by ItemClickListener each time a name is tapped, so it holds the most recently created
     * dialog.
     */
    ItemDialog dialog;
    private View.OnClickListener clickListener;

    public AllItemsAdapter(ArrayList<AllItems> items, Context context, View.OnClickListener clickListener) {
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
        AllItemsHolder holder = null;
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.exa_allitemslist,null);
            holder = new AllItemsHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);

        }else {
            holder = (AllItemsHolder) convertView.getTag();
        }
        holder.nameView.setText(items.get(position).getName());
        // A new listener is built on each bind and captures this position, so a recycled row never
        // opens the dialog for the item it showed before.
        holder.nameView.setOnClickListener(new ItemClickListener(this, position));
        // 选择状态与点击事件
        holder.imgLayout.setSelected(items.get(position).isSelected());
        holder.imgLayout.setOnClickListener(clickListener);
        // The plain tag holds the selected state as a Boolean and the R.id.position slot holds the
        // index; keyed and plain tags are stored separately, so neither overwrites the other.
        holder.imgLayout.setTag(holder.imgLayout.isSelected());
        holder.imgLayout.setTag(R.id.position,position);


        return convertView;
    }

    public class AllItemsHolder {
        private TextView nameView;
        private LinearLayout imgLayout;

        private void  bindViews(View rootView){
            nameView = (TextView) rootView.findViewById(R.id.tvItemName);
            imgLayout = (LinearLayout) rootView.findViewById(R.id.llImgV);
        }
    }
}
