/*
 * Shows the reviews of one item and lets the user post a new review with a star rating. The list
 * lives in a field that the inner adapter reads directly, so each load clears and refills it and
 * then tells the adapter. A post goes to the server and, once accepted, triggers the same list
 * load again. Without a saved token, the send button offers a login dialog instead of posting.
 * Every request runs on a new thread and reports on the main thread behind a progress dialog.
 */
package com.telrivan.ptt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.gson.JsonObject;
import com.telrivan.ptt.MySharedPreferences;
import com.telrivan.ptt.R;
import com.telrivan.ptt.epubtest.MyApplication;
import com.telrivan.ptt.json.Constant;
import com.telrivan.ptt.json.WriteComment;
import com.telrivan.ptt.model.BaseElibraryItem;
import com.telrivan.ptt.model.ReviewItem;
import com.telrivan.ptt.rest.ApiClient;
import com.telrivan.ptt.rest.ApiInterface;
import com.telrivan.ptt.utility.ElibraryConverter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The reviews of one item (extras "type" and "parent_aid"), newest first, and a form to post a
 * review with its rating. Posting needs the user's token; a post the server takes reloads the list.
 */
public class WriteCommentActivity extends BaseActivity {

    /**
     * Token and language come from the user preferences; type and parent_aid identify the item and
     * are sent with both requests.
     */
    private String Token, language, type, parent_aid;
    /**
     * Shared with ReviewAdapter, which binds straight from this list.
     */
    private final List<BaseElibraryItem> reviews = new ArrayList<>();
    private ReviewAdapter adapter;
    private TextView txtEmpty;
    private RatingBar ratingWrite;
    private EditText editReview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_comment);
        type = getIntent().getStringExtra("type");
        parent_aid = getIntent().getStringExtra("parent_aid");
        MySharedPreferences preferences = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs");
        // An empty token means nobody is logged in, and the send button checks for exactly that.
        Token = preferences.getString("token", "");
        language = preferences.getString("language", "");

        txtEmpty = findViewById(R.id.txt_empty);
        ratingWrite = findViewById(R.id.rating_write);
        editReview = findViewById(R.id.edit_review);
        RecyclerView recyclerReview = findViewById(R.id.recycler_review);
        adapter = new ReviewAdapter();
        recyclerReview.setAdapter(adapter);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Token.equals("")) {
                    showLoginDialog();
                } else {
                    // The int cast drops any half star, so a rating of 3.5 is sent as "3".
                    FeedWriteReview(String.valueOf((int) ratingWrite.getRating()), editReview.getText().toString());
                }
            }
        });

        // Loads the reviews once at start; later loads happen only after a successful post.
        FeedReviewList();
    }

    /**
     * At most 20 reviews, newest first. A not-success answer lists none, as the detail screen
     * counts none.
     */
    private void FeedReviewList() {
        // The dialog is hidden on every outcome: error, non-200 answer or 200 answer.
        showProgressDialog();
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class)
                .getReviewList("android", Token, type, parent_aid, Constant.TAG_ORDER_REVIEW, "20")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed request keeps the list as it was.
                hideProgressDialog();
                showConnectionError();
            }

            @Override
            public void onNext(Response<Object> objectResponse) {
                hideProgressDialog();
                if (objectResponse.code() == 200) {
                    JsonObject object = gson.toJsonTree(objectResponse.body()).getAsJsonObject();
                    String status = object.get(getString(R.string.check_status)).getAsString();
                    // Clearing first makes a reload replace the list rather than add to it.
                    reviews.clear();
                    if (status.equals(getString(R.string.check_success))) {
                        reviews.addAll(ElibraryConverter.createReviewWrite(gson.fromJson(object, WriteComment.class)));
                    }
                    // The whole list is redrawn, and the empty notice shows only when no review
                    // was added.
                    adapter.notifyDataSetChanged();
                    txtEmpty.setVisibility(reviews.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    // A non-200 answer keeps whatever the list showed before.
                    showConnectionError();
                }
            }
        });
    }

    /**
     * Posts the rating (whole stars) and text. Taken: the form is cleared and the list reloaded;
     * refused: the server's message in the user's language.
     */
    private void FeedWriteReview(String point, String description) {
        showProgressDialog();
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class)
                .getWriteReview("android", Token, type, parent_aid, point, description)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                showConnectionError();
            }

            @Override
            public void onNext(Response<Object> objectResponse) {
                hideProgressDialog();
                if (objectResponse.code() == 200) {
                    JsonObject object = gson.toJsonTree(objectResponse.body()).getAsJsonObject();
                    String status = object.get(getString(R.string.check_status)).getAsString();
                    if (status.equals(getString(R.string.check_success))) {
                        // The form is cleared so the next review starts from empty text and zero
                        // stars.
                        editReview.setText("");
                        ratingWrite.setRating(0);
                        FeedReviewList();
                    } else {
                        showError(object, language);
                    }
                } else {
                    // A non-200 answer leaves the form as it was, so the user can send it again.
                    showConnectionError();
                }
            }
        });
    }

    /**
     * Without a token nothing is posted; the login button opens LoginActivity, which replaces the
     * task as the menu's login does.
     */
    private void showLoginDialog() {
        new MaterialDialog.Builder(this)
                .typeface(MyApplication.font(this), MyApplication.font(this))
                .title(R.string.app_name)
                .content(R.string.review_login)
                .positiveText(R.string.btn_login)
                .negativeText(R.string.txt_cancel)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Together these flags clear the task, so LoginActivity becomes its only
                        // activity.
                        startActivity(new Intent(activity, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                    }
                })
                .show();
    }

    /**
     * Binds each review's name, text and stars from the activity's reviews list into a list_review
     * row.
     */
    private class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewHolder> {

        @Override
        public ReviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ReviewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_review, parent, false));
        }

        /**
         * review_point is numeric text, as on the detail screen.
         */
        @Override
        public void onBindViewHolder(ReviewHolder holder, int position) {
            // The cast relies on every entry being a ReviewItem, which holds while the list is
            // filled only from createReviewWrite.
            WriteComment.ResultBean review = ((ReviewItem) reviews.get(position)).getReview();
            holder.txtName.setText(review.getReview_name());
            holder.txtDescription.setText(review.getReview_description());
            // A point of "4" becomes 4.0, four full stars; text that is not a number throws
            // NumberFormatException.
            holder.ratingReview.setRating(Float.valueOf(review.getReview_point()));
        }

        @Override
        public int getItemCount() {
            return reviews.size();
        }

        /**
         * Looks up the row's three views once, so binding only sets their values.
         */
        class ReviewHolder extends RecyclerView.ViewHolder {
            final TextView txtName;
            final TextView txtDescription;
            final RatingBar ratingReview;

            ReviewHolder(View view) {
                super(view);
                txtName = view.findViewById(R.id.txt_name);
                txtDescription = view.findViewById(R.id.txt_description);
                ratingReview = view.findViewById(R.id.rating_review);
            }
        }
    }
}
