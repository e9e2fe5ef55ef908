/*
 * Exercises borrowing from the scan screen. Each test logs in first. scan builds QRCodeActivity
 * only on its first call, clicks the scan button and returns the captured scanner intent as a
 * result carrying the code. The screen then looks up the code and shows either a confirm dialog
 * with the title or the server's refusal. Confirming borrows the copy and moves to the borrowing
 * list. The controller is kept in screen so a test can take the activity through destroy while a
 * lookup is pending.
 */
package com.telrivan.ptt.search;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.zxing.client.android.Intents;
import com.telrivan.ptt.AppTestBase;
import com.telrivan.ptt.MySharedPreferences;
import com.telrivan.ptt.R;
import com.telrivan.ptt.activity.BorrowingListActivity;
import com.telrivan.ptt.activity.QRCodeActivity;
import com.telrivan.ptt.rest.ApiClient;
import com.telrivan.ptt.rest.ApiInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Borrowing a book by scanning its barcode with QRCodeActivity's ScanFragment.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanBorrowTest extends AppTestBase {

    /**
     * Kept across scans within one test; JUnit makes a new instance per test, so each test starts
     * with none.
     */
    private ActivityController<QRCodeActivity> screen;
    private QRCodeActivity qr;

    @Before
    public void logIn() {
        // Every test needs a member token before scanning.
        login("reader", "pass1");
    }

    /** Opened as home's scan button opens it (once); the scanner's result handed back as Android does. */
    private void scan(String code) {
        // Reusing the activity lets a second scan run on the same screen after the first one.
        if (qr == null) {
            screen = Robolectric.buildActivity(QRCodeActivity.class).setup();
            qr = screen.get();
        }
        qr.findViewById(R.id.scan_from_fragment).performClick();
        // The scanner is started for result; its captured intent lets receiveResult answer that
        // same request.
        ShadowActivity.IntentForResult scanner = shadowOf(qr).getNextStartedActivityForResult();
        // The code travels in Intents.Scan.RESULT, as the scanner returns it.
        shadowOf(qr).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, code));
        // Clearing queued starts means later checks see only activities started after this scan.
        shadowOf(qr).clearNextStartedActivities();
    }

    @Test
    public void aScannedBookIsBorrowedAfterConfirmingItsTitle() throws Exception {
        scan("BK1012");
        // The prompt is the confirm string resource, a space, the title and " ?".
        assertEquals(context.getString(R.string.confirm_borrow_book) + " Pipelines of the North ?", waitForDialog());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // After confirmation, the borrow request runs, then the borrowing list starts and the scan
        // screen finishes.
        waitFor(() -> shadowOf(qr).peekNextStartedActivity() != null);
        assertEquals(BorrowingListActivity.class.getName(), shadowOf(qr).getNextStartedActivity().getComponent().getClassName());
        assertTrue(qr.isFinishing());
        String token = MySharedPreferences.getInstance(context, "my_user_prefs").getString("token", "");
        // toBlocking().first() waits for the single answer of the server's loan list for the
        // stored token.
        Object loans = ApiClient.getClient(context).create(ApiInterface.class).getBorrow_Return("android", token).toBlocking().first().body();
        // The new loan shows up with copy aid 1012, the copy scanned as BK1012.
        assertTrue(new Gson().toJson(loans).contains("\"copy_aid\":\"1012\""));
    }

    @Test
    public void aRefusedScanShowsTheServersMessage() throws Exception {
        scan("BK1021");
        // BK1021 is refused at lookup with the server's message.
        assertEquals("This book is already on loan.", waitForDialog());
    }

    @Test
    public void aRefusedConfirmShowsTheServersMessage() throws Exception {
        scan("BK1012");
        waitForDialog();
        // The refusal is set after the lookup dialog appears, so only the borrow call fails.
        server.refuse("scan_borrow", "The loan limit is reached.", "");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Polls the latest dialog until its content is the server's borrow refusal.
        waitFor(() -> ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().equals("The loan limit is reached."));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void aSecondScanAfterAClosedMessageAsksForTheSecondBook() throws Exception {
        scan("BK1021");
        assertEquals("This book is already on loan.", waitForDialog());
        // Closing the message with back, as a user would, must leave the screen ready for another
        // scan.
        ShadowDialog.getLatestDialog().onBackPressed();
        scan("BK1012");
        assertEquals(context.getString(R.string.confirm_borrow_book) + " Pipelines of the North ?", waitForDialog());
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        // At xhdpi, the dp dimen and pixel size differ, so this shows the confirm text uses
        // text_dialog_content.
        assertEquals(context.getResources().getDimension(R.dimen.text_dialog_content), confirm.getContentView().getTextSize(), 0.01);
    }

    /** An answer that reached the gone screen would crash the app. */
    @Test
    public void leavingWhileALookupIsPendingDropsItsAnswer() throws Exception {
        // crashesDuring collects crashes raised meanwhile; "[]" means none. The screen is
        // destroyed right after the scan, before the lookup answer arrives.
        assertEquals("[]", crashesDuring(() -> {
            scan("BK1012");
            QRCodeActivity.ScanFragment fragment = (QRCodeActivity.ScanFragment) qr.getSupportFragmentManager().findFragmentById(R.id.scan_fragment);
            screen.pause().stop().destroy();
            // Polling until the fragment's subscription is unsubscribed shows the pending lookup
            // was dropped with the screen.
            waitFor(() -> fragment.subscription.isUnsubscribed());
        }).toString());
    }
}
