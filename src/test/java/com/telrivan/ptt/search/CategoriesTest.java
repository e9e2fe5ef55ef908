/*
 * Tests the category screen. It loads a category's items into a ViewPager with date, title and
 * author tabs, re-sorts them, narrows them by sub-category and shows refusals. open builds the
 * activity as home's categories row does. awaitLists waits until the pager gets an adapter
 * different from the one stored in shown, then remembers it, so each reload is detected by the
 * adapter changing. tab selects a tab, takes its page from that adapter and reads the titles with
 * SearchTest.titles. Calls must run in the order: action, awaitLists, then tab. Reading a tab
 * before awaiting would see the previous adapter's pages.
 */
package com.telrivan.ptt.search;

import android.app.Application;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telrivan.ptt.AppTestBase;
import com.telrivan.ptt.R;
import com.telrivan.ptt.activity.AdvanceSearchActivity;
import com.telrivan.ptt.activity.CategoriesActivity;
import com.telrivan.ptt.activity.ProgressDialogBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A category opened from home, its date / title / author tabs, sorting and the sub-category
 * popup, against the library server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest extends AppTestBase {

    /**
     * The same four items in each tab's expected order. BY_TITLE is alphabetical by title.
     */
    private static final List<String> BY_DATE = Arrays.asList("Refining Basics", "Pipelines of the North", "Offshore Safety Handbook", "A History of Natural Gas");
    private static final List<String> BY_TITLE = Arrays.asList("A History of Natural Gas", "Offshore Safety Handbook", "Pipelines of the North", "Refining Basics");
    private static final List<String> BY_AUTHOR = Arrays.asList("Pipelines of the North", "Refining Basics", "Offshore Safety Handbook", "A History of Natural Gas");

    /**
     * Set by open and reused by every helper in the current test.
     */
    private CategoriesActivity activity;
    /**
     * The adapter last seen. It starts null, so the first awaitLists accepts any adapter.
     */
    private PagerAdapter shown;

    /** Opened as home's categories row opens it. */
    private void open(String title, String aid) throws Exception {
        // Title and Aid are the extras home's categories row sends; Aid picks the category on the
        // server.
        Intent intent = new Intent(context, CategoriesActivity.class).putExtra("Title", title).putExtra("Aid", aid);
        activity = Robolectric.buildActivity(CategoriesActivity.class, intent).setup().get();
        // The screen fetches its lists asynchronously, so open returns only after the first
        // adapter arrives.
        awaitLists();
    }

    /** Waits until the pager is rebuilt with the next answer. */
    private void awaitLists() throws Exception {
        ViewPager pager = activity.findViewById(R.id.tabanim_viewpager_categories);
        // A local copy is taken because the lambda needs an effectively final value, and shown is
        // reassigned below.
        PagerAdapter before = shown;
        // The identity comparison waits for a new adapter instead of returning at once on the old
        // one.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter() != before);
        shown = pager.getAdapter();
    }

    /** The titles a tab shows once the user picks it. */
    private List<String> tab(int position) {
        ((TabLayout) activity.findViewById(R.id.tabanim_tabs)).getTabAt(position).select();
        // Idling lets the tab selection's page change run.
        shadowOf(getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.tabanim_viewpager_categories);
        // The page is taken from the remembered adapter at this position, and its view holds the
        // list.
        Fragment page = (Fragment) shown.instantiateItem(pager, position);
        // Only rows laid out in that page are read.
        return SearchTest.titles((RecyclerView) page.getView().findViewById(R.id.recycler_view));
    }

    @Test
    public void eachTabListsTheCategorysItemsInItsOrder() throws Exception {
        open("Book", "1");
        // Each tab holds the same four items in its own order.
        assertEquals(BY_DATE, tab(0));
        assertEquals(BY_TITLE, tab(1));
        assertEquals(BY_AUTHOR, tab(2));
    }

    @Test
    public void sortUpReversesEachTabAndSortDownRestoresIt() throws Exception {
        open("Book", "1");
        // Sorting fetches the lists again, so the new adapter must arrive before any tab is read.
        activity.findViewById(R.id.bt_sort).performClick();
        awaitLists();
        // The title tab is read before the date tab, so the reversal does not depend on which tab
        // is shown.
        assertEquals(reversed(BY_TITLE), tab(1));
        assertEquals(reversed(BY_DATE), tab(0));
        // A second click sorts back down; BY_DATE returns in its first order.
        activity.findViewById(R.id.bt_sort).performClick();
        awaitLists();
        assertEquals(BY_DATE, tab(0));
    }

    @Test
    public void aSubCategoryFromThePopupNarrowsTheList() throws Exception {
        open("Book", "1");
        // The book menu item opens a sub-category popup, which is shown asynchronously.
        shadowOf(activity).clickMenuItem(R.id.action_book);
        waitFor(() -> shadowOf((Application) context).getLatestPopupWindow() != null);
        ListView items = (ListView) shadowOf((Application) context).getLatestPopupWindow().getContentView();
        // The popup lists the sub-categories followed by "all".
        assertEquals("[Engineering, History, Safety, all]", titles(items));
        // Position 0 picks Engineering; the reload keeps only two of the four items.
        items.performItemClick(null, 0, 0);
        awaitLists();
        assertEquals(Arrays.asList("Refining Basics", "Pipelines of the North"), tab(0));
    }

    @Test
    public void itsSearchListsTheMainGroupsAndFindsABookOfTheChosenType() throws Exception {
        open("Book", "1");
        shadowOf(activity).clickMenuItem(R.id.action_search);
        // The search screen is built from the intent the category screen started, with its extras.
        AdvanceSearchActivity search = Robolectric.buildActivity(AdvanceSearchActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Spinner type = search.findViewById(R.id.spItems_type);
        // The spinner is filled asynchronously; eight main groups are expected.
        waitFor(() -> type.getCount() == 8);
        assertEquals("[Book, Magazine, E-Book, E-Magazine, Information, Online Resource, Knowledge Resource, Multimedia]", titles(type));
        // Here the spinner starts on E-Book, so position 0 switches it to Book before searching.
        assertEquals("E-Book", type.getSelectedItem());
        type.setSelection(0);
        ((EditText) search.findViewById(R.id.edtKeyword)).setText("gas");
        search.findViewById(R.id.btn_search_keyword).performClick();
        RecyclerView recycler = search.findViewById(R.id.recycler_view);
        // The keyword "gas" with type Book matches two items.
        waitFor(() -> SearchTest.titles(recycler).equals(Arrays.asList("A History of Natural Gas", "Pipelines of the North")));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void aRowWhoseDetailIsRefusedShowsTheServersMessage() throws Exception {
        open("Book", "1");
        // tab(0) makes the first page's view exist before its row is clicked.
        tab(0);
        // The detail refusal is set only after the list has loaded, so only the detail request
        // fails.
        server.refuse("detail", "Item withdrawn.", "");
        ViewPager pager = activity.findViewById(R.id.tabanim_viewpager_categories);
        ((RecyclerView) ((Fragment) shown.instantiateItem(pager, 0)).getView().findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        // At xhdpi, dimens differ from their dp values, so both dialogs are checked to use
        // text_dialog_content: first the progress dialog, then the message dialog.
        float content = activity.getResources().getDimension(R.dimen.text_dialog_content);
        assertEquals(content, ProgressDialogBase.mProgressDialog.getContentView().getTextSize(), 0.01);
        assertEquals("Item withdrawn.", waitForDialog());
        assertEquals(content, ProgressDialogBase.mDialog.getContentView().getTextSize(), 0.01);
    }

    @Test
    public void aRefusedListShowsTheServersMessageAndEmptyTabs() throws Exception {
        // An unknown category Aid; the server refuses it with a message.
        open("Unknown", "9");
        assertEquals("Category not found.", waitForDialog());
        // open still got an adapter, so the refused load leaves a pager whose first tab lists
        // nothing.
        assertTrue(tab(0).isEmpty());
    }

    /**
     * Reads the adapter's items, not the views, so it works for the spinner and the popup list
     * whether or not their rows are laid out. For example, two items give "[a, b]".
     */
    private static String titles(AdapterView<?> list) {
        StringBuilder s = new StringBuilder("[");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            s.append(i > 0 ? ", " : "").append(list.getAdapter().getItem(i));
        }
        return s.append("]").toString();
    }

    /**
     * Reverses a copy, so the shared constant lists keep their order for other tests.
     */
    private static List<String> reversed(List<String> list) {
        List<String> r = new java.util.ArrayList<>(list);
        java.util.Collections.reverse(r);
        return r;
    }
}
