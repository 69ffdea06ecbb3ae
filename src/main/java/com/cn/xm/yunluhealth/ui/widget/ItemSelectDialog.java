/*
 * Shows a titled list of ItemName entries in a dialog and reports a tap on any row to an
 * OnItemSelectedListener. The constructor stores the data and builds the view at once. ItemAdapter
 * draws each entry's name and check state and sets the row view's id to the item's id. One shared
 * ItemClickListener dismisses the dialog and forwards the tapped row. Callers tell items apart by
 * that view id, not by list position.
 */
package com.cn.xm.yunluhealth.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.ItemName;
import com.cn.xm.yunluhealth.util.CommonUtils;

import java.util.ArrayList;

public class ItemSelectDialog extends Dialog {
    private Context context;
    /**
     * Read by ItemClickListener. Null is accepted here and fails only when a row is clicked.
     */
    OnItemSelectedListener listener;
    private View contentView;
    private ArrayList<ItemName> items;
    private TextView titleView;
    private String title;
    private ListView listView;

    /**
     * Builds the whole view inside the constructor, so items and title must be ready before it is
     * called. The type argument plays no part in the code below.
     */
    public ItemSelectDialog(Context mContext, int type, String title, ArrayList<ItemName> items,
                            OnItemSelectedListener onSelectItemListener) {
        super(mContext, R.style.exaItem_dialog);
        this.context = mContext;
        this.items = items;
        this.title = title;
        this.listener = onSelectItemListener;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select, null);
        super.setContentView(contentView);
        titleView = (TextView) contentView.findViewById(R.id.tvTitle);
        listView = (ListView) contentView.findViewById(R.id.lvSLDialog);
        // A blank title leaves whatever text the layout already has.
        if (!CommonUtils.isBlank(title)) {
            titleView.setText(title);
        }
        // One ItemClickListener instance serves every row.
        ItemAdapter adapter = new ItemAdapter(items, context, new ItemClickListener(this));
        listView.setAdapter(adapter);
    }

    public interface OnItemSelectedListener {
        public void onItemSelected(View view);
    }

    private class ItemAdapter extends BaseAdapter {
        private Context context;
        private View.OnClickListener clickListener;
        private ArrayList<ItemName> items;

        public ItemAdapter(ArrayList<ItemName> items, Context context, View.OnClickListener onClickListener) {
            this.items = items;
            this.context = context;
            this.clickListener = onClickListener;
        }

        @Override
        public int getCount() {
            // A null list throws here when the ListView first asks for the count.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Adapter ids are positions; the item's own id goes on the row view instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // A row is inflated, and its views cached in a holder stored as the tag, only when
            // ListView has no row to reuse. Otherwise the cached holder is taken back.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.lvitem_dialog_sl, null);
                holder = new ItemViewHolder();
                holder.initViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            holder.nameView.setText(items.get(position).getName());
            // Every binding is set again on each call, because a reused row still carries the
            // previous item's name, check state, listener and id.
            holder.checkView.setSelected(items.get(position).isSelect());
            holder.rootView.setOnClickListener(clickListener);
            // The item's id becomes the row's view id, which is what OnItemSelectedListener
            // receives. Items that share an id can't be told apart by the listener.
            holder.rootView.setId(items.get(position).getrId());
            return convertView;
        }
    }

    /**
     * Caches the three child views of a row so a reused row needs no further findViewById calls.
     */
    private class ItemViewHolder {
        private TextView nameView;
        private ImageView checkView;
        private View rootView;

        private void initViews(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.tvItem);
            checkView = (ImageView) convertView.findViewById(R.id.ivCheck);
            rootView = convertView.findViewById(R.id.root);
        }

    }

}
