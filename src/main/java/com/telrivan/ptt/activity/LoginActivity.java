/*
 * Checks the form, sends the login and, when the server accepts it, saves the user before leaving.
 * The click handler refuses empty fields locally. FeedLogin shows the progress dialog, runs
 * getLogin on a new thread and handles the answer on the main thread. saveUser finishes before
 * MainActivity starts because its commits are synchronous. MainActivity starts in a cleared task,
 * so back does not return to the form.
 */
package com.telrivan.ptt.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.telrivan.ptt.MySharedPreferences;
import com.telrivan.ptt.R;
import com.telrivan.ptt.epubtest.MyApplication;
import com.telrivan.ptt.json.Constant;
import com.telrivan.ptt.rest.ApiClient;
import com.telrivan.ptt.rest.ApiInterface;

import retrofit2.Response;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Username and password form. A login the server accepts stores the token and the profile, then
 * rebuilds the app from MainActivity as a member.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Profile keys copied from the server's result into MyApplication.prefs. "email" is left out:
     * that key holds the library's contact address.
     */
    private static final String[] PROFILE_KEYS = {Constant.TAG_AID, Constant.TAG_USERNAME, Constant.TAG_FIRST_NAME,
            Constant.TAG_LAST_NAME, Constant.TAG_GENDER, Constant.TAG_AVATAR, Constant.TAG_AVATAR_THUMB,
            Constant.TAG_DEPARTMENT_NAME, Constant.TAG_USER_ROLE_AID, Constant.TAG_USER_SECTION_AID};

    EditText edtUsername, edtPassword;
    MySharedPreferences prefs;
    String language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // getInstance with a context makes a new store object every time and replaces the shared
        // one, which later null-context calls then return.
        prefs = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs");
        // Read once here; it picks the language of any server error that FeedLogin shows.
        language = prefs.getString("language", "");
        edtUsername = findViewById(R.id.edt_username);
        edtPassword = findViewById(R.id.edt_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the username is trimmed. The password is sent as typed, so a password made
                // only of spaces passes the empty check.
                String username = edtUsername.getText().toString().trim();
                String password = edtPassword.getText().toString();
                if (username.equals("") || password.equals("")) {
                    showDialog(getString(R.string.txt_login_empty), getString(R.string.app_ok));
                } else {
                    FeedLogin(Constant.TAG_DEVICE, username, password);
                }
            }
        });
    }

    public void FeedLogin(String platform, String username, String password) {
        showProgressDialog();
        ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        responseObservable = apiInterface.getLogin(platform, username, password)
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
            public void onNext(Response<Object> response) {
                hideProgressDialog();
                // A non-200 HTTP code is shown as a connection problem; only a body that came with
                // 200 is checked for the server's status.
                if (response.code() != 200) {
                    showConnectionError();
                    return;
                }
                JsonObject object = gson.toJsonTree(response.body()).getAsJsonObject();
                // The status field name and the success value come from string resources; any
                // other status goes to showError with the server's message.
                if (object.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                    saveUser(object.getAsJsonObject("result"));
                    Intent intent = new Intent(activity, MainActivity.class);
                    // Clearing the task leaves MainActivity alone on the back stack, opened at
                    // Position 0.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("Position", 0);
                    startActivity(intent);
                    finish();
                } else {
                    showError(object, language);
                }
            }
        });
    }

    /**
     * The token and name go to "my_user_prefs" (the token is what makes a member), the profile to
     * MyApplication.prefs.
     */
    private void saveUser(JsonObject user) {
        // The token, first name and last name must be present and non-null in the result, because
        // getAsString is called on them directly.
        prefs.putString(Constant.TAG_TOKEN, user.get(Constant.TAG_TOKEN).getAsString());
        prefs.putString(Constant.TAG_FIRST_NAME, user.get(Constant.TAG_FIRST_NAME).getAsString());
        prefs.putString(Constant.TAG_LAST_NAME, user.get(Constant.TAG_LAST_NAME).getAsString());
        // commit writes synchronously, so the token is stored before MainActivity starts.
        prefs.commit();
        SharedPreferences.Editor editor = MyApplication.prefs(activity).edit();
        for (String key : PROFILE_KEYS) {
            // Keys that are missing or JSON null are skipped, so a value saved by an earlier login
            // stays.
            if (user.has(key) && !user.get(key).isJsonNull()) {
                editor.putString(key, user.get(key).getAsString());
            }
        }
        editor.commit();
    }
}
