/*
 * Opens a full-width ItemDialog for the AllItems entry at a fixed position of an AllItemsAdapter,
 * and stores the dialog in that adapter's dialog field.
 */
package com.cn.xm.yunluhealth.ui.examination.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.ui.examination.dialog.ItemDialog;

class ItemClickListener implements View.OnClickListener{

    final AllItemsAdapter allItemsAdapter;
    private final int position;

    ItemClickListener(AllItemsAdapter allItemsAdapter, int position) {
        this.allItemsAdapter = allItemsAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        allItemsAdapter.dialog = new ItemDialog(allItemsAdapter.context, R.style.exaItem_dialog, allItemsAdapter.items.get(position));
        allItemsAdapter.dialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
        // The window is stretched to the parent's width, while its height follows the dialog
        // content.
        allItemsAdapter.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        allItemsAdapter.dialog.show();
    }

}
