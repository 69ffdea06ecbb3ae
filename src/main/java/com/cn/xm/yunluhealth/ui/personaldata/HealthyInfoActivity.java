/*
 * Shows the user's profile with a health section (height, weight, past illnesses, family
 * illnesses) and submits the health fields. The "type" intent extra picks the mode. A value of
 * 1111 adds a submit button in the title bar and returns RESULT_OK on back. Any other value shows
 * the last/next step row and, on back, posts a "consultFirstHome" map on the default EventBus. The
 * activity stays registered on that bus between onCreate and onDestroy and finishes itself
 * whenever a map with that key arrives. Height and weight are picked in wheel dialogs, and submit
 * checks four fields in order before a token-guarded request through a HealthyInfoSubmitCallback.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Login;
import com.cn.xm.yunluhealth.ui.widget.WheelPickerDialogs;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import net.tsz.afinal.http.AjaxCallBack;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 完善个人信息---身体健康状况
 */
public class HealthyInfoActivity extends BaseActivity implements
        OnClickListener {

    private ImageView iconView;
    private TextView realNameView;
    private TextView sexView;
    private TextView ageView;
    private TextView maritalView;
    private TextView professionView;
    private LinearLayout heightLayout;
    private LinearLayout weightLayout;
    private LinearLayout sickHistoryLayout;
    private LinearLayout familyHistoryLayout;
    private EditText sickHistoryEdit;
    private EditText familyHistoryEdit;
    private Button lastStepButton;
    private Button nextStepButton;
    Login login;
    /**
     * Starting values for the wheel dialogs when the login has no height or weight; fillInfo
     * replaces them with the stored numbers.
     */
    int heightValue = 160;
    int weightValue = 60;
    TextView heightView;
    TextView weightView;
    private String height;
    private String weight;
    private DisplayImageOptions displayOptions;
    String sickHistory;
    String familyHistory;
    Dialog heightDialog;
    Dialog weightDialog;
    private int currentYear;
    /**
     * 1111 selects the submit-and-return mode; 0, used when the extra is missing, selects the step
     * mode.
     */
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.healthy_info_activity);
        setCenterTitleResourceAndClear(R.string.improve_the_personal_data);
        // Balanced by the unregister in onDestroy; while registered, onEventMainThread receives
        // every Map posted on the default bus.
        EventBus.getDefault().register(this);
        initViews();
    }

    public void initViews() {
        iconView = (ImageView) findViewById(R.id.icon_person);
        realNameView = (TextView) findViewById(R.id.tvRealName);
        sexView = (TextView) findViewById(R.id.tvSex);
        ageView = (TextView) findViewById(R.id.tvAge);
        maritalView = (TextView) findViewById(R.id.tvMaritalstatus);
        professionView = (TextView) findViewById(R.id.tvProfession);
        heightLayout = (LinearLayout) findViewById(R.id.llHeight);
        heightView = (TextView) findViewById(R.id.tvHeight);
        weightLayout = (LinearLayout) findViewById(R.id.llWeight);
        weightView = (TextView) findViewById(R.id.tvWeight);
        sickHistoryLayout = (LinearLayout) findViewById(R.id.llPreviouslyDisease);
        sickHistoryEdit = (EditText) findViewById(R.id.etPreviouslyDisease);
        familyHistoryLayout = (LinearLayout) findViewById(R.id.llFamilyDisease);
        familyHistoryEdit = (EditText) findViewById(R.id.etFamilyDisease);
        lastStepButton = (Button) findViewById(R.id.btnLastStep);
        nextStepButton = (Button) findViewById(R.id.btnNextStep);
        View view = findViewById(R.id.up_and_down);
        type = getIntent().getIntExtra("type", 0);
        // Both branches read the "data" login and fill the form the same way; they differ only in
        // the back icon and in which controls are shown.
        if (type != 1111) {
            setLeftBackIcon(R.drawable.home_back);
            view.setVisibility(View.VISIBLE);
            login = (Login) getIntent().getSerializableExtra("data");
            if (login != null) {
                fillInfo();
            }
        } else {
            setLeftBackIcon(R.drawable.regist_back);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(" 提交 ");
            rightButton.setBackgroundResource(R.drawable.btn_commit);
            rightButton.setOnClickListener(this);
            login = (Login) getIntent().getSerializableExtra("data");
            if (login != null) {
                fillInfo();
            }
        }
        displayOptions = CommonUtils.roundedImageOptions(
                R.drawable.default_icon, 20);
        // The photo URL comes from the stored login via LoginManager, not from the "data" extra.
        ImageLoader.getInstance().displayImage(LoginManager.loadLogin(context).getPhoto(), iconView, displayOptions);
        heightLayout.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
        lastStepButton.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);
        setLeftClickListener(this);
    }

    /**
     * 初始化页面保存有的数据
     */
    private void fillInfo() {
        CommonUtils.setTextOrEmpty(realNameView, login.getName());
        if (!CommonUtils.isBlank(login.getSex())) {
            sexView.setText(login.getSex());
        }
        if (!CommonUtils.isBlank(login.getIsmarry())) {
            maritalView.setText(login.getIsmarry());
        }
        if (!CommonUtils.isBlank(login.getJob())) {
            professionView.setText(login.getJob());
        }
        // Age is the current year minus the part before the first "-" of the first space-separated
        // token. Month and day are ignored, so the result can be one above the exact age until the
        // birthday passes. A year that is not a number makes parseInt throw.
        if (!CommonUtils.isBlank(login.getBirthday())) {
            currentYear = Calendar.getInstance().get(Calendar.YEAR);
            String[] birthday = login.getBirthday().split(" ");
            if (null != birthday && birthday.length > 0) {
                String[] year = birthday[0].split("-");
                int age = currentYear - Integer.parseInt(year[0]);
                ageView.setText(age + "岁");
            }
        }
        // The stored height is shown with a "cm" suffix and also becomes the wheel's starting
        // value. Like weight below, it must be a plain integer string or parseInt throws.
        if (!CommonUtils.isBlank(login.getHeight())) {
            heightView.setText(login.getHeight() + "cm");
            heightValue = Integer.parseInt(login.getHeight());
        }
        if (!CommonUtils.isBlank(login.getWeight())) {
            weightView.setText(login.getWeight() + "kg");
            weightValue = Integer.parseInt(login.getWeight());
        }
        if (!CommonUtils.isBlank(login.getSickhistory())) {
            sickHistoryEdit.setText(login.getSickhistory());
        }
        if (!CommonUtils.isBlank(login.getHomehistory())) {
            familyHistoryEdit.setText(login.getHomehistory());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_title_left:
                // The posted map also reaches this activity's own onEventMainThread, which
                // finishes it, so in step mode back closes this screen through the bus.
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
            case R.id.llHeight:
                // The height row opens showWheelDialog starting at heightValue, and the weight row
                // opens showDefaultWheelDialog starting at weightValue; the chosen values come
                // back through the listeners passed in.
                heightDialog = WheelPickerDialogs.showWheelDialog(activity,
                        heightValue, new HealthyInfoWeightPickListener(this));
                heightDialog.show();
                break;
            case R.id.llWeight:
                weightDialog = WheelPickerDialogs.showDefaultWheelDialog(
                        activity, weightValue, new HealthyInfoHeightPickListener(this));
                weightDialog.show();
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

    /**
     * Offline, submit returns silently with no message.
     */
    private void submit() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            return;
        }
        // The texts are read from the views as shown, including suffixes such as the "cm" and "kg"
        // written by fillInfo.
        weight = weightView.getText().toString();
        height = heightView.getText().toString();
        sickHistory = sickHistoryEdit.getText().toString();
        familyHistory = familyHistoryEdit.getText().toString();
        // Checks stop at the first blank field, in the order weight, height, past illness, family
        // illness, each with its own toast.
        if (CommonUtils.isBlank(weight)) {
            CommonUtils.showToast(activity, "请填写体重");
        } else if (CommonUtils.isBlank(height)) {
            CommonUtils.showToast(activity, "请填写身高");
        } else if (CommonUtils.isBlank(sickHistory)) {
            CommonUtils.showToast(activity, "请填写既往病史");
        } else if (CommonUtils.isBlank(familyHistory)) {
            CommonUtils.showToast(activity, "请填写家族病史");
        } else {
            LoginManager.ensureValidToken(context, new HealthyInfoSubmitCallback(this));
        }
    }

    /**
     * Bound to this activity when the object is constructed, before onCreate.
     */
    AjaxCallBack callback = new HealthyInfoSaveCallback(this);

    /**
     * Any Map with a "consultFirstHome" key closes this screen, whatever the value and wherever it
     * was posted.
     */
    public void onEventMainThread(Map<String, Object> map) {
        if (map.containsKey("consultFirstHome")) {
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
