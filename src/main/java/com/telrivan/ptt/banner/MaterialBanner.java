package com.telrivan.ptt.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.telrivan.ptt.R;
import com.telrivan.ptt.banner.holder.Holder;
import com.telrivan.ptt.banner.holder.ViewHolderCreator;
import com.telrivan.ptt.banner.view.indicator.PageIndicator;

import java.util.List;

/**
 * A paged banner (layout material_banner): the pages slide in a ViewPager and an optional page
 * indicator sits at the bottom.
 */
public class MaterialBanner<T> extends FrameLayout {

    private final ViewPager viewPager;
    private final FrameLayout indicatorContainer;
    private BannerPagerAdapter<T> adapter;
    private PageIndicator indicator;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public MaterialBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.material_banner, this, true);
        viewPager = findViewById(R.id.bannerViewPager);
        indicatorContainer = findViewById(R.id.bannerIndicatorContainer);
    }

    /**
     * Rounds dip to whole pixels for this screen.
     */
    public static int dip2Pix(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Shows one page per data entry, each drawn by a holder from the creator; the pages replace
     * any shown before.
     */
    public MaterialBanner<T> setPages(ViewHolderCreator<? extends Holder<T>> creator, List<T> data) {
        adapter = new BannerPagerAdapter<>(creator, data);
        adapter.setOnItemClickListener(onItemClickListener);
        viewPager.setAdapter(adapter);
        if (indicator != null) {
            indicator.setViewPager(viewPager);
        }
        return this;
    }

    /**
     * Puts the indicator under the pages, in place of the one set before.
     */
    public MaterialBanner<T> setIndicator(PageIndicator pageIndicator) {
        if (indicator != null) {
            viewPager.removeOnPageChangeListener(indicator);
        }
        indicatorContainer.removeAllViews();
        indicator = pageIndicator;
        indicatorContainer.addView(indicator.getView());
        indicator.setViewPager(viewPager);
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (onPageChangeListener != null) {
            viewPager.removeOnPageChangeListener(onPageChangeListener);
        }
        onPageChangeListener = listener;
        viewPager.addOnPageChangeListener(listener);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }
}
