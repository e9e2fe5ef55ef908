/*
 * Shows the products of one main category, chosen by the "Aid" intent extra, in a three-page pager
 * whose pages hold the same list ordered by date, title and author. FeedTitleAndDate starts three
 * list requests that differ only in their sort value and zips them into one result. The raw JSON
 * of each response goes to CategoriesPagerAdapter through setAdapter. The sort button, the
 * sub-category popup and the timeout retry dialog all re-enter FeedTitleAndDate, and extras,
 * Token, language, the cached categories and the sort flag are shared between them. Reserve and
 * borrow counts are fetched in the background only so they can be passed on to MenuActivity.
 */
package com.telrivan.ptt.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.ptt.MySharedPreferences;
import com.telrivan.ptt.R;
import com.telrivan.ptt.adapter.CategoriesPagerAdapter;
import com.telrivan.ptt.epubtest.MyApplication;
import com.telrivan.ptt.fragment.MyShelfFragment;
import com.telrivan.ptt.fragment.NewsFragment;
import com.telrivan.ptt.json.Categories;
import com.telrivan.ptt.json.Constant;
import com.telrivan.ptt.json.DateAndTitle;
import com.telrivan.ptt.json.ErrorRequest;
import com.telrivan.ptt.json.History;
import com.telrivan.ptt.json.Reserve;
import com.telrivan.ptt.rest.ApiClient;
import com.telrivan.ptt.rest.ApiInterface;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

/**
 * Uses activity, gson, subscription, responseObservable, mDialog and the progress/dialog helpers,
 * which are inherited and not declared here.
 */
