/*
 * Searches a remote catalogue by keyword and shows the matches in a paged RecyclerView, with three
 * spinners that narrow the search by type, field and sort order. onItemSelected turns each spinner
 * choice into the request codes name_type, name_field_search_in, name_order_by, name_show_option
 * and name_product_main_aid, and every search call reads those fields. A search sends
 * FeedDataAdvanceSearch at offset "0" and replaces the list. Loading more adds a null placeholder
 * row, waits 5 seconds, and then initial removes it and has FeedDataLoad append the next page at
 * an offset equal to the list size. Tapping a result fetches its detail through FeedDetail and
 * opens DetailActivity, and the QR button scans a code and opens SearchListQRcodeActivity. Each
 * request overwrites the shared responseObservable and subscription fields, and the pause, stop
 * and resume callbacks cancel or repost the pending load-more runnable.
 */
package com.telrivan.ptt.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.ptt.MySharedPreferences;
import com.telrivan.ptt.R;
import com.telrivan.ptt.adapter.SearchAdapter;
import com.telrivan.ptt.click.OnLoadMoreListener;
import com.telrivan.ptt.epubtest.MyApplication;
import com.telrivan.ptt.json.Categories;
import com.telrivan.ptt.json.Constant;
import com.telrivan.ptt.json.ErrorRequest;
import com.telrivan.ptt.json.Product;
import com.telrivan.ptt.rest.ApiClient;
import com.telrivan.ptt.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements three listener interfaces so that result-row clicks, button clicks and selections on
 * the three filter spinners all arrive at this activity.
 */
public class AdvanceSearchActivity extends BaseActivity implements SearchAdapter.OnItemClickListener, View.OnClickListener, AdapterView.OnItemSelectedListener {
    ImageButton btSearch_QRcode, btn_back, btn_search_normal;
    EditText edtKeyword;
    Button btn_advance_search;
    Animation slideUpAnimation, slideDownAnimation;
    LinearLayout linear_advance_search;
    private RecyclerView recycler_view;
    /**
     * Paging offset and page size last computed by initial before a next-page request; they are
     * written and logged there.
     */
    String mKeyword, mLimit_start, mNo_record;
    String language;
    String Token;
    /**
     * Identifiers of the last tapped result, kept so that the timeout retry in
     * showDialogAgainDetail can repeat FeedDetail for the same item.
     */
    String Parent_aidDetail, typeDetail;
    Bundle m_bundle;
    /**
     * Raw label text last picked in each filter spinner, before onItemSelected maps it to a
     * request code.
     */
    String item_type, item_orderby, item_field;
    Spinner spItems_type, spItems_field, spItems_orderby;
    TextView txtTitle_type, txtTitle_field, txtTitle_orderby;
    /**
     * Keyword text with every space turned into a comma, rebuilt on each search; for example "java
     * basics" is sent as "java,basics".
     */
    String searchKeyword;
    private Spinner mThaiSpinner;
    private String show_option;

    /**
     * Adds two fixed labels to the list behind mThaiSpinner. onCreate calls it once, and a second
     * call would add both labels again.
     */
    private void createThaiClubData() {
        mThaiClub.add("Book");
        mThaiClub.add("E-book");
    }

