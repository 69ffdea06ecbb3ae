/*
 * Lets the user tick several frequent diseases and submit their ids. The item list comes from the
 * "sicks" intent extra, else from JSON cached under the "FreqDisease" preference key, else from a
 * token-guarded request handled by a FreqDiseaseSelectCallback. Items loaded from the cache are
 * pre-ticked from the comma-separated ids in the "data" login's sicksymptoms. When at least one
 * item is ticked and the network is available, submit joins the ticked ids with commas and sends
 * them through a FreqDiseaseSubmitCallback.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.AllItems;
import com.cn.xm.yunluhealth.entity.Login;
import com.cn.xm.yunluhealth.entity.wrapper.AllItemsWrapper;
import com.cn.xm.yunluhealth.ui.personaldata.adapter.SelectableItemAdapter;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;
import com.cn.xm.yunluhealth.util.PreferenceUtils;
import com.google.gson.Gson;
import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;

/**
 * 多选----高频疾病
 */
public class FreqDiseaseActivity extends BaseActivity implements OnClickListener {
    ListView listView;
    ArrayList<AllItems> items;
    SelectableItemAdapter diseaseAdapter;
    private Login login;
    private AllItemsWrapper wrapper;
    /**
     * Rebuilt on each submit; it holds the ticked ids, each followed by a comma.
     */
    private StringBuffer selectedIds;
    private boolean hasSelection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freq_disease_activity);
        setCenterTitleResourceAndClear(R.string.freq_disease);
        initViews();
    }

    /**
     * The list and adapter made first are not attached to the view; only a non-empty cached list
     * gets an adapter set here.
     */
    private void loadItems() {
        items = new ArrayList<AllItems>();
        diseaseAdapter = new SelectableItemAdapter(items, context,
                submitListener);
        String json = PreferenceUtils
                .getString("FreqDisease", context);
        if (!CommonUtils.isBlank(json)) {
            wrapper = new Gson().fromJson(json, AllItemsWrapper.class);
            items = wrapper.getData().getList();
            if (items != null && items.size() > 0) {
                markSelected();
                diseaseAdapter = new SelectableItemAdapter(items, context,
                        submitListener);
                listView.setAdapter(diseaseAdapter);
            }
        } else {
            LoginManager.ensureValidToken(context, new FreqDiseaseSelectCallback(this));
        }
    }

    AjaxCallBack<String> listCallback = new FreqDiseaseLoadCallback(this);

    /**
     * Ids are matched by exact string equality with no trimming. A sicksymptoms of "3,7" ticks the
     * items whose ids are "3" and "7", while "3, 7" ticks only "3". Any item not matched keeps its
     * current state.
     */
    final void markSelected() {
        if (login == null || login.getSicksymptoms() == null) {
            return;
        }
        String[] ids = login.getSicksymptoms().split(",");
        for (int i = 0; i < items.size(); i++) {
            for (int j = 0; j < ids.length; j++) {
                if (ids[j].equals(items.get(i).getId())) {
                    items.get(i).setSelected(true);
                }
            }
        }
    }

    public void initViews() {
        listView = (ListView) findViewById(R.id.lv);
        // login must be read before loadItems, since markSelected reads it.
        login = (Login) getIntent().getSerializableExtra("data");
        setLeftBackIcon(R.drawable.regist_back);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(" 提交 ");
        rightButton.setBackgroundResource(R.drawable.btn_commit);
        rightButton.setOnClickListener(this);
        // loadItems runs here in every case. A non-empty "sicks" extra then replaces items and the
        // adapter, and an empty one runs loadItems a second time.
        loadItems();
        items = (ArrayList<AllItems>) getIntent().getSerializableExtra("sicks");
        if (items != null && items.size() > 0) {
            diseaseAdapter = new SelectableItemAdapter(items, context,
                    submitListener);
            listView.setAdapter(diseaseAdapter);
        } else {
            loadItems();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_title_left:
                // Returns RESULT_OK to the caller whichever items are ticked, without submitting.
                activity.setResult(RESULT_OK);
                activity.finish();
                break;
            case R.id.btn_title_right:
                submit();
                break;
            default:
                break;
        }
    }

    OnClickListener submitListener = new FreqDiseaseItemClickListener(this);

    private void submit() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            return;
        }
        String sicksymptoms;// 提交的高频疾病的症状Id组
        selectedIds = new StringBuffer();
        hasSelection = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                hasSelection = true;
                selectedIds.append(items.get(i).getId() + ",");
            }
        }
        if (hasSelection) {
            // Drops the trailing comma: items with ids 2 and 5 ticked give "2,5," and then "2,5".
            sicksymptoms = selectedIds.substring(0, selectedIds.length() - 1);
            LoginManager.ensureValidToken(context, new FreqDiseaseSubmitCallback(this, sicksymptoms));
        } else {
            CommonUtils.showToast(context, "请至少选择一项");
        }

    }

    AjaxCallBack<String> submitCallback = new FreqDiseaseSaveCallback(this);

}
