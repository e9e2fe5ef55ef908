package com.telrivan.ptt;

import android.content.Context;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telrivan.ptt.epubtest.MyApplication;
import com.telrivan.ptt.json.Constant;
import com.telrivan.ptt.rest.ApiClient;
import com.telrivan.ptt.rest.ApiInterface;
import com.telrivan.ptt.server.LibraryServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the library server stand-in on a free loopback port for each test and points the app's
 * webservice_root_path setting at it, as SplashScreenActivity stores it from the server.
 */
public abstract class AppTestBase {

    protected LibraryServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        // FileProvider keeps the folders of the first test that used it; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        server = LibraryServer.start(0);
        context = RuntimeEnvironment.getApplication();
        MyApplication.prefs(context).edit()
                .putString(Constant.WEBSERVICE_ROOT_PATH, server.apiUrl())
                .putString(Constant.ROOT_URL, server.rootUrl())
                .commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds: answers arrive from other threads.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Pulls the list down as a user does: the layout's refresh listener runs. */
    protected static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Steps of a test that may throw. */
    protected interface Steps {
        void run() throws Exception;
    }

    /**
     * Runs the steps and returns what reached the main thread's crash handler: rx hands a callback
     * that fails there, which ends the app on a device.
     */
    protected static List<Throwable> crashesDuring(Steps steps) throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            steps.run();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        return crashes;
    }

    /**
     * The content of the latest message dialog (not a progress dialog), once one shows.
     */
    protected static String waitForDialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getProgressBar() == null);
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    /**
     * Logs in at the server and stores the token and profile where the app reads them.
     */
    protected void login(String username, String password) {
        ApiInterface api = ApiClient.getClient(context).create(ApiInterface.class);
        Object body = api.getLogin("android", username, password).toBlocking().first().body();
        JsonObject user = new Gson().toJsonTree(body).getAsJsonObject().getAsJsonObject("result");
        MySharedPreferences prefs = MySharedPreferences.getInstance(context, "my_user_prefs");
        prefs.putString(Constant.TAG_TOKEN, user.get("token").getAsString());
        prefs.putString(Constant.TAG_FIRST_NAME, user.get("first_name").getAsString());
        prefs.putString(Constant.TAG_LAST_NAME, user.get("last_name").getAsString());
        prefs.commit();
        MyApplication.prefs(context).edit()
                .putString(Constant.TAG_FIRST_NAME, user.get("first_name").getAsString())
                .putString(Constant.TAG_LAST_NAME, user.get("last_name").getAsString())
                .putString(Constant.TAG_DEPARTMENT_NAME, user.get("department_name").getAsString())
                .putString(Constant.TAG_AVATAR_THUMB, user.get("avatar_thumb").getAsString())
                .commit();
    }
}