    private ArrayList<String> mThaiClub = new ArrayList<>();
    /**
     * Non-cancelable spinner dialog. onLoadMore shows it while a next page is pending and the
     * search and load-more handlers dismiss it. It is separate from showProgressDialog and
     * hideProgressDialog, which the other requests use.
     */
    private ProgressDialog mLoading;
    /**
     * Created with the looper of the thread that builds the activity, so the delayed load-more
     * runnable posted here runs on that thread and can touch views.
     */
    Handler handler
            = new Handler();
    private boolean isLoadMore = false;
    private OnLoadMoreListener mOnLoadMoreListener;
    private SearchAdapter adapterSearch;
    /**
     * Passed to adapterSearch by reference, so every change here must be followed by a notify call
     * on the adapter. A null as the last entry marks the load-more placeholder row.
     */
    private List<Product.ResultBean> searchList = new ArrayList<>();
    /**
     * Request codes used until a spinner selection changes them: book type, all fields, title
     * ascending, product main aid "3" and an empty show option.
     */
    String name_type = "book", name_field_search_in = "all", name_show_option = "", name_product_main_aid = "3", name_order_by = "title_asc";
    /**
     * Labels for the field spinner. Their order sets the spinner positions, and onItemSelected
     * matches the chosen label text back to a code.
     */
    List<String> listField = new ArrayList<>();
    /**
     * Labels for the sort spinner, in the same position order as they are added in onCreate.
     */
    List<String> listOrderby = new ArrayList<>();
    /**
     * Labels for the type spinner, filled either from the launching extras or from the server in
     * FeedCatagories. onItemSelected compares them case-insensitively.
     */
    ArrayList<String> arrlistType = new ArrayList<>();
    /**
     * Replaced by the "arrlistNewCate" list from the launching extras in onCreate.
     */
    ArrayList<String> cateNew = new ArrayList<>();

