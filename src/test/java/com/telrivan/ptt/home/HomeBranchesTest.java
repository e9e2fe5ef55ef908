/*
 * Robolectric tests of failure branches. The server is either stopped or told through
 * server.refuse to answer not-success for one call, and then SplashScreenActivity or MainActivity
 * is built and the dialog text is read with waitForDialog. Splash must stay put and start nothing,
 * while home still loads its other rows.
 */
package com.telrivan.ptt.home;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.ptt.AppTestBase;
import com.telrivan.ptt.R;
import com.telrivan.ptt.activity.MainActivity;
import com.telrivan.ptt.activity.ProgressDialogBase;
import com.telrivan.ptt.activity.SplashScreenActivity;
import com.telrivan.ptt.adapter.ElibraryAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the launcher shows when the server's settings do not load, and the home tab when its
 * categories do not or a cover's detail times out.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBranchesTest extends AppTestBase {

    @Test
    public void splashWithTheServerDownShowsTheConnectionMessage() throws Exception {
        // With the server stopped, the settings request cannot connect, and the dialog shows the
        // app's own connection string.
        server.stop();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(context.getString(R.string.app_internet_server), waitForDialog());
        // A null next activity shows that splash did not go on to the home screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashShowsTheServersMessageWhenItAnswersNotSuccess() throws Exception {
        // The refused call is "script", answered with an English and a Thai message. The test
        // expects the English one to be shown.
        server.refuse("script", "The library system is closed for maintenance.", "ปิดปรับปรุงระบบ");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals("The library system is closed for maintenance.", waitForDialog());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void homeWithoutItsCategoriesShowsTheServersMessageAndTheFirstRows() throws Exception {
        // Only the categories call is refused, so the other home rows still load.
        server.refuse("product_main_list", "The categories are being updated.", "กำลังปรับปรุงหมวดหมู่");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class).putExtra("Position", 0)).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // banner, new releases, popular
        waitFor(() -> list.getAdapter().getItemCount() == 3 && !ProgressDialogBase.mProgressDialog.isShowing());
        // The server's refusal text is what the dialog shows, so the message is not replaced by a
        // generic one.
        assertEquals("The categories are being updated.", waitForDialog());
        // A cover's detail that times out later asks to try that detail again, not the old message.
        ProgressDialogBase.mDialog.dismiss();
        ((ElibraryAdapter) list.getAdapter()).showDialogAgainDetail(context.getString(R.string.app_internet_timeout), context.getString(R.string.app_try_again));
        // The old dialog is dismissed first so that waitForDialog reads the new one. The timeout
        // text, and not the categories message, must then be what is showing.
        assertEquals(context.getString(R.string.app_internet_timeout), waitForDialog());
    }
}
