/*
 * Checks the review list and review form of WriteCommentActivity. The activity is opened with the
 * item's type and parent_aid extras, and the test waits for its loading dialog to close. It then
 * reads each review row as "name|stars|text". The cases cover the listing order, posting a rated
 * review after login, a blank review refused with the Thai message, and the login prompt shown
 * when nobody is logged in.
 */
package com.telrivan.ptt.shelf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telrivan.ptt.AppTestBase;
import com.telrivan.ptt.MySharedPreferences;
import com.telrivan.ptt.R;
import com.telrivan.ptt.activity.LoginActivity;
import com.telrivan.ptt.activity.WriteCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reviews of an item on WriteCommentActivity, opened as the detail screen's comment icon
 * opens it, and posting a review to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteCommentActivityTest extends AppTestBase {

    private WriteCommentActivity open(String type, String parentAid) throws Exception {
        Intent intent = new Intent(context, WriteCommentActivity.class).putExtra("type", type).putExtra("parent_aid", parentAid);
        WriteCommentActivity activity = Robolectric.buildActivity(WriteCommentActivity.class, intent).setup().get();
        // The latest dialog is the activity's loading dialog, so rows are read only after the
        // first review request has finished.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    /** Each row as "name|stars|text". */
    private static List<String> rows(WriteCommentActivity activity) {
        RecyclerView recycler = activity.findViewById(R.id.recycler_review);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            // getRating returns a float, so four stars reads as "4.0" in the expected strings.
            rows.add(((TextView) row.findViewById(R.id.txt_name)).getText() + "|" + ((RatingBar) row.findViewById(R.id.rating_review)).getRating()
                    + "|" + ((TextView) row.findViewById(R.id.txt_description)).getText());
        }
        return rows;
    }

    private static String send(WriteCommentActivity activity, int stars, String text) throws Exception {
        ((RatingBar) activity.findViewById(R.id.rating_write)).setRating(stars);
        ((EditText) activity.findViewById(R.id.edit_review)).setText(text);
        activity.findViewById(R.id.btn_send).performClick();
        // The progress dialog shown by the click is captured so the next check can tell it apart
        // from any dialog that appears after it.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        // If no newer dialog replaced the progress dialog, the post went through and null is
        // returned. Otherwise the test waits for that later dialog and returns the text
        // waitForDialog yields.
        return ShadowDialog.getLatestDialog() == progress ? null : waitForDialog();
    }

    @Test
    public void listsTheItemsReviewsNewestFirst() throws Exception {
        WriteCommentActivity activity = open("book", "101");
        // Item 101 has two reviews, listed by review date with the later one first.
        assertEquals(Arrays.asList("Somchai Jaidee|4.0|Useful for my daily work.", "Malee Srisuk|5.0|Clear and practical, great diagrams."), rows(activity));
    }

    @Test
    public void aPostedReviewIsListedWithItsRating() throws Exception {
        login("reader", "pass1");
        WriteCommentActivity activity = open("book", "301");
        // null means no dialog followed the progress dialog, so the review was accepted.
        assertEquals(null, send(activity, 4, "Worth reading twice."));
        // The list is refilled after the post, so the test waits until item 301 shows its one
        // earlier review plus the new one.
        waitFor(() -> rows(activity).size() == 2);
        // The new review comes first because it carries the current time, which is later than the
        // existing review's date.
        assertEquals(Arrays.asList("Somchai Jaidee|4.0|Worth reading twice.", "Malee Srisuk|3.0|Good overview, a bit short."), rows(activity));
    }

    @Test
    public void aRefusedReviewShowsTheServersMessageInTheUsersLanguage() throws Exception {
        login("reader", "pass1");
        MySharedPreferences prefs = MySharedPreferences.getInstance(context, "my_user_prefs");
        prefs.putString("language", "th");
        // The language is committed before the activity opens so the refusal is shown in Thai.
        prefs.commit();
        WriteCommentActivity activity = open("book", "301");
        // A single space is blank once trimmed. The three-star rating is valid, so the refusal
        // here is about the missing text, and its th message is expected.
        assertEquals("กรุณาเขียนความคิดเห็น", send(activity, 3, " "));
        // The refused post adds nothing, so only the existing review stays listed.
        assertEquals(1, rows(activity).size());
    }

    @Test
    public void withoutLoginNothingIsPostedAndLoginIsOffered() throws Exception {
        WriteCommentActivity activity = open("book", "301");
        // With no token the send is not posted; the review_login dialog is shown instead.
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals(activity.getString(R.string.review_login), waitForDialog());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The dialog's positive button starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
