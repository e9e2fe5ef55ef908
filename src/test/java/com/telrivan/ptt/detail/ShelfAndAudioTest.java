package com.telrivan.ptt.detail;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.artifex.mupdflib.Helper;
import com.telrivan.ptt.R;
import com.telrivan.ptt.activity.DetailActivity;
import com.telrivan.ptt.activity.MainActivity;
import com.telrivan.ptt.adapter.DetailAdapter;
import com.telrivan.ptt.helper.MyDbHelper;
import com.telrivan.ptt.holder.DetaiPlaylistViewHolder;
import com.telrivan.ptt.holder.DetailDownloadViewHolder;
import com.telrivan.ptt.json.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J10 downloading an e-book to the shelf, J13 playing an audio book's playlist.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfAndAudioTest extends DetailTestBase {

    @Test
    public void downloadPutsTheBookOnTheShelf() throws Exception {
        login("reader", "pass1");
        DetailActivity activity = openDetail("book", "302");
        Button button = row(activity, DetailDownloadViewHolder.class).btnDownload;
        assertEquals("Download", button.getText().toString());

        button.performClick();
        waitFor(() -> button.getText().toString().equals("Open shelf"));
        File book = new File(Helper.getBookDirectoryAll(), "302_mindful-leadership.pdf");
        assertTrue(book.length() > 0);
        try (Cursor shelf = new MyDbHelper(context).getShelf(Constant.TAG_ORDER_DATE)) {
            assertTrue(shelf.moveToFirst());
            assertEquals("Mindful Leadership", shelf.getString(shelf.getColumnIndexOrThrow("title")));
            assertEquals(book.getPath(), shelf.getString(shelf.getColumnIndexOrThrow("file_path")));
        }
        assertEquals(1, getDetail("book", "302").getAsJsonObject("result").get("is_on_myshelf").getAsInt());

        button.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("Position", 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView shelfList = main.findViewById(R.id.recycler_shelf);
        assertEquals("Mindful Leadership", ((TextView) shelfList.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void aPlaylistTrackPlaysAndSkips() throws Exception {
        DataSource male = null;
        for (String track : new String[]{"90001", "90002"}) {
            DataSource source = DataSource.toDataSource(context, Uri.parse(server.rootUrl() + "files/audio/" + track + ".mp3"));
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(192000, 0));
            male = male == null ? source : male;
        }
        DetailActivity activity = openDetail("book", "303");
        DetailAdapter adapter = (DetailAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_audio_buttom).getVisibility());

        row(activity, DetaiPlaylistViewHolder.class).list.getChildAt(0).performClick();
        assertTrue(adapter.player.isPlaying());
        assertEquals(male, shadowOf(adapter.player).getDataSource());
        assertEquals("Chapter 1: The Harbour", ((TextView) activity.findViewById(R.id.selectedfile_buttom)).getText().toString());

        // Next and previous skip 4 seconds forward and back.
        int start = adapter.player.getCurrentPosition();
        activity.findViewById(R.id.bt_next_buttom).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(start + 4000, adapter.player.getCurrentPosition(), 500);
        activity.findViewById(R.id.bt_prev_buttom).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(start, adapter.player.getCurrentPosition(), 500);
        activity.findViewById(R.id.bt_play_buttom).performClick();
        assertFalse(adapter.player.isPlaying());
    }
}
