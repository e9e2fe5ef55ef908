/*
 * Drives the launcher and the main tabs: splash storing the server's settings and opening home,
 * the home list's rows, banner, menu actions, pull to refresh and cover click, a Thai category
 * title, the news tab and the help pager. startHome waits until the home list has 11 rows and the
 * progress dialog is hidden, and every home test reads the screen only after that point. texts
 * collects the strings of shown TextViews depth-first, which the tests then search with contains.
 */
package com.telrivan.ptt.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.telrivan.ptt.AppTestBase;
import com.telrivan.ptt.MySharedPreferences;
import com.telrivan.ptt.R;
import com.telrivan.ptt.activity.DetailActivity;
import com.telrivan.ptt.activity.HelpActivity;
import com.telrivan.ptt.activity.MainActivity;
import com.telrivan.ptt.activity.ProgressDialogBase;
import com.telrivan.ptt.activity.SplashScreenActivity;
import com.telrivan.ptt.epubtest.MyApplication;
import com.telrivan.ptt.fragment.ElibraryFragment;
import com.telrivan.ptt.json.Constant;
import com.telrivan.ptt.rest.ApiClient;
import com.telrivan.ptt.rest.ApiInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start, the home e-library, news and help, against the library server stand-in. The
 * screen is tall so that every home row is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class HomeTest extends AppTestBase {

    /** The texts of the shown TextViews under a view. */
    static List<String> texts(View view) {
        // A shown TextView adds its text, and a ViewGroup adds its children's texts in child
        // order. isShown also checks ancestors, so text inside a hidden parent is left out, and
        // TextViews with empty text are still added.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private MainActivity startHome() throws Exception {
        Intent intent = new Intent(context, MainActivity.class).putExtra("Position", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // 11 rows are the four fixed rows (banner, categories, new releases, popular) plus the
        // seven shelves. A hidden progress dialog means loading has finished.
        waitFor(() -> list.getAdapter().getItemCount() == 11 && !ProgressDialogBase.mProgressDialog.isShowing());
        return main;
    }

    @Test
    public void splashStoresTheServerSettingsAndOpensTheHomeTab() throws Exception {
        SharedPreferences prefs = MyApplication.prefs(context);
        // With ROOT_URL removed, the later check can only pass if splash fetched the settings and
        // wrote the value.
        prefs.edit().remove(Constant.ROOT_URL).commit();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still returns it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        assertEquals(server.apiUrl(), prefs.getString(Constant.WEBSERVICE_ROOT_PATH, null));
        assertEquals(server.rootUrl(), prefs.getString(Constant.ROOT_URL, null));
        assertEquals("+66 2 537 2000", prefs.getString(Constant.TEL, null));
        assertEquals("library@example.org", prefs.getString(Constant.EMAIL, null));
        assertEquals("TEST-SKYEPUB-LICENSE", prefs.getString(Constant.SKYEPUB_LICEBSE_CODE, null));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Splash finishes itself after starting home, so Back cannot return to it.
        assertTrue(splash.isFinishing());

        // Building MainActivity from splash's own intent shows that the extras open the home tab
        // with the e-library fragment in the container.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ElibraryFragment);
    }

    @Test
    public void homeShowsTheServersShelvesRefreshesAndOpensAnItem() throws Exception {
        login("reader", "pass1");
        MainActivity main = startHome();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // banner, categories row, new releases, popular, then the seven shelves
        assertEquals(8, list.getAdapter().getItemViewType(0));
        assertEquals(0, list.getAdapter().getItemViewType(1));
        assertEquals(1, list.getAdapter().getItemViewType(2));
        assertEquals(16, list.getAdapter().getItemViewType(3));
        // The banner pager holds one page for each of the two banners the server returns.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.bannerViewPager)).getAdapter().getCount());
        List<String> shown = texts(list);
        // shown.toString() serves as the failure message, so a failure lists every text that was
        // seen.
        assertTrue(shown.toString(), shown.contains("Online Resource"));
        assertTrue(shown.contains("Refining Basics"));
        assertTrue(shown.contains("Energy Digest, Issue 12"));
        assertTrue(shown.contains("Best Practice in Plant Maintenance"));

        // The reader's reservation that is ready goes to the menu as a badge.
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The menu action starts a screen and passes the count of the reader's ready reservations
        // as the string "1".
        toolbar.getMenu().performIdentifierAction(R.id.action_menu, 0);
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("numberReserve"));

        // Pull to refresh loads the rows again.
        MaterialDialog before = ProgressDialogBase.mProgressDialog;
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh);
        // The condition below needs a new progress dialog object. Without it the wait could pass
        // at once on the old, already hidden dialog before the refresh had run.
        pullToRefresh(swipe);
        waitFor(() -> ProgressDialogBase.mProgressDialog != before && list.getAdapter().getItemCount() == 11
                && !ProgressDialogBase.mProgressDialog.isShowing());
        assertTrue(texts(list).contains("Refining Basics"));
        // The search screen gets each shelf's category name once.
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        // Seven names means one per shelf and no duplicates.
        assertEquals(7, shadowOf(main).getNextStartedActivity().getStringArrayListExtra("arrlistNewCate").size());

        // A tap on a cover of the books shelf opens its detail.
        RecyclerView books = list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.recyclerView);
        // Position 4 is the first shelf after the four fixed rows. Its inner list's first child is
        // the cover of item 104.
        books.getChildAt(0).performClick();
        // The detail screen is started only after its getDetail answer arrives, so the test waits
        // for the intent.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("book", detail.getStringExtra("type"));
        assertEquals("104", detail.getStringExtra("parent_aid"));
        // The Detail extra carries the getDetail answer as JSON text, so the title is found as a
        // quoted JSON pair.
        assertTrue(detail.getStringExtra("Detail").contains("\"title\":\"Refining Basics\""));
    }

    @Test
    public void leavingHomeWhileItReloadsThenOpeningItAgain() throws Exception {
        login("reader", "pass1");
        // crashesDuring gathers crashes, and "[]" means none. The screen is destroyed while its
        // refresh is still pending, so the answer arrives after destruction, and a fresh home must
        // still reach its 11 rows.
        assertEquals("[]", crashesDuring(() -> {
            ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class,
                    new Intent(context, MainActivity.class).putExtra("Position", 0)).setup();
            RecyclerView list = left.get().findViewById(R.id.recycler_view);
            waitFor(() -> list.getAdapter().getItemCount() == 11 && !ProgressDialogBase.mProgressDialog.isShowing());
            pullToRefresh(left.get().findViewById(R.id.swipe_refresh));
            left.pause().stop().destroy();
            startHome();
        }).toString());
    }

    @Test
    public void aThaiUserOpensACategoryUnderItsThaiName() throws Exception {
        MySharedPreferences prefs = MySharedPreferences.getInstance(context, "my_user_prefs");
        // A language of "th" in the user preferences makes category screens use the Thai name.
        prefs.putString("language", "th");
        prefs.commit();
        MainActivity main = startHome();
        ((ElibraryFragment) main.getSupportFragmentManager().findFragmentById(R.id.container)).onCategoriesClick("หนังสือ", "Books", "1");
        // onCategoriesClick is given the Thai name, the English name and id 1. The started
        // screen's Title must be the Thai name.
        assertEquals("หนังสือ", shadowOf(main).getNextStartedActivity().getStringExtra("Title"));
    }

    @Test
    public void newsTabListsTheServersNews() throws Exception {
        MainActivity main = startHome();
        // The news tab replaces the fragment in the container, so the list is looked up again on
        // each poll and is null until the new fragment's view exists.
        main.findViewById(R.id.tab_news).performClick();
        waitFor(() -> {
            RecyclerView news = main.findViewById(R.id.container).findViewById(R.id.recycler_view);
            return news != null && news.getAdapter().getItemCount() == 3;
        });
        List<String> shown = texts(main.findViewById(R.id.container));
        assertTrue(shown.toString(), shown.contains("Library opens on Saturdays"));
        // The date is shown exactly as the server sends it, with seconds and no reformatting.
        assertTrue(shown.contains("2024-02-20 10:30:00"));
    }

    @Test
    public void helpShowsTheServersHelpPages() throws Exception {
        // MenuActivity's "Help" row hands the whole getHelp answer over.
        Object help = ApiClient.getClient(context).create(ApiInterface.class).getHelp("android", "help").toBlocking().first().body();
        // The whole getHelp answer goes in as JSON under "Help", in the same way the menu passes
        // it.
        Intent intent = new Intent(context, HelpActivity.class).putExtra("Help", new Gson().toJson(help));
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.bannerViewPager);
        // One pager page for each of the three help pages the server returns.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(texts(pager).contains("How to borrow a book"));
    }
}
