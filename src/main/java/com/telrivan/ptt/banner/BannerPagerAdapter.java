/*
 * Feeds ViewPager pages from a data list. For each position, a new Holder from the creator makes
 * the page view, fills it with that entry, and adds it to the container. The view itself is the
 * key the ViewPager tracks, so isViewFromObject compares by identity and destroyItem removes that
 * same view. The click listener is read at tap time, so a listener set after pages exist still
 * receives later taps.
 */
package com.telrivan.ptt.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.telrivan.ptt.banner.holder.Holder;
import com.telrivan.ptt.banner.holder.ViewHolderCreator;

import java.util.List;

/**
 * The pages of a MaterialBanner: one Holder per page, made by the creator and filled with that
 * page's data. A tap on a page goes to the banner's item click listener.
 */
public class BannerPagerAdapter<T> extends PagerAdapter {

    private final ViewHolderCreator<? extends Holder<T>> creator;
    private final List<T> data;
    private MaterialBanner.OnItemClickListener onItemClickListener;

    public BannerPagerAdapter(ViewHolderCreator<? extends Holder<T>> creator, List<T> data) {
        this.creator = creator;
        this.data = data;
    }

    public void setOnItemClickListener(MaterialBanner.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getCount() {
        // Null data gives zero pages instead of failing.
        return data == null ? 0 : data.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // No holder is reused: each call gets a fresh one, because a holder keeps references to
        // the single view it built.
        Holder<T> holder = creator.createHolder();
        View view = holder.createView(container.getContext());
        holder.UpdateUI(container.getContext(), position, data.get(position));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read when the tap happens, not when the page was built.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        // ViewPager requires instantiateItem to add the page to the container itself.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the view returned by instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
