/*
 * Confirmation screen after a purchase or booking, with a message chosen by the integer "tag"
 * extra. On back press it posts a map keyed "exaFirstHome" on the event bus, then closes.
 * ExaPriceListActivity and ExaPriceDetailsActivity handle that map by finishing themselves.
 */
package com.cn.xm.yunluhealth.ui.examination;

import android.os.Bundle;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;

import java.util.HashMap;

public class ExaPaySucceedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.exa_paysucceed);
        this.setCenterTitle("购买成功");
        setLeftBackIcon(R.drawable.regist_back);
        initViews();
    }

    // 控件
    int payTag;

    public void initViews() {
        // Tags 1 to 4 pick the message, and tag 3 also changes the title. Any other value,
        // including the default 0, keeps the layout's own text.
        payTag = getIntent().getIntExtra("tag", 0);

        paySucceedView = (TextView) findViewById(R.id.tvPaySucceed);
        if (payTag == 1) {
            paySucceedView.setText(getResources().getString(
                    R.string.exa_custom_succeed));
        } else if (payTag == 2) {
            paySucceedView.setText(getResources().getString(
                    R.string.exa_intelligent_succeed));
        } else if (payTag == 3) {
            this.setCenterTitle("预定成功");
            paySucceedView.setText(getResources().getString(
                    R.string.exa_find_succeed));
        } else if (payTag == 4) {
            paySucceedView.setText(getResources().getString(
                    R.string.quick_medical));
        }
        setLeftClickListener(new FinishClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // The listeners in this section check only for the key; the value is an empty string.
        HashMap<String, Object> map = new HashMap<>();
        map.put("exaFirstHome", "");
        EventBus.getDefault().post(map);

        finish();
        super.onBackPressed();
    }

    private TextView paySucceedView;
}
