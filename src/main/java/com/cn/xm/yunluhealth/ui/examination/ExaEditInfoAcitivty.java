/*
 * Edits one person in a list of examinees handed over in the intent, either filling the form from
 * an existing entry or starting blank for a new one. initViews binds the widgets, then initData
 * reads the list and position, seeds the date values and, in edit mode, copies the chosen entry
 * into the form and drops it from the list. The title-bar button, the two date fields and the
 * marital field all route through onClick. The button runs submit, which validates the form in a
 * fixed order, builds a fresh Examinate, puts it at the head of the list and, when the network is
 * up, hands the activity to LoginManager.ensureValidToken.
 */
package com.cn.xm.yunluhealth.ui.examination;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Examinate;
import com.cn.xm.yunluhealth.entity.ItemName;
import com.cn.xm.yunluhealth.ui.widget.DateTimePickerDialog2;
import com.cn.xm.yunluhealth.ui.widget.ItemSelectDialog;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;
import com.cn.xm.yunluhealth.util.PhoneValidator;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.Calendar;

public class ExaEditInfoAcitivty extends BaseActivity implements
        View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.exa_edit_info);
        setCenterTitleResourceAndClear(R.string.edit_exainfo);
        setLeftBackIcon(R.drawable.regist_back);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(" 添加 ");
        rightButton.setBackgroundResource(R.drawable.btn_commit);
        rightButton.setOnClickListener(this);
        // initViews must run before initData, because initData writes into the widgets that
        // initViews binds; in the other order those fields would still be null.
        initViews();
        initData();
    }

    // 控件
    public void initViews() {
        nameEdit = (EditText) findViewById(R.id.etRealName);
        boyCheckBox = (CheckBox) findViewById(R.id.cbBoy);
        girlCheckBox = (CheckBox) findViewById(R.id.cbGirl);
        birthdayView = (TextView) findViewById(R.id.tvBirthday);
        idCardEdit = (EditText) findViewById(R.id.etIdentityCard);
        maritalView = (TextView) findViewById(R.id.tvMaritalStatus);
        phoneEdit = (EditText) findViewById(R.id.etPhone);
        examDateView = (TextView) findViewById(R.id.tvExaminateDate);
    }

    private void initData() {
        // The list and the index travel together: position indexes into this list, and -1, which
        // is also the default when the extra is absent, means a new person.
        examinates = (ArrayList<Examinate>) getIntent().getSerializableExtra(
                "values");
        position = getIntent().getIntExtra("position", -1);

        calendar = Calendar.getInstance();
        // The init values feed the age calculation and the exam values seed the date picker.
        // Calendar.MONTH is zero-based, so 1 is added here and subtracted again when the picker
        // opens. The init date is today; the exam day is tomorrow.
        initYear = calendar.get(Calendar.YEAR);
        initMonth = calendar.get(Calendar.MONTH) + 1;
        initDay = calendar.get(Calendar.DAY_OF_MONTH);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        examYear = tomorrow.get(Calendar.YEAR);
        examMonth = tomorrow.get(Calendar.MONTH) + 1;
        examDay = tomorrow.get(Calendar.DAY_OF_MONTH);
        // Edit mode: every field below is read from the same entry, so position must be a valid
        // index into examinates.
        if (position > -1) {
            // examinateId and examId both take the entry's id; submit writes examId back onto the
            // rebuilt entry.
            examinateId = examinates.get(position).getId();
            rightButton.setText(" 修改 ");
            // Only the part before the first space is shown. That part must read year-month-day
            // joined by hyphens, or the split and parseInt calls below throw.
            String[] myBirths = examinates.get(position).getBirthday()
                    .split(" ");
            birthdayView.setText(myBirths[0]);
            // The parsed month stays 1-based, like initMonth and examMonth, so onClick passes
            // birthMonth - 1 to the picker.
            String[] birthDate = myBirths[0].split("-");
            birthYear = Integer.parseInt(birthDate[0]);
            birthMonth = Integer.parseInt(birthDate[1]);
            birthDay = Integer.parseInt(birthDate[2]);
            nameEdit.setText(examinates.get(position).getName());
            idCardEdit.setText(examinates.get(position).getIa());
            maritalView.setText(examinates.get(position).getIsmarry());
            phoneEdit.setText(examinates.get(position).getTel());
            examId = examinates.get(position).getId();
            String[] myDate = examinates.get(position).getOrdertime()
                    .split(" ");
            examDateView.setText(myDate[0]);
            // Sex is matched against the literal values 男 and 女. Any other value leaves both boxes
            // unchecked, so submit will ask for a choice.
            if (examinates.get(position).getSex().equals("男")) {
                boyCheckBox.setChecked(true);
            } else if (examinates.get(position).getSex().equals("女")) {
                girlCheckBox.setChecked(true);
            }
            // The edited entry leaves the list here, and submit later inserts the rebuilt one at
            // index 0, so an edited person moves to the front.
            examinates.remove(position);
        }else{
            // New entries carry the id "0".
            examinateId="0";
        }
        // Listeners are attached after the form is filled, so the setChecked calls above do not
        // trigger boyListener or girlListener.
        birthdayView.setOnClickListener(this);
        maritalView.setOnClickListener(this);
        examDateView.setOnClickListener(this);
        boyCheckBox.setOnCheckedChangeListener(boyListener);
        girlCheckBox.setOnCheckedChangeListener(girlListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_right:
                submit();
                break;
            case R.id.tvBirthday:
                // The picker takes a 0-based month, hence the -1. It opens on the birthday loaded
                // in edit mode, or on the field defaults otherwise.
                datePickerDialog = new DateTimePickerDialog2(context, "选择日期",
                        3,
                        new BirthdayPickListener(this), birthYear, birthMonth - 1,
                        birthDay, 0, 0);
                datePickerDialog.show();
                break;
            case R.id.tvMaritalStatus:
                initMaritalItems();
                // The item list is rebuilt on every open, so the preselection always follows the
                // current defaultMarital.
                maritalDialog = new ItemSelectDialog(context,
                        R.style.exaItem_dialog, "婚姻状况", maritalItems,
                        maritalListener);
                maritalDialog.show();
                break;
            case R.id.tvExaminateDate:
                datePickerDialog = new DateTimePickerDialog2(context, "选择日期",
                        3,
                        new AppointmentDatePickListener(this), examYear,
                        examMonth - 1, examDay, 0, 0);
                datePickerDialog.show();
                break;
            default:
                break;
        }
    }

    // 出生年月
    int birthMonth = 1;
    /**
     * Defaults for the birthday picker when no entry is edited; initData overwrites all three in
     * edit mode.
     */
    int birthDay = 1;
    int birthYear = 1990;
    // 婚姻状况
    int defaultMarital = 3;

    // 性别监听
    CompoundButton.OnCheckedChangeListener boyListener = new CompoundButton.OnCheckedChangeListener() {
        // Checking one box clears the other, so at most one stays checked. Unchecking does not
        // check the other box, so both can end up clear, which submit rejects.
        public void onCheckedChanged(final CompoundButton buttonView,
                final boolean isChecked) {
            if (isChecked) {
                girlCheckBox.setChecked(false);

            }
        }
    };

    CompoundButton.OnCheckedChangeListener girlListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(final CompoundButton buttonView,
                final boolean isChecked) {
            if (isChecked) {
                boyCheckBox.setChecked(false);

            }
        }
    };

    private ArrayList<ItemName> maritalItems;
    private DateTimePickerDialog2 datePickerDialog;
    private Calendar calendar;

    /**
     * A defaultMarital of 1 preselects married and 0 preselects unmarried; with its starting value
     * of 3, neither item is selected.
     */
    private void initMaritalItems() {
        ItemName marry = new ItemName();
        marry.setName("已婚");
        marry.setrId(R.id.married);
        if (defaultMarital == 1) {
            marry.setSelect(true);
        }

        ItemName unMarry = new ItemName();
        unMarry.setName("未婚");
        unMarry.setrId(R.id.unmarried);
        if (defaultMarital == 0) {
            unMarry.setSelect(true);
        }

        maritalItems = new ArrayList<ItemName>();
        maritalItems.add(marry);
        maritalItems.add(unMarry);
    }

    // 婚姻
    private ItemSelectDialog maritalDialog;

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    // 控件定义
    private EditText nameEdit;
    CheckBox boyCheckBox;
    CheckBox girlCheckBox;
    TextView birthdayView;
    private EditText idCardEdit;
    TextView maritalView;
    private EditText phoneEdit;
    TextView examDateView;
    private Examinate examinate;
    // 数据定义
    ArrayList<Examinate> examinates;
    int position;

    String name = null;
    String birthday = null;
    String idCard = null;
    String marital = null;
    String phone = null;
    String examDate = null;
    String sex = null;
    String examinateId;

    int examYear;
    int examMonth;
    int examDay;
    int initYear;
    int initMonth;
    int initDay;
    private String examId;
    Dialog dialog;
    /**
     * age is kept as a field. If the birth year is later than the current year, submit leaves it
     * at its previous value, which is 0 on the first submit.
     */
    int age;

    /**
     * Reads every form value first, then checks them. The first check that fails shows a toast and
     * stops; nothing is built or sent.
     */
    private void submit() {

        examinate = new Examinate();
        name = nameEdit.getText().toString();
        birthday = birthdayView.getText().toString();
        idCard = idCardEdit.getText().toString();
        marital = maritalView.getText().toString();
        phone = phoneEdit.getText().toString();
        examDate = examDateView.getText().toString();
        // Checks run in this order: name, sex, birthday, ID card (blank, then a length of exactly
        // 15 or 18 characters), marital status, phone (blank, then PhoneValidator), exam date.
        if (CommonUtils.isBlank(name)) {
            CommonUtils.showToast(activity, "真实姓名不能为空！");
        } else if (!boyCheckBox.isChecked() && !girlCheckBox.isChecked()) {
            CommonUtils.showToast(activity, "请选择性别！");
        } else if (CommonUtils.isBlank(birthday)) {
            CommonUtils.showToast(activity, "出生年月不能为空！");
        } else if (CommonUtils.isBlank(idCard)) {
            CommonUtils.showToast(activity, "身份证不能为空！");
        } else if (idCard.length() != 15 && idCard.length() != 18) {
            CommonUtils.showToast(activity, "身份证长度不正确");
        } else if (CommonUtils.isBlank(marital)) {
            CommonUtils.showToast(activity, "婚姻状况不能为空！");
        } else if (CommonUtils.isBlank(phone)) {
            CommonUtils.showToast(activity, "联系电话不能为空！");
        } else if (!PhoneValidator.isValidPhone(phone)) {
            CommonUtils.showToast(activity, "联系电话不正确");
        } else if (CommonUtils.isBlank(examDate)) {
            CommonUtils.showToast(activity, "体检日期不能为空！");
        } else {
            // Age in whole years is the year difference, less one if this year's birthday has not
            // come yet. For example, a difference of 30 with today in month 5 and a birth month of
            // 6 gives 29. In the same month, today on day 10 with a birth day of 12 also gives 29;
            // on day 12 itself it stays 30.
            if (initYear >= birthYear) {
                age = initYear - birthYear; // 年
                if (initMonth <= birthMonth) {
                    if (initMonth == birthMonth) {
                        if (initDay < birthDay) {
                            age--;// 月
                        }
                    } else {
                        age--;// 月
                    }
                }
            }

            // Sex is taken from the checked box's label text.
            if (girlCheckBox.isChecked()) {
                sex = girlCheckBox.getText().toString();
                examinate.setSex(sex);
            } else if (boyCheckBox.isChecked()) {
                sex = boyCheckBox.getText().toString();
                examinate.setSex(sex);
            }
            examinate.setName(name);
            examinate.setBirthday(birthday);
            examinate.setIa(idCard);
            examinate.setIsmarry(marital);
            examinate.setTel(phone);
            examinate.setOrdertime(examDate);
            examinate.setOld(age + "");

            // Only an edited entry gets its id set here; a new one is left without an id.
            if (position > -1) {
                examinate.setId(examId);
            }
            // The list is updated before the network check, so it holds the new entry even when
            // the network is unavailable.
            examinates.add(0, examinate);
            // Without a network, nothing is sent from here.
            if (NetworkUtils.isNetworkAvailable(activity)) {
                LoginManager.ensureValidToken(context, new SubmitInfoDialogListener(this));
            }

        }
    }

    // add info
    AjaxCallBack<String> requestCallback = new SavePersonCallback(this);

    // 婚姻状况监听
    ItemSelectDialog.OnItemSelectedListener maritalListener = new MaritalStatusListener(this);

}
