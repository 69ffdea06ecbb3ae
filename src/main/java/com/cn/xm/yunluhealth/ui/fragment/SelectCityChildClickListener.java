/*
 * Handles a tap on a child row of the city list. It finds the tapped entry in activity.cityMap
 * under its group's name and copies the entry's name, id and parent id onto the activity. It saves
 * the name to preferences, returns all three as a RESULT_OK result and finishes the activity.
 */
package com.cn.xm.yunluhealth.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.cn.xm.yunluhealth.util.PreferenceUtils;

class SelectCityChildClickListener implements ExpandableListView.OnChildClickListener {

    final SelectCityActivity activity;

    SelectCityChildClickListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition,
                                int childPosition, long childId) {
        // The lookup matches CityExpandableAdapter: the group's name is the map key and
        // childPosition indexes that list. For example, group 2 and child 0 read
        // cityMap.get(cities.get(2).getName()).get(0).
        activity.selectedCityName = activity.cityMap.get(activity.cities.get(groupPosition).getName())
                .get(childPosition).getName();
        activity.selectedCityId = activity.cityMap.get(activity.cities.get(groupPosition).getName())
                .get(childPosition).getId();
        activity.selectedCityParentId = activity.cityMap.get(activity.cities.get(groupPosition).getName())
                .get(childPosition).getParent_id();

        Intent intent = new Intent();
        PreferenceUtils.saveString("cityName", activity.selectedCityName, activity.activity);
        intent.putExtra("cityName", activity.selectedCityName);
        intent.putExtra("cityId", activity.selectedCityId);
        intent.putExtra("cityParentId", activity.selectedCityParentId);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        // Returning true reports the click as handled.
        return true;
    }
}
