package com.telrivan.ptt.activity;

import android.os.Bundle;

import com.telrivan.ptt.R;
import com.telrivan.ptt.adapter.BorrowingAdapter;

/**
 * The user's loans in four tabs, Book, Magazine, eBook and eMagazine; each tab loads its own list.
 */
public class BorrowingListActivity extends TabListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTabs(R.string.txt_borrowing_list, R.string.tab_book, R.string.tab_magazine, R.string.tab_ebook, R.string.tab_emagazine);
        setPager(new BorrowingAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), "", ""));
    }
}