    /**
     * Fetches the product main list and appends each product_main_name to arrlistType, so the type
     * spinner shows the server's categories. onCreate calls it when the screen opens without
     * extras.
     */
    public void FeedCatagories(String platform, String deviceid, String token) {
        showProgressDialog();
        // The request runs on a new thread and its callbacks are delivered on the main thread,
        // which lets the handlers below update views and dialogs directly.
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class).getProductMainList(platform, token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Both progress indicators are cleared before any error dialog is shown.
                mLoading.dismiss();
                hideProgressDialog();
                // A timeout opens the retry dialog from showDialogAgain. Any other error shows a
                // message chosen by whether the device currently has internet access.
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    if (!MyApplication.isInternetAvailable(activity)) {
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }

            @Override
            public void onNext(Response<Object> objectResponse) {
                hideProgressDialog();
                // Only HTTP 200 is handled. For any other code the progress indicator is hidden
                // and nothing else changes.
                if (objectResponse.code() == 200) {
                    Gson gson = new Gson();
                    // The body arrives as a plain Object. Turning it into a JsonObject tree lets
                    // the status key be read before the data is mapped onto a typed class.
                    JsonObject jsonmain = gson.toJsonTree(objectResponse.body()).getAsJsonObject();
                    String status = jsonmain.get(getString(R.string.check_status)).getAsString();

                    if (status.equals(getString(R.string.check_success))) {
                        Categories categories = gson.fromJson(jsonmain, Categories.class);

                        // The adapter is rebuilt and set on each pass over the same growing list,
                        // so the one set last holds every name. With three categories, three
                        // adapters are made and the last one shows all three.
                        for (int i = 0; i < categories.getResult().size(); i++) {
                            arrlistType.add(categories.getResult().get(i).getProduct_main_name());
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AdvanceSearchActivity.this,
                                    R.layout.row_spinner, arrlistType);
                            dataAdapter.setDropDownViewResource(R.layout.row_spinners_dropdown);
                            spItems_type.setAdapter(dataAdapter);
                        }
                        // Selects the third entry, by position, once all names are added.
                        spItems_type.setSelection(2);
                    }
                }
            }
        });
    }

    /**
     * Runs a first-page search and, on success, replaces the whole result list. Callers pass "0"
     * as limitStart and Constant.TAG_RECORED as limit, and extraOption goes out as the request's
     * final parameter.
     */
    public void FeedDataAdvanceSearch(String platform, String deviceid, String productMainAid, String fieldIn,
                                      String orderBy, String type, String q, String token, String limitStart,
                                      String limit, String extraOption) {
        showProgressDialog();
        // The arguments are passed in the interface's order: productMainAid, fieldIn, orderBy, q,
        // token, limitStart, limit, extraOption.
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class).getNewSearch(platform, productMainAid,
                fieldIn, orderBy, q, token, limitStart, limit, extraOption)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mLoading.dismiss();
                hideProgressDialog();
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    if (!MyApplication.isInternetAvailable(activity)) {
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }

            @Override
            public void onNext(Response<Object> objectResponse) {
                mLoading.dismiss();
                hideProgressDialog();
                if (objectResponse.code() == 200) {
                    // Any 200 response hides the filter panel so the results get the screen.
                    // Touching the keyword field shows the panel again.
                    linear_advance_search.setVisibility(View.GONE);
                    // Uses the gson field rather than a local instance, as FeedCatagories does.
                    JsonObject jsonmain = gson.toJsonTree(objectResponse.body()).getAsJsonObject();
                    String status = jsonmain.get(getString(R.string.check_status)).getAsString();
                    if (status.equals(getString(R.string.check_success))) {
                        Product product = gson.fromJson(jsonmain, Product.class);
                        // Clearing before addAll makes a new search replace the old results
                        // instead of adding to them. setLoaded is then called on the adapter after
                        // the list changes.
                        searchList.clear();
                        searchList.addAll(product.getResult());
                        adapterSearch.notifyDataSetChanged();
                        adapterSearch.setLoaded();
                    } else {
                        // A non-success status empties the list and shows the server's message. A
                        // language preference of "th" picks the Thai text and any other value
                        // picks msg.
                        mLoading.dismiss();
                        searchList.clear();
                        adapterSearch.notifyDataSetChanged();

                        ErrorRequest errorRequest = gson.fromJson(jsonmain, ErrorRequest.class);
                        if (language.equals("th")) {
                            showDialog(errorRequest.getMsg_th(), getString(R.string.app_ok));
                        } else {
                            showDialog(errorRequest.getMsg(), getString(R.string.app_ok));
                        }
                    }
                } else {
                    // A non-200 code shows the same connectivity-based message as a network error.
                    mLoading.dismiss();
                    if (!MyApplication.isInternetAvailable(activity)) {
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        });
    }

    /**
     * Fetches the next page and appends it to searchList. initial calls it after removing the
     * placeholder row. It does not show a progress dialog itself, because onLoadMore has already
     * shown mLoading. showOption is sent as the request's final parameter.
     */
    public void FeedDataLoad(String platform, String deviceid, String token, String q, String fieldIn, String orderBy, String limitStart, String limit, String extraOption, String type, String productMainAid, String showOption) {

        responseObservable = ApiClient.getClient(this).create(ApiInterface.class).getNewSearch(platform, productMainAid,
                fieldIn, orderBy, q, token, limitStart, limit, showOption)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Only mLoading is dismissed here, because initial removed the placeholder row
                // before this request started.
                mLoading.dismiss();
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    if (!MyApplication.isInternetAvailable(activity)) {
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }

            @Override
            public void onNext(Response<Object> objectResponse) {
                if (objectResponse.code() == 200) {
                    JsonObject jsonmain = gson.toJsonTree(objectResponse.body()).getAsJsonObject();
                    String status = jsonmain.get(getString(R.string.check_status)).getAsString();
                    if (status.equals(getString(R.string.check_success))) {
                        Product product = gson.fromJson(jsonmain, Product.class);
                        // An empty page leaves the list as it is and shows a toast. setLoaded is
                        // still called, so the adapter is marked loaded after an empty page as
                        // well.
                        if (product.getResult().size() > 0) {
                            searchList.addAll(product.getResult());
                            adapterSearch.notifyDataSetChanged();
                        } else {
                            Toast.makeText(activity, "No More Data Available", Toast.LENGTH_LONG).show();
                        }
                        mLoading.dismiss();
                        adapterSearch.setLoaded();
                    } else {
                        // A non-success status is reported to the user as the end of the data.
                        mLoading.dismiss();
                        Toast.makeText(activity, "No More Data Available", Toast.LENGTH_LONG).show();
                    }
                } else {
                    mLoading.dismiss();
                    if (!MyApplication.isInternetAvailable(activity)) {
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        });

    }

    /**
     * The pending load-more task. onLoadMore creates it, and FeedDetail's success path and the
     * lifecycle methods remove or repost it. It stays null until the first load-more.
     */
    Runnable runnable;

    /**
     * Runs once the 5-second load-more delay has passed. It removes the last entry, which is the
     * null placeholder added in onLoadMore, and requests the next page starting at the new list
     * size.
     */
    public void initial() {
        Log.e("tester", "Load More 2");
        // After the removal the size equals the index the placeholder had, so it is the right
        // position to notify. For example, 40 results plus the placeholder make 41 entries,
        // removal leaves 40, notifyItemRemoved(40) is called and the offset becomes "40".
        searchList.remove(searchList.size() - 1);
        adapterSearch.notifyItemRemoved(searchList.size());
        mLimit_start = Integer.toString(searchList.size());
        mNo_record = Constant.TAG_RECORED;
        Log.e("mLimit_start", mLimit_start);
        Log.e("mNo_record", mNo_record);
        // The keyword is read again from the field, so text edited since the first search changes
        // the query for the next page.
        FeedDataLoad("android", MyApplication.findDeviceID(activity), Token,
                edtKeyword.getText().toString().replace(" ", ","), name_field_search_in, name_order_by, mLimit_start, Constant.TAG_RECORED, name_show_option, name_type, name_product_main_aid, name_show_option);

    }

    /**
     * Saves the tapped item's type and parent aid for a later retry, then requests that item's
     * detail.
     */
    @Override
    public void onViewButtonClick(int position, List<Product.ResultBean> list) {
        typeDetail = list.get(position).getType();
        Parent_aidDetail = list.get(position).getParent_aid();
        FeedDetail("android", MyApplication.findDeviceID(activity), Token, list.get(position).getType(), list.get(position).getParent_aid());
    }

    /**
     * Fetches one item's detail. On success it hands the whole JSON response, together with the
     * type and aid, to DetailActivity. Errors use showDialog here, and a timeout uses the
     * item-specific retry dialog.
     */
    public void FeedDetail(String platform, String deviceid, String token, String type, String aid) {
        showProgressDialog();
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class).getDetail(platform, token, type, aid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();

                if (e instanceof SocketTimeoutException) {
                    showDialogAgainDetail(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    if (!MyApplication.isInternetAvailable(getApplication())) {
                        showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }

            @Override
            public void onNext(Response<Object> objectResponse) {
                hideProgressDialog();

                if (objectResponse.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject jsonmain = gson.toJsonTree(objectResponse.body()).getAsJsonObject();
                    String status = jsonmain.get(getString(R.string.check_status)).getAsString();
                    if (status.equals(getString(R.string.check_success))) {
                        // Before opening the detail screen it cancels any load-more still waiting
                        // out its delay and calls setLoaded on the adapter.
                        handler.removeCallbacks(runnable);
                        adapterSearch.setLoaded();
                        Intent intent = new Intent(getApplication(), DetailActivity.class);
                        // The detail goes to the next screen as the raw JSON text of the whole
                        // response, so DetailActivity has to parse it.
                        intent.putExtra("Detail", jsonmain.toString());
                        intent.putExtra("type", type);
                        intent.putExtra("parent_aid", aid);
                        startActivity(intent);
                    } else {
                        // A non-success status shows the server's message, in Thai when the
                        // language preference is "th".
                        ErrorRequest errorRequest = gson.fromJson(jsonmain, ErrorRequest.class);
                        if (language.equals("th")) {
                            showDialog(errorRequest.getMsg_th(), getString(R.string.app_ok));
                        } else {
                            showDialog(errorRequest.getMsg(), getString(R.string.app_ok));
                        }
                    }
                } else {
                    if (!MyApplication.isInternetAvailable(getApplication())) {
                        showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        });
    }

    /**
     * Sets up the list, the dialogs, the filter spinners and the paging listener, then fills the
     * type spinner. The listeners are attached before the spinner adapters are set, so the initial
     * selections also reach onItemSelected and are mapped to request codes.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_advance_search);
        m_bundle = getIntent().getExtras();

        final MySharedPreferences msp = MySharedPreferences.getInstance(getBaseContext(),
                "my_user_prefs");
        // The token and language are read once per creation and both default to an empty string.
        // Every request sends this Token.
        Token = msp.getString("token", "");
        language = msp.getString("language", "");

        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same list instance that the request handlers change.
        adapterSearch = new SearchAdapter(this, searchList);
        recycler_view.setAdapter(adapterSearch);
        adapterSearch.setOnItemClickListener(this);

        linear_advance_search = findViewById(R.id.linear_advance_search);
        // Built with the activity field and made non-cancelable, so the user cannot dismiss it
        // while a page is pending.
        mLoading = new ProgressDialog(activity);
        mLoading.setCancelable(false);
        mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoading.setMessage(getString(R.string.app_please));
        edtKeyword = findViewById(R.id.edtKeyword);
        // Touching the keyword field reopens the filter panel. Returning false lets the EditText
        // still handle the touch as usual.
        edtKeyword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                linear_advance_search.setVisibility(View.VISIBLE);
                return false;
            }
        });
        edtKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The keyboard's search action runs the same check and the same first-page search
                // as the two search buttons. Returning true marks the action as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mLoading.dismiss();
                    searchKeyword = edtKeyword.getText().toString().replace(" ", ",");
                    // matches("") is true only for empty text. Spaces have already become commas,
                    // so input of two spaces is sent as ",,".
                    if (searchKeyword.matches("")) {
                        showDialog(getResources().getString(R.string.txt_alert_keyword_search), getString(R.string.app_ok));
                    } else {
                        FeedDataAdvanceSearch("android", MyApplication.findDeviceID(activity), name_product_main_aid,
                                name_field_search_in, name_order_by, name_type, searchKeyword, Token, "0", Constant.TAG_RECORED, name_show_option);

                    }
                    return true;
                }
                return false;
            }
        });
        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down);
        btSearch_QRcode = findViewById(R.id.btSearch_QRcode);
        btSearch_QRcode.setOnClickListener(this);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        btn_search_normal = findViewById(R.id.btn_search_keyword);
        btn_search_normal.setOnClickListener(this);
        btn_advance_search = findViewById(R.id.btn_advance_search);
        btn_advance_search.setOnClickListener(this);
        spItems_type = findViewById(R.id.spItems_type);
        spItems_field = findViewById(R.id.spItems_field);
        spItems_orderby = findViewById(R.id.spItems_orderby);
        txtTitle_type = findViewById(R.id.txtTitle_type);
        txtTitle_field = findViewById(R.id.txtTitle_field);
        txtTitle_orderby = findViewById(R.id.txtTitle_orderby);
        // The bold font loaded from the app's assets is applied to the three spinner titles.
        Typeface titleFont = Typeface.createFromAsset(getApplication().getAssets(), "fonts/CSPraJad-bold.otf");
        txtTitle_type.setTypeface(titleFont);
        txtTitle_field.setTypeface(titleFont);
        txtTitle_orderby.setTypeface(titleFont);
        spItems_type.setOnItemSelectedListener(this);
        spItems_field.setOnItemSelectedListener(this);
        spItems_orderby.setOnItemSelectedListener(this);

        //set Field data
        listField.add(getString(R.string.txt_all));
        // The labels added here sit at positions 0 to 3 and map in onItemSelected to all, title,
        // author and publisher.
        listField.add(getString(R.string.txt_title));
        listField.add(getString(R.string.txt_author));
        listField.add(getString(R.string.txt_publisher));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.row_spinner, listField);
        dataAdapter.setDropDownViewResource(R.layout.row_spinners_dropdown);

        spItems_field.setAdapter(dataAdapter);
        spItems_field.setSelection(0);

        //set Order by data
        listOrderby.add(getString(R.string.txt_title_a_z));
        // The sort labels map in onItemSelected to title_asc, title_desc, created_date_asc and
        // created_date_desc. Position 0 gives the title_asc default.
        listOrderby.add(getString(R.string.txt_title_z_a));
        listOrderby.add(getString(R.string.txt_date_older));
        listOrderby.add(getString(R.string.txt_date_newer));

        ArrayAdapter<String> dataAdapterOrderby = new ArrayAdapter<String>(this,
                R.layout.row_spinner, listOrderby);
        dataAdapterOrderby.setDropDownViewResource(R.layout.row_spinners_dropdown);

        spItems_orderby.setAdapter(dataAdapterOrderby);
        spItems_orderby.setSelection(0);

        mThaiSpinner = findViewById(R.id.thai_club);
        createThaiClubData();
        ArrayAdapter<String> adapter
                = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, mThaiClub);

        mThaiSpinner.setAdapter(adapter);
        // Whenever an entry is picked, the spinner's first child view, which shows the selected
        // text, is turned white.
        mThaiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.WHITE);
                show_option = "ebook";

            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The layout manager is cast back so that each scroll event can hand it to the adapter's
        // scrollFunction.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recycler_view.getLayoutManager();
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                adapterSearch.scrollFunction(linearLayoutManager);

            }
        });

        // Fires the paging sequence: show mLoading, add the placeholder, and post initial to run
        // after 5 seconds. It only acts when the list holds at least 40 entries, so a search with
        // 25 results never requests another page.
        adapterSearch.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("tester", "Load More");
                // add a null placeholder row while the next page loads
                if (searchList.size() >= 40) {
                    mLoading.show();
                    searchList.add(null);
                    adapterSearch.notifyItemInserted(searchList.size() - 1);
                    runnable = new Runnable() {
                        public void run() {
                            initial();
                        }
                    };
                    // The runnable is kept in a field so that onPause, onStop, onDestroy and a
                    // detail success can cancel it and onResume can post it again.
                    handler.postDelayed(runnable, 5000);
                }


            }
        });
        // When the screen is opened with extras, the type spinner is filled from the
        // arrlistNewCate list and its first entry is selected; without them, from the server.
        if (m_bundle != null) {
            // As in FeedCatagories, the adapter is rebuilt on each pass over the growing list.
            // Here position 0 is selected instead of position 2.
            cateNew = m_bundle.getStringArrayList("arrlistNewCate");
            for (int i = 0; i < cateNew.size(); i++) {
                arrlistType.add(cateNew.get(i));
                ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(AdvanceSearchActivity.this,
                        R.layout.row_spinner, arrlistType);
                typeAdapter.setDropDownViewResource(R.layout.row_spinners_dropdown);
                spItems_type.setAdapter(typeAdapter);
            }
            spItems_type.setSelection(0);
        } else {
            FeedCatagories("android", MyApplication.findDeviceID(activity), Token);
        }

    }


    @Override
    public void onClick(View view) {
        // Routes the QR scan, back, keyword search and advanced search buttons by view id.
        switch (view.getId()) {
            case R.id.btSearch_QRcode:
                // Opens the ZXing scanner with SearchScannerActivity as the capture screen. The
                // result comes back through onActivityResult.
                IntentIntegrator integrator = new IntentIntegrator(this);
                integrator.setCaptureActivity(SearchScannerActivity.class);
                integrator.initiateScan();
                break;
            case R.id.btn_back:
                finish();
                break;
            // The keyword search button and the advanced search button do the same thing: validate
            // the keyword, then run a first-page search with the current filter codes.
            case R.id.btn_search_keyword:
                mLoading.dismiss();
                searchKeyword = edtKeyword.getText().toString().replace(" ", ",");
                if (searchKeyword.matches("")) {
                    showDialog(getResources().getString(R.string.txt_alert_keyword_search), getString(R.string.app_ok));
                } else {
                    FeedDataAdvanceSearch("android", MyApplication.findDeviceID(activity), name_product_main_aid,
                            name_field_search_in, name_order_by, name_type, searchKeyword, Token, "0", Constant.TAG_RECORED, name_show_option);
                }
                break;
            case R.id.btn_advance_search:
                mLoading.dismiss();
                searchKeyword = edtKeyword.getText().toString().replace(" ", ",");
                if (searchKeyword.matches("")) {
                    showDialog(getResources().getString(R.string.txt_alert_keyword_search), getString(R.string.app_ok));
                } else {
                    FeedDataAdvanceSearch("android", MyApplication.findDeviceID(activity), name_product_main_aid,
                            name_field_search_in, name_order_by, name_type, searchKeyword, Token, "0", Constant.TAG_RECORED, name_show_option);

                }


                break;


        }
    }

    /**
     * Retry dialog for detail requests. Its button calls FeedDetail again with the stored
     * typeDetail and Parent_aidDetail. The text sizes are applied on every call, even when the
     * dialog already on screen is reused.
     */
    public void showDialogAgainDetail(String mMessage, String mButton) {
        // mDialog is shared with showDialogAgain. A new dialog is built unless one is still on
        // screen, so the message and retry action are those of this call.
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = new MaterialDialog.Builder(activity)
                    .typeface(MyApplication.font(activity), MyApplication.font(activity))
                    .title(R.string.app_name)
                    .content(mMessage)
                    .cancelable(false)
                    .positiveText(mButton)
                    .theme(Theme.LIGHT)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            FeedDetail("android", MyApplication.findDeviceID(activity), Token, typeDetail, Parent_aidDetail);

                        }
                    }).build();
        }
        // getDimension returns pixels, so setting the size in pixel units applies the resource
        // size without scaling it a second time.
        mDialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_title));
        mDialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        mDialog.getActionButton(DialogAction.POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        mDialog.getActionButton(DialogAction.NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        mDialog.show();
    }

    /**
     * Retry dialog for searches. Its button re-reads the keyword, checks again that it is not
     * empty and runs a first-page search at offset "0" with the current filter codes.
     */
    public void showDialogAgain(String mMessage, String mButton) {
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = new MaterialDialog.Builder(activity)
                    .typeface(MyApplication.font(activity), MyApplication.font(activity))
                    .title(R.string.app_name)
                    .content(mMessage)
                    .cancelable(false)
                    .positiveText(mButton)
                    .theme(Theme.LIGHT)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            searchKeyword = edtKeyword.getText().toString().replace(" ", ",");
                            if (searchKeyword.matches("")) {
                                showDialog(getResources().getString(R.string.txt_alert_keyword_search), getString(R.string.app_ok));
                            } else {
                                FeedDataAdvanceSearch("android", MyApplication.findDeviceID(activity), name_product_main_aid,
                                        name_field_search_in, name_order_by, name_type, searchKeyword, Token, "0", Constant.TAG_RECORED, name_show_option);

                            }

                        }
                    }).build();
        }
        mDialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_title));
        mDialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        mDialog.getActionButton(DialogAction.POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        mDialog.getActionButton(DialogAction.NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        mDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for results that did not come from the scanner, and
        // those are passed on to the superclass.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            // Null contents mean the scan was cancelled. Any other text is treated as an ISBN.
            if (result.getContents() == null) {
                Toast.makeText(this, "Scan Cancelled", Toast.LENGTH_LONG).show();
            } else {
                showResultDialogue(result.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Despite its name, it shows no dialog: it opens SearchListQRcodeActivity with the scanned
     * text as the "ISBN" extra and shows the text in a short toast.
     */
    public void showResultDialogue(String result) {
        Intent intent = new Intent(getApplication(), SearchListQRcodeActivity.class);
        intent.putExtra("ISBN", result);
        startActivity(intent);
        Toast.makeText(getApplication(), "ISBN : " + result, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

        if (adapterView.getId() == R.id.spItems_type) {
            item_type = adapterView.getItemAtPosition(position).toString();
            // Type labels are lowercased before matching, so "E-Book" becomes "e-book" and sets
            // type book, show option ebook and product main aid "3".
            if (!item_type.toLowerCase().equals(getString(R.string.txt_all))) {
                if (item_type.toLowerCase().equals("book")) {
                    name_type = "book";
                    name_show_option = "none_ebook";
                    name_product_main_aid = "1";
                } else if (item_type.toLowerCase().equals("magazine")) {
                    name_type = "magazine";
                    name_show_option = "none_ebook";
                    name_product_main_aid = "2";
                } else if (item_type.toLowerCase().equals("e-book") || item_type.toLowerCase().equals("ebook")) {
                    name_type = "book";
                    name_show_option = "ebook";
                    name_product_main_aid = "3";
                } else if (item_type.toLowerCase().equals("e-magazine") || item_type.toLowerCase().equals("emagazine")) {
                    name_type = "magazine";
                    name_show_option = "ebook";
                    name_product_main_aid = "4";
                } else if (item_type.toLowerCase().equals("multimedia")) {
                    name_type = "vdo";
                    name_show_option = "ebook";
                    name_product_main_aid = "5";
                } else if (item_type.toLowerCase().equals("information")) {
                    name_type = "book";
                    name_show_option = "ebook";
                    name_product_main_aid = "6";
                }else if (item_type.toLowerCase().equals("cd/dvd")) {
                    name_type = "book";
                    name_show_option = "none_ebook";
                    name_product_main_aid = "8";
                }
            } else {
                // The all-types choice keeps type book and product main aid "3" and sets the show
                // option to "all".
                name_type = "book";
                name_show_option = "all";
                name_product_main_aid = "3";
            }
        } else if (adapterView.getId() == R.id.spItems_field) {
            // Field labels are compared exactly, without lowercasing, against the string resources
            // and fixed texts.
            item_field = adapterView.getItemAtPosition(position).toString();
            if (item_field.equals(getString(R.string.txt_all))) {
                name_field_search_in = "all";
            } else if (item_field.equals(getString(R.string.txt_title))) {
                name_field_search_in = "title";
            } else if (item_field.equals((getString(R.string.txt_author)))) {
                name_field_search_in = "author";
            } else if (item_field.equals(("ISBN"))) {
                name_field_search_in = "isbn";
            } else if (item_field.equals((getString(R.string.txt_keyword)))) {
                name_field_search_in = "keyword";
            } else if (item_field.equals(("Content"))) {
                name_field_search_in = "content";
            } else if (item_field.equals(("Call number"))) {
                name_field_search_in = "call_number";
            } else if (item_field.equals((getString(R.string.txt_publisher)))) {
                name_field_search_in = "publisher";
            } else if (item_field.equals(("Tag"))) {
                name_field_search_in = "tag";
            }
        } else if (adapterView.getId() == R.id.spItems_orderby) {
            // Sort labels are also compared exactly. The chosen code goes out as orderBy on the
            // next search.
            item_orderby = adapterView.getItemAtPosition(position).toString();
            if (item_orderby.equals(getString(R.string.txt_best_match))) {
                name_order_by = "match";
            } else if (item_orderby.equals((getString(R.string.txt_date_newer)))) {
                name_order_by = "created_date_desc";
            } else if (item_orderby.equals((getString(R.string.txt_date_older)))) {
                name_order_by = "created_date_asc";
            } else if (item_orderby.equals((getString(R.string.txt_title_a_z)))) {
                name_order_by = "title_asc";
            } else if (item_orderby.equals((getString(R.string.txt_title_z_a)))) {
                name_order_by = "title_desc";
            } else if (item_orderby.equals(("Author (A-Z)"))) {
                name_order_by = "author_asc";
            } else if (item_orderby.equals(("Author (Z-A)"))) {
                name_order_by = "author_desc";
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the most recent request's subscription is kept, so only that request is
        // unsubscribed. Removing the runnable and calling setLoaded happen only inside this null
        // check.
        if (subscription != null) {
            subscription.unsubscribe();
            handler.removeCallbacks(runnable);
            adapterSearch.setLoaded();

        }

    }

    @Override
    public void onPause() {
        // Cancels a load-more that is still waiting out its 5-second delay, so it does not start
        // while the screen is in the background; onResume starts it again.
        super.onPause();
        adapterSearch.setLoaded();
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A load-more cancelled at pause or stop left its placeholder row last and mLoading shown;
        // it waits out its delay again and then loads.
        if (!searchList.isEmpty() && searchList.get(searchList.size() - 1) == null) {
            handler.postDelayed(runnable, 5000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        adapterSearch.setLoaded();
        handler.removeCallbacks(runnable);

    }

}
