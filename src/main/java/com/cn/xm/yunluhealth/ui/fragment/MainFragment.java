/*
 * Runs the home tab: it wires the service tiles, builds an advert pager from cached JSON, and
 * works out the user's city. onActivityCreated calls initViews, then initLocation, then reads the
 * city back from preferences. initLocation reverse-geocodes the coordinates held on MainActivity,
 * matches the city name against the CityDao list, and stores the id, province, name and title in
 * preferences. onClick reads those preferences again on every tap and gates each service tile on a
 * city id being present. The location tile instead opens the city picker.
 */
package com.cn.xm.yunluhealth.ui.fragment;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.xm.yunluhealth.MainActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.dao.CityDao;
import com.cn.xm.yunluhealth.entity.AllItems;
import com.cn.xm.yunluhealth.entity.City;
import com.cn.xm.yunluhealth.entity.wrapper.AllItemsWrapper;
import com.cn.xm.yunluhealth.ui.consult.QuickSeeADoctorActivity;
import com.cn.xm.yunluhealth.ui.consult.SearchDoctorActivity;
import com.cn.xm.yunluhealth.ui.examination.ExaHomePageActivity;
import com.cn.xm.yunluhealth.ui.personaldata.DiseaseDescribeActivity;
import com.cn.xm.yunluhealth.ui.widget.AdvViewPage;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.PreferenceUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import net.tsz.afinal.http.AjaxCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment implements View.OnClickListener {

	LinearLayout locationLayout;
	public AdvViewPage advViewPage;
	public TextView locationText;
	public TextView guideToDrText;
	private LinearLayout dotLayout;
	CityDao cityDao;
	private ArrayList<View> adViews;
	private DisplayImageOptions imageOptions;
	private View tpConsultLayout;
	private View assignDrDiagnoseLayout;
	private View healthExaminationLayout;
	private View guideToDrLayout;
	private View freeDiagnoseLayout;
	private View outpatientAppointmentLayout;	
	private Intent intent;
	private String advertJson;
	/**
	 * Filled from CityDao in initLocation and searched by city name to turn a geocoded locality
	 * into a stored city id and province id.
	 */
	private List<City> cities=null;
	/**
	 * Set only by initLocation after a successful geocode, so it stays "" when geocoding fails;
	 * the guide tile passes it on as is.
	 */
	private String title="";
	/**
	 * Both mirror the preferences "cityId" and "provi"; an empty cityId means no city has been
	 * chosen yet, and every service tile checks for that.
	 */
	private String cityId="";
	private String provinceId="";
	@Override
	public int getLayoutId() {
		return R.layout.fragment_main;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);			
		imageOptions = CommonUtils.roundedImageOptions(
				R.drawable.adv_loading, 0);
		initViews();		
		initLocation();	
	     // Runs after initLocation so that a city it has just geocoded and saved is read back here
	     // in the same call.
	     cityId=PreferenceUtils.getString("cityId", getActivity());
	     provinceId=PreferenceUtils.getString("provi", getActivity());
	      // With no stored city the location label keeps its layout text; otherwise the saved
	      // cityName fills both the label and the guide tile heading.
	      if(cityId.equals("")){
	    	  CommonUtils.showToast(activity, "请先选择城市！");
	      }else{
	    	  String cityName=PreferenceUtils.getString("cityName", activity);
	    	  locationText.setText(cityName);
	    	   guideToDrText.setText(cityName+"快捷医疗");
	      }
	     
	}

	private void initViews() {
		locationLayout = (LinearLayout) activity
				.findViewById(R.id.llLocation);
		advViewPage = (AdvViewPage) activity.findViewById(R.id.vp);
		dotLayout = (LinearLayout) activity.findViewById(R.id.llDot);
		tpConsultLayout = activity.findViewById(R.id.rlTpconsult);
		assignDrDiagnoseLayout = activity
				.findViewById(R.id.rlAssignDrDiagnose);
		healthExaminationLayout = activity
				.findViewById(R.id.rlHealthExamination);
		guideToDrLayout = activity.findViewById(R.id.rlGuideToDr);
		freeDiagnoseLayout = activity.findViewById(R.id.rlFreeDiagnose);
		guideToDrText = (TextView) activity.findViewById(R.id.tvGuideToDr);
		outpatientAppointmentLayout = activity
				.findViewById(R.id.rlOutpatientAppointment);
		locationText = (TextView) activity.findViewById(R.id.tvLocation);

		locationLayout.setOnClickListener(this);
		tpConsultLayout.setOnClickListener(this);
		assignDrDiagnoseLayout.setOnClickListener(this);
		healthExaminationLayout.setOnClickListener(this);
		guideToDrLayout.setOnClickListener(this);
		freeDiagnoseLayout.setOnClickListener(this);
		outpatientAppointmentLayout.setOnClickListener(this);
		// The pager is built only from advert JSON already cached in preferences; when it is blank
		// no advert views are created and initAdv is not called.
		advertJson = PreferenceUtils.getString("advert", getActivity());
		
		if(!CommonUtils.isBlank(advertJson)){
			AllItemsWrapper allItemsWrapper = new Gson().fromJson(advertJson,
					AllItemsWrapper.class);
			// Each AllItems entry gives one image URL, kept in list order, so page n of the pager
			// shows the nth item's image.
			ArrayList<AllItems> allItem = allItemsWrapper.getData().getList();
			ArrayList<String> imgUrls = new ArrayList<String>();
			for (int i = 0; i < allItem.size(); i++) {
				imgUrls.add(allItem.get(i).getAdurl());
			}
			initAdViews(imgUrls);
			// The 5000 and the focused and normal dot drawables go to AdvViewPage together with
			// dotLayout and the ad_bottom_item layout, and AdvViewPage decides how it uses them.
			advViewPage.initAdv(activity, adViews, 5000, dotLayout,
					R.layout.ad_bottom_item, R.id.ad_item_v,
					R.drawable.dot_focused, R.drawable.dot_normal);
		}
		// Runs whether or not adverts were cached; the MainListener it is given holds this
		// fragment.
		LoginManager.ensureValidToken(getActivity(), new MainListener(this));
	}

	// 获取地理位置
	private void initLocation() {
		
		cityDao = CityDao.getInstance();
		cities = cityDao.getAllCities();

		// Coordinates outside latitude -90..90 or longitude -180..180 end the method before
		// geocoding, so the label and the stored city stay as they were.
		if (MainActivity.latitude < -90 || MainActivity.latitude > 90
				|| MainActivity.longitude < -180 || MainActivity.longitude > 180) {
			return;
		}
		Geocoder gc = new Geocoder(activity);
		List<Address> locationList = null;
		try {
			// Asks for at most one address. An IOException leaves locationList null, so the block
			// below is skipped.
			locationList = gc.getFromLocation(MainActivity.latitude,
					MainActivity.longitude, 1);
			System.out.println(locationList);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (locationList != null && locationList.size() != 0 && locationList.get(0).getLocality() != null) {	
				
			String locatStr = locationList.get(0).getLocality();
			// Cuts the locality at "市" and keeps the first piece: "厦门市" gives "厦门", which is then
			// compared with the CityDao names. A locality without "市" is kept whole.
			String locationStr []=locatStr.split("市");
			
			// The loop does not stop at the first match, so if several cities share the name the
			// last one's ids are saved. With no match the ids saved earlier stay, while the label
			// and cityName below still change.
			for(int i=0;i<cities.size();i++){
				if(locationStr[0].equals(cities.get(i).getName())){
					String cityId=cities.get(i).getId();
					String provinceId=cities.get(i).getParent_id();
					PreferenceUtils.saveString("cityId", cityId,activity);
					PreferenceUtils.saveString("provi", provinceId,activity);
				}
			}
			
			locationText.setText(locationStr[0]);
			title=locationStr[0]+"快捷医疗";
			// cityName and title are kept so that later starts can show the city before any new
			// geocode.
			PreferenceUtils.saveString("cityName", locationStr[0],activity);
			guideToDrText.setText(locationStr[0] + "快捷医疗");
			PreferenceUtils.saveString("title", title,activity);
		}
	}

	private void initAdViews(ArrayList<String> imgUrls) {
		adViews = new ArrayList<View>();
		for (int i = 0; i < imgUrls.size(); i++) {
			ImageView imageView = new ImageView(activity);
			// Every advert image gets its own MainClickListener bound to this fragment, whatever
			// its position.
			imageView.setOnClickListener(new MainClickListener(this));
			ImageLoader.getInstance().displayImage(imgUrls.get(i), imageView,
					imageOptions);
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
			adViews.add(imageView);
		}
	}

	@Override
	public void onClick(View v) {	
		 // Re-read on each tap so that a city chosen in SelectCityActivity counts here without
		 // this fragment being recreated.
		 cityId=PreferenceUtils.getString("cityId", getActivity());
	     provinceId=PreferenceUtils.getString("provi", getActivity());
		switch (v.getId()) {
		case R.id.llLocation:
			intent = new Intent(getActivity(), SelectCityActivity.class);
			intent.putExtra("cityName",locationText.getText().toString());
			// Started through the hosting activity, so the result for request code 1 goes to the
			// activity's onActivityResult, not to this fragment.
			activity.startActivityForResult(intent, 1);			
			break;
		case R.id.rlTpconsult:// 图片咨询
			if(cityId.equals("")){
		    	  CommonUtils.showToast(activity,"请先选择城市！");
		    	  return;
		     }
			intent = new Intent(getActivity(), DiseaseDescribeActivity.class);
			// Both extras are passed as strings, "0" and "1", not as ints.
			intent.putExtra("diseasefrom","0");
			intent.putExtra("diseasetype","1");
			activity.startActivity(intent);
			break;
		case R.id.rlAssignDrDiagnose:
			if(cityId.equals("")){
		    	  CommonUtils.showToast(activity,"请先选择城市！");
		    	  return;
		     }
			intent = new Intent(getActivity(), SearchDoctorActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.rlHealthExamination:// 医学检查
			if(cityId.equals("")){
		    	  CommonUtils.showToast(activity,"请先选择城市！");
		    	  return;
		     }
			intent = new Intent(getActivity(), ExaHomePageActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.rlGuideToDr:// 导诊
			if(cityId.equals("")){
		    	  CommonUtils.showToast(activity,"请先选择城市！");
		    	  return;
		     }
			// The title extra is the field set by initLocation, so it is "" when no geocode has
			// succeeded.
			intent = new Intent(getActivity(), QuickSeeADoctorActivity.class);
			intent.putExtra("title", title);		
			activity.startActivity(intent);
			break;
		case R.id.rlFreeDiagnose:
			if(cityId.equals("")){
		    	  CommonUtils.showToast(activity,"请先选择城市！");
		    	  return;
		     }
			intent = new Intent(getActivity(), SearchDoctorActivity.class);
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Built during construction, before onActivityCreated, and bound to this fragment.
	 */
	AjaxCallBack<String> httpCallback = new AllItemsCallback(this);


}
