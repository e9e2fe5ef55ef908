/*
 * Shows the user's current loans in a swipe-to-refresh grid, loading them from the server and
 * keeping only entries of the kind named by the "check" argument. newInstance packs json, check
 * and node_id into the fragment arguments, onCreate reads them back with the token and language
 * from shared preferences, and onCreateView builds the list and starts the first load. Each loader
 * and action sends its request on a new thread, handles the reply on the main thread, and adds its
 * subscription to one CompositeSubscription that onDestroy unsubscribes. The loaders refill the
 * shared historyList that the adapter displays; a row tap opens details through FeedDetail, and
 * the row's action button asks for confirmation before FeedRenew updates that row's views. A
 * timeout in any of the four loaders shows a dialog whose button reruns the loader chosen by
 * mCheck.
 */
package com.telrivan.ptt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.ptt.MySharedPreferences;
import com.telrivan.ptt.R;
import com.telrivan.ptt.activity.DetailActivity;
import com.telrivan.ptt.activity.ProgressDialogBase;
import com.telrivan.ptt.adapter.HistoryAdapter;
import com.telrivan.ptt.epubtest.MyApplication;
import com.telrivan.ptt.json.ErrorRequest;
import com.telrivan.ptt.json.History;
import com.telrivan.ptt.model.AutofitRecyclerView;
import com.telrivan.ptt.model.MarginDecoration;
import com.telrivan.ptt.rest.ApiClient;
import com.telrivan.ptt.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Registered as the adapter's click listener in onCreateView, so the adapter calls back
 * onViewButtonClick for a row tap and onViewButtonClickAction for a row's action button.
 */
public class BorrowingListFragment extends Fragment implements HistoryAdapter.OnItemClickListener {
    private AutofitRecyclerView recyclerView;
    private HistoryAdapter mDataAdapter;
    /**
     * The adapter is given this same list instance, so the loaders change it in place and then
     * call notifyDataSetChanged; assigning a new list to this field would leave the adapter
     * showing the old one.
     */
    private List<History.ResultBean> historyList = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;


    /**
     * mCheck picks the loader: "Book", "Magazine", "eBook" or "eMagazine"; any other non-null
     * value loads nothing and leaves the list empty. Token is read once in onCreate and is "" when
     * no token is stored.
     */
    String mType, mJson, Token, mCategory, mCheck, mNode_id, mShow_option, mAid, mOrder;
    /**
     * typeDetail and Parent_aidDetail hold the type and parent aid of the last row tapped or acted
     * on; language is the stored preference and is compared with "th".
     */
    String typeDetail, Parent_aidDetail,language;


    //Retrofit: every request this fragment starts, so onDestroy can cut them all off
    private CompositeSubscription subscription = new CompositeSubscription();

    /**
     * Overwritten by each loader and action with the request it builds; cancelling goes through
     * the subscription, not through this field.
     */
    private Observable<Response<Object>> responseObservable;

    /**
     * Arguments in a Bundle are kept when the system recreates the fragment, and onCreate reads
     * them back under the same three keys.
     */
    public static BorrowingListFragment newInstance(String json, String Check,String node_id) {
        BorrowingListFragment borrowingList = new BorrowingListFragment();

        Bundle args = new Bundle();
        args.putString("json", json);
        args.putString("check", Check);
        args.putString("node_id", node_id);
        borrowingList.setArguments(args);

        return borrowingList;
    }

