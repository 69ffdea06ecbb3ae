/*
 * Keeps only the newly expanded group open by collapsing every other group index the adapter
 * reports.
 */
package com.cn.xm.yunluhealth.ui.fragment;

import android.widget.ExpandableListView;

class SelectCityGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    final SelectCityActivity activity;

    SelectCityGroupExpandListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        for (int i = 0; i < activity.cityAdapter.getGroupCount(); i++) {
            // For example, with 3 groups and group 1 expanding, groups 0 and 2 are collapsed.
            if (groupPosition != i) {
                activity.cityListView.collapseGroup(i);
            }
        }
    }
}
