package com.telrivan.ptt.activity;

import android.os.Bundle;

import com.telrivan.ptt.R;
import com.telrivan.ptt.adapter.ReturnedAdapter;
import com.telrivan.ptt.rest.ApiClient;
import com.telrivan.ptt.rest.ApiInterface;

/**
 * The items the user has returned, in four tabs, Book, Magazine, eBook and eMagazine. The history
 * is loaded once and each tab keeps the returned items of its kind.
 */
public class ReturnedListActivity extends TabListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTabs(R.string.txt_returned_list, R.string.tab_book, R.string.tab_magazine, R.string.tab_ebook, R.string.tab_emagazine);
        load(ApiClient.getClient(this).create(ApiInterface.class).getHistory("android", Token));
    }

    @Override
    void setAdapter(String json) {
        setPager(new ReturnedAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), json, json, json, json, ""));
    }
}
