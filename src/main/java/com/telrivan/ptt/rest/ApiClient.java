package com.telrivan.ptt.rest;

import android.content.Context;

import com.telrivan.ptt.R;
import com.telrivan.ptt.epubtest.MyApplication;
import com.telrivan.ptt.json.Constant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the library server. The address is the webservice_root_path
 * setting (stored by SplashScreenActivity from the server's settings), else R.string.webservice_root_path.
 * A null context returns the client built last.
 */
public class ApiClient {
    private static Retrofit retrofit;
    private static String baseUrl;

    public static Retrofit getClient(Context context) {
        if (context != null) {
            String url = MyApplication.prefs(context).getString(Constant.WEBSERVICE_ROOT_PATH,
                    context.getString(R.string.webservice_root_path));
            if (retrofit == null || !url.equals(baseUrl)) {
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build();
                retrofit = new Retrofit.Builder()
                        .baseUrl(url)
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .build();
                baseUrl = url;
            }
        }
        return retrofit;
    }
}
