/*
 * Opens DetailActivity for items the test server holds and checks what it shows: the rows, found
 * through row by their holder class, the copies' status and buttons, the review count, and the
 * activities that taps start. Some tests log in first, since the buttons a copy offers depend on
 * the user; a guest gets a Login button instead. Intents are caught with
 * shadowOf(activity).getNextStartedActivity(), and the started screen is then built from that
 * intent to check its content.
 */
package com.telrivan.ptt.detail;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artifex.mupdflib.StorageUtils;
import com.google.gson.JsonObject;
import com.telrivan.ptt.R;
import com.telrivan.ptt.activity.CopyLnformationActivity;
import com.telrivan.ptt.activity.DetailActivity;
import com.telrivan.ptt.activity.LoginActivity;
import com.telrivan.ptt.activity.PreviewActivity;
import com.telrivan.ptt.holder.DetailDownloadViewHolder;
import com.telrivan.ptt.holder.DetailPreviewViewHolder;
import com.telrivan.ptt.holder.DetailTitleVdoViewHolder;
import com.telrivan.ptt.holder.DetailTitleViewHolder;
import com.telrivan.ptt.holder.DetailViewHolder;
import com.telrivan.ptt.holder.WriteCommentDownloadViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An item's detail, its preview pages and a copy's information.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest extends DetailTestBase {

    @Test
    public void showsTheItemItsCopiesAndReviewCount() throws Exception {
        login("member", "pass2");
        DetailActivity activity = openDetail("book", "101");

        // row returns the holder of the given class from the detail list.
        DetailViewHolder detail = row(activity, DetailViewHolder.class);
        assertEquals("Pipelines of the North", detail.txtTitle.getText().toString());
        assertEquals("Anan Wongsa", detail.txtAuthor.getText().toString());
        assertEquals("Design and operation of long-distance gas pipelines.", detail.txtDetail.getText().toString());
        DetailTitleViewHolder title = row(activity, DetailTitleViewHolder.class);
        assertEquals("Delta Press", title.txtPublisher.getText().toString());
        assertEquals("2019-03-14", title.txtIssued.getText().toString());
        assertEquals("Engineering", title.txtCategory.getText().toString());
        assertEquals("320 pages", title.txtPages.getText().toString());
        ImageView cover = title.imgThumb;
        // The cover from the server replaces the ic_book placeholder (also the error image).
        waitFor(() -> !shadowOf(((BitmapDrawable) cover.getDrawable()).getBitmap()).getDescription().contains("ic_book"));

        // Copy 1 is on loan to another member, copy 2 is on the shelf.
        assertTrue(((TextView) copyRow(activity, 0).findViewById(R.id.txtStatus)).getText().toString().startsWith("On loan, due "));
        assertEquals("Reserve", copyButton(activity, 0).getText().toString());
        assertEquals("Available", ((TextView) copyRow(activity, 1).findViewById(R.id.txtStatus)).getText().toString());
        // A copy on the shelf has no action, so its button is hidden.
        assertEquals(View.GONE, copyButton(activity, 1).getVisibility());
        // The download button stays hidden for this item, even though the user is logged in.
        assertEquals(View.GONE, row(activity, DetailDownloadViewHolder.class).btnDownload.getVisibility());
        // The review count is shown in brackets.
        assertEquals("(2)", row(activity, WriteCommentDownloadViewHolder.class).txt_rating.getText().toString());
    }

    @Test
    public void anItemWithoutAPublishDateStillShowsItsTitleRow() throws Exception {
        // The server's detail answer is fetched as JSON and edited before the screen is built from
        // it.
        JsonObject detail = getDetail("book", "101");
        detail.getAsJsonObject("result").remove("publish_date");
        DetailTitleViewHolder title = row(openDetail(detail, "book", "101"), DetailTitleViewHolder.class);
        // A missing publish_date leaves the issued text empty, and the rest of the row is still
        // filled.
        assertEquals("", title.txtIssued.getText().toString());
        assertEquals("Delta Press", title.txtPublisher.getText().toString());
    }

    @Test
    public void aGuestIsAskedToLogIn() throws Exception {
        // No login happens in this test, so the user is a guest.
        DetailActivity activity = openDetail("book", "302");
        Button button = row(activity, DetailDownloadViewHolder.class).btnDownload;
        assertEquals("Login", button.getText().toString());
        button.performClick();
        // Tapping Login opens LoginActivity instead of downloading.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVideosCoverPlaysTheVideo() throws Exception {
        DetailActivity activity = openDetail("vdo", "501");
        // A video's cover acts as a play button.
        row(activity, DetailTitleVdoViewHolder.class).imgThumb.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The intent asks the system to view the video file's address.
        assertTrue(intent.getDataString().endsWith("files/safety-induction.mp4"));
    }

    @Test
    public void aPreviewThumbnailOpensThePages() throws Exception {
        // Pages already in the item's cache folder are the ones the preview shows; empty files are
        // enough for them to count.
        File pages = StorageUtils.getCacheSubDirectory(context, "covers/101_BK1011");
        for (String name : new String[]{"page-1.png", "page-2.png"}) {
            new FileOutputStream(new File(pages, name)).close();
        }
        DetailActivity activity = openDetail("book", "101");
        row(activity, DetailPreviewViewHolder.class).recyclerView.getChildAt(0).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        // Both page files are passed on in the "covers" extra.
        assertEquals(2, intent.getStringArrayListExtra("covers").size());
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        // PreviewActivity adds one view to linearPages for each page it is given.
        assertEquals(2, ((LinearLayout) preview.findViewById(R.id.linearPages)).getChildCount());
    }

    @Test
    public void aReservedCopyOffersCancelAndShowsItsQueue() throws Exception {
        // This user has reserved the first copy of book 102.
        login("reader", "pass1");
        DetailActivity activity = openDetail("book", "102");
        assertEquals("Cancel reserve", copyButton(activity, 0).getText().toString());
        // imgMore opens the copy's information screen.
        copyRow(activity, 0).findViewById(R.id.imgMore).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CopyLnformationActivity.class.getName(), intent.getComponent().getClassName());
        CopyLnformationActivity info = Robolectric.buildActivity(CopyLnformationActivity.class, intent).setup().get();
        assertEquals("Offshore Safety Handbook (c.1)", ((TextView) info.findViewById(R.id.txtTitleCopy)).getText().toString());
        assertEquals("Floor 2, Shelf B3", ((TextView) info.findViewById(R.id.txtLocation)).getText().toString());
        assertEquals("1", ((TextView) info.findViewById(R.id.txtQueue)).getText().toString());
        // The queue text gives the user's place and the queue's length, here 1 of 1.
        assertEquals("You are number 1 of 1 in the queue", ((TextView) info.findViewById(R.id.txtTextQueue)).getText().toString());
    }
}
