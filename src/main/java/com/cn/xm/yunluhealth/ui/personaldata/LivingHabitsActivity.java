/*
 * Lets the user tick several living habits and submit their ids. Habits come from the "habits"
 * intent extra, else from JSON cached under the "LivingHabits" preference key, else from a
 * token-guarded request handled by a LivingHabitsSelectCallback. Cached habits are pre-ticked from
 * the comma-separated livhabitids of the "data" login. submit joins the ticked ids with commas and
 * sends them through a LivingHabitsSubmitCallback. Depending on the "type" extra, back either
 * returns RESULT_OK or posts a "consultFirstHome" map.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.AllItems;
import com.cn.xm.yunluhealth.entity.Login;
import com.cn.xm.yunluhealth.entity.wrapper.AllItemsWrapper;
import com.cn.xm.yunluhealth.ui.examination.adapter.IntelligentExamAdapter;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;
import com.cn.xm.yunluhealth.util.PreferenceUtils;
import com.google.gson.Gson;
import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 多选----生活习惯
 */
public class LivingHabitsActivity extends BaseActivity implements OnClickListener {
    ListView listView;
    ArrayList<AllItems> habits;
    IntelligentExamAdapter habitAdapter;
    private boolean hasSelection;
    private StringBuffer selectedIds;
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.living_habits_activity);
        setCenterTitleResourceAndClear(R.string.living_habits);
        initViews();
    }

    public void initViews() {
        listView = (ListView) findViewById(R.id.lv);
        setLeftBackIcon(R.drawable.regist_back);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(" 提交 ");
        rightButton.setBackgroundResource(R.drawable.btn_commit);
        rightButton.setOnClickListener(this);
        // Read before loadHabits because markSelected uses login to pre-tick cached habits.
        login = (Login) getIntent().getSerializableExtra("data");
        habits = (ArrayList<AllItems>) getIntent().getSerializableExtra("habits");
        if (habits != null && habits.size() > 0) {
            habitAdapter = new IntelligentExamAdapter(habits, context,
                    itemClickListener);
            listView.setAdapter(habitAdapter);
        } else {
            loadHabits();
        }
        // Read last, after the list is set up; it only matters later in onClick, where 1111
        // selects the return-result path.
        type = getIntent().getIntExtra("type", 0);

    }

    private AllItemsWrapper wrapper;
    Login login;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_title_left:
                // Any other type posts the map on the default EventBus; subscribers handling that
                // key, such as HealthyInfoActivity's onEventMainThread, finish themselves.
                if (type != 1111) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("consultFirstHome", "");
                    EventBus.getDefault().post(map);
                } else {
                    activity.setResult(RESULT_OK);
                    activity.finish();
                }
                break;
            case R.id.btn_title_right:
                submit();
                break;
            case R.id.btnLastStep:
                activity.finish();
                break;
            case R.id.btnNextStep:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            return;
        }
        String livhabitids;// 提交的生活习惯Id组
        selectedIds = new StringBuffer();
        hasSelection = false;
        // Each ticked habit's id is appended with a comma. With ids 4 and 9 ticked the buffer
        // holds "4,9,", and the substring below yields "4,9".
        for (int i = 0; i < habits.size(); i++) {
            if (habits.get(i).isSelected()) {
                hasSelection = true;
                selectedIds.append(habits.get(i).getId() + ",");
            }
        }
        // With nothing ticked only a toast appears and no request is made.
        if (hasSelection) {
            livhabitids = selectedIds
                    .substring(0, selectedIds.length() - 1);
            LoginManager.ensureValidToken(context, new LivingHabitsSubmitCallback(this, livhabitids));
        } else {
            CommonUtils.showToast(context, "选择生活习惯");
        }
    }

    public void loadHabits() {
        String json = PreferenceUtils
                .getString("LivingHabits", context);
        // A non-empty cached list gets marked and attached. A cached list that is null or empty
        // leaves the view without a new adapter and makes no request.
        if (!CommonUtils.isBlank(json)) {
            wrapper = new Gson().fromJson(json, AllItemsWrapper.class);
            habits = wrapper.getData().getList();
            if (habits != null && habits.size() > 0) {
                markSelected();
                habitAdapter = new IntelligentExamAdapter(habits, context,
                        itemClickListener);
                listView.setAdapter(habitAdapter);
            }
        } else {
            LoginManager.ensureValidToken(context, new LivingHabitsSelectCallback(this));
        }

    }

    AjaxCallBack<String> submitCallback = new LivingHabitsSaveCallback(this);

    final void markSelected() {
        if (login == null || login.getLivhabitids() == null) {
            return;
        }
        // Exact string match with no trimming: livhabitids "1,12" ticks the habits with ids "1"
        // and "12" only, and unmatched habits keep their current state.
        String[] ids = login.getLivhabitids().split(",");
        for (int i = 0; i < habits.size(); i++) {
            for (int j = 0; j < ids.length; j++) {
                if (ids[j].equals(habits.get(i).getId())) {
                    habits.get(i).setSelected(true);
                }
            }
        }
    }

    AjaxCallBack<String> listCallback = new LivingHabitsLoadCallback(this);

    /**
     * Built at construction and passed to every IntelligentExamAdapter made here.
     */
    OnClickListener itemClickListener = new LivingHabitsItemClickListener(this);

}
