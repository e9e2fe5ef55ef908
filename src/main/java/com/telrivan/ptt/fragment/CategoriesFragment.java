/*
 * Shows the products from one JSON answer passed as an argument, and opens an item's detail on
 * tap. onCreate reads the token and language from the user prefs and fills productList once.
 * onCreateView binds that list to a SearchAdapter with this fragment as the click listener.
 * FeedDetail shows a progress dialog, replaces any pending detail request, and on a success status
 * starts DetailActivity; otherwise it shows the server's message in the user's language, or a
 * connection message.
 */
package com.telrivan.ptt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telrivan.ptt.MySharedPreferences;
import com.telrivan.ptt.R;
import com.telrivan.ptt.activity.DetailActivity;
import com.telrivan.ptt.activity.ProgressDialogBase;
import com.telrivan.ptt.adapter.SearchAdapter;
import com.telrivan.ptt.epubtest.MyApplication;
import com.telrivan.ptt.json.ErrorRequest;
import com.telrivan.ptt.json.Product;
import com.telrivan.ptt.rest.ApiClient;
import com.telrivan.ptt.rest.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One tab of CategoriesActivity: the items of one product-list answer, in the answer's order. A
 * tapped item's detail is fetched and opened in DetailActivity.
 */
public class CategoriesFragment extends Fragment implements SearchAdapter.OnItemClickListener {

    /**
     * The detail request in flight. Static, so that cancelDetailRequest can drop it from any instance.
     */
    private static Subscription subscription;
    /**
     * Final and filled only in onCreate, so the adapter built in onCreateView always sees the same
     * list instance.
     */
    private final List<Product.ResultBean> productList = new ArrayList<>();
    String Token, language;

    /**
     * json is the whole answer of getProductList; "" or null gives an empty page.
     */
    public static CategoriesFragment newInstance(String json) {
        CategoriesFragment fragment = new CategoriesFragment();
        Bundle args = new Bundle();
        args.putString("json", json);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The token goes with each detail request, and the language chooses which server message
        // text to show.
        MySharedPreferences preferences = MySharedPreferences.getInstance(getContext(), "my_user_prefs");
        Token = preferences.getString("token", "");
        language = preferences.getString("language", "");
        // Missing arguments are treated like an empty string and leave the page empty.
        String json = getArguments() == null ? null : getArguments().getString("json");
        if (json != null && !json.isEmpty()) {
            Product product = new Gson().fromJson(json, Product.class);
            // A null result array leaves the list empty.
            if (product.getResult() != null) {
                productList.addAll(product.getResult());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // No load-more listener or scroll hook is set here, so the page shows only the items of
        // this one answer.
        SearchAdapter adapter = new SearchAdapter(getActivity(), productList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewButtonClick(int position, List<Product.ResultBean> list) {
        // The list passed in is productList, so position indexes the same rows the adapter shows.
        FeedDetail(list.get(position).getType(), list.get(position).getParent_aid());
    }

    /**
     * Fetches the item's detail and hands the whole answer to DetailActivity with its type and
     * parent_aid.
     */
    public void FeedDetail(final String type, final String parent_aid) {
        ProgressDialogBase.showProgressDialog(getActivity());
        // Cancels any earlier request first, so two quick taps cannot open two detail screens.
        cancelDetailRequest();
        subscription = ApiClient.getClient(getActivity()).create(ApiInterface.class).getDetail("android", Token, type, parent_aid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogBase.hideProgressDialog();
                        // If the device is online, the failure is blamed on the server; otherwise
                        // the message points to the user's own connection.
                        int id = MyApplication.isInternetAvailable(getActivity()) ? R.string.app_internet_server : R.string.app_internet_your;
                        ProgressDialogBase.showDialog(getActivity(), getString(id), getString(R.string.app_ok));
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        ProgressDialogBase.hideProgressDialog();
                        if (response.code() != 200) {
                            // A non-200 status reuses onError, so the user sees the same
                            // connection dialog as for a network failure.
                            onError(new Throwable());
                            return;
                        }
                        Gson gson = new Gson();
                        // Converts the untyped body back into a JSON tree so the status field and
                        // message fields can be read.
                        JsonObject object = gson.toJsonTree(response.body()).getAsJsonObject();
                        if (object.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                            Intent intent = new Intent(getActivity(), DetailActivity.class);
                            // DetailActivity receives the whole answer as JSON text and parses it
                            // itself.
                            intent.putExtra("Detail", object.toString());
                            intent.putExtra("type", type);
                            intent.putExtra("parent_aid", parent_aid);
                            startActivity(intent);
                        } else {
                            ErrorRequest error = gson.fromJson(object, ErrorRequest.class);
                            // The Thai message is used only when the stored language is exactly
                            // "th"; any other value, including empty, gets the default message.
                            ProgressDialogBase.showDialog(getActivity(), language.equals("th") ? error.getMsg_th() : error.getMsg(), getString(R.string.app_ok));
                        }
                    }
                });
    }

    /**
     * Drops the detail request still in flight, so that its answer opens no screen: called when the
     * user leaves for the home screen (ProgressDialogBase.showDialogNetwork) or the page goes.
     * Works on any instance, attached or not.
     */
    public void cancelDetailRequest() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void onDestroy() {
        // Cancelled before the fragment is torn down, so a late answer does not try to start an
        // activity from a destroyed fragment.
        cancelDetailRequest();
        super.onDestroy();
    }
}
