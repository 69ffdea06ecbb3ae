/*
 * Lets the user pick a city and returns its name, id and parent id to the caller as extras. Root
 * cities and their children come from CityDao and fill an expandable list. The search icon expands
 * and selects exact name matches, and four shortcut views return fixed ids straight away. Pressing
 * back returns whatever the selection fields hold, which start from the name in the launching
 * intent and the ids saved in preferences.
 */
package com.cn.xm.yunluhealth.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.dao.CityDao;
import com.cn.xm.yunluhealth.entity.City;
import com.cn.xm.yunluhealth.ui.fragment.adapter.CityExpandableAdapter;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectCityActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Listeners for child clicks and group expansion are attached to it in loadCities.
	 */
	ExpandableListView cityListView;

	private ImageView searchIcon;

	private EditText searchInput;
	
	private TextView currentCityView;

	/**
	 * Group i of the adapter is searched as cities.get(i), so this list must keep the adapter's
	 * group order.
	 */
	List<City> cities;

	/**
	 * Child cities keyed by their parent's name; the search loop looks up each group's children
	 * with cities.get(i).getName().
	 */
	HashMap<String, List<City>> cityMap;
	
	private TextView fuzhouView;//福州
	private TextView xiamenView;//厦门
	private TextView quanzhouView;//泉州
	private TextView zhangzhouView;//漳州

	CityExpandableAdapter cityAdapter;

	/**
	 * The three selection fields are returned by onBackPressed; each shortcut case overwrites all
	 * three before finishing.
	 */
	String selectedCityName = null;

	String selectedCityId = null;

	String selectedCityParentId = null;

	CityDao cityDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterTitle("选择城市");
		setLeftBackIcon(R.drawable.regist_back);
		setContentView(R.layout.activity_select_city);
		
		searchInput = (EditText) findViewById(R.id.etCityName);
		searchIcon = (ImageView) findViewById(R.id.ivSearchEt);
		currentCityView = (TextView) findViewById(R.id.tvCurrent);
		fuzhouView = (TextView) findViewById(R.id.tvFuzhou);
		xiamenView = (TextView) findViewById(R.id.tvXiamen);
		quanzhouView = (TextView) findViewById(R.id.tvQuan);
		zhangzhouView = (TextView) findViewById(R.id.tvZhang);
		cityListView = (ExpandableListView) findViewById(R.id.exSelect);

		leftButton.setOnClickListener(this);
		searchIcon.setOnClickListener(this);
		fuzhouView.setOnClickListener(this);
		xiamenView.setOnClickListener(this);
		quanzhouView.setOnClickListener(this);
		zhangzhouView.setOnClickListener(this);
		
		// When the caller passed no name, this is null, so the header shows no text and null is
		// returned on back.
		selectedCityName = getIntent().getStringExtra("cityName");
		currentCityView.setText(selectedCityName);
		// Back hands the saved city's ids back with the name, so backing out keeps them.
		selectedCityId = PreferenceUtils.getString("cityId", activity);
		selectedCityParentId = PreferenceUtils.getString("provi", activity);

		cityDao = CityDao.getInstance();
		// These empty collections are replaced straight away by loadCities.
		cities = new ArrayList<City>();
		cityMap = new HashMap<String, List<City>>();
		loadCities();
	}

	private void loadCities() {
		cities = cityDao.getRootCities();
		cityMap = cityDao.groupChildCities(cities);
		// The adapter is created only when both the root list and the child map are non-empty;
		// otherwise cityAdapter stays null, which the search branch checks. The listeners are
		// attached in either case.
		if (cities.size() != 0 && cityMap.size() != 0) {
			cityAdapter = new CityExpandableAdapter(activity, cities, cityMap);
			cityListView.setAdapter(cityAdapter);
		}
		cityListView.setOnChildClickListener(new SelectCityChildClickListener(
				this));
		cityListView
				.setOnGroupExpandListener(new SelectCityGroupExpandListener(
						this));
	}

	/**
	 * Back always reports RESULT_OK. If no shortcut was tapped, the ids are the saved city's.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("cityName", selectedCityName);
		intent.putExtra("cityId", selectedCityId);
		intent.putExtra("cityParentId", selectedCityParentId);
		setResult(RESULT_OK, intent);
		// setResult is called before super.onBackPressed, which closes the activity, so the result
		// is already set when the caller resumes.
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.ivSearchEt:
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getCurrentFocus()
					.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			// The query is matched exactly as typed, case-sensitive and without trimming; an empty
			// query only shows a toast.
			if (searchInput.getText().toString().equals("")) {
				CommonUtils.showToast(activity, "请输入城市名");
			} else if (cityAdapter != null) {
				// Every exact match expands its group and selects that child, so with duplicate
				// names the last match stays selected. With no city list there is nothing to search.
				for (int i = 0; i < cityAdapter.getGroupCount(); i++) {
					for (int j = 0; j < cityAdapter.getChildrenCount(i); j++) {
						// The child count comes from the adapter but the child names come from
						// cityMap, so the two must list the same children in the same order.
						String key = cities.get(i).getName();
						String cityKey = cityMap.get(key).get(j).getName();
						if (searchInput.getText().toString().equals(cityKey)) {
							cityListView.expandGroup(i);
							cityListView.setSelectedChild(i, j, true);
						}
					}
				}
			}

			break;
		// Each shortcut sets the three fields, sends them with RESULT_OK and finishes, bypassing
		// onBackPressed; all four shortcuts share the parent id "30".
		case R.id.tvFuzhou:
			selectedCityId = "395";
			selectedCityParentId = "30";
			selectedCityName = "福州";
			intent = new Intent();
			intent.putExtra("cityName", selectedCityName);
			intent.putExtra("cityId", selectedCityId);
			intent.putExtra("cityParentId", selectedCityParentId);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.tvXiamen:
			selectedCityId = "403";
			selectedCityParentId = "30";
			selectedCityName = "厦门";
			intent = new Intent();
			intent.putExtra("cityName", selectedCityName);
			intent.putExtra("cityId", selectedCityId);
			intent.putExtra("cityParentId", selectedCityParentId);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.tvQuan:
			selectedCityId = "400";
			selectedCityParentId = "30";
			selectedCityName = "泉州";
			intent = new Intent();
			intent.putExtra("cityName", selectedCityName);
			intent.putExtra("cityId", selectedCityId);
			intent.putExtra("cityParentId", selectedCityParentId);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.tvZhang:
			selectedCityId = "404";
			selectedCityParentId = "30";
			selectedCityName = "漳州";
			intent = new Intent();
			intent.putExtra("cityName", selectedCityName);
			intent.putExtra("cityId", selectedCityId);
			intent.putExtra("cityParentId", selectedCityParentId);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}

	}
}
