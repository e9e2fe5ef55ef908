package com.telrivan.ptt.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telrivan.ptt.fragment.CategoriesFragment;

/**
 * The date, title and author pages of a category. Each page gets its tab's whole product-list
 * answer as a JSON string ("" after an error, an empty page). aid, cate and type (the category's
 * product_main_aid, sub-category and product_type the lists were asked with) are not needed by
 * the pages.
 */
public class CategoriesPagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    String mDate, mTitle, mAuthor;

    public CategoriesPagerAdapter(FragmentManager fm, int mNumOfTabs, String mDate, String mTitle, String mAuthor, String mAid, String mCate, String mType) {
        super(fm);
        this.mNumOfTabs = mNumOfTabs;
        this.mDate = mDate;
        this.mTitle = mTitle;
        this.mAuthor = mAuthor;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return CategoriesFragment.newInstance(mDate);
            case 1:
                return CategoriesFragment.newInstance(mTitle);
            case 2:
                return CategoriesFragment.newInstance(mAuthor);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
