/*
 * Builds the library home screen: a list of rows shown through ElibraryAdapter (a banner, new
 * releases, popular, one shelf per product group and a categories row), plus toolbar actions that
 * open the search, QR code and menu screens. Loading runs in two stages. FeedReleasesAndCategories
 * zips four requests, refills orderDetailItemList and, once categories is set, calls
 * FeedShelfCategories, which zips seven more requests and appends to that same list.
 * FeedDataReserve and FeedDataBorrow run beside them only to work out the badge strings
 * numberReserve and numberBorrow, which the menu action passes on. onCreateView and the
 * pull-to-refresh listener start all three loads, and every subscription goes into one
 * CompositeSubscription that onDestroy releases.
 */
package com.telrivan.ptt.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.ptt.MySharedPreferences;
import com.telrivan.ptt.R;
import com.telrivan.ptt.activity.AdvanceSearchActivity;
import com.telrivan.ptt.activity.CategoriesActivity;
import com.telrivan.ptt.activity.MenuActivity;
import com.telrivan.ptt.activity.ProgressDialogBase;
import com.telrivan.ptt.activity.QRCodeActivity;
import com.telrivan.ptt.adapter.ElibraryAdapter;
import com.telrivan.ptt.epubtest.MyApplication;
import com.telrivan.ptt.json.Banner;
import com.telrivan.ptt.json.BannerAndReleasesAndCategories;
import com.telrivan.ptt.json.Categories;
import com.telrivan.ptt.json.Constant;
import com.telrivan.ptt.json.ErrorRequest;
import com.telrivan.ptt.json.History;
import com.telrivan.ptt.json.Product;
import com.telrivan.ptt.json.Reserve;
import com.telrivan.ptt.json.ShelfCategories;
import com.telrivan.ptt.model.BaseElibraryItem;
import com.telrivan.ptt.rest.ApiClient;
import com.telrivan.ptt.rest.ApiInterface;
import com.telrivan.ptt.utility.ElibraryConverter;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func4;
import rx.functions.Func7;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the toolbar menu listener, the adapter's click listener and the slider's click and page
 * listener. The three page callbacks have empty bodies.
 */
