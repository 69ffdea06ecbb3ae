/*
 * Keeps a row of dot indicators in step with the pager's selection, highlighting the dot for the
 * new page and clearing the one selected before.
 */
package com.cn.xm.yunluhealth.ui.widget;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

class DotIndicatorListener implements ViewPager.OnPageChangeListener {
    final AdvViewPage page;

    private final LinearLayout dotLayout;
    /**
     * View id looked up inside each child of dotLayout; normalRes and selectedRes are the
     * backgrounds it toggles between.
     */
    private final int dotId;
    private final int normalRes;
    private final int selectedRes;

    DotIndicatorListener(AdvViewPage page, LinearLayout dotLayout, int dotId, int normalRes, int selectedRes) {
        this.page = page;
        this.dotLayout = dotLayout;
        this.dotId = dotId;
        this.normalRes = normalRes;
        this.selectedRes = selectedRes;
    }

    @Override public void onPageSelected(int position) {
        // The pager position can exceed the item count, so the modulo maps it back, e.g. position
        // 7 with 3 items gives dot 1; advItems must not be empty here.
        page.currentIndex = position % page.advItems.size();
        dotLayout.getChildAt(page.previousIndex).findViewById(dotId).setBackgroundResource(normalRes);
        dotLayout.getChildAt(page.currentIndex).findViewById(dotId).setBackgroundResource(selectedRes);
        // Remembered so the next selection knows which dot to clear.
        page.previousIndex = page.currentIndex;
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
