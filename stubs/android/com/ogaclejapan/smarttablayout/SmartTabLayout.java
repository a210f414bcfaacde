package com.ogaclejapan.smarttablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for SmartTabLayout, which no registry serves: a row of tabs, one for each page of a
 * ViewPager, titled by the pager's adapter; a tab's click selects its page.
 */
public class SmartTabLayout extends HorizontalScrollView {

    private final LinearLayout mTabStrip;

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabStrip = new LinearLayout(context);
        addView(mTabStrip);
    }

    public void setViewPager(final ViewPager viewPager) {
        mTabStrip.removeAllViews();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(viewPager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(32, 24, 32, 24);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            mTabStrip.addView(tab);
        }
    }

    public View getTabAt(int position) {
        return mTabStrip.getChildAt(position);
    }
}