public class ElibraryFragment extends Fragment implements Toolbar.OnMenuItemClickListener, ElibraryAdapter.OnItemClickListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    /**
     * Preferences store, read once in onCreateView for the token and the language code.
     */
    MySharedPreferences prefs;
    /**
     * Recomputed from zero on each successful reserve or borrow response that has a success
     * status, and left untouched by any other outcome.
     */
    int CountReserve, CountBorrow;
    /**
     * Badge texts handed to the menu screen. They stay empty when the matching count is zero, so
     * the menu gets "" rather than "0".
     */
    String numberReserve = "", numberBorrow = "";
    /**
     * Empty when no token is stored. The same value goes into every request this fragment makes,
     * including refresh and retry.
     */
    String Token;
    /**
     * Only "th" selects Thai titles. Any other value, including the empty default, selects the
     * other name.
     */
    String language;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ElibraryAdapter elibraryAdapter;
    /**
     * Rows handed to the adapter. FeedReleasesAndCategories clears and refills it and
     * FeedShelfCategories appends to it, so it must exist before the first response arrives.
     */
    List<BaseElibraryItem> orderDetailItemList;
    /**
     * Holds the dialog last built by showDialog.
     */
    private MaterialDialog dialog;
    /**
     * Names of the shelves that loaded in the last shelf response, passed to the search screen as
     * the "arrlistNewCate" extra.
     */
    ArrayList<String> cateNew = new ArrayList<>();
    /**
     * Set by a categories response with a success status and kept after that. FeedShelfCategories
     * reads entries 0 to 6 of its result as shelf titles.
     */
    Categories categories;
    /**
     * Category entries of the shelves that loaded, in shelf order. It becomes the content of the
     * categories row.
     */
    ArrayList<Categories.ResultBean> arrlistNewCate;
    /**
     * Each field holds the latest request of its kind. The reserve and borrow loads both write
     * responseObservable, but each keeps its own subscription, so overwriting the field does not
     * cancel the other request.
     */
    private Observable<Response<Object>> responseBook, responseMagazine, responseEMagazine, responseEbook, responseOnlineResource, responseInformation, responseKnowledgeResource, responseCategories, responseReleases,
            responsePopular,responseObservable, responseBanner;
    /** Every request this fragment starts, so onDestroy can cut them all off. */
    private CompositeSubscription subscription = new CompositeSubscription();

    /**
     * Finds the list and refresh views and sets up the refresh gesture. It must run before
     * setupView, which uses recyclerView.
     */
    private void bindView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        // With nested scrolling turned off, the list does not pass nested scroll events to its
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        // The same colour is given three times, so the spinner shows a single colour.
        swipeRefreshLayout.setColorSchemeResources(R.color.colorIndigo, R.color.colorIndigo, R.color.colorIndigo);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each refresh starts from a new list. Note that start here is "0", while the
                // first load sends "".
                orderDetailItemList = new ArrayList<>();
                FeedReleasesAndCategories("android", MyApplication.findDeviceID(getActivity()), Token, "", "new", "", "", "0", Constant.TAG_RECORED_MAIN, "all");
                // The badge counts are fetched again alongside, so the menu gets current numbers
                // after a refresh.
                FeedDataReserve("android", MyApplication.findDeviceID(getActivity()), Token);
                FeedDataBorrow("android", MyApplication.findDeviceID(getActivity()), Token);
            }
        });
    }

    /**
     * Shows or hides the refresh spinner. Every success and error path of the product loads calls
     * it with false, so a failed load does not leave the spinner running.
     */
    private void onRefreshCompleted(boolean isBoolean) {
        swipeRefreshLayout.setRefreshing(isBoolean);
    }

    /**
     * The adapter exists only after this runs. The load callbacks call setOrderItemList on it, so
     * this must run before any load starts, as onCreateView ensures.
     */
    private void setupView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        elibraryAdapter = new ElibraryAdapter(getActivity());
        elibraryAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(elibraryAdapter);
    }

    /**
     * Fetches the reservation list and counts the entries whose status is 1, storing that count as
     * text in numberReserve for the menu badge. DeviceID is accepted but is not sent with the
     * request.
     */
    public void FeedDataReserve(String Platform, String DeviceID, String Token) {
        // The request is subscribed on a new thread and its result is delivered on the main
        // thread, so the callbacks can touch fragment state.
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getReserveListCheck(Platform, Token).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }
            // A failed request leaves CountReserve and numberReserve as they were before.
            @Override
            public void onError(Throwable e) {
            }
            @Override
            public void onNext(Response<Object> responseReserve) {
                // A code other than 200 also leaves both fields unchanged.
                if (responseReserve.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject jsonObject = gson.toJsonTree(responseReserve.body()).getAsJsonObject();
                    // The body must contain the status key, whose name and success value come from
                    // string resources. A status other than success clears the badge text but
                    // keeps the old CountReserve.
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Reserve reserve = gson.fromJson(jsonObject, Reserve.class);
                        // Reset before counting so that a refresh does not add to the last total.
                        // Example: statuses [1, 2, 1] give CountReserve 2 and numberReserve "2",
                        // while statuses [2, 3] give 0 and leave numberReserve empty.
                        CountReserve = 0;
                        numberReserve = "";
                        for (int j = 0; j < reserve.getResult().size(); j++) {
                            int status = reserve.getResult().get(j).getStatus();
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
        }));
    }

    /**
     * Fetches the borrow history and counts the entries whose due date is today, storing that
     * count as the numberBorrow badge text. Threading, failure handling and the unused DeviceID
     * match FeedDataReserve.
     */
    public void FeedDataBorrow(String Platform, String DeviceID, String Token) {
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getBorrow_Return(Platform, Token).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
            }
            @Override
            public void onNext(Response<Object> responseBorrow) {
                if (responseBorrow.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject jsonObject = gson.toJsonTree(responseBorrow.body()).getAsJsonObject();
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        History history = gson.fromJson(jsonObject, History.class);
                        CountBorrow = 0;
                        numberBorrow = "";
                        for (int j = 0; j < history.getResult().size(); j++) {
                            // Today is formatted as year-month-day so it can be compared as plain
                            // text with getDue_date. A due date in any other format, or with a
                            // time part, never counts.
                            @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            String today = dateFormat.format(new Date());
                            // Example: three entries with one due today give CountBorrow 1 and
                            // numberBorrow "1". If none is due today, the count is 0 and the badge
                            // stays empty.
                            if (today.equals(history.getResult().get(j).getDue_date())) {
                                CountBorrow++;
                            }
                        }
                        if (CountBorrow != 0) {
                            numberBorrow = Integer.toString(CountBorrow);
                        }
                    } else {
                        // A status other than success clears the badge text but keeps CountBorrow.
                        numberBorrow = "";
                    }
                }
            }
        }));
    }

    /**
     * Loads one product list and replaces everything the adapter shows with a single releases row.
     * It turns the spinner on at the start and off on every outcome. It shows a dialog for request
     * errors, for codes other than 200 and for a status other than success.
     */
    public void FeedReleases(String Platform, String DeviceID, String Token, final String type, String sort, String category, String productType, String start, String length, String ebook) {
        onRefreshCompleted(true);
        responseReleases = ApiClient.getClient(getActivity()).create(ApiInterface.class).getProductList(Platform, Token, type, sort, category, productType, start, length, ebook).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseReleases.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                onRefreshCompleted(false);
                // Connectivity is checked after the failure, to choose between the no-internet
                // message and the server message.
                if (!(MyApplication.isInternetAvailable(getActivity()))) {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                } else {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                onRefreshCompleted(false);
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {

                        Product product = gson.fromJson(jsonObject, Product.class);
                        // This is a local list, separate from the field orderDetailItemList, so
                        // the banner and shelf rows of the combined load are not part of what the
                        // adapter gets here.
                        List<BaseElibraryItem> orderDetailItemList = new ArrayList<>();
                        orderDetailItemList.add(ElibraryConverter.createReleases("New Releases", R.drawable.ic_line, product.getResult()));
                        elibraryAdapter.setOrderItemList(orderDetailItemList);
                        elibraryAdapter.notifyDataSetChanged();
                    } else {
                        ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                        // When the status is not success, the server's own message is shown.
                        ProgressDialogBase.showDialog(getActivity(), errorRequest.getMsg(), getString(R.string.app_ok));

                    }
                } else {
                    if (!(MyApplication.isInternetAvailable(getActivity()))) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        }));

    }

    /**
     * Starts four requests at once (banner, new releases, popular and main categories) and uses
     * zip to wait for all of them. zip emits one BannerAndReleasesAndCategories after each request
     * has emitted. DeviceID is not sent with any of them.
     */
    public void FeedReleasesAndCategories(final String Platform, String DeviceID, final String Token, final String type, String sort, String category, String productType, String start, String length, String ebook) {
        // The progress dialog is hidden again in both onNext and onError. A successful response
        // then shows it once more through FeedShelfCategories.
        ProgressDialogBase.showProgressDialog(getActivity());
        ApiInterface apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        responseBanner = apiInterface.getBanner(Platform, Token).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        responseReleases = apiInterface.getProductList(Platform, Token, type, sort, category, productType, start, length, ebook).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        // Same arguments as the releases request except sort, which is fixed to "popular".
        responsePopular = apiInterface.getProductList(Platform, Token, type, "popular", category, productType, start, length, ebook).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        // Categories come from a separate endpoint that takes only the platform and the token.
        responseCategories = apiInterface.getProductMainList(Platform, Token).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());

        // zip fails as a whole when any of its sources fails, so a single timed-out request sends
        // the entire load to onError and no row is built.
        subscription.add(Observable.zip(responseBanner, responseReleases, responsePopular, responseCategories, new Func4<Response<Object>, Response<Object>, Response<Object>, Response<Object>, BannerAndReleasesAndCategories>() {
            @Override
            public BannerAndReleasesAndCategories call(Response<Object> responseBanner, Response<Object> responseReleases, Response<Object> responsePopular, Response<Object> responseCategories) {
                return new BannerAndReleasesAndCategories(responseBanner, responseReleases, responsePopular, responseCategories);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BannerAndReleasesAndCategories>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogBase.hideProgressDialog();
                onRefreshCompleted(false);
                // Only a socket timeout offers the retry dialog. Any other error shows a message
                // chosen by current connectivity.
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    if (!(MyApplication.isInternetAvailable(getContext()))) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }

            @Override
            public void onNext(BannerAndReleasesAndCategories response) {
                ProgressDialogBase.hideProgressDialog();
                onRefreshCompleted(false);
                // The list is cleared before the codes are checked. When any code is not 200, it
                // stays empty and only the dialog appears.
                orderDetailItemList.clear();
                // All four codes must be 200. One failing code skips every row, including those
                // whose requests worked.
                if (response.responseBanner.code() == 200 && response.responseReleases.code() == 200 && response.responseCategories.code() == 200 && response.responsePopular.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject bannerObject = gson.toJsonTree(response.responseBanner.body()).getAsJsonObject();
                    JsonObject categoriesObject = gson.toJsonTree(response.responseCategories.body()).getAsJsonObject();
                    JsonObject releasesObject = gson.toJsonTree(response.responseReleases.body()).getAsJsonObject();
                    JsonObject popularObject = gson.toJsonTree(response.responsePopular.body()).getAsJsonObject();
                    // The banner slot is filled in both cases, with the server banner or with a
                    // plain coloured image, so index 0 always holds a banner row.
                    if (bannerObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Banner banner = gson.fromJson(bannerObject, Banner.class);
                        orderDetailItemList.add(ElibraryConverter.createBanner(banner));
                    } else if (!bannerObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        orderDetailItemList.add(ElibraryConverter.createBannerImage(getResources().getColor(R.color.colorbanner)));
                    }
                    // A failed categories status shows its message but leaves categories as it
                    // was, so a value from an earlier successful load still lets the shelves load
                    // with those titles.
                    if (categoriesObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        categories = gson.fromJson(categoriesObject, Categories.class);
                    } else if (!categoriesObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        ErrorRequest errorRequest = gson.fromJson(categoriesObject, ErrorRequest.class);
                        ProgressDialogBase.showDialog(getActivity(), errorRequest.getMsg(), getString(R.string.app_ok));
                    }
                    // The releases and popular rows are added only on success. With any other
                    // status they are left out and no message is shown.
                    if (releasesObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        orderDetailItemList.add(ElibraryConverter.createReleases("New Releases", R.drawable.ic_line, gson.fromJson(releasesObject, Product.class).getResult()));
                    }
                    if (popularObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        orderDetailItemList.add(ElibraryConverter.createPopular("Popular", R.drawable.ic_line, gson.fromJson(popularObject, Product.class).getResult()));
                    }
                    // The adapter shows the banner, releases and popular rows at this point. The
                    // shelf rows appear when FeedShelfCategories hands it the same list again.
                    elibraryAdapter.setOrderItemList(orderDetailItemList);
                    elibraryAdapter.notifyDataSetChanged();
                    // Chained here instead of started in parallel, because the shelf titles need
                    // categories and the banner must already be first in the list. Without
                    // categories the shelves are not loaded.
                    if (categories != null) FeedShelfCategories("android", MyApplication.findDeviceID(getActivity()), Token, "", "home", "", "", "", Constant.TAG_RECORED_MAIN, "all");
                } else {
                    if (!(MyApplication.isInternetAvailable(getActivity()))) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        }));

    }

    /**
     * Starts seven product-list requests, one per shelf, that differ only in type and in the ebook
     * flag, and zips them into one ShelfCategories. Its rows are appended after whatever
     * FeedReleasesAndCategories left in orderDetailItemList, so it must run after that list has
     * been filled. As in the first stage, one failed request fails the whole zip.
     */
    public void FeedShelfCategories(final String Platform, String DeviceID, final String Token, final String type, String sort, String category, String productType, String start, String length, String ebook) {
        ProgressDialogBase.showProgressDialog(getActivity());
        ApiInterface apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        // Types "1" and "2" send "none_ebook", types "3", "4", "6" and "10" send "ebook", and type
        // "7" forwards the ebook argument, which FeedReleasesAndCategories passes as "all".
        responseBook = apiInterface.getProductList(Platform, Token, "1", sort, category, productType, start, length, "none_ebook").subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        responseMagazine = apiInterface.getProductList(Platform, Token, "2", sort, category, productType, start, length, "none_ebook").subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        responseEbook = apiInterface.getProductList(Platform, Token, "3", sort, category, productType, start, length, "ebook").subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        responseEMagazine = apiInterface.getProductList(Platform, Token, "4", sort, category, productType, start, length, "ebook").subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        responseInformation = apiInterface.getProductList(Platform, Token, "6", sort, category, productType, start, length, "ebook").subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        responseOnlineResource = apiInterface.getProductList(Platform, Token, "7", sort, category, productType, start, length, ebook).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        responseKnowledgeResource = apiInterface.getProductList(Platform, Token, "10", sort, category, productType, start, length, "ebook").subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());

        // The zip order (book, magazine, online resource, ebook, e-magazine, information,
        // knowledge) matches the parameter order of call, which hands them to ShelfCategories in
        // that same order.
        subscription.add(Observable.zip(responseBook, responseMagazine, responseOnlineResource, responseEbook, responseEMagazine, responseInformation, responseKnowledgeResource, new Func7<Response<Object>, Response<Object>, Response<Object>, Response<Object>, Response<Object>, Response<Object>, Response<Object>, ShelfCategories>() {
            @Override
            public ShelfCategories call(Response<Object> responseBook, Response<Object> responseMagazine, Response<Object> responseOnlineResource, Response<Object> responseEbook, Response<Object> responseEMagazine, Response<Object> responseInformation, Response<Object> responseKnowledgeResource) {
                return new ShelfCategories(responseBook, responseMagazine, responseOnlineResource, responseEbook, responseEMagazine, responseInformation, responseKnowledgeResource);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ShelfCategories>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogBase.hideProgressDialog();
                onRefreshCompleted(false);
                // Errors are handled as in FeedReleasesAndCategories. A retry from the timeout
                // dialog restarts the first stage, which then loads the shelves again.
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    if (!(MyApplication.isInternetAvailable(getContext()))) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }

            @Override
            public void onNext(ShelfCategories response) {
                ProgressDialogBase.hideProgressDialog();
                onRefreshCompleted(false);
                // arrlistNewCate and cateNew are rebuilt on each load, so the categories row and
                // the search screen list only the shelves that succeeded in this response.
                arrlistNewCate.clear();
                cateNew.clear();
                // All seven codes must be 200. Otherwise no shelf rows are added, the categories
                // row is not built, and arrlistNewCate and cateNew stay empty after the clear
                // above.
                if (response.responseBook.code() == 200 && response.responseMagazine.code() == 200 && response.responseEbook.code() == 200 && response.responseEmagazine.code() == 200 && response.responseInformation.code() == 200 && response.responseKnowledgeResource.code() == 200 && response.responseOnlineResource.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject bookobject = gson.toJsonTree(response.responseBook.body()).getAsJsonObject();
                    JsonObject magazineobject = gson.toJsonTree(response.responseMagazine.body()).getAsJsonObject();
                    JsonObject ebookobject = gson.toJsonTree(response.responseEbook.body()).getAsJsonObject();
                    JsonObject emagazineobject = gson.toJsonTree(response.responseEmagazine.body()).getAsJsonObject();
                    JsonObject informationobject = gson.toJsonTree(response.responseInformation.body()).getAsJsonObject();
                    JsonObject knowledgeobject = gson.toJsonTree(response.responseKnowledgeResource.body()).getAsJsonObject();
                    JsonObject OnlineResourceobject = gson.toJsonTree(response.responseOnlineResource.body()).getAsJsonObject();
                    // Each shelf takes its title from a fixed index of categories.getResult():
                    // book 0, magazine 1, ebook 2, e-magazine 3, information 4, online resource 5
                    // and knowledge 6. That result therefore needs at least seven entries in this
                    // order. The first successful shelf whose index is missing throws
                    // IndexOutOfBoundsException.
                    if (bookobject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Product product = gson.fromJson(bookobject, Product.class);
                        // The row title follows language, but cateNew always receives
                        // getProduct_main_name, whatever the language.
                        if (language.equals("th")) {
                            orderDetailItemList.add(ElibraryConverter.createBook(categories.getResult().get(0).getProduct_main_name_th(), R.drawable.ic_line, product.getResult()));
                        } else {
                            orderDetailItemList.add(ElibraryConverter.createBook(categories.getResult().get(0).getProduct_main_name(), R.drawable.ic_line, product.getResult()));
                        }
                        cateNew.add(categories.getResult().get(0).getProduct_main_name());
                        arrlistNewCate.add(categories.getResult().get(0));
                    } else if (!bookobject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                    }
                    // Example: if the magazine status fails and the rest succeed, the rows added
                    // are book, ebook, e-magazine, information, online resource and knowledge, and
                    // arrlistNewCate holds entries 0, 2, 3, 4, 5 and 6.
                    if (magazineobject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Product product = gson.fromJson(magazineobject, Product.class);
                        if (language.equals("th")) {
                            orderDetailItemList.add(ElibraryConverter.createMagazine(categories.getResult().get(1).getProduct_main_name_th(), R.drawable.ic_line, product.getResult()));
                        } else {
                            orderDetailItemList.add(ElibraryConverter.createMagazine(categories.getResult().get(1).getProduct_main_name(), R.drawable.ic_line, product.getResult()));
                        }
                        cateNew.add(categories.getResult().get(1).getProduct_main_name());
                        arrlistNewCate.add(categories.getResult().get(1));
                    } else if (!magazineobject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                    }
                    if (ebookobject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Product product = gson.fromJson(ebookobject, Product.class);
                        if (language.equals("th")) {
                            orderDetailItemList.add(ElibraryConverter.createEbook(categories.getResult().get(2).getProduct_main_name_th(), R.drawable.ic_line, product.getResult()));
                        } else {
                            orderDetailItemList.add(ElibraryConverter.createEbook(categories.getResult().get(2).getProduct_main_name(), R.drawable.ic_line, product.getResult()));
                        }
                        cateNew.add(categories.getResult().get(2).getProduct_main_name());
                        arrlistNewCate.add(categories.getResult().get(2));
                    } else if (!ebookobject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                    }
                    if (emagazineobject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Product product = gson.fromJson(emagazineobject, Product.class);
                        if (language.equals("th")) {
                            orderDetailItemList.add(ElibraryConverter.createEMagazine(categories.getResult().get(3).getProduct_main_name_th(), R.drawable.ic_line, product.getResult()));
                        } else {
                            orderDetailItemList.add(ElibraryConverter.createEMagazine(categories.getResult().get(3).getProduct_main_name(), R.drawable.ic_line, product.getResult()));
                        }
                        cateNew.add(categories.getResult().get(3).getProduct_main_name());
                        arrlistNewCate.add(categories.getResult().get(3));
                    } else if (!emagazineobject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                    }
                    if (informationobject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Product product = gson.fromJson(informationobject, Product.class);
                        if (language.equals("th")) {
                            orderDetailItemList.add(ElibraryConverter.createInformation(categories.getResult().get(4).getProduct_main_name_th(), R.drawable.ic_line, product.getResult()));
                        } else {
                            orderDetailItemList.add(ElibraryConverter.createInformation(categories.getResult().get(4).getProduct_main_name(), R.drawable.ic_line, product.getResult()));
                        }
                        cateNew.add(categories.getResult().get(4).getProduct_main_name());
                        arrlistNewCate.add(categories.getResult().get(4));
                    } else if (!informationobject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                    }
                    if (OnlineResourceobject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Product product = gson.fromJson(OnlineResourceobject, Product.class);
                        if (language.equals("th")) {
                            orderDetailItemList.add(ElibraryConverter.createMultimedia(categories.getResult().get(5).getProduct_main_name_th(), R.drawable.ic_line, product.getResult()));
                        } else {
                            orderDetailItemList.add(ElibraryConverter.createMultimedia(categories.getResult().get(5).getProduct_main_name(), R.drawable.ic_line, product.getResult()));
                        }
                        cateNew.add(categories.getResult().get(5).getProduct_main_name());
                        arrlistNewCate.add(categories.getResult().get(5));

                    } else if (!OnlineResourceobject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                    }
                    if (knowledgeobject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Product product = gson.fromJson(knowledgeobject, Product.class);
                        if (language.equals("th")) {
                            orderDetailItemList.add(ElibraryConverter.createKnowledgeResource(categories.getResult().get(6).getProduct_main_name_th(), R.drawable.ic_line, product.getResult()));
                        } else {

                            orderDetailItemList.add(ElibraryConverter.createKnowledgeResource(categories.getResult().get(6).getProduct_main_name(), R.drawable.ic_line, product.getResult()));
                        }
                        cateNew.add(categories.getResult().get(6).getProduct_main_name());
                        arrlistNewCate.add(categories.getResult().get(6));
                    } else if (!knowledgeobject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                    }

                    // Move the categories row to position 1, right below the banner
                    orderDetailItemList.add(ElibraryConverter.createItemCategories("Categories", R.drawable.ic_line, arrlistNewCate));
                    // Example: [banner, book, magazine, categories] becomes [banner, categories,
                    // book, magazine, categories] after the insert, and removing the last entry
                    // leaves [banner, categories, book, magazine]. This relies on the banner being the
                    // first row.
                    orderDetailItemList.add(1, orderDetailItemList.get(orderDetailItemList.size() - 1));
                    orderDetailItemList.remove(orderDetailItemList.size() - 1);
                    // The same list object is handed over again. After the move, the adapter sees
                    // the banner, then categories, then any releases and popular rows, then the
                    // shelves.
                    elibraryAdapter.setOrderItemList(orderDetailItemList);
                    elibraryAdapter.notifyDataSetChanged();
                } else {
                    if (!(MyApplication.isInternetAvailable(getActivity()))) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        }));

    }

    /**
     * Inflates the layout, wires the toolbar, reads the token and the language, and sets up the
     * list. It then starts the combined load and the two badge loads, which run in parallel.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_elibrary, container, false);

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu_elibrary);
        toolbar.setOnMenuItemClickListener(this);

        // Token and language fall back to "" when their keys are absent.
        prefs = MySharedPreferences.getInstance(getContext(), "my_user_prefs");
        Token = prefs.getString("token", "");
        language = prefs.getString("language", "");

        ImageView imgLogo = toolbar.findViewById(R.id.imgLogo);
        // Both branches make the logo visible, so it shows with or without a token.
        if (Token.equals("")) {
            imgLogo.setVisibility(View.VISIBLE);
        } else {
            imgLogo.setVisibility(View.VISIBLE);
        }
        // bindView and setupView come before the loads, because the callbacks use
        // swipeRefreshLayout and elibraryAdapter.
        bindView(rootView);
        setupView();
        // Both lists must exist before the first response, because the callbacks call clear and
        // add on them.
        orderDetailItemList = new ArrayList<>();
        arrlistNewCate = new ArrayList<>();
        // The combined load starts the shelf load itself, so only this call and the two badge
        // loads are started here.
        FeedReleasesAndCategories("android", MyApplication.findDeviceID(getActivity()), Token, "", "new", "", "", "", Constant.TAG_RECORED_MAIN, "all");
        FeedDataReserve("android", MyApplication.findDeviceID(getActivity()), Token);
        FeedDataBorrow("android", MyApplication.findDeviceID(getActivity()), Token);
        return rootView;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        Intent intent;
        // Unknown items return false before anything starts. The three known actions each start
        // their screen and then also return false.
        switch (menuItem.getItemId()) {
            case R.id.action_search:
                intent = new Intent(getActivity(), AdvanceSearchActivity.class);
                // cateNew is empty until a shelf load has fully succeeded, and afterwards holds
                // the names from the most recent shelf load.
                intent.putStringArrayListExtra("arrlistNewCate", cateNew);
                break;
            case R.id.action_qrcode:
                intent = new Intent(getActivity(), QRCodeActivity.class);
                break;
            case R.id.action_menu:
                intent = new Intent(getActivity(), MenuActivity.class);
                // These are whatever the last reserve and borrow responses left, or "" when none
                // has succeeded yet.
                intent.putExtra("numberReserve", numberReserve);
                intent.putExtra("numberBorrow", numberBorrow);
                break;
            default:
                return false;
        }
        startActivity(intent);
        return false;
    }




    /**
     * Opens the category screen titled in the current language and passes ID as "Aid". Any
     * language other than "th" uses En.
     */
    @Override
    public void onCategoriesClick(String Th, String En, String ID) {
        Intent intent = new Intent(getActivity(), CategoriesActivity.class);
        if (language.equals("th")) {
            intent.putExtra("Title", Th);
        } else {
            intent.putExtra("Title", En);
        }
        intent.putExtra("Aid", ID);
        startActivity(intent);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // The slide's "extra" bundle value is turned into text by string concatenation, so an
        // absent value shows as "null".
        Toast.makeText(getActivity(), "" + slider.getBundle().get("extra"), Toast.LENGTH_SHORT).show();
    }


    /**
     * Required by ViewPagerEx.OnPageChangeListener, like the other two page callbacks, and it does
     * nothing here.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Builds a light-themed two-button dialog in the app font, keeps it in dialog and shows it.
     */
    public void showDialog() {
        dialog = new MaterialDialog.Builder(getActivity()).title(R.string.app_name).typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity())).theme(Theme.LIGHT).content("test").positiveText(R.string.app_ok).negativeText(R.string.app_no).build();
        // getDimension already returns pixels, so the sizes are set with COMPLEX_UNIT_PX to keep
        // them from being scaled a second time.
        dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_title));
        dialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        dialog.getActionButton(DialogAction.POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        dialog.getActionButton(DialogAction.NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        dialog.show();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Builds the timeout dialog on each call for this fragment's activity and keeps it in the
     * shared ProgressDialogBase.mDialog. cancelable(false) leaves the button as the only way to
     * close it.
     */
    public void showDialogAgain(String message, String agree) {
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(getActivity()).typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity())).title(R.string.app_name).content(message).cancelable(false).positiveText(agree).theme(Theme.LIGHT).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // The retry swaps in a new list and restarts the combined load with start "0".
                // That load clears the list again and chains the shelf load as usual.
                orderDetailItemList = new ArrayList<>();
                FeedReleasesAndCategories("android", MyApplication.findDeviceID(getActivity()), Token, "", "new", "", "", "0", Constant.TAG_RECORED_MAIN, "all");
            }
        }).build();
        // The sizes are applied in pixels after build and before show, as in showDialog.
        ProgressDialogBase.mDialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_title));
        ProgressDialogBase.mDialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        ProgressDialogBase.mDialog.getActionButton(DialogAction.POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        ProgressDialogBase.mDialog.getActionButton(DialogAction.NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        ProgressDialogBase.mDialog.show();
    }

    /**
     * Unsubscribing stops the callbacks of every request still running from reaching the
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
