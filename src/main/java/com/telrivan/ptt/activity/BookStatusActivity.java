/*
 * Loads the user's reservations and loans together and hands them to a two-page adapter. FeedData
 * starts both requests, each on its own new thread. It zips the two responses into one holder and
 * handles that holder on the main thread, so the pages are built only after both have answered.
 * Every outcome ends in one setPager call, and any failure gives empty strings for both pages.
 */
package com.telrivan.ptt.activity;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.telrivan.ptt.R;
import com.telrivan.ptt.json.BookStatusPagerAdapter;
import com.telrivan.ptt.json.ReserveAndBorrow_Return;
import com.telrivan.ptt.rest.ApiClient;
import com.telrivan.ptt.rest.ApiInterface;

import retrofit2.Response;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Two pages: the user's reservations and the user's loans. Both lists are requested together and
 * the pages are built once both have answered.
 */
public class BookStatusActivity extends TabListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTabs(R.string.txt_book_status, R.string.tab_reserved, R.string.tab_borrowed);
        FeedData("android", Token);
    }

    /**
     * The pages get the two answers only when both succeed; otherwise the first failure is shown
     * and both pages are empty.
     */
    public void FeedData(String platform, String token) {
        showProgressDialog();
        ApiInterface api = ApiClient.getClient(this).create(ApiInterface.class);
        // Each request subscribes on its own new thread, so the two run at the same time and zip
        // waits for the slower one.
        Observable<Response<Object>> reserve = api.getReserveListCheck(platform, token).subscribeOn(Schedulers.newThread());
        Observable<Response<Object>> borrowReturn = api.getBorrow_Return(platform, token).subscribeOn(Schedulers.newThread());
        // zip emits once, pairing the first answer of each request. If either request throws,
        // onError runs and the other answer is dropped.
        subscription = Observable.zip(reserve, borrowReturn, new Func2<Response<Object>, Response<Object>, ReserveAndBorrow_Return>() {
            @Override
            public ReserveAndBorrow_Return call(Response<Object> reserve, Response<Object> borrowReturn) {
                return new ReserveAndBorrow_Return(reserve, borrowReturn);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ReserveAndBorrow_Return>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                showConnectionError();
                setPager(new BookStatusPagerAdapter(getSupportFragmentManager(), 2, "", ""));
            }

            @Override
            public void onNext(ReserveAndBorrow_Return responses) {
                hideProgressDialog();
                // The two-argument holder keeps the reservations as Book and the loans as Ebook.
                if (responses.response_Book.code() == 200 && responses.response_Ebook.code() == 200) {
                    JsonObject reserveObject = gson.toJsonTree(responses.response_Book.body()).getAsJsonObject();
                    JsonObject borrowObject = gson.toJsonTree(responses.response_Ebook.body()).getAsJsonObject();
                    if (isSuccess(reserveObject) && isSuccess(borrowObject)) {
                        setPager(new BookStatusPagerAdapter(getSupportFragmentManager(), 2, reserveObject.toString(), borrowObject.toString()));
                        return;
                    }
                    // Only one server error is shown: the loans' error when the reservations
                    // succeeded, otherwise the reservations' error, even when both failed.
                    showError(isSuccess(reserveObject) ? borrowObject : reserveObject, language);
                } else {
                    showConnectionError();
                }
                setPager(new BookStatusPagerAdapter(getSupportFragmentManager(), 2, "", ""));
            }
        });
    }
}
