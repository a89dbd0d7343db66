/*
 * The contract for an indicator bar under a tab strip: its size derived from the tab's size, the
 * view to draw, where it sits by gravity, and a callback on page scrolls.
 */
package com.selrovan.view.indicator.slidebar;

import android.view.View;

public interface ScrollBar {
    enum Gravity {
        TOP, TOP_FLOAT, BOTTOM, BOTTOM_FLOAT, CENTENT, CENTENT_BACKGROUND
    }

    /**
     * 在获取高度或者宽度时如果为wrap content则使用tab的宽度或者高度
     * @param tabHeight  height of tab
     */
    int getHeight(int tabHeight);
    int getWidth(int tabWidth);

    View getSlideView();

    /**
     * Response to  ViewPager.OnPageChangeListener.onPageScrolled
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    Gravity getGravity();
}
