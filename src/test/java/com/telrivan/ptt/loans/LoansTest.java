/*
 * Tests the loan screens. BorrowingListActivity, ReservingListActivity, ReturnedListActivity and
 * BookStatusActivity each build tab fragments whose arguments hold a "check" key. fragment and
 * page find a tab by that key, and rows flattens each row of the tab's "recycler" list into its
 * visible texts. Expected dates are offsets from TODAY, such as a loan borrowed three days ago and
 * due in eleven. Actions end in MaterialDialog questions and messages: confirm presses the
 * positive button and waitForContent waits for an exact message. One test binds HistoryAdapter in
 * a bare FragmentActivity to check what happens when a holder is reused.
 */
package com.telrivan.ptt.loans;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.telrivan.ptt.AppTestBase;
import com.telrivan.ptt.MySharedPreferences;
import com.telrivan.ptt.R;
import com.telrivan.ptt.activity.BookStatusActivity;
import com.telrivan.ptt.activity.BorrowingListActivity;
import com.telrivan.ptt.activity.ReservingListActivity;
import com.telrivan.ptt.activity.ReturnedListActivity;
import com.telrivan.ptt.adapter.HistoryAdapter;
import com.telrivan.ptt.fragment.BorrowingListFragment;
import com.telrivan.ptt.json.History;
import com.telrivan.ptt.rest.ApiClient;
import com.telrivan.ptt.rest.ApiInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The user's loans, reservations, returned items and book status, as the stand-in's reader (two
 * loans, one returned, two reservations) and member (no reservations) see them.
 */
@RunWith(RobolectricTestRunner.class)
public class LoansTest extends AppTestBase {

    /**
     * Computed once when the class loads and used for every expected date.
     */
    private static final LocalDate TODAY = LocalDate.now();

    @Test
    public void bookTabListsLoansWithDueDatesAndRenewsOnce() throws Exception {
        login("reader", "pass1");
        FragmentActivity a = Robolectric.buildActivity(BorrowingListActivity.class).setup().get();
        // The reader's Book tab must settle at one row before its text is compared.
        waitFor(() -> rows(a, "Book").size() == 1);
        // A row reads as the title, then the borrowing label with a date three days back, a line
        // break and the due label. The due date and the renew button's label are appended below.
        String borrowed = "Pipelines of the North|" + context.getString(R.string.txt_borrowing_date) + " " + TODAY.minusDays(3) + "\n"
                + context.getString(R.string.txt_due_date);
        assertEquals(borrowed + TODAY.plusDays(11) + "|" + context.getString(R.string.btn_renew), rows(a, "Book").get(0));

        View renew = page(a, "Book").findViewById(R.id.btnAction);
        // Renew asks a question first. After confirmation the new due date is TODAY plus 25, which
        // is 14 days past the old due date of TODAY plus 11, and the row shows the new date.
        renew.performClick();
        confirm();
        waitForContent("Due date has been renewed to " + TODAY.plusDays(25));
        assertTrue(rows(a, "Book").get(0).startsWith(borrowed + TODAY.plusDays(25)));

        // A second renew on the same loan is refused with a message, which proves a loan renews
        // only once.
        renew.performClick();
        confirm();
        waitForContent("This loan has already been renewed.");
    }

