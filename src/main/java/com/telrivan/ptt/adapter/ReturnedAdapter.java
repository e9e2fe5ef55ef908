/*
 * Supplies the pages of a tabbed pager of ReturnedListFragment instances, one per material type in
 * the order Book, Magazine, eBook, eMagazine. Each page gets its own value, its type name and the
 * node id. getCount returns the tab count given at construction, and positions beyond 3 yield
 * null, so that count must be at most 4.
 */
package com.telrivan.ptt.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telrivan.ptt.fragment.ReturnedListFragment;

public class ReturnedAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    String mDate, mTile, mMagazine, mAid, mNode_id, mAuthor, mCategory, mType,mBook,mEBook,mEMagazine;

    public ReturnedAdapter(FragmentManager fm, int mNumOfTabs, String mDate) {
        super(fm);
        this.mNumOfTabs = mNumOfTabs;
        this.mDate = mDate;

    }
    public ReturnedAdapter(FragmentManager fm, int mNumOfTabs, String mDate, String mTile) {
        super(fm);
        this.mNumOfTabs = mNumOfTabs;
        this.mDate = mDate;
        this.mTile = mTile;
    }
    public ReturnedAdapter(FragmentManager fm, int mNumOfTabs, String mDate, String mTile,String mAid,String mNode_id) {
        super(fm);
        this.mNumOfTabs = mNumOfTabs;
        this.mDate = mDate;
        this.mTile = mTile;
        this.mAid = mAid;
        this.mNode_id = mNode_id;
    }
    /**
     * Only this constructor sets mBook, mMagazine, mEBook and mEMagazine, which getItem passes on.
     * With any other constructor every page receives null there, and also null for the node id
     * unless the six-argument constructor is used.
     */
    public ReturnedAdapter(FragmentManager fm, int mNumOfTabs, String mBook, String mMagazine,String mEBook,String mEMagazine,String mNode_id) {
        super(fm);
        this.mNumOfTabs = mNumOfTabs;
        this.mBook = mBook;
        this.mMagazine = mMagazine;
        this.mEBook = mEBook;
        this.mEMagazine = mEMagazine;
        this.mNode_id = mNode_id;
    }
    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return ReturnedListFragment.newInstance(mBook, "Book", mNode_id);
            case 1:
                return ReturnedListFragment.newInstance(mMagazine, "Magazine",mNode_id);
            case 2:
                return ReturnedListFragment.newInstance(mEBook, "eBook",mNode_id);
            case 3:
                return ReturnedListFragment.newInstance(mEMagazine, "eMagazine",mNode_id);
            default:
                return null;
        }

    }


    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
