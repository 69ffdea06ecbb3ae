/*
 * Adapts a two-level list for an ExpandableListView. Each group is an entry of cities, and its
 * children are the list stored in citiesByProvince under that entry's name. Both collections are
 * kept by reference and read on every call, so each group name must be a key in the map. Group
 * rows show the name and an arrow whose selected state follows expansion, while child rows show
 * the city name.
 */
package com.cn.xm.yunluhealth.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.City;

import java.util.HashMap;
import java.util.List;

public class CityExpandableAdapter extends BaseExpandableListAdapter {

    Context context;
    private List<City> cities;
    private HashMap<String, List<City>> citiesByProvince;
    boolean result = false;

    public CityExpandableAdapter(Context context, List<City> cities,
                                 HashMap<String, List<City>> citiesByProvince) {
        this.context = context;
        this.cities = cities;
        this.citiesByProvince = citiesByProvince;
    }

    @Override
    public int getGroupCount() {
        return cities.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count comes from the map, not from cities. For example, a group named X whose
        // map list holds 5 entries reports 5 children.
        return citiesByProvince.get(cities.get(groupPosition).getName()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return cities.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return citiesByProvince.get(cities.get(groupPosition).getName()).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are simply their positions.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 within each group, so the third child of any group has id 2.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        // A recycled convertView is reused as is. Otherwise the row is inflated without a parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.expand_listview_province,
                    null);
        }
        TextView provinceText = (TextView) convertView.findViewById(R.id.tvProvince);
        provinceText.setText(cities.get(groupPosition).getName());
        ImageView upDownImage = (ImageView) convertView.findViewById(R.id.imgUpDown);
        // The arrow is selected while the group is collapsed and cleared while it is expanded, so
        // isExpanded true gives setSelected(false).
        if (isExpanded) {
            upDownImage.setSelected(false);
        } else {
            upDownImage.setSelected(true);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.expand_listview_city, null);
        }
        TextView cityText = (TextView) convertView.findViewById(R.id.tvCity);
        String provinceName = cities.get(groupPosition).getName();
        // An empty name skips setText, so the row keeps whatever text its view already holds.
        if (!citiesByProvince.get(provinceName).get(childPosition).getName().equals("")) {
            cityText.setText(citiesByProvince.get(provinceName).get(childPosition).getName());
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports itself selectable, which lets ExpandableListView deliver child
        // clicks such as SelectCityChildClickListener's.
        return true;
    }

}
