/*
 * Drives barcode scanning for two flows. The activity's search icon opens the ZXing scanner with
 * SearchScannerActivity as the capture screen, and the scanned text returns through
 * onActivityResult and is handed to SearchListQRcodeActivity as an ISBN. The nested ScanFragment
 * runs a borrowing flow: a scan sends the book code to getScanBorrow with confirm flags "0", a
 * successful reply puts the book title in a confirm dialog, and confirming sends the same code
 * again with flags "1", after which the borrowing list opens. The fragment keeps its current
 * request subscription and its dialogs in fields shared by those steps.
 */
package com.telrivan.ptt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.ptt.MySharedPreferences;
import com.telrivan.ptt.R;
import com.telrivan.ptt.epubtest.MyApplication;
import com.telrivan.ptt.json.ErrorRequest;
import com.telrivan.ptt.rest.ApiClient;
import com.telrivan.ptt.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.net.SocketTimeoutException;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QRCodeActivity extends BaseActivity implements View.OnClickListener {
    public static final int REQUEST_QRCODE = 1;
    public static final int REQUEST_ISBN = 2;
    /**
     * Instance constant matched alongside the scanner library's own request code in
     * onActivityResult.
     */
    public final int CUSTOMIZED_REQUEST_CODE = 0x0000ffff;
    ImageView qr_borrow, barcode_search;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Parsed before the request code is checked; whenever parsing yields null, the result goes
        // to the superclass instead.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (requestCode == CUSTOMIZED_REQUEST_CODE || requestCode == IntentIntegrator.REQUEST_CODE) {
            // For this code two diagnostic toasts show the request code and the scanned contents
            // before the normal handling below.
            if (requestCode == CUSTOMIZED_REQUEST_CODE) {
                Toast.makeText(this, "REQUEST_CODE = " + requestCode, Toast.LENGTH_LONG).show();
                Toast.makeText(this, "result = " + (result != null ? result.getContents() : null), Toast.LENGTH_LONG).show();
            }
            if (result != null) {
                // A non-null result with null contents means the scanner closed without reading a
                // code, for example after a back press.
                if (result.getContents() == null) {
                    Toast.makeText(this, "Scan Cancelled", Toast.LENGTH_LONG).show();
                } else {
                    showResultDialogue(result.getContents());
                }
            } else {
                super.onActivityResult(requestCode, resultCode, intent);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.barcode_search) {
            // The result of this scan comes back through onActivityResult above.
            new IntentIntegrator(this).setCaptureActivity(SearchScannerActivity.class).initiateScan();        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_qrcode);
        // FLAG_SECURE blocks screenshots and hides the window content in the recent-apps preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        LinearLayout lin = findViewById(R.id.lin);
        // The whole lin layout acts as a back control.
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        barcode_search = findViewById(R.id.barcode_search);
        barcode_search.setOnClickListener(this);
    }

    /**
     * Ties a scan to the two-step borrow request; the token and language are read in onCreateView,
     * so requests depend on the view having been created first.
     */
    public static class ScanFragment extends Fragment {

        /**
         * Loaded from preferences with empty-string defaults; an empty language falls through to
         * the non-Thai messages.
         */
        String Token, language;
        private String toast;
        /**
         * Both request fields are overwritten by each request, so onDestroy unsubscribes only the
         * latest one.
         */
        public Observable<Response<Object>> responseObservable;
        public Subscription subscription;
        public Gson gson;
        public MaterialDialog mProgressDialog;
        public MaterialDialog mDialog;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            displayToast();
        }

        /**
         * Needs an attached activity; clearing the field makes each message show once, whether it
         * fires on creation or after a scan result.
         */
        private void displayToast() {
            if (getActivity() != null && toast != null) {
                Toast.makeText(getActivity(), toast, Toast.LENGTH_LONG).show();
                toast = null;
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            // forSupportFragment in scanFromFragment routes the scanner result to this fragment; a
            // cancelled scan has null contents and sends no request.
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            if (result != null) {
                if (result.getContents() != null) {
                    // Flags "0","0" make this the lookup step, which only fetches the book's
                    // details for the confirm dialog.
                    FeedDataScannerBorrowBook("android", MyApplication.findDeviceID(getActivity()), Token, "book", result.getContents(), "0", "0");
                }
                displayToast();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // A request still pending would answer to a fragment that is no longer attached.
            if (subscription != null) {
                subscription.unsubscribe();
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_scan, container, false);
            ImageView scan = view.findViewById(R.id.scan_from_fragment);
            MySharedPreferences preferences = MySharedPreferences.getInstance(getActivity(), "my_user_prefs");
            Token = preferences.getString("token", "");
            language = preferences.getString("language", "");
            scan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scanFromFragment();
                }
            });
            return view;
        }

        public void scanFromFragment() {
            IntentIntegrator.forSupportFragment(this).setCaptureActivity(SearchScannerActivity.class).initiateScan();
        }

        /**
         * Second step, called from the borrow dialog's positive button with flags "1","1".
         */
        public void FeedDataBorrowBookConfirm(String platform, String uuid, String token, String typebook, String book_code, String confirm, String confirmed) {

            showProgressDialog();
            // The request runs on a new thread and the callbacks come back on the main thread,
            // where the dialogs and activity calls below must run.
            responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class)
                    .getScanBorrow(platform, token, typebook, book_code, confirm, confirmed)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());

            subscription = responseObservable
                    .subscribe(new Observer<Response<Object>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideProgressDialog();
                            // A timeout only hides the spinner; the user sees no message.
                            if (e instanceof SocketTimeoutException) {
                                // timeouts are ignored silently
                            } else {
                                // Other failures choose the message by connectivity: no connection
                                // gives app_internet_your, otherwise app_internet_server.
                                if (!MyApplication.isInternetAvailable(getActivity())) {
                                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                                } else {
                                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                                }
                            }
                        }

                        @Override
                        public void onNext(Response<Object> responsObjects) {
                            hideProgressDialog();

                            if (responsObjects.code() == 200) {

                                Gson gson = new Gson();
                                // The body arrives as a generic Object, so it is turned into a
                                // JSON tree to read fields by name; both the status key and the
                                // success value come from string resources.
                                JsonObject object = gson.toJsonTree(responsObjects.body()).getAsJsonObject();

                                String status = object.get(getString(R.string.check_status)).getAsString();
                                if (status.equals(getString(R.string.check_success))) {

                                    Intent intent = new Intent(getActivity(), BorrowingListActivity.class);
                                    startActivity(intent);
                                    // Finishing the host means backing out of the borrowing list
                                    // does not return to this scan screen.
                                    getActivity().finish();

                                } else {

                                    // Any other status is read as an ErrorRequest from the same
                                    // JSON; language "th" picks the Thai message, any other value
                                    // the default one.
                                    ErrorRequest errorRequest = gson.fromJson(object, ErrorRequest.class);
                                    if (language.equals("th")) {
                                        showDialog(errorRequest.getMsg_th(), getString(R.string.app_ok));
                                    } else {
                                        showDialog(errorRequest.getMsg(), getString(R.string.app_ok));
                                    }

                                }
                            } else {
                                // A non-200 reply gets the same connectivity-based messages as a
                                // thrown error.
                                if (!MyApplication.isInternetAvailable(getActivity())) {
                                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                                } else {
                                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                                }
                            }
                        }
                    });
        }

        /**
         * First step; book_code is final so the success callback can hand it to the confirm
         * dialog, which sends it again in the second step.
         */
        public void FeedDataScannerBorrowBook(String platform, String uuid, String token, String typebook, final String book_code, String confirm, String confirmed) {

            showProgressDialog();
            responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class)
                    .getScanBorrow(platform, token, typebook, book_code, confirm, confirmed)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());

            subscription = responseObservable
                    .subscribe(new Observer<Response<Object>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideProgressDialog();
                            if (e instanceof SocketTimeoutException) {
                                // timeouts are ignored silently
                            } else {
                                if (!MyApplication.isInternetAvailable(getActivity())) {
                                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                                } else {
                                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                                }
                            }
                        }

                        @Override
                        public void onNext(Response<Object> responsObjects) {
                            hideProgressDialog();

                            // Success and failure here follow the same checks as
                            // FeedDataBorrowBookConfirm; only the success branch differs.
                            if (responsObjects.code() == 200) {

                                Gson gson = new Gson();
                                JsonObject object = gson.toJsonTree(responsObjects.body()).getAsJsonObject();

                                String status = object.get(getString(R.string.check_status)).getAsString();
                                if (status.equals(getString(R.string.check_success))) {

                                    // A success reply must carry result.title; if either field is
                                    // missing, the lookup throws inside onNext.
                                    JsonObject result = object.get("result").getAsJsonObject();
                                    String title = result.get("title").getAsString();

                                    // Example: a title of Dune gives the confirm_borrow_book text
                                    // followed by " Dune ?", with Borrow as the button label.
                                    showDialogBorrowBook(getString(R.string.confirm_borrow_book) + " " + title + " ?", "Borrow", book_code);

                                } else {

                                    ErrorRequest errorRequest = gson.fromJson(object, ErrorRequest.class);
                                    if (language.equals("th")) {
                                        showDialog(errorRequest.getMsg_th(), getString(R.string.app_ok));
                                    } else {
                                        showDialog(errorRequest.getMsg(), getString(R.string.app_ok));
                                    }

                                }
                            } else {
                                if (!MyApplication.isInternetAvailable(getActivity())) {
                                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                                } else {
                                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                                }
                            }
                        }
                    });
        }

        public void showProgressDialog() {
            // Built once and reused for every request of this fragment; with cancelable(false),
            // hideProgressDialog is the only way to close it.
            if (mProgressDialog == null) {
                mProgressDialog = new MaterialDialog.Builder(getActivity())
                        .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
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
         * Built anew unless the last dialog is still on screen. Pressing the button finishes the
         * host activity.
         */
        public void showDialog(String content, String positiveText) {
            // If the previous dialog is still up, the new content is dropped and that same dialog
            // is shown again, so a second error keeps the first message.
            if (mDialog == null || !mDialog.isShowing()) {
                mDialog = new MaterialDialog.Builder(getActivity())
                        .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                        .title("Warning")
                        .content(content)
                        .positiveText(positiveText)
                        .theme(Theme.LIGHT)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                getActivity().finish();

                            }
                        })
                        .build();
            }
            mDialog.show();
        }

        /**
         * Same reuse rule as showDialog, but the dialog is not cancelable, so the user must pick
         * Borrow or Cancel.
         */
        public void showDialogBorrowBook(String content, String positiveText, final String book_code) {
            if (mDialog == null || !mDialog.isShowing()) {
                mDialog = new MaterialDialog.Builder(getActivity())
                        .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                        .title("Confirm borrowing book")
                        .content(content)
                        .cancelable(false)
                        .positiveText(positiveText)
                        .negativeText("Cancel")
                        .theme(Theme.LIGHT)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Done with: a refused confirm builds its own message dialog.
                                mDialog = null;
                                FeedDataBorrowBookConfirm("android", MyApplication.findDeviceID(getActivity()), Token, "book", book_code, "1", "1");
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Cancel abandons the borrow and closes the host activity.
                                getActivity().finish();

                            }
                        })
                        .build();
            }

            // Sizes are reapplied on every call, including when an existing dialog is reused;
            // pixels from getDimension are passed as px so they are not scaled again.
            mDialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_title));
            mDialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
            mDialog.getActionButton(DialogAction.POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
            mDialog.getActionButton(DialogAction.NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));

            mDialog.show();
        }

    }


    /**
     * Shows no dialog: it opens SearchListQRcodeActivity with the scan under the ISBN extra and
     * toasts the value, for example "ISBN : 12345".
     */
    public void showResultDialogue(String result) {
        Intent intent = new Intent(getApplication(), SearchListQRcodeActivity.class);
        intent.putExtra("ISBN", result);
        startActivity(intent);
        Toast.makeText(getApplication(), "ISBN : " + result, Toast.LENGTH_SHORT).show();
    }
}
