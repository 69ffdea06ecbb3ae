/*
 * Builds bottom-anchored menu dialogs whose rows come from an ordered map of view id to label.
 * createBottomMenu inflates the sheet, fills its list through MenuAdapter and styles the window,
 * then returns the dialog without showing it, so callers call show() themselves. Each row view
 * takes its map key as its id and shares the caller's click listener, which can tell rows apart by
 * v.getId(). The cancel button dismisses the dialog, while handling row clicks is left to that
 * listener. showPhotoMenu is such a menu with two preset entries.
 */
package com.cn.xm.yunluhealth.ui.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.xm.yunluhealth.R;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressLint("InflateParams")
public class BottomMenuDialogs {
    public static Dialog showPhotoMenu(Context context, View.OnClickListener onClickListener) {
        LinkedHashMap<Integer, String> map = new LinkedHashMap<Integer, String>();
        // The LinkedHashMap keeps insertion order, and that order is the row order, so the
        // take-photo entry is shown first; both keys are the ids the click listener receives.
        map.put(R.id.btn_take_photos, context.getResources().getString(R.string.take_photos));
        map.put(R.id.btn_scan_album, context.getResources().getString(R.string.select_photos));

        return createBottomMenu(context, map, onClickListener);
    }

    public static Dialog createBottomMenu(Context context, LinkedHashMap<Integer, String> items, View.OnClickListener onClickListener) {
        MenuAdapter adapter;

        // With a null parent the layout root's own params are dropped, so the sheet's size comes
        // from the window attributes and the params passed to setContentView below.
        View menuView = LayoutInflater.from(context).inflate(R.layout.bottom_select_dialog, null);
        TextView cancel = (TextView) menuView.findViewById(R.id.btnCancel);
        ListView listView = (ListView) menuView.findViewById(R.id.list_bottom_btn);
        adapter = new MenuAdapter(context, items, onClickListener);
        listView.setAdapter(adapter);
        Dialog bottomMenu = new Dialog(context, R.style.bottom_dialog);
        Window window = bottomMenu.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);// 设置对话框从底部弹出
        window.setWindowAnimations(R.style.BottomAlertAni); // 添加动画
        // Both dimensions wrap the content; these edits to lp reach the window only when
        // setAttributes pushes lp back below.
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setAttributes(lp);
        window.setContentView(menuView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // Cancel closes the dialog through a listener that holds this dialog; touching outside the
        // sheet cancels it as well.
        cancel.setOnClickListener(new DialogDismissListener(bottomMenu));
        bottomMenu.setCanceledOnTouchOutside(true);
        return bottomMenu;
    }

    /**
     * Feeds the map entries to the ListView in insertion order and turns each entry into a row
     * whose view id is the entry's key.
     */
    private static class MenuAdapter extends BaseAdapter {
        Context context;
        private LinkedHashMap<Integer, String> items;
        LayoutInflater mInflater;
        View.OnClickListener clickListener;

        public MenuAdapter(Context context, LinkedHashMap<Integer, String> items, View.OnClickListener onClickListener) {
            this.items = items;
            this.clickListener = onClickListener;
            this.context = context;
            mInflater = LayoutInflater.from(context);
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
            // Positions double as item ids; the identity the listener sees is the row's view id,
            // which getView sets from the map key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // A new row is inflated and its holder is cached in the view tag; a recycled row
            // reuses that holder, so findViewById runs once per row view.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.lvitem_bottom_dialog, null);
                holder = new ItemHolder();
                holder.bindViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            // A lone row gets one drawable, and in a longer list the first row and the last row
            // each get their own; rows in between get no background set here.
            if (getCount() == 1)
                convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_round_white));
            else if (position == 0)
                convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_tround_white));
            else if (position == getCount() - 1)
                convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_bround_white));

            Map.Entry kvp = getEntryAt(items, position);
            // The key becomes the view id, so the shared click listener can read it back with
            // v.getId().
            convertView.setId(Integer.parseInt(kvp.getKey().toString()));
            holder.titleView.setText(kvp.getValue().toString());
            convertView.setOnClickListener(clickListener);
            return convertView;
        }

        // Walks the adapter's own items in insertion order; null when the position is past the end.
        private Map.Entry getEntryAt(LinkedHashMap<Integer, String> map, int position) {
            // Scans linearly from the first entry, so the cost grows with position; for position 1
            // it steps past one entry and returns the second.
            int index = 0;
            Iterator<Map.Entry<Integer, String>> iterator = items.entrySet().iterator();
            while (iterator.hasNext()) {
                int next = index + 1;
                if (position == index) {
                    return iterator.next();
                }
                iterator.next();
                index = next;
            }
            return null;
        }

        /**
         * Caches the row's title view so that recycled rows skip the lookup.
         */
        class ItemHolder {
            TextView titleView;

            private void bindViews(View convertView) {
                titleView = (TextView) convertView.findViewById(R.id.tvItem);
            }
        }
    }
}
