/*
 * Lets the user tick examinees from a list, add new ones on an edit screen, and pass the ticked
 * ones on to order confirmation. The "tag" and "price" extras from the incoming intent are kept
 * and forwarded unchanged. When online, loading runs through LoginManager.ensureValidToken, and
 * row clicks get their listener. The edit screen returns the full person list with result code 1,
 * which replaces the current list and adapter. An "exaFirstHome" event on EventBus closes the
 * screen.
 */
package com.cn.xm.yunluhealth.ui.examination;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Examinate;
import com.cn.xm.yunluhealth.entity.Price;
import com.cn.xm.yunluhealth.ui.examination.adapter.ExaminateAdapter;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * @overview 添加体检人
 * @function 展示和添加体检人，确认下单
 */
public class ExaAddPersonActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout addIconLayout;
    private RelativeLayout selectLayout;
    private View networkErrorView;
    ListView personListView;
    ExaminateAdapter personAdapter;
    ArrayList<Examinate> persons;
    private ArrayList<Price> prices;
    Dialog dialog;
    Dialog tipDialog;
    private StringBuffer selectedIds;
    private String selectedIdString;
    /**
     * Read from the "tag" extra with a default of 0, and only passed on to the confirm screen.
     */
    int sourceTag;
    int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exa_addperson);
        setCenterTitle("");
        setLeftBackIcon(R.drawable.regist_back);

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("");
        rightButton.setBackgroundResource(R.drawable.btn_commit);
        rightButton.setOnClickListener(this);
        initViews();
        loadData();
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        addIconLayout = (LinearLayout) findViewById(R.id.llAddIcon);
        personListView = (ListView) findViewById(R.id.lvObtain);
        personListView.setCacheColorHint(Color.TRANSPARENT);
        addIconLayout.setOnClickListener(this);
        selectLayout = (RelativeLayout) findViewById(R.id.rlSelect);
        networkErrorView = findViewById(R.id.rlNetWork);
        networkErrorView.setOnClickListener(this);
    }

    /**
     * Also runs on each network retry, so every call starts persons over as an empty list.
     */
    private void loadData(){
        sourceTag = getIntent().getIntExtra("tag", 0);
        prices = (ArrayList<Price>) getIntent().getSerializableExtra("price");
        persons = new ArrayList<Examinate>();

        if (!NetworkUtils.isNetworkConnected(activity)){
            networkErrorView.setVisibility(View.VISIBLE);
            selectLayout.setVisibility(View.GONE);
            personListView.setVisibility(View.GONE);
        }else {
            networkErrorView.setVisibility(View.GONE);
            selectLayout.setVisibility(View.VISIBLE);
            personListView.setVisibility(View.VISIBLE);
            // 网络获取数据
            LoginManager.ensureValidToken(context, new AddPersonSubmitListener(this));
            // The row click listener is set only on the online path; offline rows get no click
            // handling.
            personListView.setOnItemClickListener(new AddPersonItemClickListener(this));
        }
    }
    net.tsz.afinal.http.AjaxCallBack<String> loadCallback = new ExaAddPersonCallback(this);

    View.OnClickListener itemClickListener = new ExaminateItemClickListener(this);

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_title_right:
                goToConfirmPay();
                break;
            // 添加体检人
            case R.id.llAddIcon:
                // The current person list travels as "values" with position -1 under request code
                // 0, and the result comes back in onActivityResult.
                Intent in = new Intent(ExaAddPersonActivity.this, ExaEditInfoAcitivty.class);
                in.putExtra("values", persons);
                in.putExtra("position",-1);
                startActivityForResult(in, 0);
                break;
            case R.id.rlNetWork:
                if (NetworkUtils.isNetworkAvailable(activity))
                    loadData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled, and its "values" list replaces persons entirely. A null
        // list leaves persons null and keeps the old adapter; goToConfirmPay checks for null
        // before use.
        if (resultCode == 1){
            persons = (ArrayList<Examinate>) data.getSerializableExtra("values");
            if (persons != null) {
                personAdapter = new ExaminateAdapter(persons, ExaAddPersonActivity.this, itemClickListener);
                personListView.setAdapter(personAdapter);
            }
        }
    }

    /**
     * Gathers ticked persons and, if there are any, starts ExaConfirmPayActivity with them, the
     * prices, their joined ids and the source tag; otherwise it shows a toast asking for at least
     * one examinee.
     */
    private void goToConfirmPay(){
        ArrayList<Examinate> selectPersons = new ArrayList<Examinate>();
        if (persons != null) {
            for (int i = 0; i < persons.size(); i++) {
                if (persons.get(i).isSelected()) {
                    selectPersons.add(persons.get(i));
                }
            }
        }
        if (selectPersons.size() != 0) {
            selectedIds = new StringBuffer("");
            for (int i = 0; i < selectPersons.size(); i++) {
                selectedIds.append(selectPersons.get(i).getId() + ",");
                // The trimmed string is recomputed on each pass, so after the last pass it holds
                // every id without the trailing comma, e.g. ids 5 and 9 give "5,9".
                if (!selectedIds.toString().equals("")) {
                    selectedIdString = selectedIds.substring(0,
                            selectedIds.length() - 1);
                } else {
                    selectedIdString = "";
                }
            }
            Intent intent = new Intent(ExaAddPersonActivity.this, ExaConfirmPayActivity.class);
            // The confirm screen reads "examinates", "price", "tjrid" and "tag" from these extras.
            intent.putExtra("examinates", selectPersons);
            intent.putExtra("price", prices);
            intent.putExtra("tjrid", selectedIdString);
            LogUtil.logMessage("" + selectedIdString);
            intent.putExtra("tag", sourceTag);
            startActivity(intent);
        }
        else
        {
            CommonUtils.showToast(activity, "请至少选择一位体检人");
        }

    }

    net.tsz.afinal.http.AjaxCallBack<String> submitCallback = new ExaAddPersonLoadingCallback(this);
    /**
     * Finishes on "exaFirstHome", the same key the other examination screens listen for.
     */
    public void onEventMainThread(Map<String, Object> m){
        if (m.containsKey("exaFirstHome")){
            activity.finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
