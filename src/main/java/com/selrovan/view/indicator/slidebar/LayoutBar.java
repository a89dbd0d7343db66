/*
 * A slide indicator built from a layout resource, whose root's declared width and height set its
 * size. A size that is not positive falls back to the tab's own size, the gravity defaults to
 * BOTTOM, and page scrolling does not change the view.
 */
package com.selrovan.view.indicator.slidebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class LayoutBar implements ScrollBar {
    protected int height, width;
    protected Context context;
    protected int layoutId;
    protected Gravity gravity;
    protected View view;
    public LayoutBar(Context context, int layout) {
        this(context, layout, Gravity.BOTTOM);
    }

    public LayoutBar(Context context, int layout, Gravity gravity) {
        this.context = context;
        this.layoutId = layout;
        // The throwaway LinearLayout parent lets the inflater turn the root's layout_width and
        // layout_height into LayoutParams without attaching the view anywhere.
        view = LayoutInflater.from(context).inflate(layout, new LinearLayout(context), false);
        height = view.getLayoutParams().height;
        width = view.getLayoutParams().width;
        this.gravity = gravity;
    }

    @Override
    public int getHeight(int tabHeight) {
        // MATCH_PARENT and WRAP_CONTENT are negative constants, so both give the tab height.
        return height > 0 ? height : tabHeight;
    }

    @Override
    public int getWidth(int tabWidth) {
        return this.width > 0 ? this.width : tabWidth;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }
}
