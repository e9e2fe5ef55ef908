package com.telrivan.ptt.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telrivan.ptt.R;
import com.telrivan.ptt.epubtest.MyApplication;
import com.telrivan.ptt.json.ErrorRequest;

import retrofit2.Response;
import rx.Observable;
import rx.Subscription;

/**
 * What every screen shares: the request in flight, its progress dialog, message dialogs and the
 * browser tab. mDialog is left to the screens, which keep their retry dialogs in it.
 */
public class BaseActivity extends AppCompatActivity {

    public Activity activity;
    public Gson gson = new Gson();
    public Observable<Response<Object>> responseObservable;
    public Subscription subscription;
    public MaterialDialog mDialog;
    private MaterialDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
    }

    /**
     * Built once and reused, so a second request does not stack a second dialog.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new MaterialDialog.Builder(this)
                    .typeface(MyApplication.font(this), MyApplication.font(this))
                    .content(R.string.app_please)
                    .progress(true, 0)
                    .cancelable(false)
                    .theme(Theme.LIGHT)
                    .widgetColorRes(R.color.colorAccent)
                    .progressIndeterminateStyle(false)
                    .build();
        }
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * A one-button message titled with the app name; the button only closes it.
     */
    public void showDialog(String content, String positiveText) {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .typeface(MyApplication.font(this), MyApplication.font(this))
                .title(R.string.app_name)
                .content(content)
                .positiveText(positiveText)
                .theme(Theme.LIGHT)
                .build();
        dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_title));
        dialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        dialog.getActionButton(DialogAction.POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        dialog.show();
    }

    /**
     * The server's message of a not-success answer, in Thai when language is "th".
     */
    public void showError(JsonObject object, String language) {
        ErrorRequest error = gson.fromJson(object, ErrorRequest.class);
        showDialog(language.equals("th") ? error.getMsg_th() : error.getMsg(), getString(R.string.app_ok));
    }

    /**
     * A request that failed or got no answer: says whether the device or the server is offline.
     */
    public void showConnectionError() {
        boolean isInternet = MyApplication.isInternetAvailable(this);
        showDialog(getString(isInternet ? R.string.app_internet_server : R.string.app_internet_your), getString(R.string.app_ok));
    }

    public void openCustomTabs(String url) {
        new CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse(url));
    }

    @Override
    protected void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        hideProgressDialog();
        super.onDestroy();
    }
}
