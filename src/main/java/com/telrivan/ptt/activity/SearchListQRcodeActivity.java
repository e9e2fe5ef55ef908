/*
 * Searches a library catalogue by ISBN and lists the matching products, taking the code from the
 * intent extra "ISBN" and loading them through SearchAdapter. FeedDataAdvanceSearch loads the
 * first page and replaces searchList, and initial() appends later pages through FeedDataLoad. A
 * tap on an item goes to onViewButtonClick, which calls FeedDetail and opens DetailActivity. When
 * a search returns a non-success status, a dialog either reports a bad ISBN length or offers
 * BookRequestActivity. Requests run through the inherited responseObservable and subscription
 * fields, timeouts offer a retry through the inherited mDialog, and a photo result is shared by
 * email through shareEmail.
 */
package com.telrivan.ptt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.ptt.MySharedPreferences;
import com.telrivan.ptt.R;
import com.telrivan.ptt.adapter.SearchAdapter;
import com.telrivan.ptt.epubtest.MyApplication;
import com.telrivan.ptt.json.Constant;
import com.telrivan.ptt.json.ErrorRequest;
import com.telrivan.ptt.json.Product;
import com.telrivan.ptt.rest.ApiClient;
import com.telrivan.ptt.rest.ApiInterface;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchListQRcodeActivity extends BaseActivity implements SearchAdapter.OnItemClickListener {

    /**
     * Filled in onCreate from the starting intent; only its "ISBN" entry is read.
     */
    private Bundle extras;
    private RecyclerView recycler_view;
    /**
     * Rows shown by adapterSearch, which gets this list in onCreate. Every change below is
     * followed by a notify call so the view matches the list.
     */
    private List<Product.ResultBean> searchList = new ArrayList<>();
    /**
     * Spinner dialog built in onCreate that the user cannot cancel; the request callbacks dismiss
     * it.
     */
    private ProgressDialog mLoading;
    private SearchAdapter adapterSearch;
    /**
     * Page size and start offset of the next page, set by initial() before FeedDataLoad runs.
     */
    String mNo_record;
    String mLimit_start;

    /**
     * Scanned ISBN from the extras: the search value, the input to the 10/13 length check, the
     * extra for BookRequestActivity and part of the email body.
     */
    String ISBN_code;
    String language;
    /**
     * Type and parent_aid of the last tapped item, kept so that a timeout retry in
     * showDialogAgainDetail can repeat FeedDetail for the same item.
     */
    String typeDetail;
    String Parent_aidDetail;
    /**
     * Session token from the "my_user_prefs" preferences, empty when none is stored; it is sent
     * with every request.
     */
    String Token;
    /**
     * Its callbacks are removed from handler on pause, stop, destroy and just before
     * DetailActivity opens.
     */
    Runnable runnable;
    Handler handler = new Handler();


    public static final int TAKE_PHOTO = 100;
    String path;
    String mCurrentPhotoPath = null;

    static String strSDCardPathName = Environment.getExternalStorageDirectory() + "/temp_picture/";

    /**
     * Request code that onActivityResult matches before it shares the photo.
     */
    static final int REQUEST_TAKE_PHOTO = 1;

    /**
     * Loads the first page of the ISBN search and replaces whatever searchList held. The retry in
     * showDialogAgain also calls it, always with start "0".
     */
    public void FeedDataAdvanceSearch(String platform, String device_id, String token, String values_search, String search_type
            , String search_method, String limit_start
            , String no_record, String eborrowing_filter
            , String extra_one, String extra_two) {

        // Inherited progress indicator; both onNext and onError hide it again.
        showProgressDialog();
        // The request runs on a new thread and its results come back on the main thread, so the
        // callbacks below can touch the adapter and dialogs directly.
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class).getSearchISBN(platform, extra_two
                , search_type, search_method, values_search, token
                , limit_start, no_record, eborrowing_filter).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        // Kept in the inherited field so onDestroy can unsubscribe and stop callbacks that would
        // reach a destroyed screen.
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mLoading.dismiss();
                hideProgressDialog();
                // A timeout offers a retry. Any other error shows a plain message, chosen by
                // whether the device has a connection at all: "no internet" versus "server
                // problem".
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
            public void onNext(Response<Object> value) {
                hideProgressDialog();
                mLoading.dismiss();
                // Only HTTP 200 is parsed; any other code falls through to the connectivity
                // message at the bottom.
                if (value.code() == 200) {
                    // The body is turned into a Gson tree so the status key can be checked before
                    // the body is mapped to Product.
                    JsonObject obj = gson.toJsonTree(value.body()).getAsJsonObject();

                    // The status key name and the success value both come from string resources,
                    // so the server reply must use those exact strings.
                    String status = obj.get(getString(R.string.check_status)).getAsString();

                    if (status.equals(getString(R.string.check_success))) {

                        Product objProduct = gson.fromJson(obj, Product.class);

                        // Clearing before addAll makes this call replace old results instead of
                        // appending to them.
                        searchList.clear();
                        searchList.addAll(objProduct.getResult());
                        adapterSearch.notifyDataSetChanged();

                        // Resets the adapter's load state after a finished load; FeedDataLoad,
                        // FeedDetail and the lifecycle methods call it as well.
                        adapterSearch.setLoaded();


                    } else {

                        mLoading.dismiss();
                        // The list is emptied so old results do not stay visible behind the
                        // dialog.
                        searchList.clear();
                        adapterSearch.notifyDataSetChanged();

                        //Todo Check Incorrect Call Api
                        ErrorRequest objError = gson.fromJson(obj, ErrorRequest.class);
                        MaterialDialog.Builder mBuilder;
                        // Only the length is checked. For example "978316148410" (12 characters)
                        // gets the format dialog, while a 13-character code that found nothing
                        // gets the offer to request the book.
                        if((ISBN_code.length()!=10)&&(ISBN_code.length()!=13)){
                            mBuilder = new MaterialDialog.Builder(SearchListQRcodeActivity.this);
                            mBuilder.typeface(MyApplication.font(activity), MyApplication.font(activity));
                            mBuilder.title("Incorrect ISBN Format");
                            // Neither dialog can be dismissed without a button, and every button
                            // ends this activity.
                            mBuilder.cancelable(false);
                            mBuilder.content("Your ISBN format may not be correct (10 or 13 digit format). Please try again");
                            mBuilder.positiveText(R.string.app_ok);
                            mBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    finish();
                                }
                            });
                        }else {
                            mBuilder = new MaterialDialog.Builder(SearchListQRcodeActivity.this);
                            mBuilder.typeface(MyApplication.font(activity), MyApplication.font(activity));
                            mBuilder.title("Record not found");
                            mBuilder.cancelable(false);
                            mBuilder.content("Do you want to take a photo of this book and request to our library?");
                            mBuilder.positiveText("YES");
                            mBuilder.negativeText("NO");

                            //TODO For YESCLICK
                            mBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // YES hands the ISBN to the request form and finishes here, so
                                    // going back does not return to an empty result list.
                                    Intent booking_request_form = new Intent(getApplication(), BookRequestActivity.class);
                                    booking_request_form.putExtra("ISBN",ISBN_code);
                                    startActivity(booking_request_form);
                                    finish();
                                }
                            });

                            //TODO For No Click
                            mBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // finish Activity
                                    finish();
                                }
                            });
                        }

                        // Theme and show apply to whichever of the two builders was filled in
                        // above.
                        mBuilder.theme(Theme.LIGHT);
                        mBuilder.show();

                    }
                } else {

                    // Todo Check Other Error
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
     * Loads a later page with the same query and appends it to searchList. No progress dialog is
     * started, unlike the first search.
     */
    public void FeedDataLoad(String platform, String device_id, String token, String values_search, String search_type
            , String search_method, String limit_start
            , String no_record, String eborrowing_filter
            , String extra_one, String extra_two) {

        responseObservable = ApiClient.getClient(this).create(ApiInterface.class).getSearchISBN(platform, extra_two
                , search_type, search_method, values_search, token
                , limit_start, no_record, eborrowing_filter).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A timeout here opens the same retry as the first search, which restarts at
                // offset "0" and replaces the list rather than repeating this page.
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
            public void onNext(Response<Object> value) {
                if (value.code() == 200) {
                    JsonObject obj = gson.toJsonTree(value.body()).getAsJsonObject();

                    String status = obj.get(getString(R.string.check_status)).getAsString();

                    if (status.equals(getString(R.string.check_success))) {

                        Product objProduct = gson.fromJson(obj, Product.class);

                        // A non-empty page is appended: with 20 rows shown and 10 returned, the
                        // list grows to 30. An empty page only shows a toast.
                        if (objProduct.getResult().size() > 0) {
                            searchList.addAll(objProduct.getResult());
                            adapterSearch.notifyDataSetChanged();
                        } else {
                            Toast.makeText(activity, "No More Data Available", Toast.LENGTH_LONG).show();
                        }
                        // Dismissing and resetting the load state run for both the empty and the
                        // non-empty page.
                        mLoading.dismiss();
                        adapterSearch.setLoaded();
                    } else {
                        // A non-success status here is taken as the end of the data, and the list
                        // is left as it is.
                        mLoading.dismiss();
                        Toast.makeText(activity, "No More Data Available", Toast.LENGTH_LONG).show();
                    }
                } else {
                    mLoading.dismiss();
                    // Todo Check Other Error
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
     * Fetches the full record of one item by type and parent_aid and, on success, opens
     * DetailActivity with the raw JSON.
     */
    public void FeedDetail(String platform, String device_id, String Token, String type, String parent_aid) {
        showProgressDialog();
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class).getDetail(platform, Token, type, parent_aid).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                mLoading.dismiss();
                if (e instanceof SocketTimeoutException) {
                    // Retries through showDialogAgainDetail, which repeats the request using
                    // typeDetail and Parent_aidDetail saved by onViewButtonClick.
                    showDialogAgainDetail(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    // Errors other than timeouts use the inherited showDialog, with no retry.
                    if (!MyApplication.isInternetAvailable(getApplication())) {
                        showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }

            @Override
            public void onNext(Response<Object> value) {
                hideProgressDialog();
                mLoading.dismiss();
                if (value.code() == 200) {

                    // Uses a local Gson instance instead of the gson field used by the search
                    // methods.
                    Gson gson = new Gson();
                    JsonObject objDetail = gson.toJsonTree(value.body()).getAsJsonObject();

                    String status = objDetail.get(getString(R.string.check_status)).getAsString();
                    if (status.equals(getString(R.string.check_success))) {


                        // Pending runnable callbacks and the adapter load state are cleared before
                        // leaving for the detail screen.
                        handler.removeCallbacks(runnable);
                        adapterSearch.setLoaded();

                        Intent intent = new Intent(getApplication(), DetailActivity.class);
                        // DetailActivity gets the detail as a JSON string, along with the type and
                        // parent_aid that fetched it.
                        intent.putExtra("Detail", objDetail.toString());
                        intent.putExtra("type", type);
                        intent.putExtra("parent_aid", parent_aid);
                        startActivity(intent);
                    } else {
                        ErrorRequest error = gson.fromJson(objDetail, ErrorRequest.class);

                        // The server's error text is shown in Thai only when the stored language
                        // is exactly "th"; any other value, including empty, uses the default
                        // message.
                        if (language.equals("th")) {
                            showDialog(error.getMsg_th(), getString(R.string.app_ok));
                        } else {
                            showDialog(error.getMsg(), getString(R.string.app_ok));
                        }
                    }
                } else {

                    // Todo Check Other Error
                    if (!MyApplication.isInternetAvailable(getApplication())) {
                        showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        });
    }


    // Saves the bitmap as a PNG in the app's pictures folder and returns a shareable content URI.
    public Uri getLocalBitmapUri(Bitmap bmp) {
        // Stays null if writing fails, so callers may put null into EXTRA_STREAM.
        Uri bmpUri = null;
        try
        {
            // Named by the current time in milliseconds, so each call writes a new file in the
            // app's external pictures folder.
            File file =  new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality value 90.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // FileProvider needs a provider with this authority whose paths cover the file;
            // otherwise it throws IllegalArgumentException, which this IOException catch does not
            // handle.
            bmpUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return bmpUri;
    }


    /**
     * Loads the next page. The list must not be empty and its last entry must be the placeholder
     * row: with 21 entries, removing the last leaves 20, so the next page starts at offset "20".
     * On an empty list remove(-1) throws.
     */
    public  void initial() {

        Log.e("tracer", "Load More 2");

        //remove the loading placeholder at the end of the list
        searchList.remove(searchList.size() - 1);
        // After the removal the size equals the index the placeholder held, so this notifies
        // exactly that row.
        adapterSearch.notifyItemRemoved(searchList.size());

        mLimit_start = Integer.toString(searchList.size());

        // Same page size constant as the first search, so offsets line up from page to page.
        mNo_record = Constant.TAG_RECORED;

        Log.e("mLimit_start", mLimit_start);
        Log.e("mNo_record", mNo_record);
        // The same "isbn", "match" and "none_ebook" values as the first search, so every page
        // belongs to one query.
        FeedDataLoad("android",
                MyApplication.findDeviceID(activity),
                Token
                , ISBN_code
                , "isbn"
                , "match"
                , mLimit_start
                , mNo_record
                , "none_ebook"
                , ""
                , ""
        );
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            path = "file://" + mCurrentPhotoPath;
            shareEmail("plain/text",path);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_search_list_qrcode);

        // Token and language are read once here; any later change to them in preferences is not
        // seen by this screen.
        MySharedPreferences pref = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs");

        Token = pref.getString("token","");
        language = pref.getString("language","");


        Toolbar toolbar = findViewById(R.id.toolbar);

        TextView txtTitle =  findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.search_scanner);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_txt_titlebar));
        txtTitle.setTypeface(Typeface.createFromAsset(getApplication().getAssets(), getString(R.string.app_font_Kanit)));

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The back arrow is tinted with colorbg_bar before it becomes the up indicator.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
        drawable.setColorFilter(getResources().getColor(R.color.colorbg_bar), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);

        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));

        adapterSearch = new SearchAdapter(this, searchList);
        recycler_view.setAdapter(adapterSearch);

        //SetInterface
        adapterSearch.setOnItemClickListener(this);

        // Built with the inherited activity reference; it must exist before any request callback
        // dismisses it.
        mLoading = new ProgressDialog(activity);
        mLoading.setCancelable(false);
        mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoading.setMessage(getString(R.string.app_please));

        //receive data detail
        extras = getIntent().getExtras();
        if (extras != null) {

            // If extras exist but lack "ISBN", getString returns null and isEmpty throws. With no
            // extras or an empty code, no search starts and the list stays empty.
            ISBN_code = extras.getString("ISBN");

            if (!ISBN_code.isEmpty()) {

                mLoading.dismiss();
                // The first page always starts at offset "0".
                FeedDataAdvanceSearch("android",
                        MyApplication.findDeviceID(activity),
                        Token
                        , ISBN_code
                        , "isbn"
                        , "match"
                        , "0"
                        , Constant.TAG_RECORED
                        , "none_ebook"
                        , ""
                        , "");
            }
        }


        // Gets back the manager set above so the scroll listener can pass it to the adapter on
        // every scroll event.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recycler_view.getLayoutManager();
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                adapterSearch.scrollFunction(linearLayoutManager);
            }
        });
    }


    /**
     * onPause and onStop both do the same cleanup, so it runs whichever of them comes first.
     */
    @Override
    public void onStop() {
        super.onStop();
        adapterSearch.setLoaded();
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();

        adapterSearch.setLoaded();
        handler.removeCallbacks(runnable);
    }

    /**
     * Unsubscribing stops results from reaching this destroyed screen. The handler and adapter
     * cleanup runs only when a request was made, since subscription is null before that.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();

            handler.removeCallbacks(runnable);
            adapterSearch.setLoaded();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onViewButtonClick(int position, List<Product.ResultBean> mListBooks) {

        // Saved before the request so that a timeout retry can repeat the same call.
        typeDetail =mListBooks.get(position).getType();
        Parent_aidDetail = mListBooks.get(position).getParent_aid();

        FeedDetail("android",
                MyApplication.findDeviceID(activity),
                Token
                , mListBooks.get(position).getType()
                , mListBooks.get(position).getParent_aid()
        );

    }

    /**
     * Sends a book request email: it loads urlImage as a 250 by 250 bitmap and, whether loading
     * succeeds or fails, opens a share chooser with a subject, a body naming the user and
     * ISBN_code, the image as attachment and txtType as type.
     */
    public void shareEmail(final String txtType, String urlImage) {

        // Name and department come from the preferences returned by MyApplication.prefs, and
        // default to empty strings.
        final String first_name = MyApplication.prefs(SearchListQRcodeActivity.this).getString("first_name", "");
        final String last_name = MyApplication.prefs(SearchListQRcodeActivity.this).getString("last_name", "");
        final String department = MyApplication.prefs(SearchListQRcodeActivity.this).getString("department_name", "");

        // Glide is bound to the application context, so the load is not cancelled when finish()
        // below ends this activity, and the callbacks still run afterwards.
        Glide.with(getApplicationContext())
                .load(urlImage)
                .asBitmap()
                .placeholder(R.drawable.ic_book)
                .error(R.drawable.ic_book)
                .into(new SimpleTarget<Bitmap>(250, 250) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);

                        // On failure the bundled ic_book drawable is attached instead, so the mail
                        // still carries an image whenever the file write succeeds.
                        Bitmap bitmap= BitmapFactory.decodeResource(getResources(), R.drawable.ic_book);

                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Request this book to our library");
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                                "Dear Librarian " + "\n I am "+ first_name +
                                        " " + last_name + " section   "
                                        + department +"\n I want to request the book ISBN No. "+ ISBN_code);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                        // The recipient is the user's own stored "email" preference, empty if none
                        // is stored.
                        shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{MyApplication.prefs(activity).getString("email","")});
                        shareIntent.setType(txtType);
                        startActivity(Intent.createChooser(shareIntent, "Shared from Contoso App"));

                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {

                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Request this book to our library");
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                                "Dear Librarian " + "\n I am "+ first_name +
                                    " " + last_name + " section  "
                                    + department +"\n I want to request the book ISBN No. "+ ISBN_code);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(resource));
                        shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{MyApplication.prefs(activity).getString("email","")});
                        shareIntent.setType(txtType);
                        startActivity(Intent.createChooser(shareIntent, "Shared from Contoso App"));

                        }
                });

        // Runs right after the load is queued, before either Glide callback fires.
        finish();
    }


    public void showDialogAgain(String txtContent, String txtButton) {

        // mDialog is shared with showDialogAgainDetail. A new dialog is built unless one is still
        // on screen, so the content text and retry action are those of this call.
        if (mDialog == null || !mDialog.isShowing()) {

            mDialog = new MaterialDialog.Builder(activity)
                    .typeface(MyApplication.font(activity), MyApplication.font(activity))
                    .title(R.string.app_name)
                    .content(txtContent)
                    .cancelable(false)
                    .positiveText(txtButton)
                    .theme(Theme.LIGHT)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The retry always restarts the search at offset "0" and replaces the
                            // list, whether the first search or a later page timed out.
                            FeedDataAdvanceSearch("android",
                                    MyApplication.findDeviceID(activity),
                                    Token
                                    , ISBN_code
                                    , "isbn"
                                    , "match"
                                    , "0"
                                    , Constant.TAG_RECORED
                                    , "none_ebook"
                                    , ""
                                    , "");
                        }
                    })
                    .build();
        }

        // The sizes are applied on every show, also to a dialog still on screen that is reused.
        mDialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_title));
        mDialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        mDialog.getActionButton(DialogAction.POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        mDialog.getActionButton(DialogAction.NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        mDialog.show();
    }


    /**
     * Retry dialog for FeedDetail, sharing mDialog with showDialogAgain. If a search retry dialog
     * is still showing, that one is reused and keeps its search retry instead of this one.
     */
    public void showDialogAgainDetail(String txtContent, String txtButton) {

        if (mDialog == null || !mDialog.isShowing()) {

            mDialog = new MaterialDialog.Builder(activity)
                    .typeface(MyApplication.font(activity), MyApplication.font(activity))
                    .title(R.string.app_name)
                    .content(txtContent)
                    .cancelable(false)
                    .positiveText(txtButton)
                    .theme(Theme.LIGHT)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Repeats the detail request for the item saved by onViewButtonClick.
                            FeedDetail("android", MyApplication.findDeviceID(activity),
                                    Token
                                    , typeDetail
                                    , Parent_aidDetail
                            );
                        }
                    })
                    .build();
        }

        mDialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_title));
        mDialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        mDialog.getActionButton(DialogAction.POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        mDialog.getActionButton(DialogAction.NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        // The same sizing as in showDialogAgain is applied before each show.
        mDialog.show();
    }

}
