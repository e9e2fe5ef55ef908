/*
 * Fetches the news list from the server once each time the view is created, and shows it in a
 * vertical list. FeedNews casts the host to BaseActivity, shows its progress dialog, runs the
 * request on a new thread and takes the result on the main thread. onNext then either fills the
 * adapter's news list or hands the answer to the activity's error dialog. The subscription is kept
 * so that onDestroy can cancel a request that is still pending.
 */
package com.telrivan.ptt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telrivan.ptt.MySharedPreferences;
import com.telrivan.ptt.R;
import com.telrivan.ptt.activity.BaseActivity;
import com.telrivan.ptt.json.TalkTown;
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
 * The news tab: the library's news from the server (json/TalkTown), each with its picture, title
 * and date. It is hosted by BaseActivity screens, whose dialogs give the messages.
 */
public class NewsFragment extends Fragment {

    /**
     * Created with the fragment rather than with the view, so a recreated view attaches the same
     * adapter, which FeedNews then fills again.
     */
    private final NewsAdapter adapter = new NewsAdapter();
    /**
     * Each FeedNews call overwrites this, so onDestroy cancels only the latest request.
     */
    private Subscription subscription;
    /**
     * Read once in onCreateView and passed to showError when the server reports a failure.
     */
    private String language;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        MySharedPreferences prefs = MySharedPreferences.getInstance(getContext(), "my_user_prefs");
        // A missing key gives "", so with no stored token the request is sent with an empty token.
        language = prefs.getString("language", "");
        FeedNews("android", prefs.getString("token", ""));
        return rootView;
    }

    public void FeedNews(String platform, String token) {
        // The hosting activity has to be a BaseActivity; any other host throws a
        // ClassCastException here.
        final BaseActivity activity = (BaseActivity) getActivity();
        activity.showProgressDialog();
        // The request runs on a new thread, and its results come back on the main thread so that
        // the dialogs and the adapter can be touched.
        subscription = ApiClient.getClient(activity).create(ApiInterface.class).getNews(platform, token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    // Nothing is needed here, because onNext or onError has already hidden the
                    // progress dialog.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.hideProgressDialog();
                        activity.showConnectionError();
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        activity.hideProgressDialog();
                        // Every code other than 200, other 2xx codes included, is shown as a
                        // connection error and not parsed.
                        if (response.code() != 200) {
                            activity.showConnectionError();
                            return;
                        }
                        Gson gson = new Gson();
                        // The body is turned back into a JSON tree so that its status field can be
                        // checked before the whole answer is mapped onto TalkTown.
                        JsonObject object = gson.toJsonTree(response.body()).getAsJsonObject();
                        // Both the key name and the success value come from string resources, so
                        // the check follows whatever those resources hold.
                        if (object.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                            // The adapter's list reference is replaced as a whole, not refilled in
                            // place, and getItemCount guards against the result being null.
                            adapter.news = gson.fromJson(object, TalkTown.class).getResult();
                            adapter.notifyDataSetChanged();
                        } else {
                            activity.showError(object, language);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * One row per news item (list_news).
     */
    static class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsHolder> {

        /**
         * Package-visible so that FeedNews can swap in a new list.
         */
        List<TalkTown.ResultBean> news = new ArrayList<>();

        @NonNull
        @Override
        public NewsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new NewsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_news, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull NewsHolder holder, int position) {
            TalkTown.ResultBean item = news.get(position);
            holder.txtTitle.setText(item.getTitle());
            holder.txtDate.setText(item.getCreated_date());
            // The same colour is used while the image loads and when the load fails, so a row
            // never shows an empty gap.
            Glide.with(holder.itemView.getContext()).load(item.getCover_image_thumb_sq())
                    .placeholder(R.color.colorbanner)
                    .error(R.color.colorbanner)
                    .into(holder.imgThumb);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so a result without items draws an empty list
            // instead of failing.
            return news == null ? 0 : news.size();
        }

        static class NewsHolder extends RecyclerView.ViewHolder {
            final ImageView imgThumb;
            final TextView txtTitle;
            final TextView txtDate;

            NewsHolder(View itemView) {
                super(itemView);
                imgThumb = itemView.findViewById(R.id.imgThumb);
                txtTitle = itemView.findViewById(R.id.txtTitle);
                txtDate = itemView.findViewById(R.id.txtDate);
            }
        }
    }
}
