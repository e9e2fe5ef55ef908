/*
 * Side menu screen whose rows depend on whether a token is stored: guests see Login, Website and
 * Help, while signed-in users see their name, reserved, borrowing and returned lists, and logout.
 * Row taps come back through onPositiveViewClick, which either opens another activity and
 * finishes, or shows a confirmation dialog or starts a help request that is handled when it
 * completes. onCreate fills three parallel lists for the adapter, applies the stored language to
 * the app resources, and wires the language buttons, which restart MainActivity. Logout deletes
 * downloaded books, caches, database rows, preferences and WebView cookies, then restarts at the
 * splash screen. The profile picture is fetched on a background task and shown when it finishes.
 */
package com.telrivan.ptt.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.artifex.mupdflib.Helper;
import com.artifex.mupdflib.StorageUtils;
import com.telrivan.ptt.MySharedPreferences;
import com.telrivan.ptt.R;
import com.telrivan.ptt.adapter.MenuAdapter;
import com.telrivan.ptt.epubtest.MyApplication;
import com.telrivan.ptt.helper.MyDbHelper;
import com.telrivan.ptt.json.ErrorRequest;
import com.telrivan.ptt.rest.ApiClient;
import com.telrivan.ptt.rest.ApiInterface;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MenuActivity extends BaseActivity implements MenuAdapter.OnItemClickListener {
    RecyclerView my_recycler_view;
    MySharedPreferences prefs;
    TextView txtversion, btn_en, btn_th, txt_tel, txt_email, txt_title_contact;
    String Token, language;
    MenuAdapter adapter;
    Configuration config;
    ImageView imgLogo;
    private ImageView icon_phofile;
    /**
     * Row icons, row labels and badge texts are kept as parallel lists. They are handed to the
     * adapter in onCreate while still empty, and the rows are appended afterwards.
     */
    ArrayList<Integer> resId = new ArrayList<Integer>();
    ArrayList<String> dataset = new ArrayList<String>();
    ArrayList<String> numberset = new ArrayList<String>();
    Bundle m_bundle;
    /**
     * The two badge counts default to empty strings and are replaced from the launching intent's
     * extras. If a bundle exists but lacks a key, Bundle.getString yields null for that field.
     */
    String numberReserve = "", numberBorrow = "", accessToken;
    TextView txttitle;
    private MyDbHelper mHelper;
    private SQLiteDatabase mDb;
    private MaterialDialog dialog;

    /**
     * Clears every cookie held by the WebView CookieManager and syncs the store, so no web session
     * survives logout.
     */
    private void resetTokens() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Requests help content for the given platform and type, and shows the progress dialog until
     * onNext or onError hides it. The responseObservable, subscription, gson and activity members
     * it uses are inherited from BaseActivity.
     */
    public void FeedData(String platform, String deviceId, String type) {
        showProgressDialog();
        ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        // The network call runs on a new thread, and the observer callbacks are delivered on the
        // main thread so they can touch dialogs and start activities.
        responseObservable = apiInterface.getHelp(platform, type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                // Any failure is split into two messages: one when the device has no connectivity,
                // and a server message otherwise.
                if (!MyApplication.isInternetAvailable(getApplication())) {
                    showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                } else {
                    showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                hideProgressDialog();
                // Only HTTP 200 has its body parsed. Every other code falls through to the same
                // connectivity and server messages used by onError.
                if (response.code() == 200) {
                    JsonObject object = gson.toJsonTree(response.body()).getAsJsonObject();
                    // The body's status field, whose key and success value are string resources,
                    // decides between opening help and showing an error.
                    if (object.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {

                        Intent intent = new Intent(activity, HelpActivity.class);
                        // The whole JSON response is handed to HelpActivity as a string extra, and
                        // this menu closes.
                        intent.putExtra("Help", object.toString());
                        startActivity(intent);
                        finish();
                    } else {
                        // On a non-success status, the same JSON is read as an ErrorRequest. Its
                        // Thai or default message is chosen by the language read in onCreate.
                        ErrorRequest errorRequest = gson.fromJson(object, ErrorRequest.class);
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
     * Confirms before leaving the app. The positive button opens the ask-librarian page of the
     * stored root URL in a custom tab, and the negative button only closes the dialog.
     */
    public void showAskAdminDialog(String content) {
        dialog = new MaterialDialog.Builder(this)
                .title("Ask Admin")
                .typeface(MyApplication.font(this), MyApplication.font(this))
                .theme(Theme.LIGHT)
                .content(content)
                .positiveText(R.string.app_yes)
                .negativeText(R.string.app_no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // No separator is inserted, so the stored root_url must end with a slash
                        // to form a path. For example, "root/" becomes "root/ask-librarian". An
                        // empty root_url yields just "ask-librarian".
                        String askLibrarianUrl = MyApplication.prefs(activity).getString("root_url", "") + "ask-librarian";
                        openCustomTabs(askLibrarianUrl);
                    }
                })
                .build();
        // getDimension already returns pixels for the current density, so the sizes are applied in
        // PX units to avoid scaling them a second time. This is done after build and before show.
        dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.text_dialog_title));
        dialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.text_dialog_content));
        dialog.getActionButton(DialogAction.POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.text_dialog_content));
        dialog.getActionButton(DialogAction.NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.text_dialog_content));
        dialog.show();
    }

    /**
     * Logout confirmation. Only the positive button acts, and it runs the whole wipe in the order
     * below before the app restarts.
     */
    public void showDeleteDialog(String title) {
        dialog = new MaterialDialog.Builder(this)
                .title(title)
                .typeface(MyApplication.font(this), MyApplication.font(this))
                .theme(Theme.LIGHT)
                .positiveText(R.string.txt_logout)
                .negativeText(R.string.txt_cancle)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Removes the downloaded book directory and the covers, file and previews
                        // cache subdirectories.
                        MyApplication.deleteRecursive(new File(Helper.getBookDirectoryAll()));
                        MyApplication.deleteRecursive(new File(StorageUtils.getCacheSubDirectory(activity, "covers").getPath()));
                        MyApplication.deleteRecursive(new File(StorageUtils.getCacheSubDirectory(activity, "file").getPath()));
                        MyApplication.deleteRecursive(new File(StorageUtils.getCacheSubDirectory(activity, "previews").getPath()));
                        // Empties the local database tables through the helper opened in onCreate.
                        // The helper must still be open here.
                        mHelper.DeleteAll();
                        mHelper.DeleteIsuse();
                        // Both preference stores are cleared, the application-wide one and
                        // my_user_prefs, so the token is gone when the splash screen starts.
                        MyApplication.prefs(getApplication()).edit().clear().apply();
                        prefs.clear();
                        prefs.commit();
                        resetTokens();
                        Intent intent = new Intent(getApplication(), SplashScreenActivity.class);
                        // These flags start the splash screen in a fresh task and drop every
                        // activity above it, so back cannot return to signed-in screens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                })
                .build();
        dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.text_dialog_title));
        dialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.text_dialog_content));
        dialog.getActionButton(DialogAction.POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.text_dialog_content));
        dialog.getActionButton(DialogAction.NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.text_dialog_content));
        dialog.show();
    }

    public void showWebDialog(String content) {
        dialog = new MaterialDialog.Builder(this)
                .title("Go to Website")
                .typeface(MyApplication.font(this), MyApplication.font(this))
                .theme(Theme.LIGHT)
                .content(content)
                .positiveText(R.string.app_yes)
                .negativeText(R.string.app_no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String rootUrl = MyApplication.prefs(activity).getString("root_url", "");
                        openCustomTabs(rootUrl);
                    }
                })
                .build();
        dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.text_dialog_title));
        dialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.text_dialog_content));
        dialog.getActionButton(DialogAction.POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.text_dialog_content));
        dialog.getActionButton(DialogAction.NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.text_dialog_content));
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar is dereferenced without a check, so the activity theme must provide
        // an action bar.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_menu);
        // FLAG_SECURE keeps this window out of screenshots and the recent-apps thumbnails.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        MyApplication.checkDatabase(MenuActivity.this);
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefs = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs");
        // The language entry is set to "en" before being read back two lines below.
        prefs.putString("language", "en");
        Token = prefs.getString("token", "");
        language = prefs.getString("language", "");

        mHelper = new MyDbHelper(this);
        mDb = mHelper.getWritableDatabase();
        // Badge counts for reserved and borrowed items come only from the intent. Without extras,
        // both stay empty strings.
        m_bundle = getIntent().getExtras();
        if (m_bundle != null) {
            numberReserve = m_bundle.getString("numberReserve");
            numberBorrow = m_bundle.getString("numberBorrow");
        }
        // Tapping the view with id lin closes the menu without acting on any row.
        findViewById(R.id.lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        icon_phofile = findViewById(R.id.icon_phofile);
        txttitle = findViewById(R.id.txttitle);
        txtversion = findViewById(R.id.txtVersion);
        txt_title_contact = findViewById(R.id.txt_title_contact);
        txt_tel = findViewById(R.id.txt_tel);
        txt_email = findViewById(R.id.txt_email);
        imgLogo = findViewById(R.id.imgLogo);
        Typeface bold = Typeface.createFromAsset(getApplication().getAssets(), "fonts/ThaiSansNeue-Bold.ttf");
        txt_email.setTypeface(bold);
        txt_tel.setTypeface(bold);
        txt_title_contact.setTypeface(bold);
        // Contact email and phone are read from the application-wide preferences, not from
        // my_user_prefs. A missing value leaves only the label.
        txt_email.setText("Email : " + MyApplication.prefs(activity).getString("email", ""));
        txt_tel.setText("Tel : " + MyApplication.prefs(activity).getString("tel", ""));
        // Phone-pattern text becomes a tel: link. The LinkMovementMethod set next is what makes
        // the link respond to taps.
        Linkify.addLinks(txt_tel, Patterns.PHONE, "tel:",
                Linkify.sPhoneNumberMatchFilter, Linkify.sPhoneNumberTransformFilter);
        txt_tel.setMovementMethod(LinkMovementMethod.getInstance());
        String url_img = MyApplication.prefs(this).getString("avatar_thumb", "");

        // Starts the avatar download. An empty stored URL makes the URL constructor throw inside
        // the task, which then returns null.
        new DownloadImage().execute(url_img);
        my_recycler_view = findViewById(R.id.recycler_view);
        my_recycler_view.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);
        my_recycler_view.setLayoutManager(layoutManager);
        // The lists are still empty at this point. Rows are added at the end of onCreate and then
        // announced through notifyDataSetChanged.
        adapter = new MenuAdapter(this, dataset, resId, numberset);
        adapter.setOnItemClickListener(this);
        my_recycler_view.setAdapter(adapter);
        txtversion.setText(getString(R.string.txt_version) + " " + MyApplication.getVersion(this));
        btn_en = findViewById(R.id.btn_en);
        btn_th = findViewById(R.id.btn_th);
        btn_en.setTypeface(bold);
        btn_th.setTypeface(bold);
        config = new Configuration();
        // Only "th" selects Thai. Any other non-empty value maps to English, and an empty value
        // also resets the stored language to "en".
        if (!language.equals("") && !language.equals(null)) {
            if (language.equals("th")) {
                config.locale = new Locale("th");
            } else {
                config.locale = Locale.ENGLISH;
            }
        } else {
            config.locale = Locale.ENGLISH;
            prefs.putString("language", "en");
            prefs.commit();
        }
        // Updating the resource configuration makes later getString calls, including the menu
        // labels built below, resolve in the chosen locale.
        getResources().updateConfiguration(config, null);
        // The active language button gets the light-blue color and the other one white, based on
        // the locale just applied.
        if (config.locale.getLanguage().equals("th")) {
            btn_th.setTextColor(getResources().getColor(R.color.colorbg_light_blue));
            btn_en.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            btn_th.setTextColor(getResources().getColor(R.color.colorWhite));
            btn_en.setTextColor(getResources().getColor(R.color.colorbg_light_blue));
        }
        // Stores English, applies it to the resources, and restarts MainActivity in a cleared task
        // at position 0, so every screen is rebuilt with the new strings.
        btn_en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                config.locale = Locale.ENGLISH;
                prefs.putString("language", "en");
                prefs.commit();
                getResources().updateConfiguration(config, null);
                btn_th.setTextColor(getResources().getColor(R.color.colorWhite));
                btn_en.setTextColor(getResources().getColor(R.color.colorbg_light_blue));
                Intent intent = new Intent(activity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Position",0);
                startActivity(intent);
                finish();
            }
        });
        // Same steps as the English button, but with the Thai locale and stored value "th".
        btn_th.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                config.locale = new Locale("th");
                prefs.putString("language", "th");
                prefs.commit();
                getResources().updateConfiguration(config, null);
                btn_th.setTextColor(getResources().getColor(R.color.colorbg_light_blue));
                btn_en.setTextColor(getResources().getColor(R.color.colorWhite));
                Intent intent = new Intent(activity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Position",0);
                startActivity(intent);
                finish();
            }
        });
        // An empty token means no signed-in user, so only the three guest rows are built. The Help
        // and Website labels are English literals that onPositiveViewClick matches exactly.
        if (Token.equals("")) {
            resId.add(R.drawable.ic_login_icon);
            resId.add(R.drawable.ic_website_icon);
            resId.add(R.drawable.ic_infomation);
            dataset.add("Login");
            dataset.add("Website");
            dataset.add("Help");

        } else {
            resId.add(R.drawable.ic_user);
            resId.add(R.drawable.ic_reserv_book);
            resId.add(R.drawable.ic_reserv);
            resId.add(R.drawable.ic_history_icon);
            resId.add(R.drawable.ic_logout_icon);
            // Badge texts line up with the five signed-in rows: only the reserved and borrowing
            // rows carry a count, and the rest are empty strings.
            numberset.add("");
            numberset.add(numberReserve);
            numberset.add(numberBorrow);

            numberset.add("");
            numberset.add("");
            // The first row shows the user's first and last name from my_user_prefs. Missing names
            // leave just the separating space.
            dataset.add(prefs.getString("first_name", "") + " " + prefs.getString("last_name", ""));
            dataset.add(getString(R.string.txt_reserved_list));
            dataset.add(getString(R.string.txt_borrowing_list));
            dataset.add(getString(R.string.txt_returned_list));
            dataset.add(getString(R.string.txt_logout));
        }
        // Required because the rows were appended after the adapter was attached to the
        // RecyclerView.
        adapter.notifyDataSetChanged();

    }


    /**
     * Closes the helper and database opened in onCreate. The logout dialog's database calls rely
     * on the helper, and onCreate is where it is opened.
     */
    @Override
    public void onPause() {
        super.onPause();
        mHelper.close();
        mDb.close();
    }


    /**
     * Dispatch is by label, not position. Translated labels are compared through getString in the
     * current locale, and the rest against English literals. Branches that return keep the menu
     * open. The others start the target and finish this activity. "Ask Admin", "Telrivan ISBN" and
     * "Book Status" are not among the rows built in onCreate.
     */
    @Override
    public void onPositiveViewClick(String title) {
        // Stays null only on branches that return before reaching startActivity.
        Intent i = null;
        if (title.equals(getString(R.string.txt_reserved_list))) {
            i = new Intent(getApplication(), ReservingListActivity.class);
        } else if (title.equals("Ask Admin")) {
            showAskAdminDialog("This will open an external web browser. Do you wish to continue?");
            return;
        } else if (title.equals("Help")) {
            // The device id is obtained here and passed along, but only the platform and the
            // "help" type go into the request.
            String platform = "android";
            String deviceId = MyApplication.findDeviceID(activity);
            FeedData(platform, deviceId, "help");
            return;
        } else if (title.equals("Website")) {
            showWebDialog("This will open an external web browser. Do you wish to continue? ");
            return;
        } else if (title.equals("Telrivan ISBN")) {
            // This activity is started without finishing the menu, so back returns here.
            i = new Intent(getApplication(), QRCodeActivity.class);
            startActivity(i);
            return;
        } else if (title.equals("Book Status")) {
            i = new Intent(getApplication(), BookStatusActivity.class);
        } else if (title.equals(getString(R.string.txt_borrowing_list))) {
            i = new Intent(getApplication(), BorrowingListActivity.class);
        } else if (title.equals(getString(R.string.txt_returned_list))) {
            i = new Intent(getApplication(), ReturnedListActivity.class);
        } else if (title.equals(getString(R.string.txt_logout))) {
            showDeleteDialog(getString(R.string.txt_confirm_logout));
            return;
        } else if (title.equals("Login")) {
            // Login starts in a cleared task, so the menu and any earlier screens are removed from
            // the back stack.
            i = new Intent(getApplication(), LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            return;
        }
        startActivity(i);
        finish();

    }

    /**
     * Downloads one image from the URL passed to execute and sets it on the profile icon.
     * doInBackground runs off the main thread, and onPostExecute runs on it.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {

        protected Bitmap doInBackground(String... args) {
            String url = args[0];
            Bitmap bitmap = null;
            // The stream is closed by try-with-resources whether decoding succeeds or throws. Any
            // exception, including a malformed or empty URL, leaves the bitmap null.
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * A null result, from a failed download or undecodable data, clears the profile icon's
         * image.
         */
        protected void onPostExecute(Bitmap result) {
            icon_phofile.setImageBitmap(result);
        }

    }

}
