package com.telrivan.ptt.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telrivan.ptt.fragment.ReservingListFragment;

public class ReservingAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    String mDate, mTile, mMag, mAid, mNode_id, mAuthor, mCategory, mType;

    public ReservingAdapter(FragmentManager fm, int mNumOfTabs, String mDate) {
        super(fm);
        this.mNumOfTabs = mNumOfTabs;
        this.mDate = mDate;
    }
    public ReservingAdapter(FragmentManager fm, int mNumOfTabs, String mDate, String mTile) {
        super(fm);
        this.mNumOfTabs = mNumOfTabs;
        this.mDate = mDate;
        this.mTile = mTile;
    }
    public ReservingAdapter(FragmentManager fm, int mNumOfTabs, String mDate, String mMag, String mTile, String mAid, String mNode_id) {
        super(fm);
        this.mNumOfTabs = mNumOfTabs;
        this.mDate = mDate;
        this.mMag = mMag;
        this.mTile = mTile;
        this.mAid = mAid;
        this.mNode_id = mNode_id;
    }

    @Override
    public Fragment getItem(int position) {

        // Tabs map 0 Book, 1 Magazine, 2 eBook, 3 eMagazine, and higher positions return null, so
        // mNumOfTabs must be at most 4. Only the seven-argument constructor sets mMag, mAid and
        // mNode_id; the others leave those tabs receiving null.
        switch (position) {
            case 0:
                return ReservingListFragment.newInstance(mDate, "Book", mNode_id);
            case 1:
                return ReservingListFragment.newInstance(mMag, "Magazine",mNode_id);
            case 2:
                return ReservingListFragment.newInstance(mTile, "eBook",mNode_id);
            case 3:
                return ReservingListFragment.newInstance(mAid, "eMagazine",mNode_id);
            default:
                return null;
        }

    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