    /**
     * true shows the swipe spinner and false hides it; FeedDataEbook passes true before its
     * request, and the four loaders and FeedCancel pass false in both onNext and onError.
     */
    private void onRefreshCompleted(boolean value){

        mSwipeRefreshLayout.setRefreshing(value);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Runs in onCreate, after the fragment is attached, so getContext() has a context here;
        // missing token or language gives "".
        MySharedPreferences sharedpreferences = MySharedPreferences.getInstance(BorrowingListFragment.this.getContext(), "my_user_prefs");
        Token = sharedpreferences.getString("token", "");
        language = sharedpreferences.getString("language", "");
        // getArguments() must be non-null, so the fragment has to be created through newInstance;
        // a null "check" value would make the equals calls in onCreateView throw.
        mJson = getArguments().getString("json");
        mCheck = getArguments().getString("check");
        mNode_id = getArguments().getString("node_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_bookstatus,container,false);

        recyclerView = view.findViewById(R.id.recycler);


        recyclerView.addItemDecoration(new MarginDecoration(getActivity()));
        // Row content changes do not resize the RecyclerView, which lets it skip a full layout
        // pass on each notify.
        recyclerView.setHasFixedSize(true);

        // The adapter reads historyList directly, so every later clear/add plus notify is what the
        // user sees.
        mDataAdapter = new HistoryAdapter(getActivity(), historyList);
        recyclerView.setAdapter(mDataAdapter);
        mDataAdapter.setOnItemClickListener(this);


        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorIndigo, R.color.colorIndigo, R.color.colorIndigo);
        // A pull already shows the spinner, so the handler only has to start the loader that
        // matches mCheck; each loader hides the spinner when a reply or error arrives.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (mCheck.equals("Book")) {
                    FeedDataBook("android", MyApplication.findDeviceID(getActivity()), Token);
                } else if (mCheck.equals("Magazine")) {
                    FeedDataMagazine("android", MyApplication.findDeviceID(getActivity()), Token);
                } else if (mCheck.equals("eBook")) {
                    FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), Token);
                } else if (mCheck.equals("eMagazine")) {
                    FeedDataEmagazine("android", MyApplication.findDeviceID(getActivity()), Token);
                }


            }
        });

        // The first load runs each time the view is created, including when the fragment comes
        // back from the back stack, so the list is refetched then as well.
        if (mCheck.equals("Book")) {
            FeedDataBook("android", MyApplication.findDeviceID(getActivity()), Token);
        } else if (mCheck.equals("Magazine")) {
            FeedDataMagazine("android", MyApplication.findDeviceID(getActivity()), Token);
        } else if (mCheck.equals("eBook")) {
            FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), Token);
        } else if (mCheck.equals("eMagazine")) {
            FeedDataEmagazine("android", MyApplication.findDeviceID(getActivity()), Token);
        }


        return view;
    }




    /**
     * Loads the borrow list with getBorrow_Return(platform, Token) and keeps entries of type
     * "book" that have an empty returning date; a 200 reply whose status is not success empties
     * the list, and any other HTTP code shows a connection or server dialog.
     */
    public void FeedDataBook(String platform,String deviceid,String Token) {

        ApiInterface api = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        // subscribeOn(newThread) runs the network call off the main thread, and
        // observeOn(mainThread) brings the callbacks back so they may touch views and historyList.
        responseObservable = api.getBorrow_Return(platform,Token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        // Adding the subscription lets onDestroy cancel the request if the fragment goes away
        // before the reply arrives.
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The spinner is hidden before any dialog so it stops in every error case.
                onRefreshCompleted(false);


                // Only a socket timeout gets the retry dialog; other errors show one message when
                // the device has no connection and another when it has one, both with only an OK
                // button.
                if(e instanceof SocketTimeoutException){
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                }else {

                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_server),getString(R.string.app_ok));
                    }
                }

            }

            @Override
            public void onNext(Response<Object> objectResponse) {

                // Hidden for every reply, whatever its HTTP code or status.
                onRefreshCompleted(false);

                Gson gson;
                // Only HTTP 200 bodies are parsed; any other code goes to the connection or server
                // dialog and leaves the current rows as they are.
                if (objectResponse.code() == 200){
                    gson = new Gson();
                    // The untyped body is turned back into a JSON tree; it must be an object
                    // holding the status key, otherwise getAsJsonObject or getAsString throws
                    // inside onNext.
                    JsonObject object = gson.toJsonTree(objectResponse.body()).getAsJsonObject();
                    String check_status = object.get(getString(R.string.check_status)).getAsString();

                    // The status value and the success value both come from string resources, so
                    // the server's status text must match the check_success resource exactly.
                    if (check_status.equals(getString(R.string.check_success))) {
                        History history = gson.fromJson(object, History.class);
                        // Clearing before the loop replaces the earlier rows instead of appending
                        // to them; the adapter is told once after it, also when no entry is kept.
                        historyList.clear();

                        // Keep only books that have not been returned yet
                        for (int i = 0; i < history.getResult().size(); i++){
                            // getReturning_date() and getType() must be non-null. Example: entries
                            // (book, empty date), (magazine, empty date), (book, a date) keep only
                            // the first one.
                            if (history.getResult().get(i).getReturning_date().isEmpty() && history.getResult().get(i).getType().equals("book")) {
                                historyList.add(history.getResult().get(i));
                            }

                        }
                        mDataAdapter.notifyDataSetChanged();

                    } else {
                        // A non-success status empties the list, so rows from an earlier load do
                        // not stay on screen.
                        historyList.clear();
                        mDataAdapter.notifyDataSetChanged();
                    }
                }else {

                    // The connectivity check only chooses the message; either way the dialog has
                    // just an OK button and no retry.
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_your),getString(R.string.app_ok));
                    }else {
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }

                }
            }
        }));
    }

    /**
     * Same flow as FeedDataBook against the same getBorrow_Return endpoint, but the filter keeps
     * type "magazine".
     */
    public void FeedDataMagazine(String platform,String deviceid,String Token) {

        ApiInterface api = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        responseObservable = api.getBorrow_Return(platform,Token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                onRefreshCompleted(false);


                if(e instanceof SocketTimeoutException){
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                }else {

                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_server),getString(R.string.app_ok));
                    }
                }

            }

            @Override
            public void onNext(Response<Object> objectResponse) {

                onRefreshCompleted(false);

                Gson gson;
                if (objectResponse.code() == 200){
                    gson = new Gson();
                    JsonObject object = gson.toJsonTree(objectResponse.body()).getAsJsonObject();
                    String check_status = object.get(getString(R.string.check_status)).getAsString();

                    if (check_status.equals(getString(R.string.check_success))) {
                        History history = gson.fromJson(object, History.class);
                        historyList.clear();

                        // Keep only magazines that have not been returned yet
                        for (int i = 0; i < history.getResult().size(); i++){
                            // Example: entries (magazine, empty date), (book, empty date),
                            // (magazine, a date) keep only the first one.
                            if (history.getResult().get(i).getReturning_date().isEmpty() && history.getResult().get(i).getType().equals("magazine")) {
                                historyList.add(history.getResult().get(i));
                            }

                        }
                        mDataAdapter.notifyDataSetChanged();

                    } else {
                        historyList.clear();
                        mDataAdapter.notifyDataSetChanged();
                    }
                }else {

                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_your),getString(R.string.app_ok));
                    }else {
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }

                }
            }
        }));
    }

    /**
     * Uses the getHistory endpoint and keeps entries whose status is "on shelf" and whose type is
     * "book"; it is the one loader that turns the spinner on itself.
     */
    public void FeedDataEbook(String platform,String deviceid,String Token) {

        // Shows the spinner on the first load and on a retry from the timeout dialog, where no
        // pull has started it.
        onRefreshCompleted(true);

        ApiInterface api = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        responseObservable = api.getHistory(platform,Token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                onRefreshCompleted(false);


                if(e instanceof SocketTimeoutException){
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                }else {

                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_server),getString(R.string.app_ok));
                    }
                }

            }

            @Override
            public void onNext(Response<Object> objectResponse) {

                onRefreshCompleted(false);

                Gson gson = new Gson();
                if (objectResponse.code() == 200){
                    JsonObject object = gson.toJsonTree(objectResponse.body()).getAsJsonObject();
                    String check_status = object.get(getString(R.string.check_status)).getAsString();

                    if (check_status.equals(getString(R.string.check_success))) {
                        History history = gson.fromJson(object, History.class);
                        historyList.clear();

                        for (int i = 0; i < history.getResult().size(); i++){

                            // getStatus() and getType() must be non-null. Example: (on shelf,
                            // book), (on shelf, magazine), (borrowed, book) keep only the first
                            // one.
                            if (history.getResult().get(i).getStatus().equals("on shelf") && history.getResult().get(i).getType().equals("book") ) {
                                historyList.add(history.getResult().get(i));
                            }

                        }
                        mDataAdapter.notifyDataSetChanged();

                    } else {
                        historyList.clear();
                        mDataAdapter.notifyDataSetChanged();
                    }
                }else {

                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_your),getString(R.string.app_ok));
                    }else {
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }

                }
            }
        }));
    }

    /**
     * Same flow as FeedDataEbook, also against getHistory, but the filter keeps type "magazine";
     * it does not turn the spinner on before the request.
     */
    public void FeedDataEmagazine(String platform,String deviceid,String Token) {

        ApiInterface api = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        responseObservable = api.getHistory(platform,Token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                onRefreshCompleted(false);


                if(e instanceof SocketTimeoutException){
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                }else {

                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_server),getString(R.string.app_ok));
                    }
                }

            }

            @Override
            public void onNext(Response<Object> objectResponse) {

                onRefreshCompleted(false);

                Gson gson;
                if (objectResponse.code() == 200){
                    gson = new Gson();
                    JsonObject object = gson.toJsonTree(objectResponse.body()).getAsJsonObject();
                    String check_status = object.get(getString(R.string.check_status)).getAsString();

                    if (check_status.equals(getString(R.string.check_success))) {
                        History history = gson.fromJson(object, History.class);
                        historyList.clear();

                        for (int i = 0; i < history.getResult().size(); i++){

                            // Example: (on shelf, magazine), (on shelf, book) keep only the first
                            // one.
                            if (history.getResult().get(i).getStatus().equals("on shelf") && history.getResult().get(i).getType().equals("magazine") ) {
                                historyList.add(history.getResult().get(i));
                            }

                        }
                        mDataAdapter.notifyDataSetChanged();

                    } else {
                        historyList.clear();
                        mDataAdapter.notifyDataSetChanged();
                    }
                }else {

                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_your),getString(R.string.app_ok));
                    }else {
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }

                }
            }
        }));
    }

    /**
     * Sends a cancel for one copy through getCancelReserveBook; on success it reloads with
     * FeedDataBook whatever mCheck holds, and on a non-success status it shows the server's
     * message from the reply.
     */
    public void FeedCancel(String platform, String deviceId, String Token, String Type, String CopyAid) {

        ApiInterface api = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        responseObservable = api.getCancelReserveBook(platform,Token,Type,CopyAid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Unlike the loaders, a timeout gets no retry dialog here; all errors go to the
                // connection or server message.
                onRefreshCompleted(false);

                if (!MyApplication.isInternetAvailable(getActivity())) {
                    ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_your), getString(R.string.app_ok));
                } else {
                    ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_server),getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> objectResponse) {

                onRefreshCompleted(false);

                if (objectResponse.code() == 200){
                    Gson gson = new Gson();
                    JsonObject object = gson.toJsonTree(objectResponse.body()).getAsJsonObject();
                    String check_status = object.get(getString(R.string.check_status)).getAsString();

                    if (check_status.equals(getString(R.string.check_success))) {
                        // Reload the book list after a successful cancel
                        FeedDataBook("android", MyApplication.findDeviceID(getActivity()), BorrowingListFragment.this.Token);
                    } else {
                        // A non-success reply is parsed again as ErrorRequest so its message can
                        // be shown as the dialog text.
                        ErrorRequest error = gson.fromJson(object, ErrorRequest.class);
                        if (language.equals("th")) {
                            ProgressDialogBase.showDialog(getActivity(),error.getMsg(), getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(getActivity(),error.getMsg(), getString(R.string.app_ok));
                        }
                    }
                }else {
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_server),getString(R.string.app_ok));
                    }
                }
            }
        }));
    }



    /** Unsubscribe on destroy */
    @Override
    public void onDestroy() {
        // In RxJava 1 a CompositeSubscription that has been unsubscribed also unsubscribes
        // anything added to it later, so no request started after this point can deliver a result.
        super.onDestroy();
        // Cuts off every request still running, the renewals included.
        if(subscription != null) subscription.unsubscribe();
    }

    @Override
    public void onViewButtonClick(int position, List<History.ResultBean> posts) {
        // posts is the adapter's list and position must be a valid index in it; the row's type and
        // parent aid are kept in fields and passed to FeedDetail.
        typeDetail = posts.get(position).getType();
        Parent_aidDetail = posts.get(position).getParent_aid();

        FeedDetail("android",MyApplication.findDeviceID(getActivity()),Token, posts.get(position).getType(), posts.get(position).getParent_aid());
    }

    @Override
    public void onViewButtonClickAction(int position, List<History.ResultBean> posts, String tvAction,Button button, String type,TextView tv_author,TextView txtAction_Description) {
        // Does not send anything itself; the renew request starts only when the user confirms in
        // showRenewDialog.
        typeDetail = posts.get(position).getType();
        Parent_aidDetail = posts.get(position).getParent_aid();

        showRenewDialog(posts,position,button,tv_author,txtAction_Description);

    }

    /**
     * Shows a modal progress dialog, loads one item with getDetail(type, parent aid) and on
     * success opens DetailActivity; the progress dialog is hidden first in both onNext and
     * onError, so it closes on every outcome.
     */
    public void FeedDetail(String platform, String deviceId, String Token, final String type, final String Parent_aid) {
        ProgressDialogBase.showProgressDialog(getActivity());


        ApiInterface api = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        responseObservable = api.getDetail(platform,Token,type,Parent_aid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogBase.hideProgressDialog();

                if (!MyApplication.isInternetAvailable(getActivity())) {
                    ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_your), getString(R.string.app_ok));
                } else {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server),getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> objectResponse) {
                ProgressDialogBase.hideProgressDialog();

                if (objectResponse.code() == 200){
                    Gson gson = new Gson();
                    JsonObject object = gson.toJsonTree(objectResponse.body()).getAsJsonObject();
                    String check_status = object.get(getString(R.string.check_status)).getAsString();

                    if (check_status.equals(getString(R.string.check_success))){

                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                        // The whole reply is passed as one JSON string under "Detail", together
                        // with the type and parent_aid used for the request, so DetailActivity
                        // parses it again itself.
                        intent.putExtra("Detail",object.toString());
                        intent.putExtra("type",type);
                        intent.putExtra("parent_aid",Parent_aid);
                        startActivity(intent);

                    }else {
                        ErrorRequest error = gson.fromJson(object, ErrorRequest.class);
                        if (language.equals("th")){
                            ProgressDialogBase.showDialog(getActivity(),error.getMsg(), getString(R.string.app_ok));
                        }else {
                            ProgressDialogBase.showDialog(getActivity(),error.getMsg(), getString(R.string.app_ok));
                        }

                    }
                }else {
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server),getString(R.string.app_ok));
                    }

                }


            }
        }));
    }


    /**
     * Renews one copy with getRenew and, on success, rewrites the tapped row's views directly: the
     * borrow date, the new due date, the button text and background, and the description.
     */
    public void FeedRenew(final String platform, String deviceId, String Token, final String Type, String CopyAid
            , final Button button, final TextView tv_author, final String borrowDateTime, final TextView txtAction_Description) {

        ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        // Added to subscription like the loaders, so onDestroy cuts this call off too.
        Observable<Response<Object>> call = apiService.getRenew(platform,Token,Type,CopyAid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(call.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogBase.hideProgressDialog();
                if (!MyApplication.isInternetAvailable(getActivity())) {
                    // These callbacks call getActivity().getString, so they expect the fragment to
                    // still be attached when the reply arrives.
                    ProgressDialogBase.showDialog(getActivity(),getActivity().getString(R.string.app_internet_your), getActivity().getString(R.string.app_ok));
                } else {
                    ProgressDialogBase.showDialog(getActivity(),getActivity().getString(R.string.app_internet_server), getActivity().getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> objectResponse) {

                if (objectResponse.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject object = gson.toJsonTree(objectResponse.body()).getAsJsonObject();
                    String check_status = object.get(getActivity().getString(R.string.check_status)).getAsString();

                    if (check_status.equals(getActivity().getString(R.string.check_success))) {
                        // Keeps the text before the first space, so a date followed by a time
                        // shows only the date. A value with no space is kept whole, and an empty
                        // value gives an empty string. borrowDateTime must be non-null.
                        String[] separated = borrowDateTime.split(" ");
                        String borrowDate = separated[0];
                        String dueDate = "";

                        // The last entry's due date is the renewed one
                        JsonArray array = object.getAsJsonArray("result");
                        for (int i = 0; i < array.size(); i++) {
                            JsonObject innerObject = array.get(i).getAsJsonObject();
                            dueDate = innerObject.get("due_date").getAsString();
                        }

                        // Example layout: the borrowing-date label, a space and the date, then a
                        // new line, then the due-date label followed directly by the due date with
                        // no space added in code.
                        tv_author.setText(getActivity().getString(R.string.txt_borrowing_date) + " " + borrowDate + "\n" + getActivity().getString(R.string.txt_due_date) + dueDate);
                        // These changes touch only this row's views; historyList and the item in
                        // it are not updated.
                        button.setText("Don't Renew");
                        button.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_reserve_cancel));
                        txtAction_Description.setText("You just renewed this book today");
                        // Confirms with the same due date string that was written into the row.
                        showDialog("Renew success", "Due date has been renewed to " + dueDate, "OK");

                    } else {
                        ErrorRequest error = gson.fromJson(object, ErrorRequest.class);
                        if (language.equals("th")) {
                            ProgressDialogBase.showDialog(getActivity(),error.getMsg(), getActivity().getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(getActivity(),error.getMsg(), getActivity().getString(R.string.app_ok));
                        }

                    }
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(),getActivity().getString(R.string.app_internet_your), getActivity().getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(),getActivity().getString(R.string.app_internet_server), getActivity().getString(R.string.app_ok));
                    }

                }
            }
        }));

            }

    /**
     * Confirmation dialog for one renewal; only the positive button starts FeedRenew, and the
     * negative button only closes the dialog.
     */
    public void showRenewDialog(final List<History.ResultBean> posts, final int position,
                                 final Button button, final TextView tv_author, final TextView txtAction_Description) {
        MaterialDialog mDialog = new MaterialDialog.Builder(getActivity())
            .title("Confirm Renew ")
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .theme(Theme.LIGHT)
            .content("Do you want to renew this item?")
            .positiveText("Confirm")
            .negativeText(R.string.txt_cancle)
            .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // posts and position are read when Confirm is pressed, not when the dialog
                    // opens, and the row's borrowing date is passed for display after the renewal.
                    FeedRenew("android", MyApplication.findDeviceID(getActivity()), Token, posts.get(position).getType(), posts.get(position).getCopy_aid()
                            ,button,tv_author,posts.get(position).getBorrowing_date(),txtAction_Description);
                }
            })
            .build();
        // getDimension returns pixels, so the sizes are set in COMPLEX_UNIT_PX to keep them from
        // being scaled a second time.
        mDialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.text_dialog_title));
        mDialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.text_dialog_content));
        mDialog.getActionButton(DialogAction.POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.text_dialog_content));
        mDialog.getActionButton(DialogAction.NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.text_dialog_content));
        mDialog.show();
        return;
    }

    /**
     * Plain dialog with one button and no callback, used for the renewal success message; text
     * sizes come from the same dimens as the other dialogs.
     */
    public void showDialog(String title, String content, String positiveText) {
        MaterialDialog mDialog = new MaterialDialog.Builder(getActivity())
                .title(title)
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .theme(Theme.LIGHT)
                .content(content)
                .positiveText(positiveText)
                .build();
        mDialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.text_dialog_title));
        mDialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.text_dialog_content));
        mDialog.getActionButton(DialogAction.POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.text_dialog_content));
        mDialog.getActionButton(DialogAction.NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.text_dialog_content));
        mDialog.show();
        return;
    }

    /**
     * Timeout dialog with a retry button. It is built on each call for this fragment's activity
     * and kept in the shared ProgressDialogBase.mDialog, so its retry reruns this fragment's loader.
     */
    public void showDialogAgain(String content, String positiveText) {
        // cancelable(false) means back and taps outside do not close it, so the user has to press
        // the retry button to leave it.
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .title(R.string.app_name)
                .content(content)
                .cancelable(false)
                .positiveText(positiveText)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // mCheck is read when the button is pressed; a value outside the four
                        // kinds closes the dialog without loading.
                        if (mCheck.equals("Book")) {
                            FeedDataBook("android", MyApplication.findDeviceID(getActivity()), Token);
                        } else if (mCheck.equals("Magazine")) {
                            FeedDataMagazine("android", MyApplication.findDeviceID(getActivity()), Token);
                        } else if (mCheck.equals("eBook")) {
                            FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), Token);
                        } else if (mCheck.equals("eMagazine")) {
                            FeedDataEmagazine("android", MyApplication.findDeviceID(getActivity()), Token);
                        }
                    }
                })
                .build();

        // Sizes are applied after build and before show, the same way as in the other two dialog
        // builders.
        ProgressDialogBase.mDialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_title));
        ProgressDialogBase.mDialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        ProgressDialogBase.mDialog.getActionButton(DialogAction.POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        ProgressDialogBase.mDialog.getActionButton(DialogAction.NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        ProgressDialogBase.mDialog.show();
    }
}
