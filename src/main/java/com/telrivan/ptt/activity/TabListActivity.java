package com.telrivan.ptt.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.telrivan.ptt.MySharedPreferences;
import com.telrivan.ptt.R;

import retrofit2.Response;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A titled screen of tabs over a pager, shared by the loan, reservation and returned lists.
 */
public abstract class TabListActivity extends BaseActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    String Token, language;

    /**
     * Sets the layout, the title and one tab per label; the back arrow closes the screen.
     */
    void setTabs(int title, int... tabs) {
        setContentView(R.layout.activity_tab_list);
        MySharedPreferences preferences = MySharedPreferences.getInstance(this, "my_user_prefs");
        Token = preferences.getString("token", "");
        language = preferences.getString("language", "");

        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.txtTitle)).setText(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabLayout = findViewById(R.id.tabanim_tabs);
        viewPager = findViewById(R.id.tabanim_viewpager);
        for (int tab : tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    /**
     * Keeps the selected tab when the pages are rebuilt.
     */
    void setPager(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
    }

    /**
     * Loads one list and hands its JSON to setAdapter; a failed load shows why and hands on "".
     */
    void load(Observable<Response<Object>> call) {
        showProgressDialog();
        responseObservable = call.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                showConnectionError();
                setAdapter("");
            }

            @Override
            public void onNext(Response<Object> response) {
                hideProgressDialog();
                if (response.code() == 200) {
                    JsonObject object = gson.toJsonTree(response.body()).getAsJsonObject();
                    if (isSuccess(object)) {
                        setAdapter(object.toString());
                        return;
                    }
                    showError(object, language);
                } else {
                    showConnectionError();
                }
                setAdapter("");
            }
        });
    }

    /**
     * Builds the pages from a loaded list's JSON, "" when there is none.
     */
    void setAdapter(String json) {
    }

    boolean isSuccess(JsonObject object) {
        return object.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success));
    }
}
