package com.cn.xm.yunluhealth.ui.examination.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.AllItems;
import com.cn.xm.yunluhealth.util.CommonUtils;

public class ItemDialog extends Dialog {

    private Context context;
    private TextView titleView;
    private TextView detailView;
    private AllItems item;

    public ItemDialog(Context context, int theme, AllItems item) {
        super(context, theme);
        this.context = context;
        // item must be set before initViews, because initViews reads it.
        this.item = item;
        initViews();
    }


    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.exa_itemdialog, null);
        super.setContentView(view);

        titleView = (TextView) view.findViewById(R.id.tvTitle);
        detailView = (TextView) view.findViewById(R.id.tvDetail);

        // A blank name leaves the title from the layout unchanged.
        if (!CommonUtils.isBlank(item.getName()))
            titleView.setText(item.getName());

        // A blank remark shows a fixed placeholder text; any other remark is shown trimmed.
        if (CommonUtils.isBlank(item.getRemark()))
            detailView.setText("暂无说明");
        else
            detailView.setText(item.getRemark().trim());

    }
}
