/*
 * Covers keyword search on AdvanceSearchActivity, paging through a long result list, ISBN lookups
 * in SearchListQRcodeActivity and the book request mail. openSearch builds the search screen with
 * home's category names, types a keyword and presses search. It keeps the controller in search so
 * the paging tests can pause and resume it. Results are read with titles, which CategoriesTest
 * also uses. Lists and dialogs arrive asynchronously, so checks poll with waitFor or
 * waitForDialog.
 */
package com.telrivan.ptt.search;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.client.android.Intents;
import com.telrivan.ptt.AppTestBase;
import com.telrivan.ptt.R;
import com.telrivan.ptt.activity.AdvanceSearchActivity;
import com.telrivan.ptt.activity.BookRequestActivity;
import com.telrivan.ptt.activity.DetailActivity;
import com.telrivan.ptt.activity.QRCodeActivity;
import com.telrivan.ptt.activity.SearchListQRcodeActivity;
import com.telrivan.ptt.activity.SearchScannerActivity;
import com.telrivan.ptt.epubtest.MyApplication;
import com.telrivan.ptt.json.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Keyword search, ISBN scan, book request, against the library server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestBase {

    /** The titles the list shows. */
    static List<String> titles(RecyclerView recycler) {
        // Walks the laid-out children only. A row without booknameText, such as the loading row,
        // is skipped.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView title = recycler.getChildAt(i).findViewById(R.id.booknameText);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }


    /**
     * Set by openSearch so a test can drive the screen's lifecycle afterwards.
     */
    private ActivityController<AdvanceSearchActivity> search;

    /** Opened as home's search button opens it, with the category names of the home screen. */
    private AdvanceSearchActivity openSearch(String keyword) {
        // The seven category names home passes under arrlistNewCate.
        Intent intent = new Intent(context, AdvanceSearchActivity.class).putStringArrayListExtra("arrlistNewCate",
                new ArrayList<>(Arrays.asList("Book", "Magazine", "E-Book", "E-Magazine", "Information", "Online Resource", "Knowledge Resource")));
        search = Robolectric.buildActivity(AdvanceSearchActivity.class, intent).setup();
        AdvanceSearchActivity activity = search.get();
        // Idling lets setup's posted work finish before the keyword is typed.
        shadowOf(getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.edtKeyword)).setText(keyword);
        // The click only starts the search; callers wait for rows or a dialog.
        activity.findViewById(R.id.btn_search_keyword).performClick();
        return activity;
    }

    @Test
    public void keywordSearchListsTheMatchingBooks() throws Exception {
        RecyclerView recycler = openSearch("gas").findViewById(R.id.recycler_view);
        waitFor(() -> titles(recycler).equals(Arrays.asList("A History of Natural Gas", "Pipelines of the North")));
    }

    @Test
    public void anEmptyKeywordGivesItsMessage() throws Exception {
        openSearch("");
        // An empty keyword is answered with a message dialog.
        assertEquals(context.getString(R.string.txt_alert_keyword_search), waitForDialog());
    }

    /** 45 "Field Notes" books, searched and scrolled to the end of the first page of 40. */
    private RecyclerView scrollFieldNotes() throws Exception {
        // Builds a JSON array of 45 items in one category. For example, i = 7 gives aid "9007",
        // title "Field Notes 07", copy aid "9107" and barcode "FN07".
        StringBuilder items = new StringBuilder("[");
        for (int i = 1; i <= 45; i++) {
            items.append(i > 1 ? "," : "").append(String.format("{\"aid\":\"90%02d\",\"type\":\"book\",\"main\":\"1\",\"cats\":[\"11\"],"
                    + "\"title\":\"Field Notes %02d\",\"author\":\"Survey Team\",\"created\":\"2000-01-01 00:00:00\","
                    + "\"copies\":[{\"aid\":\"91%02d\",\"barcode\":\"FN%02d\",\"location\":\"Store\",\"title\":\"\"}]}", i, i, i, i));
        }
        // The items are added to the server before the search, so "field notes" matches all 45.
        server.addItems(items.append("]").toString());
        RecyclerView recycler = openSearch("field notes").findViewById(R.id.recycler_view);
        // The first page holds 40 items.
        waitFor(() -> recycler.getAdapter().getItemCount() == 40);
        // Scrolling to the last of the 40 rows triggers the next page.
        recycler.scrollToPosition(39);
        shadowOf(getMainLooper()).idle();
        // The 41st entry is the loading row appended while the next page is pending.
        assertEquals(41, recycler.getAdapter().getItemCount());   // the loading row
        return recycler;
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        RecyclerView recycler = scrollFieldNotes();
        // idleFor runs the delayed work that loads the next page.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> recycler.getAdapter().getItemCount() == 45);
        // Scrolling to the 45th row lays it out, so titles can read it.
        recycler.scrollToPosition(44);
        shadowOf(getMainLooper()).idle();
        assertTrue(titles(recycler).contains("Field Notes 45"));
    }

    @Test
    public void aNextPageLeftWaitingLoadsWhenTheUserComesBack() throws Exception {
        RecyclerView recycler = scrollFieldNotes();
        // Paused and stopped before the delayed load runs.
        search.pause().stop();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // No load happens while the screen is stopped.
        assertEquals(41, recycler.getAdapter().getItemCount());   // nothing loads in the background
        // After restart and resume, the waiting page loads and its progress dialog closes.
        search.restart().resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> recycler.getAdapter().getItemCount() == 45 && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** A scan result handed back to QRCodeActivity as Android hands it back. */
    @Test
    public void aScannedIsbnListsItsBook() throws Exception {
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        // The barcode search button starts SearchScannerActivity for result.
        qr.findViewById(R.id.barcode_search).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(qr).getNextStartedActivityForResult();
        assertEquals(SearchScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The ISBN is returned as the scanner's result extra.
        shadowOf(qr).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "9786160000011"));
        Intent list = shadowOf(qr).getNextStartedActivity();
        // The scan screen passes the ISBN on to the result list under "ISBN".
        assertEquals("9786160000011", list.getStringExtra("ISBN"));
        SearchListQRcodeActivity activity = Robolectric.buildActivity(SearchListQRcodeActivity.class, list).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler_view);
        waitFor(() -> titles(recycler).equals(Arrays.asList("Pipelines of the North")));
    }

    /**
     * Opens the result list directly with an ISBN, skipping the scan.
     */
    private SearchListQRcodeActivity openIsbn(String isbn) {
        Intent intent = new Intent(context, SearchListQRcodeActivity.class).putExtra("ISBN", isbn);
        return Robolectric.buildActivity(SearchListQRcodeActivity.class, intent).setup().get();
    }

    @Test
    public void nothingFoundForA13CharacterIsbnOffersTheBookRequest() throws Exception {
        // A 13-character ISBN with no match offers a book request.
        SearchListQRcodeActivity activity = openIsbn("9780000000000");
        assertTrue(waitForDialog().contains("request to our library"));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookRequestActivity.class.getName(), request.getComponent().getClassName());
        // The request screen receives the same ISBN.
        assertEquals("9780000000000", request.getStringExtra("ISBN"));
    }

    @Test
    public void nothingFoundForAnotherLengthGivesTheFormatDialog() throws Exception {
        // A 5-character ISBN with no match gives the format dialog; its positive button finishes
        // the screen.
        SearchListQRcodeActivity activity = openIsbn("55555");
        assertTrue(waitForDialog().contains("ISBN format may not be correct"));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The retry dialogs as a timed-out search and a later timed-out detail request show them. */
    @Test
    public void theDetailsRetryAfterTheSearchsRetryOpensTheDetail() throws Exception {
        SearchListQRcodeActivity activity = openIsbn("9786160000011");
        RecyclerView recycler = activity.findViewById(R.id.recycler_view);
        waitFor(() -> titles(recycler).equals(Arrays.asList("Pipelines of the North")));
        // The timeout dialog is shown directly; its positive button retries the search.
        activity.showDialogAgain(context.getString(R.string.app_internet_timeout), context.getString(R.string.app_try_again));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        recycler.getChildAt(0).performClick();
        // getNextStartedActivity takes the first detail start off the queue, so the peek below
        // waits for the one the detail retry starts.
        waitFor(() -> shadowOf(activity).getNextStartedActivity() != null);
        activity.showDialogAgainDetail(context.getString(R.string.app_internet_timeout), context.getString(R.string.app_try_again));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(DetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBookRequestMailCarriesTheIsbnTheUserAndThePhoto() throws Exception {
        // Login supplies the member's name and department that the mail text must contain.
        login("reader", "pass1");
        // The request is mailed to the address stored under Constant.EMAIL.
        MyApplication.prefs(context).edit().putString(Constant.EMAIL, "library@example.org").commit();   // as the splash screen stores it
        // With the camera permission granted, the photo button starts the capture directly.
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(context, BookRequestActivity.class).putExtra("ISBN", "9780000000000");
        BookRequestActivity activity = Robolectric.buildActivity(BookRequestActivity.class, intent).setup().get();
        assertEquals("9780000000000", ((EditText) activity.findViewById(R.id.edtIsbn)).getText().toString());

        activity.findViewById(R.id.btn_take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The capture intent names its output Uri; the file is created under the app's pictures
        // directory with that Uri's last path segment.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), photo.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes an image file where the capture intent said the picture would go.
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));   // the camera's picture
        }
        // The result carries no data because the picture is already at EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        activity.findViewById(R.id.btn_send_request).performClick();

        // The send intent is wrapped in a chooser, so the mail is taken from its EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"library@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The text is the failure message, so a mismatch prints the mail body.
        assertTrue(text, text.contains("Somchai Jaidee") && text.contains("Pipeline Engineering") && text.contains("ISBN No. 9780000000000"));
        // The attachment is the same Uri the camera wrote to.
        assertEquals(photo, mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
