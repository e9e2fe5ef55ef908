package com.telrivan.ptt.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telrivan.ptt.fragment.BorrowingListFragment;

/**
 * The loan tabs 0 Book, 1 Magazine, 2 eBook, 3 eMagazine; each BorrowingListFragment loads its own
 * list, so mJson is only passed on.
 */
public class BorrowingAdapter extends FragmentStatePagerAdapter {
    private static final String[] CHECKS = {"Book", "Magazine", "eBook", "eMagazine"};
    int mNumOfTabs;
    String mJson, mNode_id;

    public BorrowingAdapter(FragmentManager fm, int mNumOfTabs, String mJson, String mNode_id) {
        super(fm);
        this.mNumOfTabs = mNumOfTabs;
        this.mJson = mJson;
        this.mNode_id = mNode_id;
    }

    @Override
    public Fragment getItem(int position) {
        return BorrowingListFragment.newInstance(mJson, CHECKS[position], mNode_id);
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
