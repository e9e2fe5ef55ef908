/*
 * Supplies the pages of a tabbed pager, one ReservingListFragment per material type, each created
 * with its own value, its type name and the shared node id. FragmentStatePagerAdapter calls
 * getItem when a page is needed and getCount to know how many tabs exist.
 */
package com.telrivan.ptt.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telrivan.ptt.fragment.ReservingListFragment;

public class ReservingAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    String mBook, mEBook, mMagazine, mEMagazine, mNode_id, mAuthor, mCategory, mType;

    /**
     * Sets only mBook, so with more than one tab the later pages receive null for their value and
     * for the node id.
     */
    public ReservingAdapter(FragmentManager fm, int mNumOfTabs, String mBook) {
        super(fm);
        this.mNumOfTabs = mNumOfTabs;
        this.mBook = mBook;
    }
    public ReservingAdapter(FragmentManager fm, int mNumOfTabs, String mBook, String mEBook) {
        super(fm);
        this.mNumOfTabs = mNumOfTabs;
        this.mBook = mBook;
        this.mEBook = mEBook;
    }
    /**
     * The argument order differs from the two-value constructor: Magazine comes before eBook here,
     * matching tab positions 1 and 2.
     */
    public ReservingAdapter(FragmentManager fm, int mNumOfTabs, String mBook, String mMagazine, String mEBook, String mEMagazine, String mNode_id) {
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

        // Tabs map 0 Book, 1 Magazine, 2 eBook, 3 eMagazine, and higher positions return null, so
        // mNumOfTabs must be at most 4. Only the seven-argument constructor sets mMagazine,
        // mEMagazine and mNode_id; the others leave those tabs receiving null.
        switch (position) {
            case 0:
                return ReservingListFragment.newInstance(mBook, "Book", mNode_id);
            case 1:
                return ReservingListFragment.newInstance(mMagazine, "Magazine",mNode_id);
            case 2:
                return ReservingListFragment.newInstance(mEBook, "eBook",mNode_id);
            case 3:
                return ReservingListFragment.newInstance(mEMagazine, "eMagazine",mNode_id);
            default:
                return null;
        }

    }

    @Override
    public int getCount() {
        // Must match the tabs shown and stay between 0 and 4.
        return mNumOfTabs;
    }
}