    /** A loan row shows its own button, note and overdue mark, also in a holder that showed another. */
    @Test
    public void aLoanRowShowsOnlyItsOwnStateAndPassesItsType() throws Exception {
        // Fields shared by every row, describing an open paper loan with no return date. Gson's
        // fromJson accepts the single-quoted, unquoted-name JSON used here.
        String open = "borrowing_date:'2024-03-01 09:00:00', returning_date:'', copy_is_ebook:'0', due_date:'2024-03-11'";
        // Four loans: my_transaction 1 and 2 on plain books, then an overdue book with
        // overdue_date 3 and an overdue magazine with overdue_date 1.
        List<History.ResultBean> loans = Arrays.asList(new Gson().fromJson("["
                + "{title:'Renewable', type:'book', my_transaction:1, " + open + "},"
                + "{title:'Renewed today', type:'book', my_transaction:2, " + open + "},"
                + "{title:'Overdue', type:'book', my_transaction:1, overdue_date:'3', " + open + "},"
                + "{title:'Overdue magazine', type:'magazine', my_transaction:1, overdue_date:'1', " + open + "}]", History.ResultBean[].class));
        // A bare FragmentActivity hosts the adapter, so no loan screen or server call is involved.
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HistoryAdapter adapter = new HistoryAdapter(a, loans);
        List<String> types = new ArrayList<>();
        // The listener records the type passed by onViewButtonClickAction, which is what the
        // action button hands on.
        adapter.setOnItemClickListener(new HistoryAdapter.OnItemClickListener() {
            @Override
            public void onViewButtonClick(int position, List<History.ResultBean> value) {
            }

            @Override
            public void onViewButtonClickAction(int position, List<History.ResultBean> value, String notify_status, Button btn, String type, TextView txtAuthor, TextView txtNotify) {
                types.add(type);
            }
        });
        RecyclerView list = new RecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        list.setAdapter(adapter);
        // Exact 480 by 4000 measuring and layout lay out all four rows, so child index equals
        // adapter position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);

        // The first row's button must pass its own type, "book".
        list.getChildAt(0).findViewById(R.id.btnAction).performClick();
        assertEquals(Arrays.asList("book"), types);
        // The magazine row shows the borrowing date without its time, the trimmed due label, and
        // the due date with the overdue days in brackets, so overdue_date '1' gives " (1)".
        assertEquals(context.getString(R.string.txt_borrowing_date) + "2024-03-01\n" + context.getString(R.string.txt_due_date).trim() + " 2024-03-11 (1)",
                ((TextView) list.getChildAt(3).findViewById(R.id.detailText)).getText().toString());

        // The renewed row's holder shows the renewable row, then the renewable row's the overdue one.
        adapter.onBindViewHolder((HistoryAdapter.ViewHolder) list.getChildViewHolder(list.getChildAt(1)), 0);
        // Rebinding the holder that showed "Renewed today" with the renewable row must make the
        // button clickable again and clear txtAction, so nothing from the renewed row remains.
        assertTrue(list.getChildAt(1).findViewById(R.id.btnAction).isClickable());
        assertEquals("", ((TextView) list.getChildAt(1).findViewById(R.id.txtAction)).getText().toString());
        // Rebinding the first holder with the overdue row must hide its button even though that
        // holder showed a renewable row before.
        adapter.onBindViewHolder((HistoryAdapter.ViewHolder) list.getChildViewHolder(list.getChildAt(0)), 2);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.btnAction).getVisibility());
    }

    @Test
    public void aRefreshAfterTheLastLoanIsReturnedEmptiesTheTab() throws Exception {
        login("reader", "pass1");
        FragmentActivity a = Robolectric.buildActivity(BorrowingListActivity.class).setup().get();
        waitFor(() -> rows(a, "Book").size() == 1);
        // The loan is returned on the server only. The refresh must then drop the row instead of
        // keeping what it showed before.
        server.returnCopy("1011");
        pullToRefresh(page(a, "Book").findViewById(R.id.swipe_refresh));
        waitFor(() -> rows(a, "Book").isEmpty());
    }

    @Test
    public void leavingBeforeARenewIsAnsweredThenOpeningLoansAgain() throws Exception {
        login("reader", "pass1");
        // The renew is confirmed and the screen destroyed before the answer can be handled. A
        // newly built loans screen must still load its row, and no crash may be recorded.
        assertEquals("[]", crashesDuring(() -> {
            ActivityController<BorrowingListActivity> left = Robolectric.buildActivity(BorrowingListActivity.class).setup();
            waitFor(() -> rows(left.get(), "Book").size() == 1);
            page(left.get(), "Book").findViewById(R.id.btnAction).performClick();
            confirm();
            left.pause().stop().destroy();
            FragmentActivity a = Robolectric.buildActivity(BorrowingListActivity.class).setup().get();
            waitFor(() -> rows(a, "Book").size() == 1);
        }).toString());
    }

    @Test
    public void aTimeoutOnAScreenOpenedAgainAsksOnThatScreen() throws Exception {
        login("reader", "pass1");
        // A timeout comes after 30 s; the loaders' timeout branch calls showDialogAgain.
        ActivityController<BorrowingListActivity> left = Robolectric.buildActivity(BorrowingListActivity.class).setup();
        // The tab's view must exist before its fragment can show a dialog.
        waitFor(() -> page(left.get(), "Book") != null);
        ((BorrowingListFragment) fragment(left.get(), "Book")).showDialogAgain(context.getString(R.string.app_internet_timeout), context.getString(R.string.app_try_again));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The first screen is destroyed after its retry dialog has been answered.
        left.pause().stop().destroy();
        FragmentActivity a = Robolectric.buildActivity(BorrowingListActivity.class).setup().get();
        waitFor(() -> page(a, "Book") != null);
        ((BorrowingListFragment) fragment(a, "Book")).showDialogAgain(context.getString(R.string.app_internet_timeout), context.getString(R.string.app_try_again));
        // The dialog must be built on the new activity a, checked through the builder's context,
        // and not on the destroyed first screen.
        assertSame(a, ((MaterialDialog) ShadowDialog.getLatestDialog()).getBuilder().getContext());
    }

    @Test
    public void reservationsShowQueueAndStateAndCancelRemovesOne() throws Exception {
        login("reader", "pass1");
        FragmentActivity a = Robolectric.buildActivity(ReservingListActivity.class).setup().get();
        waitFor(() -> page(a, "Book") != null && rows(a, "Book").size() == 2);
        // Both reservations show queue number 1. The rows are matched by prefix because more texts
        // follow.
        String queue = context.getString(R.string.waiting_in_queue_number_is) + " 1";
        assertTrue(rows(a, "Book").get(0).startsWith("Title : Offshore Safety Handbook|Reserved Date : " + TODAY.minusDays(2)
                + " 11:00:00|Reserved Status : waiting|" + queue));
        assertTrue(rows(a, "Book").get(1).startsWith("Title : A History of Natural Gas|Reserved Date : " + TODAY.minusDays(1)
                + " 15:20:00|Reserved Status : ready|" + queue));

        ((RecyclerView) page(a, "Book").findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.btnok).performClick();
        // Pressing btnok on the first row and confirming cancels that reservation. Once the
        // message shows, only the other reservation must remain.
        confirm();
        waitForContent(context.getString(R.string.txt_cancel_reserv));
        waitFor(() -> rows(a, "Book").size() == 1);
        assertTrue(rows(a, "Book").get(0).startsWith("Title : A History of Natural Gas"));
    }

    @Test
    public void aReadyReservationOfAMagazineOrAnEbookIsBorrowedFromItsRow() throws Exception {
        login("reader", "pass1");
        String token = MySharedPreferences.getInstance(context, "my_user_prefs").getString("token", "");
        ApiInterface api = ApiClient.getClient(context).create(ApiInterface.class);
        // Two reservations are made through the API before the screen opens. Magazine 2021 is
        // expected on the Magazine tab and book 3021 on the eBook tab, each ready.
        api.getReserveBook("android", token, "magazine", "2021").toBlocking().first();
        api.getReserveBook("android", token, "book", "3021").toBlocking().first();
        FragmentActivity a = Robolectric.buildActivity(ReservingListActivity.class).setup().get();
        waitFor(() -> page(a, "Magazine") != null && rows(a, "Magazine").size() == 1);
        // The row shows the title, the available-now text and two button labels, cancel and
        // borrow.
        assertEquals("Title : Tech Review Quarterly|" + context.getString(R.string.available_now_confirm_borrow) + "|"
                + context.getString(R.string.btn_cancel_reserve) + "|" + context.getString(R.string.txt_borrow), rows(a, "Magazine").get(0));

        // Pressing btnok in the page and confirming must remove the magazine's row.
        page(a, "Magazine").findViewById(R.id.btnok).performClick();
        confirm();
        waitFor(() -> rows(a, "Magazine").isEmpty());

        ((ViewPager) a.findViewById(R.id.tabanim_viewpager)).setCurrentItem(2);
        // Tab index 2 is the eBook tab. Its page is built only after the pager moves, so the test
        // waits for it.
        waitFor(() -> page(a, "eBook") != null && rows(a, "eBook").size() == 1);
        page(a, "eBook").findViewById(R.id.btnok).performClick();
        confirm();
        waitFor(() -> rows(a, "eBook").isEmpty());
    }

    @Test
    public void returnedTabListsBorrowedAndReturnedDates() throws Exception {
        login("reader", "pass1");
        FragmentActivity a = Robolectric.buildActivity(ReturnedListActivity.class).setup().get();
        waitFor(() -> page(a, "Book") != null && rows(a, "Book").size() == 1);
        // Borrowed 40 days ago and returned 30 days ago, each shown after its label.
        assertEquals("Refining Basics|" + context.getString(R.string.txt_borrowed_date) + " " + TODAY.minusDays(40) + "\n"
                + context.getString(R.string.txt_returning_date) + " " + TODAY.minusDays(30), rows(a, "Book").get(0));
        // The reader has no returned magazine.
        assertEquals(0, rows(a, "Magazine").size());
    }

    @Test
    public void bookStatusPagesListReservationsAndLoans() throws Exception {
        login("reader", "pass1");
        FragmentActivity a = Robolectric.buildActivity(BookStatusActivity.class).setup().get();
        // Both status pages must be built and filled, with two reservations and one loan.
        waitFor(() -> page(a, "reserve") != null && page(a, "BorrowReturn") != null
                && rows(a, "reserve").size() == 2 && rows(a, "BorrowReturn").size() == 1);
        assertTrue(rows(a, "reserve").get(0).startsWith("Title : Offshore Safety Handbook"));
        assertTrue(rows(a, "reserve").get(1).startsWith("Title : A History of Natural Gas"));
        assertTrue(rows(a, "BorrowReturn").get(0).startsWith("Title : Pipelines of the North"));
    }

    @Test
    public void aUserWithNoReservationsGetsAnEmptyList() throws Exception {
        // The member account has no reservations, so the Book tab is built but empty.
        login("member", "pass2");
        FragmentActivity a = Robolectric.buildActivity(ReservingListActivity.class).setup().get();
        waitFor(() -> page(a, "Book") != null);
        assertEquals(0, rows(a, "Book").size());
    }

    @Test
    public void aNotSuccessAnswerShowsTheServersMessageAndEmptyPages() throws Exception {
        // With no login the server answers not-success with its own message. Both pages are still
        // built and hold no rows.
        FragmentActivity a = Robolectric.buildActivity(BookStatusActivity.class).setup().get();
        waitForContent("Please log in first.");
        waitFor(() -> page(a, "reserve") != null && page(a, "BorrowReturn") != null);
        assertEquals(0, rows(a, "reserve").size() + rows(a, "BorrowReturn").size());
    }

    /** The view of the tab whose check (or kind) is given, null until the pages are built. */
    private static View page(FragmentActivity a, String check) {
        // Null while the tab's fragment is missing or its view is not yet created. Callers check
        // this before reading rows.
        Fragment f = fragment(a, check);
        return f == null ? null : f.getView();
    }

    private static Fragment fragment(FragmentActivity a, String check) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Every fragment in the manager is expected to carry arguments, and one without would
            // throw a NullPointerException here.
            if (check.equals(f.getArguments().getString("check"))) {
                return f;
            }
        }
        return null;
    }

    /** Each row of a tab as its shown texts joined by "|". */
    private static List<String> rows(FragmentActivity a, String check) {
        // page must not be null here, so tab waits check page before rows.
        RecyclerView list = page(a, check).findViewById(R.id.recycler);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            // The order in which texts visits the views fixes the order of parts in the joined
            // row.
            texts(list.getChildAt(i), texts);
            rows.add(String.join("|", texts));
        }
        return rows;
    }

    private static void texts(View v, List<String> out) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so GONE buttons
        // leave no label. Empty TextViews are skipped as well, unlike the home tests' texts.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Presses Confirm on the question now showing. */
    private static void confirm() throws Exception {
        // Waits until the newest dialog is a showing MaterialDialog and then presses its positive
        // button. An older dialog does not count.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static void waitForContent(String content) throws Exception {
        // The dialog's content text must match exactly, and the wait goes on while an older
        // message is still the latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && content.equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()));
    }
}
