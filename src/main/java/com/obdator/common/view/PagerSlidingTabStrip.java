/*
 * Shows one text tab per ViewPager page in a horizontally scrolling row. setViewPager registers a
 * page listener and builds the tabs. A tap calls setCurrentItem, and onPageSelected recolors the
 * tabs and scrolls the chosen one toward the middle. onPageScrolled stores a position and offset
 * that onDraw turns into a sliding indicator above a full-width underline. notifyDataSetChanged
 * reads pager, so it needs setViewPager first; the style setters are harmless earlier because no
 * tabs exist yet.
 */
package com.obdator.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdator.R;

/**
 * The page titles of a ViewPager in a row; a tap selects the page, and an indicator under the
 * titles follows the swipe.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * The only child of the scroll view, holding one TextView per page in adapter order, so a
     * child's index equals its page position.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private int currentPosition;
    private float currentOffset;
    private boolean shouldExpand;
    private int indicatorHeight, underlineHeight, textSize;
    private int textColor = 0xFF666666, selectedColor, underlineColor = 0x1A000000;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport lets tabsContainer stretch to at least the strip's width, which weighted
        // tabs need in order to share the space evenly.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        // Defaults scale with display density. At density 3 the indicator is 6px and the underline
        // 3px, and 14sp is 42px at font scale 1.
        indicatorHeight = (int) (2 * density);
        underlineHeight = (int) density;
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        selectedColor = ContextCompat.getColor(context, R.color.colorPrimary);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles();
                View tab = tabsContainer.getChildAt(position);
                // Centers the tab. With a 1080px strip and a 200px tab whose left edge is at 900,
                // the target is 900 - 440 = 460; HorizontalScrollView clamps targets that fall out
                // of range.
                if (tab != null)
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the adapter's titles.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            // Expanded tabs get width 0 with weight 1, so they divide the container equally;
            // otherwise each tab wraps its title plus 12dp of padding on each side.
            tabsContainer.addView(tab, shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // Uses the pager's current item rather than currentPosition, which during a swipe
            // names the left-hand visible page.
            tab.setTextColor(i == pager.getCurrentItem() ? selectedColor : textColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        paint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null)
            return;
        // The indicator slides linearly. At offset 0.25, between a tab spanning 0–100 and one
        // spanning 100–250, it spans 25 to 137.5.
        float left = tab.getLeft(), right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (next != null) {
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        paint.setColor(selectedColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }

    /**
     * Tabs share the width equally instead of wrapping their titles.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Before a pager is set there are no tabs to rebuild; the flag then takes effect when
        // setViewPager builds them.
        if (pager != null)
            notifyDataSetChanged();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }
}