public class CategoriesActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Sub-category list from the last successful FeedData. It stays null until then, and the book
     * toolbar action uses it to show the popup without fetching again.
     */
    private Categories categories;
    /**
     * These are rebuilt on every FeedTitleAndDate call, so each field only refers to the requests
     * of the latest load.
     */
    private Observable<Response<Object>> responseDate;
    private Observable<Response<Object>> responseTitleASC;
    private Observable<Response<Object>> responseTitleDESC;
    private Observable<Response<Object>> responseAuthorDESC;
    private Observable<Response<Object>> responseAuthorASC;
    private CategoriesPagerAdapter adapter;
    TextView txtTitle;
    private Bundle extras;
    /**
     * Each holds the decimal count as text, or "" when the count is zero or not yet known. They
     * are sent to MenuActivity as extras.
     */
    String numberReserve = "", numberBorrow = "";
    String Token, language;
    /**
     * 0 means default order (newest date first, title and author ascending) and 1 means reversed.
     * The sort button flips it, and the popup menus and retry dialog set it back to 0.
     */
    int sort_defalse = 0;
    /**
     * Recomputed from zero on each successful reserve or borrow response.
     */
    int CountReserve, CountBorrow;
    private boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_categories);
        // FLAG_SECURE marks the window secure, so the platform blocks screenshots and its display
        // on non-secure screens.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Token authenticates every request below. language only matters when it is "th", which
        // picks the Thai server error text. Both default to "" when nothing is stored.
        MySharedPreferences preferences = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs");
        Token = preferences.getString("token", "");
        language = preferences.getString("language", "");

        Toolbar toolbar = findViewById(R.id.toolbar);
        txtTitle = toolbar.findViewById(R.id.txtTitle);
        // The toolbar title uses the Kanit font asset and a pixel size taken from the dimension
        // resource, so it does not scale with the user's text size setting.
        Typeface font = Typeface.createFromAsset(getApplication().getAssets(), getString(R.string.app_font_Kanit));
        txtTitle.setTypeface(font);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_txt_titlebar));

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The back arrow is tinted with SRC_ATOP, so the drawable's shape is kept but its colour
        // becomes colorbg_bar.
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
        upArrow.setColorFilter(getResources().getColor(R.color.colorbg_bar), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        BottomBar bottomBar = findViewById(R.id.bottomBar);
        // When present, extras must hold "Position", which is the bottom tab to preselect, along
        // with "Title" and "Aid".
        extras = getIntent().getExtras();
        if (extras != null) {
            bottomBar.setDefaultTabPosition(extras.getInt("Position"));
        }
        // The shelf and news tabs swap the container fragment straight away. The home tab does not
        // navigate here. It only attaches a click listener, so a later click on the home tab view
        // is what leaves this screen.
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                FragmentTransaction transaction;
                switch (tabId) {
                    case R.id.tab_home:
                        findViewById(R.id.tab_home).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // CLEAR_TASK together with NEW_TASK discards the whole task, so
                                // MainActivity starts fresh on tab 0 and back cannot return here.
                                startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("Position", 0));
                                finish();
                            }
                        });
                        break;
                    case R.id.tab_shelf:
                        transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.container, new MyShelfFragment()).commit();
                        break;
                    case R.id.tab_news:
                        transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.container, new NewsFragment()).commit();
                        break;
                }

            }
        });
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {

            }
        });
        tabLayout = findViewById(R.id.tabanim_tabs);
        viewPager = findViewById(R.id.tabanim_viewpager_categories);
        // Nothing is loaded when there are no extras. When extras exist, "Aid" must be present,
        // because equals is called on it directly. Both branches add the three tabs in the order
        // date, title, author, and that order must match the adapter's pages.
        if (extras != null) {
            txtTitle.setText(extras.getString("Title"));
            if (extras.getString("Aid").equals("1") ||
                    extras.getString("Aid").equals("2") ||
                    extras.getString("Aid").equals("8")) {
                tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_date));
                tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_title));
                tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_author));
                // Must run after the tabs are added, because it walks the tab views that already
                // exist.
                setCustomFont();
                String product_type = "";
                if (extras.getString("Aid").equals("5")) {
                    product_type = "vdo";
                }
                // The first load asks for the first page (start "0", length Constant.TAG_RECORED)
                // in default order with an empty category. Aid "1", "2" and "8" send "all" as the
                // home-page argument, and every other Aid sends "ebook".
                FeedTitleAndDate("android", MyApplication.findDeviceID(activity), Token, extras.getString("Aid"), "", product_type, "0", Constant.TAG_RECORED, "all", "created_date_desc", "title_asc", "author_asc");
            } else {
                String product_type = "";
                if (extras.getString("Aid").equals("5")) {
                    product_type = "vdo";
                }
                tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_date));
                tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_title));
                tabLayout.addTab(tabLayout.newTab().setText(R.string.txt_author));
                FeedTitleAndDate("android", MyApplication.findDeviceID(activity), Token, extras.getString("Aid"), "", product_type, "0", Constant.TAG_RECORED, "ebook", "created_date_desc", "title_asc", "author_asc");

            }

        }

        // Both counts are requested even without extras. Each call replaces subscription, so that
        // field ends up holding the borrow request.
        FeedDataReserve("android", MyApplication.findDeviceID(activity), Token);
        FeedDataBorrow("android", MyApplication.findDeviceID(activity), Token);
        final ImageButton bt_sort = findViewById(R.id.bt_sort);
        // The button flips sort_defalse and its icon together. Going from 0 to 1 reloads in
        // reversed order, and going from 1 to 0 reloads in default order.
        bt_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sort_defalse == 0) {
                    sort_defalse = 1;
                    bt_sort.setImageResource(R.drawable.ic_sort_up);
                    sortUp();
                } else {
                    sort_defalse = 0;
                    bt_sort.setImageResource(R.drawable.ic_sort_down);
                    sortDown();
                }

            }
        });

    }

    /**
     * Reloads all three pages in reversed order: oldest date first, title and author descending.
     * The category is always "", so any filter chosen from the popup is dropped.
     */
    public void sortUp() {
        if (extras.getString("Aid").equals("1") ||
                extras.getString("Aid").equals("2") ||
                extras.getString("Aid").equals("8")) {
            String product_type = "";
            if (extras.getString("Aid").equals("5")) {
                product_type = "vdo";
            }
            FeedTitleAndDate("android", MyApplication.findDeviceID(activity), Token, extras.getString("Aid"), "", product_type, "0", Constant.TAG_RECORED, "all", "created_date_asc", "title_desc", "author_desc");
        } else {
            String product_type = "";
            if (extras.getString("Aid").equals("5")) {
                product_type = "vdo";
            }
            FeedTitleAndDate("android", MyApplication.findDeviceID(activity), Token, extras.getString("Aid"), "", product_type, "0", Constant.TAG_RECORED, "ebook", "created_date_asc", "title_desc", "author_desc");

        }
    }

    /**
     * Reloads with the same arguments as the first load in onCreate, again with no category
     * filter.
     */
    public void sortDown() {
        if (extras.getString("Aid").equals("1") ||
                extras.getString("Aid").equals("2") ||
                extras.getString("Aid").equals("8")) {
            String product_type = "";
            if (extras.getString("Aid").equals("5")) {
                product_type = "vdo";
            }
            FeedTitleAndDate("android", MyApplication.findDeviceID(activity), Token, extras.getString("Aid"), "", product_type, "0", Constant.TAG_RECORED, "all", "created_date_desc", "title_asc", "author_asc");
        } else {
            String product_type = "";
            if (extras.getString("Aid").equals("5")) {
                product_type = "vdo";
            }
            FeedTitleAndDate("android", MyApplication.findDeviceID(activity), Token, extras.getString("Aid"), "", product_type, "0", Constant.TAG_RECORED, "ebook", "created_date_desc", "title_asc", "author_asc");

        }
    }

    /**
     * Fetches the sub-categories of product_main_aid. A success status caches them and shows the
     * full popup. A 200 reply with any other status shows a popup with only "All". A non-200 reply
     * or a transport error shows a dialog whose message depends on whether a connection exists.
     */
    public void FeedData(String device_platform, String device_id, String topic_token, String product_main_aid, String sort_option) {
        showProgressDialog();
        responseObservable = ApiClient.getClient(activity).create(ApiInterface.class).getProductCategory(device_platform, topic_token, product_main_aid, sort_option)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                boolean isInternet = MyApplication.isInternetAvailable(getApplication());
                int id = isInternet ? R.string.app_internet_server : R.string.app_internet_your;
                showDialog(getString(id), getString(R.string.app_ok));
            }

            @Override
            public void onNext(Response<Object> responseBody) {
                hideProgressDialog();
                // Only HTTP 200 is examined further. The body's status field is then compared
                // against the check_status and check_success string resources, not against fixed
                // text.
                if (responseBody.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject jsonObject = gson.toJsonTree(responseBody.body()).getAsJsonObject();
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        categories = gson.fromJson(jsonObject, Categories.class);
                        PopupMenu(categories);
                    } else {
                        PopupAllMenu();
                    }
                } else {
                    boolean isInternet = MyApplication.isInternetAvailable(getApplication());
                    int id = isInternet ? R.string.app_internet_server : R.string.app_internet_your;
                    showDialog(getString(id), getString(R.string.app_ok));
                }
            }
        });
    }

    /**
     * Starts three getProductList requests that differ only in the sort argument (sort_date,
     * sort_title, sort_author). All three outcomes end in setAdapter: either with the three JSON
     * bodies, or with empty strings so the pager still gets fresh, empty pages.
     */
    public void FeedTitleAndDate(String device_platform, String device_id, String topic_token, String product_main_aid, String category, String product_type, String start, String length, String for_home_page, String sort_date, String sort_title, String sort_author) {
        showProgressDialog();
        ApiInterface apiInterface = ApiClient.getClient(activity).create(ApiInterface.class);
        responseDate = apiInterface.getProductList(device_platform, topic_token, product_main_aid,
                sort_date, category, product_type, start, length, for_home_page).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());

        responseTitleASC = apiInterface.getProductList(device_platform, topic_token, product_main_aid,
                sort_title, category, product_type, start, length, for_home_page).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        responseAuthorASC = apiInterface.getProductList(device_platform, topic_token, product_main_aid,
                sort_author, category, product_type, start, length, for_home_page).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());


        // zip emits one DateAndTitle only after each of the three requests has produced its
        // response. If any one of them fails, onError runs once instead and onNext does not run.
        subscription = Observable.zip(responseDate, responseTitleASC, responseAuthorASC, new Func3<Response<Object>, Response<Object>, Response<Object>, DateAndTitle>() {
            @Override
            public DateAndTitle call(Response<Object> date, Response<Object> title, Response<Object> author) {
                return new DateAndTitle(date, title, author);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DateAndTitle>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                // A timeout gets the retry dialog, whose button reloads in default order. Other
                // errors get a plain OK dialog with a server or connection message.
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    boolean isInternet = MyApplication.isInternetAvailable(getApplication());
                    int id = isInternet ? R.string.app_internet_server : R.string.app_internet_your;
                    showDialog(getString(id), getString(R.string.app_ok));
                }
                setAdapter("", "", "", product_main_aid, category, product_type);
            }

            @Override
            public void onNext(DateAndTitle dateAndTitle) {
                hideProgressDialog();

                // All three HTTP codes must be 200. For example, 200, 200 and 500 falls to the
                // connection/server dialog and then to the empty adapter.
                if (dateAndTitle.responseTitleASC.code() == 200 && dateAndTitle.responseDate.code() == 200 && dateAndTitle.responseAuthorASC.code() == 200) {
                    JsonObject jsonObject = gson.toJsonTree(dateAndTitle.responseDate.body()).getAsJsonObject();
                    JsonObject jsonTitleASC = gson.toJsonTree(dateAndTitle.responseTitleASC.body()).getAsJsonObject();
                    JsonObject jsonAuthorASC = gson.toJsonTree(dateAndTitle.responseAuthorASC.body()).getAsJsonObject();
                    // The pages are filled only when all three bodies report success. The return
                    // skips the empty-adapter call at the end.
                    if (jsonTitleASC.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success)) &&
                            jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success)) &&
                            jsonAuthorASC.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        setAdapter(jsonObject.toString(), jsonTitleASC.toString(), jsonAuthorASC.toString(), product_main_aid, category, product_type);
                        return;
                    } else {
                        // Only one message is shown, taken from the first failing body in the
                        // order title, author, date. For example, if the title body succeeds and
                        // both the author and date bodies fail, the author body's message is
                        // shown. The Thai text is used when language is "th".
                        String msg = "";
                        if (!(jsonTitleASC.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success)))) {
                            ErrorRequest errorRequest = gson.fromJson(jsonTitleASC, ErrorRequest.class);
                            if (language.equals("th")) {
                                msg = errorRequest.getMsg_th();
                            } else {
                                msg = errorRequest.getMsg();
                            }
                        } else if (!(jsonAuthorASC.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success)))) {
                            ErrorRequest errorRequest = gson.fromJson(jsonAuthorASC, ErrorRequest.class);
                            if (language.equals("th")) {
                                msg = errorRequest.getMsg_th();
                            } else {
                                msg = errorRequest.getMsg();
                            }
                        } else if (!(jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success)))) {
                            ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                            if (language.equals("th")) {
                                msg = errorRequest.getMsg_th();
                            } else {
                                msg = errorRequest.getMsg();
                            }
                        }
                        showDialog(msg, getString(R.string.app_ok));
                    }
                } else {
                    boolean isInternet = MyApplication.isInternetAvailable(getApplication());
                    int id = isInternet ? R.string.app_internet_server : R.string.app_internet_your;
                    showDialog(getString(id), getString(R.string.app_ok));
                }
                // Reached on every failure path inside onNext, so a failed reload clears pages
                // that were shown before.
                setAdapter("", "", "", product_main_aid, category, product_type);
            }
        });
    }

    /**
     * Each sub-category becomes a menu item whose id is its aid parsed as an int, so every aid
     * must be numeric text. "All" gets id 0. The chosen id is sent back as the category string, so
     * picking aid "12" filters by "12" and picking "All" sends "0".
     */
    public void PopupMenu(Categories categories) {
        PopupMenu popupMenu = new PopupMenu(activity, activity.findViewById(R.id.action_book));
        for (int i = 0; i < categories.getResult().size(); i++) {
            popupMenu.getMenu().add(1, Integer.parseInt(categories.getResult().get(i).getProduct_category_aid()), 0, categories.getResult().get(i).getProduct_category_name());
        }
        popupMenu.getMenu().add(1, 0, 0, getString(R.string.txt_all));
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A new filter always starts in default order. Aid "1", "2" and "8" send
                // "none_ebook" here rather than the "all" used in onCreate.
                sort_defalse = 0;
                if (extras.getString("Aid").equals("1") || extras.getString("Aid").equals("2") || extras.getString("Aid").equals("8")) {
                    String product_type = "";
                    if (extras.getString("Aid").equals("5")) {
                        product_type = "vdo";
                    }
                    FeedTitleAndDate("android", MyApplication.findDeviceID(activity), Token, extras.getString("Aid"), item.getItemId() + "", product_type, "0", Constant.TAG_RECORED, "none_ebook", "created_date_desc", "title_asc", "author_asc");
                } else {
                    String product_type = "";
                    if (extras.getString("Aid").equals("5")) {
                        product_type = "vdo";
                    }
                    FeedTitleAndDate("android", MyApplication.findDeviceID(activity), Token, extras.getString("Aid"), item.getItemId() + "", product_type, "0", Constant.TAG_RECORED, "ebook", "created_date_desc", "title_asc", "author_asc");
                }
                // Returning false leaves the click unconsumed. The popup still dismisses and the
                // reload has already started.
                return false;
            }
        });
        popupMenu.show();

    }

    /**
     * Fallback used when the sub-category request returns a non-success status. Its only choice
     * reloads with category "0".
     */
    public void PopupAllMenu() {
        PopupMenu popupMenu = new PopupMenu(activity, activity.findViewById(R.id.action_book));
        popupMenu.getMenu().add(1, 0, 0, getString(R.string.txt_all));
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                sort_defalse = 0;
                if (extras.getString("Aid").equals("1") || extras.getString("Aid").equals("2") || extras.getString("Aid").equals("8")) {
                    String product_type = "";
                    if (extras.getString("Aid").equals("5")) {
                        product_type = "vdo";
                    }
                    FeedTitleAndDate("android", MyApplication.findDeviceID(activity), Token, extras.getString("Aid"), item.getItemId() + "", product_type, "0", Constant.TAG_RECORED, "none_ebook", "created_date_desc", "title_asc", "author_asc");
                } else {
                    String product_type = "";
                    if (extras.getString("Aid").equals("5")) {
                        product_type = "vdo";
                    }
                    FeedTitleAndDate("android", MyApplication.findDeviceID(activity), Token, extras.getString("Aid"), item.getItemId() + "", product_type, "0", Constant.TAG_RECORED, "ebook", "created_date_desc", "title_asc", "author_asc");
                }
                return false;
            }
        });
        popupMenu.show();

    }

    /**
     * Counts reserve entries whose status is 1. For example, statuses 1, 0, 1 give CountReserve 2
     * and numberReserve "2". Errors and non-200 replies change nothing, so earlier values remain.
     * A non-success status clears numberReserve but leaves CountReserve as it was.
     */
    public void FeedDataReserve(String device_platform, String device_id, String topic_token) {
        responseObservable = ApiClient.getClient(activity).create(ApiInterface.class).getReserveListCheck(device_platform, topic_token)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof SocketTimeoutException) {
                }
            }

            @Override
            public void onNext(Response<Object> responseBody) {
                if (responseBody.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject jsonObject = gson.toJsonTree(responseBody.body()).getAsJsonObject();
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Reserve reserves = gson.fromJson(jsonObject, Reserve.class);
                        CountReserve = 0;
                        numberReserve = "";
                        for (int i = 0; i < reserves.getResult().size(); i++) {
                            int status = reserves.getResult().get(i).getStatus();
                            if (status == 1) {
                                CountReserve++;
                            }
                        }
                        if (CountReserve != 0) {
                            numberReserve = Integer.toString(CountReserve);
                        }
                    } else {
                        numberReserve = "";
                    }

                }
            }
        });
    }

    /**
     * Counts borrowed items whose due_date string equals today's date formatted as yyyy-MM-dd in
     * the device's default time zone. The comparison is exact string equality, so a due date
     * written in any other form never matches. Errors and non-200 replies leave the earlier values
     * in place.
     */
    public void FeedDataBorrow(String device_platform, String device_id, String topic_token) {
        responseObservable = ApiClient.getClient(activity).create(ApiInterface.class).getBorrow_Return(device_platform, topic_token)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof SocketTimeoutException) {
                }
            }

            @Override
            public void onNext(Response<Object> responseBody) {
                if (responseBody.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject jsonObject = gson.toJsonTree(responseBody.body()).getAsJsonObject();
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        History history = gson.fromJson(jsonObject, History.class);
                        CountBorrow = 0;
                        numberBorrow = "";
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date todayDate = new Date();
                        String thisDate = dateFormat.format(todayDate);
                        for (int i = 0; i < history.getResult().size(); i++) {
                            String duedate = history.getResult().get(i).getDue_date();
                            if (thisDate.equals(duedate)) {
                                CountBorrow++;
                            }
                        }
                        if (CountBorrow != 0) {
                            numberBorrow = Integer.toString(CountBorrow);
                        }
                    } else {
                        numberBorrow = "";
                    }

                }
            }
        });
    }

    /**
     * Pops back to and including the first back stack entry, which empties the stack. It does
     * nothing when the stack is already empty.
     */
    private void clearBackStack() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack(manager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * popBackStack only queues a pop, so the entry count does not change during the loop and one
     * pop is queued per entry. The activity then finishes whatever the stack held.
     */
    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            manager.popBackStack();
        }
        finish();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_categories, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // Home finishes this screen. Menu passes the current reserve and borrow strings, which may
        // still be "" if their requests have not answered. Book shows the cached sub-categories,
        // or fetches them when none are cached and extras exist.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_menu:
                intent = new Intent(getApplication(), MenuActivity.class);
                intent.putExtra("numberReserve", numberReserve);
                intent.putExtra("numberBorrow", numberBorrow);
                startActivity(intent);
                return true;
            case R.id.action_search:
                intent = new Intent(activity, AdvanceSearchActivity.class);
                startActivity(intent);
                return true;
            case R.id.action_book:
                if (extras != null) {
                    if (categories == null) {
                        // "title_asc" is the sort sent for the sub-category list itself. It does
                        // not affect the product pages.
                        FeedData("android", MyApplication.findDeviceID(activity), Token, extras.getString("Aid"), "title_asc");
                    } else {
                        PopupMenu(categories);
                    }
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new adapter on every load, with one page per tab and the three JSON strings plus
     * the filter values. The pager is then moved to the tab currently selected, so a reload keeps
     * the user on the same ordering.
     */
    public void setAdapter(String dateJson, String titleJson, String authorJson, String aid, String cate, String type) {
        adapter = new CategoriesPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), dateJson, titleJson, authorJson, aid, cate, type);
        viewPager.setAdapter(adapter);
        // Keeps the tab indicator in step when the user swipes the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
        // Tapping a tab moves the pager to the same position. Any earlier tab listener is replaced
        // by this one.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Walks the TabLayout's view tree on the assumption that child 0 is a ViewGroup holding one
     * ViewGroup per tab. Every TextView inside a tab gets Kanit-Regular. A new Typeface is loaded
     * from assets for each TextView it finds.
     */
    public void setCustomFont() {
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Kanit-Regular.ttf"));
                }
            }
        }
    }

    /**
     * Shows a dialog that cannot be cancelled and whose button reloads the list. The dialog is
     * built only while mDialog is null. Later calls reuse that same dialog, including its content
     * and callback, and only reapply text sizes before showing it.
     */
    public void showDialogAgain(String content, String positiveText) {
        if (mDialog == null) {
            mDialog = new MaterialDialog.Builder(activity)
                    .typeface(MyApplication.font(activity), MyApplication.font(activity))
                    .title(R.string.app_name)
                    .content(content)
                    .cancelable(false)
                    .positiveText(positiveText)
                    .theme(Theme.LIGHT)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The retry always uses default order, no category and the first page,
                            // and it resets the sort flag to match. Aid "1", "2" and "8" send
                            // "none_ebook", the same as the popup menus.
                            sort_defalse = 0;
                            if (extras.getString("Aid").equals("1") || extras.getString("Aid").equals("2") || extras.getString("Aid").equals("8")) {
                                String product_type = "";
                                if (extras.getString("Aid").equals("5")) {
                                    product_type = "vdo";
                                }
                                FeedTitleAndDate("android", MyApplication.findDeviceID(activity), Token, extras.getString("Aid"), "", product_type, "0", Constant.TAG_RECORED, "none_ebook", "created_date_desc", "title_asc", "author_asc");
                            } else {
                                String product_type = "";
                                if (extras.getString("Aid").equals("5")) {
                                    product_type = "vdo";
                                }
                                FeedTitleAndDate("android", MyApplication.findDeviceID(activity), Token, extras.getString("Aid"), "", product_type, "0", Constant.TAG_RECORED, "ebook", "created_date_desc", "title_asc", "author_asc");
                            }
                        }
                    })
                    .build();
        }
        // Sizes come from dimension resources in pixels, so they are set again on every show. The
        // negative button is sized too, even though the builder never sets negative text.
        mDialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_title));
        mDialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        mDialog.getActionButton(DialogAction.POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        mDialog.getActionButton(DialogAction.NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        mDialog.show();
    }
}
