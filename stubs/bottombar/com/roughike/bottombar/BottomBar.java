/*
 * Stand-in for the bottom bar library's BottomBar (com.roughike.bottombar), which no registry
 * serves. The tabs are the bar's child views, declared in the layout with their tab ids; a tap on a
 * tab selects it, or reselects the current one.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {

    private int current;
    private OnTabSelectListener selectListener;
    private OnTabReselectListener reselectListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTabAtPosition(position);
                }
            });
        }
        markSelected();
    }

    public void setDefaultTabPosition(int position) {
        current = position;
        markSelected();
    }

    /**
     * The listener is told the current tab at once.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        selectListener = listener;
        if (getChildCount() > current) {
            listener.onTabSelected(getChildAt(current).getId());
        }
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        reselectListener = listener;
    }

    public void selectTabAtPosition(int position) {
        int tabId = getChildAt(position).getId();
        if (position == current) {
            if (reselectListener != null) {
                reselectListener.onTabReSelected(tabId);
            }
            return;
        }
        current = position;
        markSelected();
        if (selectListener != null) {
            selectListener.onTabSelected(tabId);
        }
    }

    private void markSelected() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == current);
        }
    }
}
