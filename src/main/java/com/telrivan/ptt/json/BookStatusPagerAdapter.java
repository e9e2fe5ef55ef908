/*
 * Pager adapter for two pages built from JSON strings given at construction: position 0 shows the
 * reserve list and position 1 the borrow/return list, each through ReserveAndBorrowReturnFragment
 * with a mode tag.
 */
package com.telrivan.ptt.json;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telrivan.ptt.fragment.ReserveAndBorrowReturnFragment;

public class BookStatusPagerAdapter extends FragmentStatePagerAdapter {

    int mNumOfTabs;
    String mAuthor;
    String mReserveJson;
    String mBorrowJson;
    String mCategory;
    String mType;
    String mAid;

    public BookStatusPagerAdapter(FragmentManager fm, int numOfTabs, String reserveJson, String borrowJson) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.mReserveJson = reserveJson;
        this.mBorrowJson = borrowJson;
    }

    @Override
    public int getCount() {
        // The count comes straight from the constructor, and getItem returns null for any position
        // past 1.
        return mNumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        // Each call builds a new fragment from the stored JSON string, and
        // FragmentStatePagerAdapter decides when to call again.
        switch (position) {
            case 0:
                return ReserveAndBorrowReturnFragment.newInstance(mReserveJson,"reserve");
            case 1:
                return ReserveAndBorrowReturnFragment.newInstance(mBorrowJson,"BorrowReturn");
            default:
                return null;
        }
    }
}
