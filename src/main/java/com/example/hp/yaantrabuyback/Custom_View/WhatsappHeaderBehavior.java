/*
 * Moves a HeaderView in step with an AppBarLayout inside a CoordinatorLayout. layoutDependsOn ties
 * the header to any AppBarLayout sibling. Whenever that bar moves, onDependentViewChanged
 * recomputes the header's Y, margins and text size from the collapse fraction, and it hides the
 * header at full collapse. Dimensions are read lazily from resources on the first change and
 * cached. isHidden remembers the last visibility set, so visibility changes only when the fully
 * collapsed state is crossed.
 */
package com.example.hp.yaantrabuyback.Custom_View;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import yaantra.phoneCash.app.R;

public class WhatsappHeaderBehavior extends CoordinatorLayout.Behavior<HeaderView>{

    private int startMarginBottom;
    private int startMarginLeft;
    private int endMarginLeft;
    private int endMarginRight;
    private Context context;
    private boolean isHidden;
    private float startTextSize;
    private float endTextSize;

    public WhatsappHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Resolves the theme's actionBarSize attribute to pixels, and returns 0 when the theme does
     * not define it.
     */
    public static int getActionBarHeight(Context context) {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        return actionBarHeight;
    }

    /**
     * Each dimension is read only while its field is still zero, so resources are normally read
     * once. A value that resolves to zero is re-read on every call.
     */
    private void loadDimensions() {
        if (startMarginLeft == 0)
            startMarginLeft = context.getResources().getDimensionPixelOffset(R.dimen.header_view_start_margin_left);

        if (endMarginLeft == 0)
            endMarginLeft = context.getResources().getDimensionPixelOffset(R.dimen.header_view_end_margin_left);

        if (startMarginBottom == 0)
            startMarginBottom = context.getResources().getDimensionPixelOffset(R.dimen.header_view_start_margin_bottom);
       if (endMarginRight == 0)
            endMarginRight = context.getResources().getDimensionPixelOffset(R.dimen.header_view_end_margin_right);
        if (startTextSize == 0)
            endTextSize = context.getResources().getDimensionPixelSize(R.dimen.header_view_end_text_size);

        if (startTextSize == 0)
            startTextSize = context.getResources().getDimensionPixelSize(R.dimen.header_view_start_text_size);
    }

    /**
     * Linear interpolation: f of 0 gives a and f of 1 gives b. For example, lerp(10, 20, 0.25) is
     * 12.5.
     */
    protected float lerp(float a, float b, float f) {
        return a + f * (b - a);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, HeaderView child, View dependency) {
         return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, HeaderView child, View dependency) {
        loadDimensions();
        int range = ((AppBarLayout) dependency).getTotalScrollRange();
        // The bar's Y goes negative as it collapses. With range 400 and Y -100, offset is 0.25,
        // and it reaches 1 at full collapse.
        float offset = Math.abs(dependency.getY()) / range;
        // Aligns the header's bottom with the bar's bottom and raises it by startMarginBottom,
        // which shrinks to zero as offset grows. It then subtracts half of (action bar height
        // minus header height) scaled by offset.
        float newY = dependency.getY() + dependency.getHeight() - child.getHeight() - (getActionBarHeight(context) - child.getHeight()) * offset / 2 - (startMarginBottom * (1 - offset));

        // new left margin
        int newMarginLeft;
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        // range / 2 uses integer division. In the second half of the collapse, f runs from 0 to 1.
        // For example, range 400 and Y -300 give f = (300 - 200) / 200 = 0.5, so the left margin
        // is startMarginLeft plus half of endMarginLeft.
        if (Math.abs(dependency.getY()) >= (range / 2)) {
            float f = (Math.abs(dependency.getY()) - (range / 2)) / Math.abs(range / 2);
            newMarginLeft = (int) (endMarginLeft * f) + startMarginLeft;
            child.setTextSize(lerp(startTextSize, endTextSize,f));
        } else {
            newMarginLeft = startMarginLeft;
            child.setTextSize(startTextSize);
        }
        layoutParams.rightMargin = endMarginRight;
        layoutParams.leftMargin = newMarginLeft;


        child.setLayoutParams(layoutParams);
        child.setY(newY);

        // offset equals 1 exactly only when |Y| equals range. The header therefore hides at full
        // collapse and shows again on any scroll back.
        if (isHidden && offset < 1) {
            child.setVisibility(View.VISIBLE);
            isHidden = false;
        } else if (!isHidden && offset == 1) {
            child.setVisibility(View.GONE);
            isHidden = true;
        }
        // Returning true tells CoordinatorLayout that the child's position or size changed.
        return true;
    }
}
