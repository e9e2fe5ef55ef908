/*
 * Fetches the server's settings on launch, stores them in the app preferences, then opens the main
 * screen on its home tab and closes itself. The request runs on a new thread and its answer is
 * handled on the main thread. A failed request, a non-200 code or a not-success status leaves the
 * user on this screen with an error.
 */
package com.telrivan.ptt.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.telrivan.ptt.MySharedPreferences;
import com.telrivan.ptt.R;
import com.telrivan.ptt.epubtest.MyApplication;
import com.telrivan.ptt.json.Constant;
import com.telrivan.ptt.json.Script;
import com.telrivan.ptt.rest.ApiClient;
import com.telrivan.ptt.rest.ApiInterface;

import retrofit2.Response;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The launcher, and where logout lands: loads the server's settings (json/Script) into
 * MyApplication.prefs under json/Constant's keys, then opens MainActivity on the home tab.
 */
public class SplashScreenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        FeedScript("android");
    }

    public void FeedScript(String platform) {
        // The observable and the subscription go into the fields inherited from BaseActivity.
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class).getScript(platform)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Network and parse failures end here, so nothing is saved and no screen is
                // opened.
                showConnectionError();
            }

            @Override
            public void onNext(Response<Object> response) {
                if (response.code() != 200) {
                    showConnectionError();
                    return;
                }
                // The untyped body is turned back into a JSON tree so its status field can be read
                // by name.
                JsonObject object = gson.toJsonTree(response.body()).getAsJsonObject();
                if (object.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                    // Settings are saved before MainActivity starts, so that screen can read them.
                    saveScript(gson.fromJson(object.get("result"), Script.class));
                    startActivity(new Intent(activity, MainActivity.class).putExtra("Position", 0));
                    // Finishing removes the splash from the back stack, so pressing back on the
                    // home tab leaves the app instead of returning here.
                    finish();
                } else {
                    // The server's message is shown in the language saved in the user preferences,
                    // which is empty when none is saved.
                    showError(object, MySharedPreferences.getInstance(activity, "my_user_prefs").getString("language", ""));
                }
            }
        });
    }

    private void saveScript(Script script) {
        SharedPreferences.Editor editor = MyApplication.prefs(this).edit();
        editor.putString(Constant.WEBSERVICE_ROOT_PATH, script.getWEBSERVICE_ROOT_PATH());
        editor.putString(Constant.ROOT_URL, script.getROOT_URL());
        editor.putString(Constant.ROOT_HTTP_URL_PATH, script.getROOT_HTTP_URL_PATH());
        editor.putString(Constant.UPDATE_URL, script.getUPDATE_URL());
        editor.putString(Constant.VERSION_ANDROID, script.getVERSION_ANDROID());
        editor.putString(Constant.SERVER_STATUS, script.getSERVER_STATUS());
        editor.putString(Constant.SERVER_MSG, script.getSERVER_MSG());
        editor.putString(Constant.TEL, script.getTEL());
        editor.putString(Constant.EMAIL, script.getEMAIL());
        editor.putString(Constant.FORGOT_PASSWORD_PATH, script.getFORGOT_PASSWORD_PATH());
        editor.putString(Constant.SKYEPUB_LICEBSE_CODE, script.getSKYEPUB_LICEBSE_CODE());
        editor.putString(Constant.MY_CERTIFICATE, script.getMY_CERTIFICATE());
        editor.putString(Constant.MY_PRIVATE_KEY, script.getMY_PRIVATE_KEY());
        // Unlike apply, commit writes synchronously, so every value is stored before the caller
        // goes on to start MainActivity.
        editor.commit();
    }
}
