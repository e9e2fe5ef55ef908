package com.telrivan.ptt.banner.view.indicator;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shows which page of a ViewPager is current; it follows the pager as its page change listener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager viewPager);

    View getView();
}
