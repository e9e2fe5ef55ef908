/*
 * Base for list fragments. A subclass builds its view through createList with its own adapter,
 * implements load to fetch data, and passes each server call to request along with a callback for
 * the success answer. request hides both the refresh spinner and the progress dialog on every
 * outcome. It calls the callback only for HTTP 200 with a success status, and for a non-200 code
 * or a failure it shows a message chosen by whether the device is online. openDetail and confirm
 * show the progress dialog before their request, and done later hides it.
 */
package com.telrivan.ptt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telrivan.ptt.MySharedPreferences;
import com.telrivan.ptt.R;
import com.telrivan.ptt.activity.DetailActivity;
import com.telrivan.ptt.activity.ProgressDialogBase;
import com.telrivan.ptt.epubtest.MyApplication;
import com.telrivan.ptt.json.ErrorRequest;
import com.telrivan.ptt.model.AutofitRecyclerView;
import com.telrivan.ptt.model.MarginDecoration;
import com.telrivan.ptt.rest.ApiClient;
import com.telrivan.ptt.rest.ApiInterface;

import retrofit2.Response;
import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * What the reservation and returned lists share: the fragment_bookstatus grid with pull-to-refresh,
 * the json and check arguments, the user's token and language, server calls whose success
 * answer is handed on while any other answer's message is shown, and opening an item's detail.
 */
abstract class ItemListFragment extends Fragment {
    /**
     * Both views are set by createList; until then they are null.
     */
    AutofitRecyclerView recyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * mJson and mCheck come from the arguments built by args, and Token and language come from the
     * user prefs.
     */
    String mJson, mCheck, Token, language;
    Gson gson = new Gson();
    /**
     * Holds the request most recently started by request; onDestroy unsubscribes it.
     */
    private Subscription subscription;

    /** Receives a success answer. */
    interface OnSuccess {
        void call(JsonObject object);
    }

    /**
     * The keys here must match the ones read in onCreate.
     */
    static Bundle args(String json, String check) {
        Bundle args = new Bundle();
        args.putString("json", json);
        args.putString("check", check);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MySharedPreferences sharedpreferences = MySharedPreferences.getInstance(getContext(), "my_user_prefs");
        Token = sharedpreferences.getString("token", "");
        language = sharedpreferences.getString("language", "");
        // getArguments must not be null, so subclasses are expected to be created with args().
        mJson = getArguments().getString("json");
        mCheck = getArguments().getString("check");
    }

    /**
     * Inflates the grid around the adapter; a pull reloads the list.
     */
    View createList(LayoutInflater inflater, ViewGroup container, RecyclerView.Adapter adapter) {
        View view = inflater.inflate(R.layout.fragment_bookstatus, container, false);
        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.addItemDecoration(new MarginDecoration(getActivity()));
        // Item changes do not resize the RecyclerView itself, which lets it skip a full layout
        // pass.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        // The same colour is given three times, so the spinner stays one colour as it cycles.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorIndigo, R.color.colorIndigo, R.color.colorIndigo);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // load is expected to end in request, whose done call stops this spinner.
                load();
            }
        });
        return view;
    }

    /** Reloads the list from the server. */
    abstract void load();

    /**
     * Builds a fresh ApiInterface from the client on each call.
     */
    ApiInterface api() {
        return ApiClient.getClient(getActivity()).create(ApiInterface.class);
    }

    void request(Observable<Response<Object>> call, final OnSuccess onSuccess) {
        // Work runs on a new thread, and results come back on the main thread so the callbacks can
        // touch views and show dialogs.
        subscription = call.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Spinners are cleared before any dialog is shown, on both failure and
                        // answer.
                        done();
                        showConnectionError();
                    }

                    @Override
                    public void onNext(Response<Object> objectResponse) {
                        done();
                        if (objectResponse.code() == 200) {
                            JsonObject object = gson.toJsonTree(objectResponse.body()).getAsJsonObject();
                            // Only the status string matching check_success counts as success; any
                            // other status is shown as the server's own message.
                            if (object.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                onSuccess.call(object);
                            } else {
                                ErrorRequest error = gson.fromJson(object, ErrorRequest.class);
                                // Uses the Thai message only when the language is "th".
                                ProgressDialogBase.showDialog(getActivity(), language.equals("th") ? error.getMsg_th() : error.getMsg(), getString(R.string.app_ok));
                            }
                        } else {
                            showConnectionError();
                        }
                    }
                });
    }

    private void done() {
        // Requires createList to have run, because the refresh layout is touched on every answer.
        mSwipeRefreshLayout.setRefreshing(false);
        ProgressDialogBase.hideProgressDialog();
    }

    private void showConnectionError() {
        // If the device is online, the failure is blamed on the server; otherwise the message
        // points to the user's own connection.
        boolean isInternet = MyApplication.isInternetAvailable(getActivity());
        ProgressDialogBase.showDialog(getActivity(), getString(isInternet ? R.string.app_internet_server : R.string.app_internet_your), getString(R.string.app_ok));
    }

    /**
     * Opens the item's detail screen with the whole detail answer, as the other lists do.
     */
    void openDetail(final String type, final String parent_aid) {
        // Shown before the call; request's done hides it whatever the outcome.
        ProgressDialogBase.showProgressDialog(getActivity());
        request(api().getDetail("android", Token, type, parent_aid), new OnSuccess() {
            @Override
            public void call(JsonObject object) {
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("Detail", object.toString());
                intent.putExtra("type", type);
                intent.putExtra("parent_aid", parent_aid);
                startActivity(intent);
            }
        });
    }

    /**
     * Asks before a change; onConfirm runs only on Confirm.
     */
    void confirm(String title, String content, final Runnable onConfirm) {
        MaterialDialog mDialog = new MaterialDialog.Builder(getActivity())
                .title(title)
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .theme(Theme.LIGHT)
                .content(content)
                .positiveText(R.string.txt_confirm)
                .negativeText(R.string.txt_cancle)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Shows the spinner before the confirmed action runs, so the request it
                        // starts has a dialog that done will hide.
                        ProgressDialogBase.showProgressDialog(getActivity());
                        onConfirm.run();
                    }
                })
                .build();
        // getDimension already returns pixels, so the size is set in PX units to avoid scaling it
        // a second time.
        mDialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_title));
        mDialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        mDialog.getActionButton(DialogAction.POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        mDialog.getActionButton(DialogAction.NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        mDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending answer from touching this fragment's views after destruction.
        if (subscription != null) subscription.unsubscribe();
    }
}
