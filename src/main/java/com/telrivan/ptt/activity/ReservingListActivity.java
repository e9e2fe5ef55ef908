package com.telrivan.ptt.activity;

import android.os.Bundle;

import com.telrivan.ptt.R;
import com.telrivan.ptt.adapter.ReservingAdapter;
import com.telrivan.ptt.rest.ApiClient;
import com.telrivan.ptt.rest.ApiInterface;

/**
 * The user's reservations in four tabs, Book, Magazine, eBook and eMagazine. The list is loaded once
 * and each tab keeps the reservations of its kind.
 */
public class ReservingListActivity extends TabListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTabs(R.string.txt_reserved_list, R.string.tab_book, R.string.tab_magazine, R.string.tab_ebook, R.string.tab_emagazine);
        load(ApiClient.getClient(this).create(ApiInterface.class).getReserveListCheck("android", Token));
    }

    @Override
    void setAdapter(String json) {
        setPager(new ReservingAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), json, json, json, json, ""));
    }
}
